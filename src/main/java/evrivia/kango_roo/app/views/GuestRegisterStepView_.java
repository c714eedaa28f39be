/*
 * A subclass of GuestRegisterStepView that inflates R.layout.view_guest_register_step into itself
 * and fills the superclass's three view lists through the AndroidAnnotations notifier.
 * Registration happens in each constructor. Inflation and list binding happen on the first
 * onFinishInflate, which the static build methods call for views made in code. Each list keeps
 * only the views actually found, in id order: step1 to step3 and arrow1 to arrow2.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import evrivia.kango_roo.app.R;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuestRegisterStepView_
    extends GuestRegisterStepView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation and list binding happen only once, even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GuestRegisterStepView_(Context context) {
        super(context);
        init_();
    }

    public GuestRegisterStepView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GuestRegisterStepView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Inflates and binds at once, since no layout inflater will call onFinishInflate for a view
     * created here.
     */
    public static GuestRegisterStepView build(Context context) {
        GuestRegisterStepView_ instance = new GuestRegisterStepView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the layout only on the first call.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_guest_register_step, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes into this instance's notifier: the static notifier is swapped in
        // briefly and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static GuestRegisterStepView build(Context context, AttributeSet attrs) {
        GuestRegisterStepView_ instance = new GuestRegisterStepView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GuestRegisterStepView build(Context context, AttributeSet attrs, int defStyle) {
        GuestRegisterStepView_ instance = new GuestRegisterStepView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Collects views by id into fresh lists. The superclass reads them by index, so the order
        // must be step1, step2, step3 and arrow1, arrow2.
        ArrayList<ImageView> _image_steps = new ArrayList<>();
        ImageView view_image_step1 = ((ImageView) hasViews.internalFindViewById(R.id.image_step1));
        ImageView view_image_step2 = ((ImageView) hasViews.internalFindViewById(R.id.image_step2));
        ImageView view_image_step3 = ((ImageView) hasViews.internalFindViewById(R.id.image_step3));

        ArrayList<ImageView> _image_arrows = new ArrayList<>();
        ImageView view_image_arrow1 = ((ImageView) hasViews.internalFindViewById(R.id.image_arrow1));
        ImageView view_image_arrow2 = ((ImageView) hasViews.internalFindViewById(R.id.image_arrow2));

        ArrayList<TextView> _text_steps = new ArrayList<>();
        TextView view_text_step1 = ((TextView) hasViews.internalFindViewById(R.id.text_step1));
        TextView view_text_step2 = ((TextView) hasViews.internalFindViewById(R.id.text_step2));
        TextView view_text_step3 = ((TextView) hasViews.internalFindViewById(R.id.text_step3));
        // Missing ids are skipped rather than stored as null, so a layout with fewer views gives
        // shorter lists and no null elements.
        if (view_image_step1!= null) _image_steps.add(view_image_step1);
        if (view_image_step2!= null) _image_steps.add(view_image_step2);
        if (view_image_step3!= null) _image_steps.add(view_image_step3);
        if (view_image_arrow1!= null) _image_arrows.add(view_image_arrow1);
        if (view_image_arrow2!= null) _image_arrows.add(view_image_arrow2);
        if (view_text_step1!= null) _text_steps.add(view_text_step1);
        if (view_text_step2!= null) _text_steps.add(view_text_step2);
        if (view_text_step3!= null) _text_steps.add(view_text_step3);
        // The lists are assigned only after all lookups, so the superclass never sees a
        // half-filled list. No recoloring runs here; colors are applied later, on attach or
        // setStep.
        this.image_steps = _image_steps;
        this.image_arrows = _image_arrows;
        this.text_steps = _text_steps;
    }

}
