/*
 * Card overlay that shows the schedule list for one date, with create-schedule, input-shift and
 * omikuji buttons. Every user action goes to one OnViewClickListener. List events are relayed by
 * the adapter built in setOnItemClickListener, the buttons call the listener directly, and a tap
 * outside the card reports onCloseClick. bind, refresh, resetScrollPosition and showTutorial pass
 * straight through to the inner ScheduleListView.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;

import java.time.LocalDate;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * スケジュールリストビュー
 */
@EViewGroup(R.layout.view_schedule_list_card_view)
public class ScheduleListCardView extends FrameLayout implements ThemeViewInterface {
    @ViewById
    CardView card_view;

    @ViewById
    ScheduleListView schedule_list_view;

    @ViewById
    AppCompatImageButton button_omikuji;

    /**
     * The adapter in setOnItemClickListener relays six of these callbacks from the list.
     * onCreateScheduleClick, onInputShiftClick and onOmikujilick come from this view's buttons.
     */
    public interface OnViewClickListener {

        /**
         * 閉じるクリック
         */
        void onCloseClick();

        /**
         * スケジュール作成クリック
         */
        void onCreateScheduleClick();

        /**
         * シフト作成クリック
         */
        void onInputShiftClick();

        /**
         * おみくじクリック
         */
        void onOmikujilick();

        /**
         * スケジュールアイテムクリック
         *
         * @param scheduleId スケジュールID
         */
        void onScheduleItemClick(int scheduleId, boolean readOnly);

        /**
         * 外部カレンダーイベントクリック
         */
        void onExScheduleItemClick(ExCalendarEvent event);

        /**
         * シフト編集クリック
         *
         * @param date 日付
         */
        void onShiftItemClick(LocalDate date);

        /**
         * やることクリック
         */
        void onTodoItemClick(int scheduleId, String title);

        /**
         * やること完了チェック変更
         */
        void onTodoCheckedChanged(int scheduleId, String title, boolean is_completed);
    }

    /**
     * Null until setOnItemClickListener is called. The button and background handlers check for
     * null, so taps before then are ignored.
     */
    private ScheduleListCardView.OnViewClickListener mListener;

    /**
     * schedule_list_view must already be bound. The relay reads mListener when each event fires,
     * so a later call redirects list events as well.
     */
    public void setOnItemClickListener(final ScheduleListCardView.OnViewClickListener listener) {
        mListener = listener;
        schedule_list_view.setOnItemClickListener(new ScheduleListView.OnViewClickListener() {
            @Override
            public void onShiftItemClick(LocalDate date) {
                mListener.onShiftItemClick(date);
            }

            @Override
            public void onScheduleItemClick(int scheduleId, boolean readOnly) {
                mListener.onScheduleItemClick(scheduleId, readOnly);
            }

            @Override
            public void onExScheduleItemClick(ExCalendarEvent event) {
                mListener.onExScheduleItemClick(event);
            }

            @Override
            public void onTodoItemClick(int scheduleId, String title) {
                mListener.onTodoItemClick(scheduleId, title);
            }

            @Override
            public void onTodoCheckedChanged(int scheduleId, String title, boolean is_completed) {
                mListener.onTodoCheckedChanged(scheduleId, title, is_completed);
            }

            @Override
            public void onCloseClick() {
                mListener.onCloseClick();
            }
        });
    }

    public ScheduleListCardView(Context context) {
        this(context, null);
    }

    public ScheduleListCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void calledAfterViews() {
        // The root listener only gets taps that no child consumes, that is, taps outside the card.
        // refreshTheme can run here because card_view and button_omikuji are bound by now.
        setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onCloseClick();
            }
        });
        refreshTheme();
    }

    @Click
    void card_view() {
    }

    @Click
    void button_schedule() {
        if (mListener != null) {
            mListener.onCreateScheduleClick();
        }
    }

    @Click
    void button_shift() {
        if (mListener != null) {
            mListener.onInputShiftClick();
        }
    }

    @Click
    void button_omikuji() {
        if (mListener != null) {
            mListener.onOmikujilick();
        }
    }

    public void bind(LocalDate date) {
        schedule_list_view.bind(date);
    }

    public void refresh() {
        schedule_list_view.refresh();
    }

    public void resetScrollPosition() {
        schedule_list_view.resetScrollPosition();
    }

    public void showTutorial() {
        schedule_list_view.showTutorial();
    }

    /**
     * When the button is shown, its height is set from its width after a layout with nonzero
     * width: a 300 px wide button gets (int)(300 × 0.17) = 51 px. The listener waits through
     * layouts with width 0 and removes itself after the first resize.
     */
    public void setOmikujiVisibility(int visibility) {
        button_omikuji.setVisibility(visibility);
        if (visibility == VISIBLE) {
            button_omikuji.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (button_omikuji.getWidth() == 0) {
                        return;
                    }
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // 幅に合わせて高さを調整
                    button_omikuji.getLayoutParams().height = (int)(button_omikuji.getWidth() * 0.17);
                }
            });
        }
    }

    @Override
    public void refreshTheme() {
        Theme theme = NsCalendarApplication.getAppTheme();

        card_view.setCardBackgroundColor(theme.secondaryColor);

        // The omikuji image follows the theme background: the white selector when the background
        // is white, otherwise the black one.
        button_omikuji.setImageResource(theme.isBackgroundWhite ?
                R.drawable.selector_bg_button_omikuji_white : R.drawable.selector_bg_button_omikuji_black);
    }
}
