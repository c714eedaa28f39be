/*
 * One settings row. bind chooses between a toggle title and a text title with value and arrow,
 * fills the chosen one from a Settings object, and shows or hides the detail text and the bottom
 * divider. Toggle changes reach the listener set with setOnCheckedChangeListener.
 * SettingsItemView_ assigns the child fields and then calls calledAfterViews.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import evrivia.kango_roo.app.models.Settings;
import evrivia.kango_roo.app.views.base.theme.ThemeTextArrow;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;

import org.apache.commons.lang3.StringUtils;

public class SettingsItemView extends RelativeLayout {
    /**
     * Read at each toggle change, so it can be set before or after the views exist; a null value
     * drops the event.
     */
    private CompoundButton.OnCheckedChangeListener mListener;

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mListener = listener;
    }

    ThemeTextArrow text_title;

    ThemeTextToggleButton toggle_title;

    ThemeTextView text_detail;

    View divider;

    public SettingsItemView(Context context) {
        this(context, null);
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Full width and content height, so rows made in code span their parent.
        setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    void calledAfterViews() {
        toggle_title.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) mListener.onCheckedChanged(buttonView, isChecked);
        });
    }

    public void bind(Settings settings, boolean isLast) {
        // viewType 1 is shown as a toggle item
        if (settings.viewType == 1) {
            text_title.setVisibility(GONE);
            toggle_title.setVisibility(VISIBLE);
            toggle_title.setDrawableLeft(settings.icon);
            toggle_title.setTitle(settings.title);
            toggle_title.setChecked(settings.checked);
        } else {
            // Every other viewType uses the text title, and the toggle is hidden so that only one
            // title shows.
            text_title.setVisibility(VISIBLE);
            toggle_title.setVisibility(GONE);
            text_title.setDrawableLeft(settings.icon);
            text_title.setTitle(settings.title);
            text_title.setValue(settings.value);
            text_title.setChecked(settings.checked);
            text_title.setArrow(settings.isExternal);
        }
        // A null or empty detail hides the detail line entirely.
        if (StringUtils.isNotEmpty(settings.detail)) {
            text_detail.setText(settings.detail);
            text_detail.setVisibility(VISIBLE);
        } else {
            text_detail.setVisibility(GONE);
        }
        // The last row has no divider below it.
        divider.setVisibility(isLast ? GONE : VISIBLE);
    }
}
