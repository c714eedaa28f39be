/*
 * Full-screen icon picker: a grid of icons filtered by a keyword field, plus a grid of shortcut
 * keywords that fill that field. The selection lives in the static mIcon. It is seeded from the
 * fragment argument when the picker view is built and overwritten on every icon tap. Nothing is
 * reported on a tap; the chosen icon reaches the listener only when the dialog is cancelled, for
 * example through a close button wired by FullScreenDialogAbstract. The listener is either set
 * directly or resolved on attach, first from the target fragment and then from the activity.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import evrivia.kango_roo.app.IconShortcut;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.IconInfo;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.adapters.IconAdapter;
import evrivia.kango_roo.app.views.adapters.IconShortcutAdapter;

import java.util.List;

public class IconsDialogFragment extends FullScreenDialogAbstract {

    /**
     * Icon to preselect. It is filled from the fragment arguments before onCreate and stays null
     * when none was given.
     */
    @FragmentArg
    IconInfo mArgIcon;

    /**
     * Static, so the static nested view class can write it. It is shared by every instance and
     * holds the last selection made in any picker.
     */
    private static IconInfo mIcon;
    private OnIconCheckedListener mOnCheckedListener;

    public void setOnCheckedListener(final OnIconCheckedListener onCheckedListener) {
        mOnCheckedListener = onCheckedListener;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // Set before the view is returned, so that onActivityCreated later colours the content
        // view with the theme's primary colour.
        setFix(true);
        return IconsDialogFragment_.IconPickerDialogView_.build(getActivity(), mArgIcon);
    }

    @Override
    public void onCancel(@NonNull final DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnCheckedListener != null) {
            // Reports mIcon even if the user tapped nothing. In that case it is the icon the
            // picker was opened with, which may be null.
            mOnCheckedListener.onChecked(mIcon);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the dialog whenever the fragment pauses, so it does not outlive the host going to
        // the background. dismiss does not run onCancel, so no icon is reported on that path.
        dismiss();
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // A listener set through setOnCheckedListener before attach takes precedence over the
        // automatic lookup.
        if (mOnCheckedListener != null) {
            return;
        }
        if (getTargetFragment() instanceof OnIconCheckedListener) {
            mOnCheckedListener = (OnIconCheckedListener) getTargetFragment();
        } else if (getActivity() instanceof OnIconCheckedListener) {
            mOnCheckedListener = (OnIconCheckedListener) getActivity();
        } else {
            mOnCheckedListener = null;
        }
    }

    @EViewGroup(R.layout.dialog_icon_picker)
    static class IconPickerDialogView extends FrameLayout {

        @ViewById
        EditText edit_keyword;

        @ViewById
        RecyclerView recycler_view_icon;

        @ViewById
        RecyclerView recycler_view_shortcut;

        private IconAdapter mIconAdapter;

        public IconPickerDialogView(Context context, final IconInfo iconInfo) {
            super(context);
            // Seeds the shared selection with the given icon, so onCancel reports it if no other
            // icon is tapped.
            mIcon = iconInfo;
        }

        @AfterViews
        void calledAfterViews() {
            // Icon
            final GridLayoutManager layoutManager;
            // Five icons per row. DividerDecoration reads this span count to share out its gaps.
            layoutManager = new GridLayoutManager(getContext(), 5);
            recycler_view_icon.setLayoutManager(layoutManager);
            try {
                // A null keyword supplies the initial list. If the query or the adapter setup
                // throws, the stack trace is printed and the grid is left without an adapter.
                final List<IconInfo> calendars = SQLHelper.getInstance().searchIcon(null);
                final String selectedID = mIcon != null ? mIcon.id : null;
                mIconAdapter = new IconAdapter(getContext(), calendars, selectedID) {
                    @Override
                    protected void onItemClicked(final IconInfo icon) {
                        mIcon = icon;
                    }
                };
                recycler_view_icon.setAdapter(mIconAdapter);
                // Scrolls so the preselected icon's row sits at the top of the grid.
                layoutManager.scrollToPositionWithOffset(mIconAdapter.getSelectedPosition(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            recycler_view_icon.addItemDecoration(new DividerDecoration(getResources()));
            // Shortcut
            final GridLayoutManager shortcutLayoutManager = new GridLayoutManager(getContext(), 2);
            recycler_view_shortcut.setLayoutManager(shortcutLayoutManager);
            try {
                final List<IconShortcut> shortcuts = SQLHelper.getInstance().getIconShortcuts();
                recycler_view_shortcut.setAdapter(new IconShortcutAdapter(getContext(), shortcuts) {
                    @Override
                    protected void onItemClicked(final String shortcut) {
                        // Setting the text fires the TextChange handler, so tapping a shortcut
                        // runs a search with that keyword.
                        edit_keyword.setText(shortcut);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            recycler_view_shortcut.addItemDecoration(new ShortcutDividerDecoration(getResources()));
            edit_keyword.setOnEditorActionListener((v, actionId, event) -> {
                // The search action is handed to Utils.softInput and consumed. Other actions
                // return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.softInput(getContext(), getRootView());
                    return true;
                }
                return false;
            });
        }

        @TextChange
        void afterKeywordChanged(final Editable editable) {
            // Runs a new search with the full current text on every change and replaces the
            // adapter's icons with the result.
            final List<IconInfo> searchedIcons = SQLHelper.getInstance().searchIcon(editable.toString());
            mIconAdapter.setIcons(searchedIcons);
        }

        /**
         * Gives every cell a bottom gap and splits the horizontal gap across columns, so inner
         * gaps match the outer edges.
         */
        private static class DividerDecoration extends RecyclerView.ItemDecoration {
            private final int spaceHeight;

            public DividerDecoration(Resources resources) {
                spaceHeight = (int) (2 * resources.getDisplayMetrics().density);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                final GridLayoutManager manager;
                final int span, column;
                manager = (GridLayoutManager) parent.getLayoutManager();
                span = manager.getSpanCount();
                column = position % span;
                // Example: density 3 gives 6px. With span 5, column 0 gets left 6, right 1; column
                // 1 gets left 5, right 2; column 4 gets left 2, right 6. Each neighbouring right
                // plus left sums to 6.
                outRect.left = spaceHeight - column * spaceHeight / span;
                outRect.right = (column + 1) * spaceHeight / span;
                outRect.bottom = spaceHeight;
            }
        }

        /**
         * Uses the same column split with a 5dp gap, and doubles the gap above the first row and
         * below the last row.
         */
        private static class ShortcutDividerDecoration extends RecyclerView.ItemDecoration {
            private final int spaceHeight;

            public ShortcutDividerDecoration(Resources resources) {
                spaceHeight = (int) (5 * resources.getDisplayMetrics().density);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                final GridLayoutManager manager;
                final int span, count, row, column;
                manager = (GridLayoutManager) parent.getLayoutManager();
                span = manager.getSpanCount();
                count = state.getItemCount();
                row = position / span;
                column = position % span;
                outRect.left = spaceHeight - column * spaceHeight / span;
                outRect.right = (column + 1) * spaceHeight / span;
                outRect.top = spaceHeight * (row == 0 ? 2 : 1);
                // Example: with count 5 and span 2, the last row is (5-1)/2 = 2, so position 4
                // gets a doubled bottom, and positions 0 and 1 get a doubled top.
                outRect.bottom = spaceHeight * (row == (count - 1) / span ? 2 : 1);
            }
        }
    }

    public interface OnIconCheckedListener {
        /**
         * Receives the selection when the picker is cancelled; the icon may be null.
         */
        void onChecked(final IconInfo icon);
    }
}
