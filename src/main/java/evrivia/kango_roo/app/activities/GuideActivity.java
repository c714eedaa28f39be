/*
 * Shows a fixed list of guide texts as swipeable pages. The pager's adapter builds one centred
 * TextView for each entry of PAGES when the pager asks for it, and removes it when the pager
 * discards it. The toolbar's NEXT button moves forward one page at a time and closes the screen
 * once it would pass the last index.
 */
package evrivia.kango_roo.app.activities;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 使い方ガイド
 * <p>
 * Pages through the guide; NEXT on the last page, or CANCEL, closes it. Shown on first start
 * (the splash waits for its result) and from the about screen.
 */
@EActivity(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

    /**
     * Both page order and page count come from this array, because getCount and the bound check in
     * action_next read its length, so adding an entry adds a page with no other change.
     */
    private static final String[] PAGES = {
            "カレンダーの日付をタップし、下に出るシフトを選ぶと、その日のシフトが入ります。",
            "＋ボタンから予定やTodoを追加できます。週やリストの表示は下のタブで切り替えます。",
            "シェアタブでグループを作ると、メンバーとシフトを共有できます。",
            "メニューからテーマ、通知、バックアップなどを設定できます。",
    };

    @ViewById
    ViewPager view_pager;

    @Override
    protected void calledAfterViews() {
        setToolBarTitle("使い方ガイド");
        setToolBarButton(TypeMenu.CANCEL, TypeMenu.NEXT);
    }

    @Override
    protected void calledAfterViews2() {
        view_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the TextView itself as the page key, so an identity
                // comparison is enough here.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                // Converts 32 dp to pixels, so at density 2.0 this gives 64 px on every side.
                int padding = (int) (getResources().getDisplayMetrics().density * 32);
                page.setPadding(padding, padding, padding, padding);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(18);
                page.setTextColor(NsCalendarApplication.getAppTheme().textColor);
                page.setText(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    void action_next() {
        int next = view_pager.getCurrentItem() + 1;
        // With four pages, pressing NEXT on index 3 gives 4, which fails this check, so the screen
        // finishes.
        if (next < PAGES.length) {
            view_pager.setCurrentItem(next);
        } else {
            finish();
        }
    }
}
