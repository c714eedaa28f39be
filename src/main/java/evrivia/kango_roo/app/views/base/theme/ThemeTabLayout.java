/*
 * Extends the material TabLayout so each tab uses the tab_icon custom view, stores an integer id
 * in its tag, and is looked up by that id rather than by position. Tabs come from explicit id,
 * title and icon calls or from a Menu. The icon and title are written into the custom view, and
 * each such write re-runs refreshTheme, which colours the bar, icons and titles from the app
 * Theme. Badge and balloon helpers find a tab's custom view by id and change views inside it. In
 * fixed mode, onMeasure widens each icon to an equal share of the bar.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.views.BalloonView;

import com.google.android.material.tabs.TabLayout;

import org.apache.commons.lang3.StringUtils;

public class ThemeTabLayout extends TabLayout implements ThemeViewInterface {

    public ThemeTabLayout(Context context) {

        this(context, null);
    }

    public ThemeTabLayout(Context context, AttributeSet attrs) {

        this(context, attrs, R.attr.themeTabLayout);
    }

    public ThemeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    @Override
    public Tab newTab() {

        // Every tab made through newTab gets the same custom layout, which the icon, title, badge
        // and balloon lookups below search by view id.
        return super.newTab().setCustomView(R.layout.tab_icon);
    }

    // new tab method
    public void addTab(int tabId, String title, @DrawableRes int iconResId) {

        Tab tab = newTab();
        setTabId(tab, tabId);
        // The tab is added unselected and before setIcon, because setIcon's refreshTheme loops
        // only over tabs already in the layout; adding it first lets the new icon receive its
        // tint.
        addTab(tab, false);
        setIcon(tab, title, getResources().getDrawable(iconResId, null));
    }

    public void addTab(Menu tabMenu) {

        if (tabMenu == null) return;
        for (int i = 0; i < tabMenu.size(); i++) {
            MenuItem menuItem = tabMenu.getItem(i);
            Tab tab = newTab();
            setTabId(tab, menuItem.getItemId());
            addTab(tab, false);
            setIcon(tab, menuItem.getIcon());
        }

        // The first child is the layout's tab strip. Turning off clipping there and on each tab
        // view lets content inside a tab, such as a balloon, draw outside the tab's bounds.
        ViewGroup tabStrip = (ViewGroup) getChildAt(0);
        tabStrip.setClipToPadding(false);
        tabStrip.setClipChildren(false);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ViewGroup tabChildAt = (ViewGroup) tabStrip.getChildAt(i);
            tabChildAt.setClipToPadding(false);
            tabChildAt.setClipChildren(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure has already measured, so the changed icon width is picked up
        // on a later measure pass.
        if (getTabMode() == MODE_FIXED) {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            for (int i = 0; i < getTabCount(); i++) {
                View customView = getTabAt(i).getCustomView();
                if (customView == null) continue;
                ImageView iconView = customView.findViewById(R.id.c_image_icon);
                if (iconView == null) continue;
                final ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                // Each icon gets an equal integer share of the measured width, e.g. 1080 px across
                // 4 tabs sets 270 px per icon.
                layoutParams.width = width / getTabCount();
            }
        }
    }

    @SuppressWarnings("unused")
    public void setTabId(int tabPosition, int tabId) {

        setTabId(getTabAt(tabPosition), tabId);
    }

    private void setTabId(Tab tab, int tabId) {

        // A null tab, such as getTabAt for an out-of-range position, is ignored.
        if (tab == null) return;
        tab.setTag(tabId);
    }

    @SuppressWarnings("unused")
    public void setIcon(int tabPosition, String text, Drawable icon) {

        setIcon(getTabAt(tabPosition), text, icon);
    }

    private void setIcon(Tab tab, Drawable icon) {

        setIcon(tab, null, icon);
    }

    private void setIcon(Tab tab, String text, Drawable icon) {

        // Without a custom view there is nothing to fill, so the tab is left untouched and no
        // theme refresh happens.
        if (tab == null || tab.getCustomView() == null) return;
        View tabView = tab.getCustomView();

        ImageView iconView = tabView.findViewById(R.id.c_image_icon);
        if (iconView != null) {
            iconView.setImageDrawable(icon);
        }

        TextView textView = tabView.findViewById(R.id.c_text_title);
        if (textView != null) {
            // Null or empty text hides the title with GONE, so it takes no space; the menu path
            // always passes null and therefore shows icons only.
            if (StringUtils.isEmpty(text)) {
                textView.setVisibility(GONE);
            } else {
                textView.setText(text);
                textView.setVisibility(VISIBLE);
            }
        }

        refreshTheme();
    }

    public Tab getCurrentTab() {

        return getTabAt(getSelectedTabPosition());
    }

    public int getCurrentTabId() {

        return getTabId(getCurrentTab());
    }

    public int getTabId(Tab tab) {

        // Returns -1 for a null tab. A tab that was never given an id has a null tag, and unboxing
        // that tag throws.
        return tab == null ? -1 : (int) tab.getTag();
    }

    public int findTabPositionWithTabId(int tabId) {

        for (int i = 0; i < getTabCount(); i++) {
            if (getTabId(getTabAt(i)) == tabId) return i;
        }
        // -1 means no tab carries the id; getTabAt(-1) then yields null, so the callers below
        // quietly do nothing for an unknown id.
        return -1;
    }

    public void setSelectedTabId(int tabId) {

        final int position = findTabPositionWithTabId(tabId);
        Tab tab = getTabAt(position);
        if (tab != null) tab.select();
    }

    public View getCustomView(int tabId) {

        final int position = findTabPositionWithTabId(tabId);
        Tab tab = getTabAt(position);
        return tab == null ? null : tab.getCustomView();
    }

    public void setBadgeNumber(int tabId, int count) {

        View tabView = getCustomView(tabId);
        if (tabView != null) {
            ThemeView badgeNew = tabView.findViewById(R.id.c_badge_new);
            // Only zero versus nonzero matters here; the count itself is never displayed.
            badgeNew.setVisibility(count == 0 ? GONE : VISIBLE);
        }
    }

    public void setBalloonVisibility(int tabId, boolean isVisible) {

        BalloonView balloonView = getBalloonView(tabId);
        if (balloonView != null) {
            balloonView.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    public boolean getBalloonVisibility(int tabId) {

        BalloonView balloonView = getBalloonView(tabId);
        return balloonView != null && balloonView.getVisibility() == VISIBLE;
    }

    public void setBalloonText(int tabId, int resId) {

        BalloonView balloonView = getBalloonView(tabId);
        if (balloonView != null) {
            balloonView.setText(resId);
        }
    }

    private BalloonView getBalloonView(int tabId) {

        View tabView = getCustomView(tabId);
        BalloonView balloonView = null;
        if (tabView != null) {
            final int tabPosition = findTabPositionWithTabId(tabId);
            // Tabs in the first half, middle included, use the left balloon and the rest use the
            // right, e.g. with 5 tabs the limit is 5 / 2 = 2, so positions 0 to 2 go left and 3 to
            // 4 go right.
            balloonView = tabView.findViewById(tabPosition <= getTabCount() / 2 ? R.id.c_balloon_left : R.id.c_balloon_right);
        }
        return balloonView;
    }

    @Override
    public void refreshTheme() {

        final Theme theme = NsCalendarApplication.getAppTheme();

        // A ColorStateList uses the first state set that matches, so a selected tab gets
        // primaryColor and the empty set catches every other state with inactiveTabColor.
        ColorStateList tabIconColor = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                },
                new int[]{
                        theme.primaryColor,
                        theme.inactiveTabColor
                }
        );

        ColorStateList tabTextColor = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                },
                new int[]{
                        getTabCount() == 1 ? theme.textColor : theme.primaryColor,
                        theme.inactiveTabColor
                }
        );

        setBackgroundColor(theme.secondaryColor);
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            View tabView = tab.getCustomView();
            if (tabView == null) continue;

            ImageView iconView = tabView.findViewById(R.id.c_image_icon);
            if (iconView != null && iconView.getDrawable() != null) {
                Drawable icon = iconView.getDrawable();
                // TabStateListDrawable icons are recoloured through their own unselected colour
                // filter instead of the tint list, so their selected state keeps its original
                // colours.
                if (icon instanceof TabStateListDrawable) {
                    ((TabStateListDrawable) icon).setUnselectedColor(theme.inactiveTabColor);
                } else {
                    icon.setTintList(tabIconColor);
                }
            }

            TextView textView = tabView.findViewById(R.id.c_text_title);
            if (textView != null) {
                textView.setTextColor(tabTextColor);
            }
        }
    }

    /**
     * State-list icon that shows its own colours while selected and is overlaid with a single
     * unselected colour otherwise.
     */
    public static class TabStateListDrawable extends StateListDrawable {
        private int mUnselectedColor;

        public void setUnselectedColor(int unselectedColor) {
            mUnselectedColor = unselectedColor;
            // Re-applies the filter at once for the current state, so a theme change shows without
            // waiting for the next state change.
            onStateChange(getState());
        }

        @Override
        protected boolean onStateChange(int[] stateSet) {
            boolean blnSelected = false;
            for (int state : stateSet) {
                if (state == android.R.attr.state_selected) {
                    blnSelected = true;
                    break;
                }
            }
            if (blnSelected) {
                clearColorFilter();
            } else {
                // SRC_ATOP paints the colour only over the drawable's opaque pixels, keeping the
                // icon's shape.
                setColorFilter(mUnselectedColor, PorterDuff.Mode.SRC_ATOP);
            }

            return super.onStateChange(stateSet);
        }

        @Override
        public boolean isStateful() {
            // Always reporting stateful makes the hosting view push state changes, such as
            // selection, into onStateChange.
            return true;
        }
    }
}
