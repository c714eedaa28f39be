/*
 * Shows two lists of backup entries for a restore: the entries in mBackUpInfos and the old-app
 * entries in mOldAppBackUpInfos. Each list is sorted in place and bound to its own RecyclerView,
 * and a list's section is hidden when that list is empty. Item clicks and the toolbar back button
 * go to an OnFilePickedListener, with a boolean that is true for the first list and false for the
 * old-app list. calledAfterViews reads the view fields directly, so it must run only after they
 * have been bound.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.network.model.BackUpDownload;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.views.base.theme.ThemeToolbarCoordinatorLayout;
import evrivia.kango_roo.app.views.dialogs.adapters.RestoreFilePickerAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RestoreFilePickerView extends ThemeToolbarCoordinatorLayout {
    /**
     * Bound from the inflated layout before calledAfterViews runs; null until then, like the other
     * three view fields.
     */
    ViewGroup layout_file;

    ViewGroup layout_old_file;

    RecyclerView recycler_view_file;

    RecyclerView recycler_view_old_file;

    /**
     * May stay null; every callback checks it first, so clicks with no listener set do nothing.
     */
    private OnFilePickedListener mListener;
    private List<BackUpDownload.BackUpInfo> mBackUpInfos;
    private List<BackUpDownload.BackUpInfo> mOldAppBackUpInfos;
    /**
     * Read from preferences once, when the instance is created; the comparator moves entries whose
     * hardware_id equals it ahead of others.
     */
    private String mHardwareId = PrefUtils.getPrefs().hardware_id().get();

    /**
     * The self flag is true for clicks in the first list and false for the old-app list; excluded
     * entries report only that flag, not the entry.
     */
    public interface OnFilePickedListener {
        void onFileSelected(BackUpDownload.BackUpInfo info, boolean self);
        void onExcludeFileSelected(boolean self);
        void onCancel();
    }

    public void setOnFilePickedListener(OnFilePickedListener listener) {
        mListener = listener;
    }

    /**
     * The lists are kept by reference, so the sorting in calledAfterViews reorders the caller's
     * lists too.
     */
    public RestoreFilePickerView(Context context, List<BackUpDownload.BackUpInfo> backUpInfos, List<BackUpDownload.BackUpInfo> oldAppBackup) {
        super(context);
        mBackUpInfos = backUpInfos;
        mOldAppBackUpInfos = oldAppBackup;
    }

    void calledAfterViews() {
        setToolBarTitle(R.string.settings_restore_title);
        setToolBarButton(TypeMenu.BACK);

        // Sorting happens before the adapters are built, so both lists show the comparator's order
        // from the first draw.
        Collections.sort(mBackUpInfos, new BackUpInfoComparator());
        Collections.sort(mOldAppBackUpInfos, new BackUpInfoComparator());

        // A null or empty list hides its whole section instead of showing an empty RecyclerView.
        if (mBackUpInfos != null && mBackUpInfos.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recycler_view_file.setLayoutManager(layoutManager);

            RestoreFilePickerAdapter adapter = new RestoreFilePickerAdapter(getContext(), mBackUpInfos) {
                @Override
                protected void onItemClicked(BackUpDownload.BackUpInfo info) {
                    if(mListener != null) {
                        // Entries flagged isExclude take a separate callback rather than being
                        // offered for restore.
                        if(!info.isExclude) {
                            mListener.onFileSelected(info, true);
                        } else {
                            mListener.onExcludeFileSelected(true);
                        }
                    }
                }
            };
            recycler_view_file.setAdapter(adapter);
        } else {
            layout_file.setVisibility(GONE);
        }

        if (mOldAppBackUpInfos != null && mOldAppBackUpInfos.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recycler_view_old_file.setLayoutManager(layoutManager);

            RestoreFilePickerAdapter adapter = new RestoreFilePickerAdapter(getContext(), mOldAppBackUpInfos) {
                @Override
                protected void onItemClicked(BackUpDownload.BackUpInfo info) {
                    if(mListener != null) {
                        if(!info.isExclude) {
                            mListener.onFileSelected(info, false);
                        } else {
                            mListener.onExcludeFileSelected(false);
                        }
                    }
                }
            };
            recycler_view_old_file.setAdapter(adapter);
        } else {
            layout_old_file.setVisibility(GONE);
        }

        recycler_view_file.setFocusable(false);
        recycler_view_old_file.setFocusable(false);
    }

    /**
     * Called by the back button's click listener once the layout is bound; it tells the listener
     * to cancel.
     */
    public void toolbar_button_back() {
        if(mListener != null) {
            mListener.onCancel();
        }
    }

    /**
     * Orders entries so that non-excluded entries come first. Next comes an entry whose
     * hardware_id matches this device's, and then entries in descending upload_datetime order,
     * with null dates placed after dated ones. Example: two non-excluded entries from other
     * devices, A older than B: A.compareTo(B) is negative, the negation is positive, so B sorts
     * first.
     */
    private class BackUpInfoComparator implements Comparator<BackUpDownload.BackUpInfo> {

        @Override
        public int compare(BackUpDownload.BackUpInfo info1, BackUpDownload.BackUpInfo info2) {
            if(!info1.isExclude && info2.isExclude) {
                return -1;
            } else if(info1.isExclude && !info2.isExclude) {
                return 1;
            } else if (StringUtils.equals(info1.hardware_id, mHardwareId)){
                return -1;
            } else if (StringUtils.equals(info2.hardware_id, mHardwareId)){
                return 1;
            } else if(info2.upload_datetime == null) {
                return -1;
            } else if(info1.upload_datetime == null) {
                return 1;
            } else {
                return -info1.upload_datetime.compareTo(info2.upload_datetime);
            }
        }
    }
}
