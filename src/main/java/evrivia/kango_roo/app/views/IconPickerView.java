/*
 * A sliding panel for choosing an icon, with one ViewPager page per icon category, a category tab
 * bar bound to the pager, and a separate search tab that opens IconsDialogFragment.
 * calledAfterViews must run once the child views are bound: it loads the categories from
 * SQLHelper, builds IconPageAdapter and sets up both tab bars. mCheckedIcon is shared state.
 * setCheckedIcon, the search dialog and taps in a page grid all write it, while showCurrentItem
 * and the adapter read it to pick the tab and highlight the icon. The search dialog and grid taps
 * also report the change through OnIconCheckChangedListener. show and hide slide the panel in
 * from, and out to, its bottom edge.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import evrivia.kango_roo.app.IconCategory;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.IconInfo;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.adapters.IconAdapter;
import evrivia.kango_roo.app.views.base.ViewPagerCustomDuration;
import evrivia.kango_roo.app.views.base.theme.ThemeTabLayout;
import evrivia.kango_roo.app.views.dialogs.IconsDialogFragment;
import evrivia.kango_roo.app.views.dialogs.IconsDialogFragment_;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class IconPickerView extends FrameLayout {
    /**
     * The currently chosen icon, or null when none is chosen. It is read when pages are created,
     * when a page is highlighted and when the search dialog opens.
     */
    private IconInfo mCheckedIcon = null;

    ThemeTabLayout tablayout_category;
    ThemeTabLayout tablayout_search;
    ViewPagerCustomDuration view_pager_icons;
    TextView text_title;
    ViewGroup layout_content;

    private List<IconCategory> mCategories;
    private IconPageAdapter mIconPageAdapter;

    public interface OnIconCheckChangedListener {
        void onCheckedChanged(IconInfo icon);
    }

    public void setOnIconCheckChangedListener(OnIconCheckChangedListener listener) {
        mListener = listener;
    }

    private OnIconCheckChangedListener mListener;

    public IconPickerView(Context context) {
        this(context, null);
    }
    public IconPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any touch that reaches the panel itself closes it at once with a zero-length animation.
        // Returning false leaves the event to normal handling.
        setOnTouchListener((view, motionEvent) -> {hide(0); return false; });
    }

    public void setCheckedIcon(IconInfo icon) {
        mCheckedIcon = icon;
        showCurrentItem();
    }

    private void showCurrentItem() {
        // With an icon chosen, the tab of its category is selected, which also moves the pager,
        // and both the previous and the new page refresh their highlight. Without one, tab 0 opens
        // when the icon history has entries and tab 1 opens otherwise.
        if(mCheckedIcon != null) {
            // カテゴリを選択
            int page = tablayout_category.findTabPositionWithTabId(mCheckedIcon.categoryId);
            int beforePage = tablayout_category.getSelectedTabPosition();
            // The tab position is used without a check, so the icon's categoryId must match one of
            // the tab ids set in calledAfterViews.
            tablayout_category.getTabAt(page).select();
            mIconPageAdapter.select(beforePage, page);
        } else {
            // アイコン履歴があれば履歴を表示
            int page = SQLHelper.getInstance().getIconHistories().size() > 0 ? 0 : 1;
            tablayout_category.getTabAt(page).select();
        }
    }

    void calledAfterViews() {
        // Consuming every touch on the content stops it from reaching the root listener that hides
        // the panel, so only touches outside the content close it.
        layout_content.setOnTouchListener((view, motionEvent) -> true);
        mCategories = SQLHelper.getInstance().getIconCategories();
        mIconPageAdapter = new IconPageAdapter(getContext(), mCategories);
        view_pager_icons.setAdapter(mIconPageAdapter);
        view_pager_icons.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int newPosition) {
                // Keeps the title in step with the page and scrolls the new page to its
                // highlighted icon.
                text_title.setText(mIconPageAdapter.getItem(newPosition).getDispName());
                mIconPageAdapter.scrollToSelectedIcon(newPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Set by hand because onPageSelected does not fire for the initial page 0.
        text_title.setText(mCategories.get(0).getDispName());

        tablayout_category.setupWithViewPager(view_pager_icons);
        // The tabs come from the pager adapter, so tab i and mCategories.get(i) describe the same
        // category. Each tab gets the category's public id so that showCurrentItem can find it
        // later.
        for(int i = 0; i < tablayout_category.getTabCount(); i ++) {
            IconCategory category = mCategories.get(i);
            tablayout_category.setTabId(i, category.getPublicId());

            // アイコン設定
            if(category.isHistory()) {
                // 履歴アイコン
                tablayout_category.setIcon(i, category.getDispName(), getResources().getDrawable(R.drawable.icon_history, null));
            } else {
                // カテゴリアイコン
                ThemeTabLayout.TabStateListDrawable drawable = new ThemeTabLayout.TabStateListDrawable();
                // The selected state is added first, because a state list uses the first matching
                // entry; the empty catch-all added after it covers every other state. The off
                // image name is derived from the file name, so a name ending in .png becomes one
                // ending in _off.png.
                drawable.addState(new int[] { android.R.attr.state_selected }, Utils.getBitmapDrawable(category.getImageFileName()));
                drawable.addState(new int[] {}, Utils.getBitmapDrawable(category.getImageFileName().replace(".png", "_off.png")));
                tablayout_category.setIcon(i, category.getDispName(), drawable);
            }
        }

        // 検索タブ設定
        tablayout_search.addTab(0, "検索", R.drawable.icon_search);
        tablayout_search.clearChildFocus(tablayout_search.findViewWithTag(0));
        tablayout_search.setSelectedTabId(0);

        // Added after the initial selection, so that selection does not open the dialog.
        // Reselection is handled too, because the single search tab stays selected and later taps
        // arrive as reselects.
        tablayout_search.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                button_search();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                button_search();
            }
        });
    }

    public void show() {
        showCurrentItem();
        final int duration = 500;
        // The panel starts one panel height below its place and slides up over 500 ms, already
        // marked VISIBLE.
        TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
        animation.setDuration(duration);
        startAnimation(animation);
        setVisibility(VISIBLE);
    }

    public void hide() {
        hide(500);
    }

    private void hide(final int duration) {
        // A panel that is hidden or already hiding is left alone, since INVISIBLE is set as soon
        // as a hide starts.
        if(getVisibility() != View.VISIBLE) {
            return;
        }

        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, getHeight());
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only at the end, so the panel stops taking layout space once the
                // slide is over.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
        setVisibility(INVISIBLE);
    }

    void button_close() {
        hide();
    }

    private void button_search() {
        // The dialog opens on the current icon. Its pick is applied through setCheckedIcon, which
        // moves the tabs and the highlight, and is then passed to the listener. The view's context
        // must be an AppCompatActivity for the fragment manager cast.
        IconsDialogFragment dialogFragment = IconsDialogFragment_.builder().mArgIcon(mCheckedIcon).build();
        dialogFragment.setOnCheckedListener(icon -> {
            setCheckedIcon(icon);
            if(mListener != null) {
                mListener.onCheckedChanged(icon);
            }
        });
        dialogFragment.show(((AppCompatActivity)getContext()).getSupportFragmentManager(), null);
    }

    /**
     * Creates one RecyclerView grid per category and keeps no references to them. Pages are found
     * again by their position tag, so pages that do not currently exist are skipped by select and
     * scrollToSelectedIcon; they take up mCheckedIcon when they are created.
     */
    private class IconPageAdapter extends PagerAdapter {
        private Context mContext;
        private List<IconCategory> mCategories;

        public IconPageAdapter(Context context, List<IconCategory> categories) {
            mContext = context;
            mCategories = categories;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Five icons per row, with spacing from DividerDecoration.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
            recyclerView.addItemDecoration(new DividerDecoration(getResources()));

            IconAdapter adapter = new IconAdapter(getContext(), new ArrayList<>(), null) {
                @Override
                protected void onItemClicked(IconInfo icon) {
                    // A grid tap updates the shared choice and reports it; other pages are not
                    // refreshed here.
                    mCheckedIcon = icon;
                    if(mListener != null) {
                        mListener.onCheckedChanged(icon);
                    }
                }
            };
            recyclerView.setAdapter(adapter);

            try {
                IconCategory category = mCategories.get(position);
                // The history category lists the icon history from SQLHelper; other categories
                // list the icons under their public id.
                List<IconInfo> icons = category.isHistory() ?
                        SQLHelper.getInstance().getIconHistories() :
                        SQLHelper.getInstance().getIcons(category.getPublicId());
                adapter.setIcons(icons, mCheckedIcon != null ? mCheckedIcon.id : null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The Integer position tag is how getView finds this page again, since findViewWithTag
            // compares tags with equals.
            recyclerView.setTag(position);
            collection.addView(recyclerView);

            return recyclerView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position,
                                Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return mCategories.size();
        }

        /** 指定した位置のRecyclerViewを取得 */
        private RecyclerView getView(int position) {
            return view_pager_icons.findViewWithTag(position);
        }

        /**
         * アイコンを選択状態にする
         * @param beforePosition 前に選択していたページの位置
         * @param afterPosition 選択したいページの位置
         */
        public void select(int beforePosition, int afterPosition) {
            // When the category changes, the old page is refreshed too so that its highlight
            // follows mCheckedIcon; on the same page it is refreshed only once.
            if(beforePosition != afterPosition) {
                select(beforePosition);
            }
            select(afterPosition);

            // 選択したアイコンがすぐに見えるようにスクロール
            scrollToSelectedIcon(afterPosition);
        }

        private void select(int position) {
            RecyclerView v = getView(position);
            if(v == null) return;
            IconAdapter adapter = (IconAdapter)v.getAdapter();
            // A null id is passed when no icon is chosen.
            adapter.select(mCheckedIcon == null ? null : mCheckedIcon.id);
        }

        /** 選択したアイコンがすぐに見えるようにスクロール */
        private void scrollToSelectedIcon(int position) {
            // Scrolls the grid so that the highlighted icon's row sits at the top, with offset 0.
            RecyclerView v = getView(position);
            if(v == null) return;
            IconAdapter adapter = (IconAdapter)v.getAdapter();
            ((GridLayoutManager)v.getLayoutManager()).
                    scrollToPositionWithOffset(adapter.getSelectedPosition(), 0);

        }

        private IconCategory getItem(int position) {
            return mCategories.get(position);
        }

    }

    private static class DividerDecoration extends RecyclerView.ItemDecoration {
        private final int spaceHeight;

        public DividerDecoration(Resources res) {
            // Two density-independent pixels converted to pixels, for example 6 at density 3.
            spaceHeight = (int) (res.getDisplayMetrics().density * 2);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition == RecyclerView.NO_POSITION) {
                return;
            }
            final int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Assumes each icon takes one span, so its column is the position modulo the column
            // count.
            final int spanIndex = itemPosition % spanCount;

            // Splits the gap so that the outer edges get a full gap and each pair of neighbours
            // shares one gap. With 6 px and 5 columns: column 0 gets left 6 and right 1, column 1
            // gets left 5 and right 2, and column 4 gets left 2 and right 6.
            outRect.left = spaceHeight - spanIndex * spaceHeight / spanCount;
            outRect.right = (spanIndex + 1) * spaceHeight / spanCount;
            // Every row gets the full gap below it.
            outRect.bottom = spaceHeight;
        }
    }
}
