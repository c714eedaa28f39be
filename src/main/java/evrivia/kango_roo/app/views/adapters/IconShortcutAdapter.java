/*
 * Lists shortcut buttons, each showing a shortcut's word with its image on the left, and reports
 * the word to onItemClicked when tapped. Buttons are styled from the app theme when they are
 * created, so each bind only changes the text and image.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;

import evrivia.kango_roo.app.IconShortcut;
import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.utils.Utils;

import java.util.List;

public class IconShortcutAdapter extends RecyclerViewAdapterBase<Button> {
    private Context mContext;
    private List<IconShortcut> mShortcuts;

    public IconShortcutAdapter(Context context, List<IconShortcut> shortcuts) {
        mContext = context;
        mShortcuts = shortcuts;
    }

    @Override
    protected Button onCreateItemView(ViewGroup parent, int viewType) {
        Theme appTheme = NsCalendarApplication.getAppTheme();

        Button button = new Button(mContext);
        button.setTextColor(appTheme.textColor);
        button.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        button.setCompoundDrawablePadding(4);
        // mutate gives this button its own drawable state so the inactive-color filter does not
        // tint other views using bg_button; SRC_ATOP recolors only the drawable's painted pixels.
        button.setBackgroundResource(R.drawable.bg_button);
        Drawable background = button.getBackground();
        if (null != background) {
            background.mutate().setColorFilter(appTheme.inactiveButtonColor, PorterDuff.Mode.SRC_ATOP);
        }
        return button;
    }

    protected void onItemClicked(String word) {
    }

    @Override
    protected void onAfterCreateViewHolder(ViewWrapper<Button> viewHolder, int viewType) {
        viewHolder.getView().setOnClickListener(v -> {
            // A negative position comes from a holder no longer bound to a row, so the tap is
            // ignored.
            if (viewHolder.getAdapterPosition() < 0) {
                return;
            }
            onItemClicked(mShortcuts.get(viewHolder.getAdapterPosition()).getWord());
        });
    }

    @Override
    public void onBindViewHolder(ViewWrapper<Button> holder, int position) {
        Button view = holder.getView();
        IconShortcut iconShortcut = mShortcuts.get(position);
        view.setText(iconShortcut.getWord());
        // The image goes in the left slot; top, right and bottom are cleared, which also removes
        // any image left from a recycled row.
        view.setCompoundDrawablesWithIntrinsicBounds(Utils.getBitmapDrawable(iconShortcut.getImageFileName()),
                null, null, null);
    }

    @Override
    public int getItemCount() {
        return mShortcuts.size();
    }
}
