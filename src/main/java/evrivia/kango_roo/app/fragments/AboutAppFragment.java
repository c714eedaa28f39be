/*
 * Builds the about-app settings list and turns taps into actions: opening the guide, web pages,
 * the license screen, a share chooser, the store listing or a mail draft. initItems registers rows
 * with numeric keys and icons, and onItemClicked switches on the same keys, so a new row needs a
 * matching case. The Firebase installation id and FCM token sit in fields filled by onIdsLoaded
 * and read by the mail cases 101 and 102.
 */
package evrivia.kango_roo.app.fragments;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.GuideActivity_;
import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.utils.LogUtil;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AboutAppFragment extends SettingsFragmentAbstract {
    public static final String TAG = AboutAppFragment.class.getSimpleName();
    /**
     * Set by onIdsLoaded and null until then; inserted into the mail body of case 101.
     */
    private String mFirebaseId;
    /**
     * Same life cycle as mFirebaseId; read by case 102.
     */
    private String mFcmToken;

    public AboutAppFragment() {
        super();
    }

    @Override
    void calledAfterViews() {
        super.calledAfterViews();
    }

    /**
     * Both tasks must have finished successfully, since Task.getResult throws for a failed or
     * unfinished task; the ids are stored in the fields before refresh() runs.
     */
    private void onIdsLoaded(Task<String> installationIdTask, Task<String> fcmTokenTask, List<Void> tasks) {
        mFirebaseId = installationIdTask.getResult();
        mFcmToken = fcmTokenTask.getResult();
        LogUtil.i("Installation ID: " + mFirebaseId);
        LogUtil.i("FCM Token: " + mFcmToken);
        refresh();
    }
    
    /**
     * Logs the same message pair and one exception for both ids, so the log does not tell which
     * lookup failed.
     */
    private static void onIdsFailed(Exception exception) {
        LogUtil.i("Unable to get Installation ID");
        LogUtil.i("Unable to get FCM token");
        LogUtil.i(exception);
    }
    
    @Override
    void setToolBar() {
        setToolBarTitle(R.string.about_app);
        setToolBarButton(BaseActivity.TypeMenu.BACK);
    }

    @Override
    protected void initItems() {
        // The first argument is the key that onItemClicked's cases match, not the row's place:
        // keys 7 and 8 are added second and third.
        addTextItem(0, R.string.how_to_use, R.drawable.menu_information);
        addTextItem(7, R.string.FAQ, R.drawable.menu_faq, true);
        addTextItem(8, R.string.kangoroo_brand, R.drawable.menu_information, true);
        addTextItem(1, R.string.nscale_license, R.drawable.icon_memo);
        addTextItem(2, R.string.privacy_policy, R.drawable.icon_memo);
        addTextItem(3, R.string.license, R.drawable.icon_memo);
        addTextItem(4, R.string.recommend, R.drawable.menu_send);
        addTextItem(5, R.string.evaluate, R.drawable.button_star);
    }

    @Override
    protected void onItemClicked(int position) {
        switch (position) {
            case 0:
                GuideActivity_.intent(getActivity()).start();
                break;
            case 1:
                showWebView(getString(R.string.nscale_license), Constants.URL_USER_POLICY);
                break;
            case 2:
                showWebView(getString(R.string.privacy_policy), Constants.URL_PRIVACY);
                break;
            case 3:
                showScreen(LicenseFragment_.builder().mArgType(LicenseFragment.TypeLicense.OSS).build(), LicenseFragment.TAG);
                break;
            case 4:
                // The dialog's which index picks the share route: 0 shares the plain
                // recommendation text with any app, 1 aims the share at apps whose package name
                // contains a fixed identifier.
                showSingleChoiceDialog(R.string.recommend_title, R.array.recommend_from, (dialog_interface, which) -> {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    String subject = getResources().getString(R.string.recommend_subject);
                    switch (which) {
                        case 0:
                            //ACTION_SENDを選択
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            String body = getResources().getString(R.string.recommend_body);
                            intent.putExtra(Intent.EXTRA_TEXT, body);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // A null title lets the system chooser use its default heading.
                            startActivity(Intent.createChooser(intent, null));
                            dialog_interface.dismiss();
                            break;
                        case 1:
                            // Collects one explicit intent per matching activity, each carrying
                            // the recommend_body_line text.
                            List<Intent> targetIntent = new ArrayList<>();

                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            // Lists every activity that accepts a plain-text ACTION_SEND.
                            List<ResolveInfo> launchables = getActivity().getPackageManager().queryIntentActivities(sendIntent, 0);
                            if (!launchables.isEmpty()) {
                                for (ResolveInfo info : launchables) {
                                    String packageName = info.activityInfo.packageName;
                                    // Substring match, so any package whose name contains the
                                    // identifier qualifies, and each of its matching activities
                                    // becomes a separate target.
                                    if (packageName.contains("jp.naver.line.android")) {
                                        Intent multipleAppIntent = new Intent();
                                        // Setting the component makes the intent explicit, so it
                                        // opens exactly that activity.
                                        multipleAppIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                                        multipleAppIntent.setAction(Intent.ACTION_SEND);
                                        multipleAppIntent.setType("text/plain");
                                        multipleAppIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.recommend_body_line));
                                        multipleAppIntent.setPackage(packageName);
                                        targetIntent.add(multipleAppIntent);
                                    }
                                }
                                // The first intent becomes the chooser's main target and the rest
                                // go into EXTRA_INITIAL_INTENTS; three matches give one main
                                // intent and a two-element array. remove(0) runs before toArray,
                                // so the main intent is not listed twice.
                                if (!targetIntent.isEmpty()) {
                                    Intent getApps = Intent.createChooser(targetIntent.remove(0), "Choose app to share");
                                    getApps.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntent.toArray(new Parcelable[]{}));
                                    getApps.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(getApps);
                                } else {
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                                    String bodyLINE = getResources().getString(R.string.recommend_body);
                                    intent.putExtra(Intent.EXTRA_TEXT, bodyLINE);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(Intent.createChooser(intent, null));
                                }
                                dialog_interface.dismiss();
                            }
                    }
                });
                break;
            case 5:
                startActionView("market://details?id=" + getActivity().getPackageName());
                break;
            case 7:
                // Opens an external FAQ page.
                startActionView("https://faq.support.example/calendar/p157");
                break;
            case 8:
                startActionView(Constants.URL_BRAND);
                break;
            case 101:
                // ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps; the
                // subject and body come from string resources, with the installation id formatted
                // into the body.
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_SENDTO);
                intent1.setData(Uri.parse("mailto:"));

                // メールの件名
                intent1.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.firebase_id_setting_subject));

                // メールの本文
                intent1.putExtra(Intent.EXTRA_TEXT, getString(R.string.firebase_id_setting_text, mFirebaseId));

                // メーラー起動
                try {
                    // startActivity throws when no mail app can take the intent, so the failure
                    // becomes a short toast instead of a crash.
                    startActivity(intent1);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "メーラーを起動できません", Toast.LENGTH_SHORT).show();
                }
                break;
            case 102:
                // Same mail flow as case 101, with the FCM token in the body.
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_SENDTO);
                intent2.setData(Uri.parse("mailto:"));

                // メールの件名
                intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.fcm_token_setting_subject));

                // メールの本文
                intent2.putExtra(Intent.EXTRA_TEXT, getString(R.string.fcm_token_setting_text, mFcmToken));

                // メーラー起動
                try {
                    startActivity(intent2);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "メーラーを起動できません", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
