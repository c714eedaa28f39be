/*
 * Shows a full-screen overlay that places a speech balloon, and optionally a highlight frame,
 * beside each screen area described by a TutorialInfo. Each TutorialInfo records a view's global
 * visible rectangle when it is constructed, so anchors are snapshots of where views were at that
 * moment. The overlay view creates the balloons once its views are ready and positions each one
 * after its first layout pass, when the balloon's size is known. A touch release cancels the
 * dialog, and every touch event is also forwarded to the activity underneath.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.BalloonView;
import evrivia.kango_roo.app.views.BalloonView_;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;

import org.apache.commons.lang3.ArrayUtils;

/**
 * チュートリアルダイアログ
 * <p>一連のチュートリアルを表示します。</p>
 */
public class TutorialDialogFragment extends FullScreenDialogAbstract {

    /**
     * 配置種別
     */
    public enum TypePosition {
        LEFT_UPPER,

        LEFT_LOWER,

        RIGHT_LOWER,

        CENTER_LOWER,
        ;

        /**
         * Only LEFT_UPPER forces the balloon above its anchor; other values put it above only when
         * the anchor starts in the lower third of the screen.
         */
        public boolean isUpper () {
            return this == LEFT_UPPER;
        }

        public boolean isLeft() {
            return this == LEFT_UPPER || this == LEFT_LOWER;
        }

        public boolean isCenter() {
            return this == CENTER_LOWER;
        }
    }

    /**
     * チュートリアル情報
     */
    public static class TutorialInfo implements Parcelable {

        /**
         * Anchor and frame rectangles are screen coordinates from getGlobalVisibleRect; frameRect
         * is null when no frame view was given.
         */
        int textResId;
        Rect anchorRect;
        Rect frameRect;
        TypePosition position;
        int iconId;

        /**
         * @param textResId メッセージID
         * @param anchor 対象
         */
        public TutorialInfo(int textResId, View anchor, TypePosition position) {
            this(textResId, anchor, position, null);
        }

        /**
         * @param textResId メッセージID
         * @param iconId アイコンID
         * @param anchor 対象
         */
        public TutorialInfo(int textResId, int iconId, View anchor, TypePosition position) {
            this(textResId, iconId, anchor, position, null);
        }

        /**
         * @param textResId メッセージID
         * @param anchor 対象
         * @param frame 強調枠
         */
        public TutorialInfo(int textResId, View anchor, TypePosition position, View frame) {
            this(textResId, 0, anchor, position, frame);
        }

        /**
         * @param textResId メッセージID
         * @param iconId アイコンID
         * @param anchor 対象
         * @param frame 強調枠
         */
        public TutorialInfo(int textResId, int iconId, View anchor, TypePosition position, View frame) {
            this.textResId = textResId;
            this.iconId = iconId;
            this.anchorRect = convertRect(anchor);
            // A null position defaults to RIGHT_LOWER, which lines up the balloon's right edge
            // with the anchor's right edge.
            this.position = position == null ? TypePosition.RIGHT_LOWER : position;
            this.frameRect = convertRect(frame);
        }

        private Rect convertRect(View v) {
            // A null view yields null, which later makes the overlay skip the whole tutorial (for
            // the anchor) or just the frame.
            if (v == null) return null;

            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            return rect;
        }

        /**
         * Reads the text id, anchor, frame and position in the same order writeToParcel writes
         * them.
         */
        private TutorialInfo(Parcel parcel) {
            textResId = parcel.readInt();
            anchorRect = (Rect) parcel.readParcelable(Rect.class.getClassLoader());
            frameRect = (Rect) parcel.readParcelable(Rect.class.getClassLoader());
            position = (TypePosition) parcel.readSerializable();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(textResId);
            parcel.writeParcelable(anchorRect, 0);
            parcel.writeParcelable(frameRect, 0);
            parcel.writeSerializable(position);
        }

        public static final Creator<TutorialInfo> CREATOR = new Creator<TutorialInfo>() {
            @Override
            public TutorialInfo createFromParcel(Parcel parcel) {
                return new TutorialInfo(parcel);
            }

            @Override
            public TutorialInfo[] newArray(int size) {
                return new TutorialInfo[size];
            }
        };
    }

    TutorialInfo[] mArgTutorials;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before the parent's onActivityCreated so outside taps do not dismiss the dialog by
        // that route; dismissal comes from the touch listener below.
        setCanceledOnTouchOutside(false);

        super.onActivityCreated(savedInstanceState);

