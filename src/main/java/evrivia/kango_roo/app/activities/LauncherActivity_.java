/*
 * Extends LauncherActivity so that the mArgFromAlarm extra is injected into its field before
 * LauncherActivity.onCreate reads it, and provides IntentBuilder_ for starting the launcher with
 * that flag. It also keeps objects per class and notifies view changes on setContentView, although
 * the launcher's own onCreate sets no content.
 */
package evrivia.kango_roo.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LauncherActivity_ extends LauncherActivity implements BeanHolder, HasViews {

    /**
     * Key shared by injectExtras_ and IntentBuilder_.mArgFromAlarm; both sides must use the same
     * string.
     */
    public final static String M_ARG_FROM_ALARM_EXTRA = "mArgFromAlarm";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier only around the base onCreate and restores the
        // previous one afterwards; here nothing registers a listener, since init_ only injects
        // extras.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run before super.onCreate, whose routing branches on mArgFromAlarm.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong view type fails only at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the content is attached, the same as the other two overloads.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LauncherActivity_.IntentBuilder_ intent(Context context) {
        return new LauncherActivity_.IntentBuilder_(context);
    }

    public static LauncherActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LauncherActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // An absent key leaves mArgFromAlarm at its current value, which is false on first
            // creation.
            if (extras_.containsKey(M_ARG_FROM_ALARM_EXTRA)) {
                mArgFromAlarm = extras_.getBoolean(M_ARG_FROM_ALARM_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new Intent re-reads the flag, but the routing in onCreate does not run again, so it
        // only affects later reads of the field.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<LauncherActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LauncherActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LauncherActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result; an Activity context starts for result with
            // lastOptions; any other context starts plainly and requestCode is ignored.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Wraps the same context whichever branch ran.
            return new PostActivityStarter(context);
        }

        public LauncherActivity_.IntentBuilder_ mArgFromAlarm(boolean mArgFromAlarm) {
            // Puts the flag under the key injectExtras_ reads.
            return super.extra(M_ARG_FROM_ALARM_EXTRA, mArgFromAlarm);
        }

    }

}
