/*
 * Theme editor that loads the saved setting into three switches, a five-column color grid and an
 * image-theme list. Each switch change or item tap runs preview, which builds a ThemeSetting from
 * the current controls and selected ids, gives it to the application as the preview and refreshes
 * the theme. Saving stores either the color choice or the image choice, depending on the type
 * switch. It then refreshes the app theme, posts a sticky theme-changed event and finishes the
 * activity. Pausing ends the preview.
 */
package evrivia.kango_roo.app.fragments;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.ThemeSetting;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.MainActivity;
import evrivia.kango_roo.app.models.logic.ColorsLogic;
import evrivia.kango_roo.app.models.logic.ImageThemesLogic;
import evrivia.kango_roo.app.models.logic.ThemeSettingLogic;
import evrivia.kango_roo.app.views.adapters.ColorAdapter;
import evrivia.kango_roo.app.views.adapters.ImageThemeAdapter;
import evrivia.kango_roo.app.views.base.theme.ThemeSwitch;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ThemeFragment extends BaseFragmentAbstract {
    public static final String TAG = "ThemeFragment";

    RecyclerView recycler_view;
    RecyclerView recycler_theme;
    ThemeSwitch switch_setting_theme;
    ThemeSwitch switch_background_color;
    ThemeSwitch switch_header_color;
    View view_color;

    /**
     * Current selections, seeded from the saved setting and updated by adapter taps. Both are kept
     * while the theme type is switched, but only the one that matches the type is saved.
     */
    private int mColorId;
    private int mImageThemeId;

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.theme);
        setToolBarButton(BaseActivity.TypeMenu.CANCEL, BaseActivity.TypeMenu.SAVE);
    }

    @Override
    void calledAfterViews() {
        ThemeSetting setting = new ThemeSettingLogic().load();

        // ThemeType
        switch_setting_theme.setLeftChecked(setting.isThemeTypeColor());
        setThemeType(setting.isThemeTypeColor());
        switch_setting_theme.setOnSwitchCheckedChangeListener((group, checkedId) -> {
            // checkedId 0 is the left option, which is color mode, matching how setLeftChecked was
            // seeded from isThemeTypeColor.
            setThemeType(checkedId == 0);
            preview();
        });

        // BackgroundColor
        switch_background_color.setLeftChecked(setting.isBackgroundWhite());
        switch_background_color.setOnSwitchCheckedChangeListener((group, checkId) -> preview());

        // HeaderColor
        switch_header_color.setLeftChecked(setting.isDispHeaderFlag());
        switch_header_color.setOnSwitchCheckedChangeListener((group, checkedId) -> preview());

        // Color grid
        GridLayoutManager colorLayoutManager = new GridLayoutManager(getActivity(), 5);
        recycler_view.setLayoutManager(colorLayoutManager);
        List colors = new ColorsLogic().load();
        mColorId = setting.getColorId();
        recycler_view.setAdapter(new ColorAdapter(getActivity(), colors, mColorId) {
            @Override
            protected void onItemClicked(int id) {
                // Records the tapped color and previews it at once; nothing is persisted until
                // save.
                ThemeFragment.this.mColorId = id;
                ThemeFragment.this.preview();
            }
        });
        recycler_view.setFocusable(false);
        recycler_view.addItemDecoration(new DividerDecoration(getResources()));

        // Image theme list
        LinearLayoutManager themeLayoutManager = new LinearLayoutManager(getActivity());
        recycler_theme.setLayoutManager(themeLayoutManager);
        List themes = new ImageThemesLogic().getPreviewImageThemes();
        mImageThemeId = setting.getImageThemeId();
        recycler_theme.setAdapter(new ImageThemeAdapter(getActivity(), themes, mImageThemeId) {
            @Override
            protected void onItemClicked(int id) {
                ThemeFragment.this.mImageThemeId = id;
                ThemeFragment.this.preview();
            }
        });
    }

    /**
     * Left means color mode: the color section is shown and the image-theme list is hidden;
     * otherwise it is the reverse.
     */
    private void setThemeType(boolean isLeftChecked) {
        if (isLeftChecked) {
            view_color.setVisibility(View.VISIBLE);
            recycler_theme.setVisibility(View.GONE);
        } else {
            view_color.setVisibility(View.GONE);
            recycler_theme.setVisibility(View.VISIBLE);
        }
    }

    @Override
    void action_save() {
        // With the type switch on the left, the color choice is stored with both switch states;
        // otherwise only mImageThemeId is stored.
        if (switch_setting_theme.isLeftChecked()) {
            new ThemeSettingLogic().updateColor(
                    switch_background_color.isRightChecked(),
                    switch_header_color.isLeftChecked(),
                    mColorId);
        } else {
            new ThemeSettingLogic().updateImage(mImageThemeId);
        }

        // event
        NsCalendarApplication.refreshAppTheme();
        // Sticky, so a subscriber that registers after this post still receives the latest event.
        EventBus.getDefault().postSticky(new MainActivity.ThemeChangedEvent());
        getActivity().finish();
    }

    private void preview() {
        NsCalendarApplication.setPreviewTheme(true);
        ThemeSetting setting = new ThemeSetting(
                switch_setting_theme.isLeftChecked(),
                switch_background_color.isLeftChecked(), switch_header_color.isLeftChecked(), mColorId, mImageThemeId);
        NsCalendarApplication.setPreviewTheme(setting);
        refreshTheme();
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, so leaving the screen ends the preview whether or not the
        // user saved.
        NsCalendarApplication.setPreviewTheme(false);
        super.onPause();
    }

    /**
     * Vertical spacing for the color grid; left and right offsets are left at zero.
     */
    private static class DividerDecoration extends RecyclerView.ItemDecoration {
        private final int spaceHeight;

        public DividerDecoration(Resources resources) {
            // Converts 5 dp to pixels, for example 10 px at density 2.0; the cast truncates any
            // fraction.
            this.spaceHeight = (int) (5 * resources.getDisplayMetrics().density);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                // Views without an adapter position, such as those being removed, get no offsets.
                return;
            }
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int itemCount = state.getItemCount();
            int line = position / spanCount;
            int lineIndex = position % spanCount;
            outRect.top = this.spaceHeight * (line == 0 ? 2 : 1);

            // 4ラインごと、および最終ラインのアイテムの下側に広いスペースを入れる
            outRect.bottom = spaceHeight * (line % 4 == 3 ? 4 : (line == (itemCount -1) / spanCount) ? 2 : 1);
        }
    }
}