        // ウィンドウアニメーションを無効にする。
        getDialog().getWindow().setWindowAnimations(R.style.DialogNoAnimation);
        // Consumes every touch on the overlay. ACTION_UP cancels the dialog, and the event is
        // moved to raw screen coordinates and passed to the activity, so the screen beneath reacts
        // to the same gesture.
        getDialog().getWindow().getDecorView().setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                getDialog().cancel();
            }
            event.setLocation(event.getRawX(), event.getRawY());
            getActivity().dispatchTouchEvent(event);
            return true;
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Transparency and the status bar inset are configured before the overlay view is built
        // from mArgTutorials.
        setTransparent(true);
        setNeedsStatusBarInset(false);
        return TutorialDialogFragment_.MenuPickerDialogView_.build(getActivity(), mArgTutorials);
    }

    public static class MenuPickerDialogView extends FrameLayout {

        private TutorialInfo[] mTutorials;

        public MenuPickerDialogView(Context context, TutorialInfo[] tutorials) {
            super(context);
            this.mTutorials = tutorials;
        }

        void calledAfterViews() {
            // A null or empty array yields an empty overlay; null entries and entries without an
            // anchor are skipped below.
            if (ArrayUtils.isEmpty(mTutorials)) return;

            for (final TutorialInfo info : mTutorials) {
                if (info == null || info.anchorRect == null) continue;

                final BalloonView balloon = BalloonView_.build(getContext());
                balloon.setText(info.textResId);
                // The icon is set only for a positive resource id; the constructors without an
                // icon pass 0, so no icon is shown.
                if (info.iconId > 0) {
                    balloon.setIcon(info.iconId);
                }
                addView(balloon, new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                ));

                // The frame is sized from its rectangle. For example, a rectangle from (10,20) to
                // (110,70) gives a 100 by 50 view; its position is set later in show.
                final View frame = info.frameRect != null ? new FrameView(getContext()) : null;
                if (frame != null) {
                    addView(frame, new LayoutParams(
                            info.frameRect.right - info.frameRect.left,
                            info.frameRect.bottom - info.frameRect.top
                    ));
                }

                // レイアウト確定後にフキダシのサイズを使って配置する
                balloon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener on the first call positions each balloon once, not
                        // on every later layout pass.
                        balloon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        show(balloon, info.anchorRect, info.position, frame, info.frameRect);
                    }
                });
            }
        }

        private void show(BalloonView balloon, Rect rect, TypePosition position, View frame, Rect frameRect) {
            int displayMetricsHeight = getContext().getResources().getDisplayMetrics().heightPixels;
            // Threshold for placing the balloon above the anchor. On a 1920-pixel-tall display
            // this is 1280, so an anchor whose top is at 1300 gets its balloon above it.
            int upperPositionHeight = displayMetricsHeight * 2 / 3;

            if (position.isCenter()) {
                // Centers the balloon on the anchor: with anchor left 100, anchor width 200 and
                // balloon width 120, x = 100 + (200 - 120) / 2 = 140.
                balloon.setX(rect.left + (rect.width() - balloon.getWidth()) / 2);
            } else if (position.isLeft()) {
                balloon.setX(rect.left);
            } else {
                balloon.setX(rect.right - balloon.getWidth());
            }

            if (position.isUpper() || rect.top >= upperPositionHeight) {
                // フキダシを上に表示するパターン
                int tailPosition;
                // The tail value depends on horizontal alignment and on whether the balloon sits
                // above or below the anchor.
                if (position.isCenter()) {
                    tailPosition = 4;
                } else if (position.isLeft()) {
                    tailPosition = 2;
                } else {
                    tailPosition = 5;
                }
                balloon.setTailPosition(tailPosition);

                // Puts the balloon's bottom edge on the anchor's top edge.
                balloon.setY(rect.top - balloon.getHeight());
            } else {
                // フキダシを下に表示するパターン
                int tailPosition;
                if (position.isCenter()) {
                    tailPosition = 3;
                } else if (position.isLeft()) {
                    tailPosition = 0;
                } else {
                    tailPosition = 1;
                }
                balloon.setTailPosition(tailPosition);

                // Puts the balloon's top edge on the anchor's bottom edge.
                balloon.setY(rect.bottom);
            }

            if (frame != null && frameRect != null) {
                // Places the frame at its rectangle's top-left corner, in the same screen
                // coordinates as the anchor.
                frame.setX(frameRect.left);
                frame.setY(frameRect.top);
            }
        }

    }

    @SuppressLint("ViewConstructor")
    private static class FrameView extends View implements ThemeViewInterface {
        public FrameView(Context context) {
            super(context);
            setBackgroundResource(R.drawable.bg_tutorial_frame);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The tint is applied on attach so the frame takes the current app theme's text color.
            refreshTheme();
        }

        @Override
        public void refreshTheme() {
            setBackgroundTintList(ColorStateList.valueOf(NsCalendarApplication.getAppTheme().textColor));
        }
    }
}
