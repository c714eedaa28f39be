/*
 * Full-screen dialog without window animation that draws a speech-balloon menu with create and
 * copy actions next to an on-screen rectangle. The caller passes the anchor and highlight
 * rectangles, for example from getViewRect. The view cuts a hole at the highlight, chooses whether
 * the balloon goes above or below the anchor, and places it after its first layout. Menu clicks
 * reach the fragment's listener, which forwards each one to its own listener and then dismisses
 * the dialog.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.ClearView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

public class ScheduleMenuDialogFragment
    extends FullScreenDialogAbstract {

    /**
     * Gives the balloon's right edge and vertical reference; the balloon's side is chosen by its
     * top.
     */
    @FragmentArg
    Rect mArgAnchor; // バルーンの出現先の部品
    /**
     * When set, its area is left as a hole and the balloon sits against its edges instead of the
     * anchor's.
     */
    @FragmentArg
    Rect mArgHighlight; // 背景から切り取る部品

    private OnViewClickListener mOnCheckedListener;
    public void setOnCheckedListener(OnViewClickListener mOnCheckedListener) {
        this.mOnCheckedListener = mOnCheckedListener;
    }

    public static Rect getViewRect(View v) {
        if (v == null) {
            return null;
        }

        Rect rect = new Rect();
        // Fills rect with the view's visible part in global coordinates, which are what the
        // balloon layout uses for setX and setY.
        v.getGlobalVisibleRect(rect);

        return rect;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The style is applied after the parent's setup, once the dialog window can be reached.
        getDialog().getWindow().setWindowAnimations(R.style.DialogNoAnimation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setNeedsStatusBarInset(false);
        return ScheduleMenuDialogFragment_.MenuPickerDialogView_.build(
                getActivity(),
                mArgAnchor,
                mArgHighlight,
                new OnViewClickListener() {
                    @Override
                    public void onCreate() {
                        if (mOnCheckedListener != null) {
                            mOnCheckedListener.onCreate();
                        }
                        // The dialog closes after the forward, even when no listener exists.
                        dismiss();

                    }

                    @Override
                    public void onCopy() {
                        if (mOnCheckedListener != null) {
                            mOnCheckedListener.onCopy();
                        }
                        dismiss();
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // 親フラグメント
        if (mOnCheckedListener != null) {
            // A listener passed to the setter before attach is kept rather than replaced.
            return;
        }

        if (getTargetFragment() instanceof OnViewClickListener) {
            mOnCheckedListener = (OnViewClickListener) getTargetFragment();
        } else if (getActivity() instanceof OnViewClickListener) {
            mOnCheckedListener = (OnViewClickListener) getActivity();
        } else {
            // With no listener, the menu's clicks only close the dialog.
            mOnCheckedListener = null;
        }
    }

    /**
     * ――――――――――――――――――――――――――――――――――――――――――――――――――――――――――――――――
     * Callback Interface
     * ――――――――――――――――――――――――――――――――――――――――――――――――――――――――――――――――
     */
    public interface OnViewClickListener {
        void onCreate();

        void onCopy();
    }

    /**
     * ――――――――――――――――――――――――――――――――――――――――――――――――――――――――――――――――
     * View Class
     * ――――――――――――――――――――――――――――――――――――――――――――――――――――――――――――――――
     */
    @EViewGroup(R.layout.dialog_view_menu_picker)
    public static class MenuPickerDialogView extends FrameLayout {

        /**
         * Both rectangles are taken as screen positions and applied directly with setX and setY.
         */
        private Rect mAnchor; // バルーンの出現先の部品
        private Rect mHighlight; // 背景から切り取る部品

        private OnViewClickListener mOnCheckedListener;

        @ViewById
        ViewGroup layout_balloon;
        @ViewById
        ImageView img_tail_upper;
        @ViewById
        ImageView img_tail_lower;

        /**
         * The constructor only stores values; the child views are bound later, so all layout work
         * waits for calledAfterViews.
         */
        public MenuPickerDialogView(Context context, Rect anchor, Rect highlight, OnViewClickListener onViewClickListener) {
            super(context);
            mAnchor = anchor;
            mHighlight = highlight;
            mOnCheckedListener = onViewClickListener;
        }

        /**
         * 以下コールされるメソッドはViewの生成直後
         * ViewのインスタンスフィールドはNonNullに依存しない実装が好ましい
         */
        @AfterViews
        void calledAfterViews() {
            // Without an anchor, no hole is cut and the balloon stays at its layout position.
            if (mAnchor == null) {
                return;
            }

            // 穴だけ残す
            if (mHighlight != null) {
                ClearView clearView = new ClearView(getContext());
                // For example, a highlight with left 40, top 100, right 200 and bottom 160 gives a
                // 160 by 60 ClearView at x 40, y 100; index 0 puts it behind the balloon.
                LayoutParams clearViewLayoutParams = new LayoutParams(mHighlight.right - mHighlight.left, mHighlight.bottom - mHighlight.top);
                clearView.setX(mHighlight.left);
                clearView.setY(mHighlight.top);

                addView(clearView, 0, clearViewLayoutParams);
            }

            // バルーンのY座標を決定
            int y = mAnchor.top;

            // バルーンの配置、お尻の向きを決定
            int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
            // Integer math: with a screen height of 1920 the threshold is 1280, so an anchor top
            // of 1000 shows the balloon below with the upper tail, and 1500 shows it above with
            // the lower tail.
            boolean willShowBelow = y < (screenHeight * 2) / 3;

            // 上に出すか下に出すかでバルーンのお尻の部品を切り替える
            if (willShowBelow) {
                img_tail_upper.setVisibility(View.VISIBLE);
                img_tail_lower.setVisibility(View.GONE);
            } else {
                img_tail_upper.setVisibility(View.GONE);
                img_tail_lower.setVisibility(View.VISIBLE);
            }

            final boolean isBelow = willShowBelow;
            // The balloon's width and height are known only after layout, so positioning waits for
            // the first layout pass.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the placement run only once.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // バルーンの配置
                    // バルーンのX座標を決定
                    layout_balloon.setX(mAnchor.right - layout_balloon.getWidth());

                    // バルーンの配置
                    if (isBelow) {
                        // 上に出すか下に出すかでバルーンのお尻の位置を切り替える
                        // 部品の下辺
                        if (mHighlight == null) {
                            layout_balloon.setY(mAnchor.bottom);
                        } else {
                            // Below the item, the balloon's top meets the highlight's bottom edge,
                            // or the anchor's bottom edge when there is no highlight.
                            layout_balloon.setY(mHighlight.bottom);
                        }
                    } else {
                        // 部品の上辺
                        if (mHighlight == null) {
                            layout_balloon.setY(mAnchor.top - layout_balloon.getHeight());
                        } else {
                            // Above the item, the balloon's bottom meets the top edge; for a
                            // highlight top of 1500 and a balloon height of 400, y is 1100.
                            layout_balloon.setY(mHighlight.top - layout_balloon.getHeight());
                        }
                    }
                }
            });
        }

        /**
         * 以下、イベント
         */
        @Click
        void layout_edit() {
            // No null check here; the fragment always builds this view with a non-null listener.
            mOnCheckedListener.onCreate();
        }
        @Click
        void layout_copy() {
            mOnCheckedListener.onCopy();
        }
    }
}
