/*
 * Records the latest scroll state of a NumberPicker and calls a callback each time the wheel
 * settles to idle. This lets owners react once per finished scroll instead of once per value step.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import com.shawnlin.numberpicker.NumberPicker;

public class OnScrollListenerImpl implements NumberPicker.OnScrollListener{

    private int mScrollState;
    interface OnStateChangedNotifier {
        void onIdle();
    }
    private OnStateChangedNotifier mListener;

    public OnScrollListenerImpl(OnStateChangedNotifier listener) {
        mListener = listener;
    }

    @Override
    public void onScrollStateChange(NumberPicker numberPicker, int scrollState) {
        // Stored before the callback runs, so the callback already sees the idle state through
        // getScrollState. Before any event arrives, the state is the int default 0.
        mScrollState = scrollState;
        if(scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE){
            mListener.onIdle();
        }
    }

    public int getScrollState() {
        return mScrollState;
    }
}
