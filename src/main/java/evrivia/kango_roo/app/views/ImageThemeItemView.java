/*
 * A list row that shows one image theme choice: bind fills in the display name and a preview
 * picture, setChecked shows or hides the check mark, and refreshTheme re-applies the current app
 * theme to the themed children. The child fields start null and are assigned by
 * ImageThemeItemView_ once view_theme_item is inflated, so these methods need that to have
 * happened first.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.PreviewImageTheme;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.theme.ThemeDivider;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;
import evrivia.kango_roo.app.views.base.theme.ThemeView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 画像テーマの選択肢のView
 */
@EViewGroup(R.layout.view_theme_item)
public class ImageThemeItemView extends RelativeLayout {

    @ViewById
    ThemeView view_check;

    @ViewById
    ThemeTextView text_dispName;

    @ViewById
    ImageView image_preview;

    @ViewById
    ThemeDivider divider;

    public ImageThemeItemView(Context context){
        super(context);
    }

    public ImageThemeItemView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ImageThemeItemView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // Stretches the row to the parent's width, lets the height wrap its content, and paints
        // the background in the app theme's colour as it stands at construction.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(NsCalendarApplication.getAppTheme().backgroundColor);

    }

    public void bind(PreviewImageTheme imageTheme) {
        text_dispName.setText(imageTheme.dispName);

        Bitmap bmp = Utils.getBitmap(imageTheme.previewFileName);
        // Both branches set an image, so a reused row always replaces its previous picture; when
        // Utils.getBitmap gives null for the preview file, the theme_no_preview drawable is shown.
        if (bmp != null) {
            image_preview.setImageBitmap(bmp);
        } else {
            image_preview.setImageResource(R.drawable.theme_no_preview);
        }
    }

    public void setChecked(boolean isCheck) {
        // GONE rather than INVISIBLE means the hidden check mark takes no layout space.
        view_check.setVisibility(isCheck ? VISIBLE : GONE);
    }

    /**
     * テーマの更新
     */
    public void refreshTheme(){
        // The three themed children are refreshed here; image_preview is left as it is.
        view_check.refreshTheme();
        text_dispName.refreshTheme();
        divider.refreshTheme();
    }

}
