/*
 * Gives NumberKeyboard its content. Each of the three constructors registers the instance for
 * view-change callbacks. onFinishInflate, called by build or when the view is inflated from a
 * layout, then inflates the keypad layout once. Next, onViewChanged finds the back button and the
 * ten digit buttons, attaches click handlers, and finally calls calledAfterViews. Each digit
 * handler passes the clicked view itself, so the key value comes from the button's text, not from
 * the id that was matched.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeTextButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NumberKeyboard_ extends NumberKeyboard implements HasViews, OnViewChangedListener {
    /**
     * Set by the first onFinishInflate, so the keypad is inflated at most once per instance; later
     * calls only run super.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Every constructor ends with init_, so registration is in place whichever constructor is used
     * and before inflation can happen.
     */
    public NumberKeyboard_(Context context) {
        super(context);
        init_();
    }

    public NumberKeyboard_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NumberKeyboard_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Constructs and inflates in one step for use from code; the plain constructors leave
     * button_back null until onFinishInflate runs.
     */
    public static NumberKeyboard build(Context context) {
        NumberKeyboard_ instance = new NumberKeyboard_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The attribute set passed here decides whether the back button is shown.
     */
    public static NumberKeyboard build(Context context, AttributeSet attrs) {
        NumberKeyboard_ instance = new NumberKeyboard_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * defStyle replaces the default keypad style when the attributes are read, including the
     * back-key flag.
     */
    public static NumberKeyboard build(Context context, AttributeSet attrs, int defStyle) {
        NumberKeyboard_ instance = new NumberKeyboard_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the keypad layout into this GridLayout.
            inflate(getContext(), R.layout.view_number_keyboard, this);
            // Triggers onViewChanged on the listener that init_ registered, which assigns the
            // fields and attaches the handlers.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only while registering, then restores the previous
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast; the caller decides the view type.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Kept in a field because setUseBackkey changes this button's visibility later.
        button_back = (ThemeTextButton) hasViews.internalFindViewById(R.id.button_back);
        View view_button_0 = hasViews.internalFindViewById(R.id.button_0);
        View view_button_1 = hasViews.internalFindViewById(R.id.button_1);
        View view_button_2 = hasViews.internalFindViewById(R.id.button_2);
        View view_button_3 = hasViews.internalFindViewById(R.id.button_3);
        View view_button_4 = hasViews.internalFindViewById(R.id.button_4);
        View view_button_5 = hasViews.internalFindViewById(R.id.button_5);
        View view_button_6 = hasViews.internalFindViewById(R.id.button_6);
        View view_button_7 = hasViews.internalFindViewById(R.id.button_7);
        View view_button_8 = hasViews.internalFindViewById(R.id.button_8);
        View view_button_9 = hasViews.internalFindViewById(R.id.button_9);

        // Any digit id missing from the layout is skipped, which leaves that key inert.
        if (view_button_0 != null) {
            view_button_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast to Button is needed because onClickButton reads the label through
                    // Button.
                    NumberKeyboard_.this.onClickButton((Button) view);
                }
            });
        }
        if (view_button_1 != null) {
            view_button_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NumberKeyboard_.this.onClickButton((Button) view);
                }
            });
        }
        if (view_button_2 != null) {
            view_button_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NumberKeyboard_.this.onClickButton((Button) view);
                }
            });
        }
        if (view_button_3 != null) {
            view_button_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NumberKeyboard_.this.onClickButton((Button) view);
                }
            });
        }
        if (view_button_4 != null) {
            view_button_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NumberKeyboard_.this.onClickButton((Button) view);
                }
            });
        }
        if (view_button_5 != null) {
            view_button_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NumberKeyboard_.this.onClickButton((Button) view);
                }
            });
        }
        if (view_button_6 != null) {
            view_button_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NumberKeyboard_.this.onClickButton((Button) view);
                }
            });
        }
        if (view_button_7 != null) {
            view_button_7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NumberKeyboard_.this.onClickButton((Button) view);
                }
            });
        }
        if (view_button_8 != null) {
            view_button_8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NumberKeyboard_.this.onClickButton((Button) view);
                }
            });
        }
        if (view_button_9 != null) {
            view_button_9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NumberKeyboard_.this.onClickButton((Button) view);
                }
            });
        }
        // The back handler is only attached when the layout contains the back button.
        if (button_back != null) {
            button_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NumberKeyboard_.this.button_back();
                }
            });
        }
        // Runs after all handlers are attached and applies the back-key flag read in the
        // constructor; setUseBackkey needs button_back to be non-null at this point.
        calledAfterViews();
    }
}
