/*
 * Shows a live clock: the date, hours and minutes, seconds, and an AM/PM marker. It refreshes once
 * per second while the view is attached to a window. Attaching registers a receiver for the system
 * time tick, time-change and timezone-change broadcasts, and starts a ticker that reposts itself
 * on the view's handler. Detaching undoes both. Both paths end in onTimeChanged, which reads the
 * current time and writes it into four text fields, so those fields must be bound before the view
 * is attached.
 */
package evrivia.kango_roo.app.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDateTime;

public class ClockView extends RelativeLayout
{
    /**
     * Keeps the receiver and ticker from being started twice, and keeps detach from unregistering
     * a receiver that was never registered.
     */
    private boolean mAttached;
    private LocalDateTime mTime;

    TextView text_date;
    TextView text_hhmm;
    TextView text_ss;
    TextView text_ampm;

    /**
     * Runs on the view's handler, which is passed in registerReceiver, so the text updates happen
     * on that handler's thread.
     */
    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            createTime();
            onTimeChanged();
        }
    };

    private final Runnable mTicker = new Runnable() {
        public void run() {
            onTimeChanged();

            // Schedule the next tick at the start of the next whole second
            long now = SystemClock.uptimeMillis();
            // For example, now = 12345 gives 12345 % 1000 = 345, so next = 12345 + 655 = 13000. At
            // exactly 13000 the result is 14000, so a tick never reposts itself for the same
            // instant. The boundaries are whole seconds of uptime, not of wall-clock time.
            long next = now + (1000 - now % 1000);

            getHandler().postAtTime(mTicker, next);
        }
    };

    public ClockView(Context context)
    {
        super(context);

        init();
    }

    public ClockView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    public ClockView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init();
    }

    private void init()
    {
        createTime();
    }

    private void createTime()
    {
        mTime = LocalDateTime.now();
    }

    @Override protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if (!mAttached) {
            mAttached = true;
            registerReceiver();
            createTime();

            // Draws the current time at once and starts the per-second chain of reposts.
            mTicker.run();
        }
    }

    @Override protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        if (mAttached) {
            unregisterReceiver();
            // Drops the pending tick so the chain stops while detached; a later attach starts a
            // fresh chain.
            getHandler().removeCallbacks(mTicker);
            mAttached = false;
        }
    }

    private void registerReceiver()
    {
        final IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

        getContext().registerReceiver(mIntentReceiver, filter, null, getHandler());
    }

    private void unregisterReceiver()
    {
        getContext().unregisterReceiver(mIntentReceiver);
    }

    private void onTimeChanged()
    {
        mTime = LocalDateTime.now();

        text_date.setText(DateUtils.format(mTime, "yyyy / MM / dd (E)"));

        // Checked on every tick, so a change to the 12/24-hour system setting shows within about a
        // second.
        if (DateFormat.is24HourFormat(getContext()))
        {
            // INVISIBLE rather than GONE keeps the space of the AM/PM slot, so the rest of the
            // layout does not shift between modes.
            text_ampm.setVisibility(View.INVISIBLE);
            text_hhmm.setText(DateUtils.format(mTime, "HH:mm"));
        }
        else
        {
            text_ampm.setVisibility(View.VISIBLE);
            // Hours 0 to 11 give "AM" and 12 to 23 give "PM"; for example, 12:30 gives "PM".
            text_ampm.setText(mTime.getHour() < 12 ? "AM" : "PM");
            text_hhmm.setText(DateUtils.format(mTime, "hh:mm"));
        }
        text_ss.setText(DateUtils.format(mTime, "ss"));
    }
}
