/*
 * Subclass of SchemeBackupActivity that binds its view fields and click handlers once a layout is
 * set, and builds intents for launching it. onCreate makes its own OnViewChangedNotifier current
 * only around init_ and super.onCreate, so this activity registers as a listener on that notifier.
 * It then sets the layout. Each setContentView overload notifies that notifier, which calls
 * onViewChanged to look up views, attach click listeners and finally run calledAfterViews. A
 * class-keyed map holds beans put into the activity.
 */
package evrivia.kango_roo.app.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import evrivia.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchemeBackupActivity_ extends SchemeBackupActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @SuppressLint({
        "NewApi"
    })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap has to surround init_ so that registration lands on this instance's notifier.
        // Restoring the previous notifier afterwards leaves the shared current notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, and the overridden setContentView below turns
        // this into an onViewChanged call.
        setContentView(R.layout.activity_scheme_backup);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // onViewChanged resolves every id through this method, against this activity's views.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after super.setContentView so the views exist when they are
        // looked up. The other two overloads do the same, so any way of setting content rebinds
        // the fields.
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

    public static SchemeBackupActivity_ .IntentBuilder_ intent(Context context) {
        return new SchemeBackupActivity_ .IntentBuilder_(context);
    }

    public static SchemeBackupActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new SchemeBackupActivity_ .IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // putBean pairs each class with a value of that type, so the unchecked cast matches for
        // values stored through it. A class with no entry returns null.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout has no such id, which is why each click listener
        // below is attached only after a null check.
        edit_email = ((EditText) hasViews.internalFindViewById(R.id.edit_email));
        edit_password = ((EditText) hasViews.internalFindViewById(R.id.edit_password));
        text_ok = ((TextView) hasViews.internalFindViewById(R.id.text_ok));
        // The cancel view only needs a click listener, so it is kept as a local variable instead
        // of a field.
        View textcancel = hasViews.internalFindViewById(R.id.text_cancel);
        if (text_ok!= null) {
            text_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SchemeBackupActivity_ .this.text_ok();
                }

            });
        }
        if (textcancel!= null) {
            textcancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SchemeBackupActivity_ .this.text_cancel();
                }

            });
        }
        // calledAfterViews runs last because it uses edit_password, which must already be assigned
        // here.
        calledAfterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SchemeBackupActivity_ .IntentBuilder_>
    {

        /**
         * This field is set only by the Fragment constructor, and startForResult then routes the
         * result to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SchemeBackupActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), SchemeBackupActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is tried first, then an Activity context with lastOptions. Any other
            // context falls back to startActivity, where requestCode is not used and no result
            // comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
