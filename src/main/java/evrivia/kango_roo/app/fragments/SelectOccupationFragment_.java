/*
 * Extends SelectOccupationFragment to wire its lifecycle. onCreate injects the mArgScreen argument
 * and restores the statistics flag before the parent's onCreate runs. onCreateView falls back to
 * the select occupation layout, and onViewCreated then triggers onViewChanged, which binds
 * text_description, sends clicks on btn_regular and btn_guest to onClickButton and calls
 * calledBaseAfterViews. The builder writes the screen type under M_ARG_SCREEN_ARG, the key
 * injectFragmentArguments_ reads. contentView_ holds the view searched by internalFindViewById
 * until onDestroyView clears it together with text_description.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.GuestActivity;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectOccupationFragment_ extends SelectOccupationFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String M_ARG_SCREEN_ARG = "mArgScreen";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public SelectOccupationFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // Makes this fragment's notifier current while init_ registers the listener, then restores
        // the previous notifier once the parent's onCreate is done.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        // Gives null while no view exists, for example after onDestroyView, instead of throwing.
        if(contentView_ == null)
            return null;
        else
            return (T)contentView_.findViewById(i);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // Inflates the default layout only when the parent supplied no view.
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_select_occupation, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops the references to the destroyed views; onViewChanged binds them again for the next
        // view.
        contentView_ = null;
        text_description = null;
    }

    private void init_(Bundle bundle)
    {
        // Registers with the notifier made current in onCreate, so only this fragment's
        // notifyViewChanged reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(bundle);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Binding waits until the parent's onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> class1)
    {
        return (T) beans_.get(class1);
    }

    public <T> void putBean(Class<T> class1, T t)
    {
        beans_.put(class1, t);
    }

    public void onViewChanged(HasViews hasviews)
    {
        View parent=null;
        // Assigned before calledBaseAfterViews, so code run from there finds the text view bound.
        text_description = (TextView)hasviews.internalFindViewById(R.id.text_description);
        parent = (View)hasviews.internalFindViewById(R.id.btn_regular);
        View parent1 = (View)hasviews.internalFindViewById(R.id.btn_guest);
        // Both buttons share onClickButton, which tells them apart by view id. Each listener is
        // attached only when that button exists in the layout.
        if(parent != null)
            parent.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onClickButton(view);
                }

            }
);
        if(parent1 != null)
            parent1.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onClickButton(view);
                }

            }
);
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_()
    {
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            // Without this key, mArgScreen stays null, and the title and description take the
            // non-REGISTER strings.
            if(bundle.containsKey(M_ARG_SCREEN_ARG))
                mArgScreen = (GuestActivity.TypeScreen)bundle.getSerializable(M_ARG_SCREEN_ARG);
        }
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Saved under the field's name, the same key restoreSavedInstanceState_ reads in the next
        // onCreate.
        bundle.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle bundle)
    {
        if(bundle == null)
        {
            // A null bundle is a fresh start, so the flag keeps its default.
            return;
        } else
        {
            // getBoolean yields false if the key is absent.
            mSendableStatistics = bundle.getBoolean("mSendableStatistics");
            return;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SelectOccupationFragment>
    {

        public SelectOccupationFragment build()
        {
            SelectOccupationFragment_ selectoccupationfragment_ = new SelectOccupationFragment_();
            // The arguments are attached before the fragment is returned, so they are readable
            // when onCreate runs.
            selectoccupationfragment_.setArguments(args);
            return selectoccupationfragment_;
        }

        public FragmentBuilder_ mArgScreen(GuestActivity.TypeScreen typescreen)
        {
            args.putSerializable(M_ARG_SCREEN_ARG, typescreen);
            return this;
        }
    }


}
