/*
 * Subclass that ties InputBirthdayView to its layout through the AndroidAnnotations view API. Each
 * constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate inflates
 * view_input_birthday once and fires that notifier. onViewChanged then assigns mTextError, builds
 * mEditTexts from the year, month and day fields, and calls CalledAfterViews to attach the text
 * watcher. The build factories call onFinishInflate themselves, because building from code does
 * not trigger it, so a built view can be read and written at once.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import evrivia.kango_roo.app.R;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InputBirthdayView_ extends InputBirthdayView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to at most once, so watchers are never attached twice to the same fields.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InputBirthdayView_(Context context) {
        super(context);
        init_();
    }

    public InputBirthdayView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InputBirthdayView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static InputBirthdayView build(Context context) {
        InputBirthdayView_ instance_ = new InputBirthdayView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_input_birthday, this);
            // Must follow inflate, since the child lookups need the layout attached to this view.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration acts on the current static notifier, so this instance's notifier is swapped
        // in briefly and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static InputBirthdayView build(Context context, AttributeSet attrs) {
        InputBirthdayView_ instance_ = new InputBirthdayView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static InputBirthdayView build(Context context, AttributeSet attrs, int defStyleAttr) {
        InputBirthdayView_ instance_ = new InputBirthdayView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTextError = ((TextView) hasViews.internalFindViewById(R.id.mTextError));
        ArrayList<EditText> editTextList = new ArrayList<>();
        EditText mEditYear = hasViews.internalFindViewById(R.id.mEditYear);
        EditText mEditMonth = hasViews.internalFindViewById(R.id.mEditMonth);
        EditText mEditDay = hasViews.internalFindViewById(R.id.mEditDay);
        // A field missing from the layout is skipped rather than added as null, so the list can
        // hold fewer than three entries but none of them is null; the year, month, day order is
        // kept.
        if (null != mEditYear) {
            editTextList.add(mEditYear);
        }
        if (null != mEditMonth) {
            editTextList.add(mEditMonth);
        }
        if (null != mEditDay) {
            editTextList.add(mEditDay);
        }
        mEditTexts = editTextList;
        // Runs after mEditTexts is assigned, because CalledAfterViews walks that list.
        CalledAfterViews();
    }

}
