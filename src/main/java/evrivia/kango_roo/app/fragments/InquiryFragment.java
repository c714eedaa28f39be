/*
 * A settings-style screen with two rows. The first row opens a help page, and the second opens an
 * email composer. The composer is pre-filled with a report receiver, a subject and a body that
 * carries the OS release, the app version name and the device model. The base class draws the rows
 * added in initItems and routes each tap back to onItemClicked, using the id given there.
 */
package evrivia.kango_roo.app.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;

public class InquiryFragment extends SettingsFragmentAbstract {
    public static final String TAG = InquiryFragment.class.getSimpleName();

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.faq_title);
        setToolBarButton(BaseActivity.TypeMenu.BACK);
    }

    @Override
    protected void initItems() {
        // The first argument is the id later passed to onItemClicked, so these ids must stay in
        // step with the switch cases below.
        addTextItem(0, R.string.FAQ, R.drawable.menu_faq, true);
        addTextItem(1, R.string.report_inquiry, R.drawable.menu_opinion, true);
    }

    @Override
    protected void onItemClicked(int id) {
        switch (id) {
            case 0:
                startActionView("https://help.example/faq/p157");
                break;
            case 1:
                try {
                    // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps, and
                    // the receiver address is supplied through EXTRA_EMAIL instead of the URI.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));

                    final String receiver = getResources().getString(R.string.report_receiver);
                    final String subject = getResources().getString(R.string.report_subject);
                    final String appVersionName = getActivity().getPackageManager()
                            .getPackageInfo(getActivity().getPackageName(), 0).versionName;
                    final String osVersionName = Build.VERSION.RELEASE;
                    final String deviceName = Build.MODEL;
                    final String body = getString(R.string.report_body, osVersionName, appVersionName, deviceName);

                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{receiver});
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, body);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
