/*
 * Screen that shows a license text read from an app asset. The toolbar title and the file both
 * come from the TypeLicense in mArgType, which stays OSS unless a fragment argument replaces it.
 */
package evrivia.kango_roo.app.fragments;

import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.utils.AssetsUtil;

public class LicenseFragment extends BaseFragmentAbstract {
    public enum TypeLicense {
        OSS(R.string.license, "oss_license.txt");

        private int titleId;
        private String fileName;

        TypeLicense(int titleId, String fileName) {
            this.titleId = titleId;
            this.fileName = fileName;
        }
    }

    public static final String TAG = LicenseFragment.class.getSimpleName();

    TypeLicense mArgType = TypeLicense.OSS;

    TextView text_license;

    @Override
    void setToolBar() {
        setToolBarTitle(mArgType.titleId);
        setToolBarButton(BaseActivity.TypeMenu.BACK);
    }

    @Override
    void calledAfterViews() {
        // This runs after view binding, so text_license is set, and the chosen type's asset is
        // shown as a single block of text.
        text_license.setText(AssetsUtil.readText(mArgType.fileName));
    }

}
