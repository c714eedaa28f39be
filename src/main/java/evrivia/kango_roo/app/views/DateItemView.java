/*
 * Shows one date line, with a holiday name in brackets when there is one and an optional rokuyo
 * label, coloured by the app theme. The text size comes from the dateItemStyle theme attribute at
 * construction and is applied in calledAfterViews once the children exist. bind writes the text
 * for a date and then calls refreshTheme, which colours the date and, when it is shown, the rokuyo
 * label.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;

import java.time.LocalDate;

import java.util.Locale;

public class DateItemView extends RelativeLayout implements ThemeViewInterface
{
    TextView text_date;
    TextView text_rokuyo;

    /**
     * Size in pixels from the styled attribute. It is -1 when the attribute is absent, and the
     * layout's own sizes are then kept.
     */
    private int mTextSize;

    private LocalDate mDate;

    public DateItemView(Context context)
    {
        this(context, null);
    }

    public DateItemView(Context context, AttributeSet attrs)
    {
        // Default style attribute, so an app theme can supply the text size without each layout
        // setting it.
        this(context, attrs, R.attr.dateItemStyle);
    }

    public DateItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DateItemView, defStyle, 0);
        try {
            // Index 0 is the first attribute of the DateItemView styleable; -1 is returned when
            // neither the XML nor the style sets it.
            mTextSize = a.getDimensionPixelSize(0, -1);
        } finally {
            // Recycling in finally returns the TypedArray to the pool even if reading throws.
            a.recycle();
        }
    }

    void calledAfterViews()
    {
        // Only positive sizes apply; both the default -1 and 0 leave the layout's sizes alone.
        if (mTextSize > 0) {
            // PX because getDimensionPixelSize has already converted to pixels; SP here would
            // scale the size a second time.
            text_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            text_rokuyo.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
    }

    public void bind(LocalDate date)
    {
        mDate = date;

        String dateStr = DateUtils.format(mDate, DateUtils.DateTimePattern.DATE_YYYYMDE.getPattern());
        String festivalStr = Utils.isFestivalStr(mDate);

        String text;
        // For example, date text "D" and festival "F" give "D[F]"; a null or empty festival string
        // leaves only the date text.
        if (!TextUtils.isEmpty(festivalStr)) {
            text = String.format(Locale.getDefault(), "%s[%s]", dateStr, festivalStr);
        }
        else {
            text = dateStr;
        }

        text_date.setText(text);

        // Checked on every bind, so changing the setting shows on the next bind. When hidden, the
        // label is GONE and takes no space, and refreshTheme then skips colouring it.
        if (Utils.getShowRokuyo())
        {
            text_rokuyo.setVisibility(VISIBLE);

            String rokuyoStr = Utils.getRokuyo(mDate);
            text_rokuyo.setText(rokuyoStr);
        }
        else
            text_rokuyo.setVisibility(GONE);

        refreshTheme();
    }

    @Override
    public void refreshTheme()
    {
        // mDate is null until the first bind; a theme refresh before that recolours only a visible
        // rokuyo label.
        if (mDate != null)
        text_date.setTextColor(Utils.getDateColor(mDate));

        if (text_rokuyo.getVisibility() == VISIBLE)
        {
            Theme theme = NsCalendarApplication.getAppTheme();
            // The colour is chosen from the label text itself, so it always matches what bind last
            // wrote.
            text_rokuyo.setTextColor(Utils.isTaian(text_rokuyo.getText().toString()) ? theme.taianTextColor : theme.rokuyoTextColor);
        }
    }
}
