/*
 * Full-screen dialog that shows a five-column grid of colors loaded from SQLHelper and reports the
 * picked color id to a listener when the dialog is cancelled. onCreateView builds the picker view
 * through its subclass in ColorsDialogFragment_ and passes mArgIsSolid on to the adapter. Clicking
 * a color stores its id in the static mColorId and clicks the close button. When onCancel runs, it
 * hands the stored id to the listener found in onAttach, which is either the target fragment or
 * the activity. The static field is the only link from the view back to the fragment, and it is
 * cleared each time the view is created.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.views.adapters.ColorAdapter;
import evrivia.kango_roo.app.views.base.theme.ThemeButton;
import evrivia.kango_roo.app.views.base.theme.ThemeRelativeLayout;

import java.util.List;

public class ColorsDialogFragment extends FullScreenDialogAbstract {


    /**
     * Defaults to true; ColorsDialogFragment_ overwrites it from the arguments before onCreate.
     */
    boolean mArgIsSolid = true;

    private OnColorCheckedListener mOnCheckedListener;
    /**
     * Static, so every instance shares it; null means no color has been picked.
     */
    private static Integer mColorId;

    public ColorsDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFix(true);
        // Cleared so a color picked during an earlier showing is not reported again.
        mColorId = null;

        return ColorsDialogFragment_.ColorPickerDialogView_.build(getActivity(), mArgIsSolid);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Nothing is reported if no color was clicked or no listener was found.
        if (mOnCheckedListener != null && mColorId != null) {
            mOnCheckedListener.onChecked(mColorId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The target fragment takes precedence over the activity, and if neither implements the
        // interface the listener is cleared.
        if (getTargetFragment() instanceof OnColorCheckedListener)
            this.mOnCheckedListener = (OnColorCheckedListener) getTargetFragment();
        else if (getActivity() instanceof OnColorCheckedListener)
            this.mOnCheckedListener = (OnColorCheckedListener) getActivity();
        else
            this.mOnCheckedListener = null;
    }

    static class ColorPickerDialogView extends ThemeRelativeLayout {
        RecyclerView recycler_view;

        ThemeButton button_close;


        private boolean mIsSolid = true;

        public ColorPickerDialogView(Context context, boolean isSolid) {
            super(context);
            this.mIsSolid = isSolid;
        }

        void calledAfterViews() {
            // Five columns; DividerDecoration reads the span count back from this manager.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
            recycler_view.setLayoutManager(gridLayoutManager);

            try {
                // If loading the colors or building the adapter fails, the error is only printed
                // and the grid has no adapter, but the decoration is still added.
                List jSons = SQLHelper.getInstance().getColors();
                ColorAdapter colorAdapter = new ColorAdapter(getContext(),jSons , mIsSolid) {
                    @Override
                    protected void onItemClicked(int colorId) {
                        // Written to the fragment's static field because this view holds no
                        // reference to the fragment.
                        ColorsDialogFragment.mColorId = colorId;
                        button_close.performClick();
                    }
                };

                recycler_view.setAdapter(colorAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }


            recycler_view.addItemDecoration(new DividerDecoration(getResources()));

        }


        private static class DividerDecoration extends RecyclerView.ItemDecoration {

            private final int spaceHeight;

            public DividerDecoration(Resources resources) {
                DisplayMetrics metrics = resources.getDisplayMetrics();

                // 5 dp converted to pixels and truncated; for example, density 2.0 gives 10 px.
                spaceHeight = (int) (5 * metrics.density);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Views with no adapter position, such as ones being removed, get no offsets.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int gridSize = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                int itemCount = state.getItemCount();

                int row = position / gridSize;


                // With 5 columns and 12 items, position 17 does not exist, but position 10 is row
                // 2, the last row ((12-1)/5 = 2), so it gets one space on top and two below. Row 0
                // gets two spaces on top, and every row whose index modulo 4 is 3 gets four spaces
                // below, even when it is the last row.
                outRect.top = spaceHeight * (row == 0 ? 2 : 1);
                outRect.bottom = spaceHeight * ((row % 4 == 3)
                        ? 4
                        : (row == (itemCount - 1) / gridSize) ? 2 : 1);

            }

        }
    }


    public interface OnColorCheckedListener {
        /**
         * Receives the id of the color chosen in the grid.
         */
        void onChecked(int color);
    }
}
