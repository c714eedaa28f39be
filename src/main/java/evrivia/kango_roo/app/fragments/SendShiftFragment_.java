/*
 * Extends SendShiftFragment with lifecycle wiring. onCreate registers this fragment on its own
 * notifier and restores the statistics flag before the parent's onCreate runs. onCreateView falls
 * back to the settings layout, and onViewCreated then triggers onViewChanged, which binds
 * recycler_view and calls calledBaseAfterViews. It takes no fragment arguments, so the builder
 * only creates the instance and attaches its args bundle. internalFindViewById searches
 * contentView_, which onDestroyView clears together with recycler_view.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SendShiftFragment_ extends SendShiftFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public SendShiftFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // The registration in init_ goes to this fragment's notifier; the previous one is restored
        // after the parent's onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        // Gives null while no view exists instead of throwing.
        if(contentView_ == null)
            return null;
        else
            return (T)contentView_.findViewById(i);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // Inflates the shared settings layout only when the parent returned no view.
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_settings, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing recycler_view releases the destroyed list; the next onViewChanged binds it
        // again.
        contentView_ = null;
        recycler_view = null;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(bundle);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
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
        // Bound before calledBaseAfterViews, so code run from there can set up the list.
        recycler_view = (RecyclerView)hasviews.internalFindViewById(R.id.recycler_view);
        calledBaseAfterViews();
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Saved under the field's name, the same key restoreSavedInstanceState_ reads.
        bundle.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle bundle)
    {
        // A null bundle is a fresh creation, so the flag keeps its default.
        if(bundle == null)
        {
            return;
        } else
        {
            mSendableStatistics = bundle.getBoolean("mSendableStatistics");
            return;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SendShiftFragment>
    {

        public SendShiftFragment build()
        {
            SendShiftFragment_ sendshiftfragment_ = new SendShiftFragment_();
            sendshiftfragment_.setArguments(args);
            return sendshiftfragment_;
        }
    }


}
