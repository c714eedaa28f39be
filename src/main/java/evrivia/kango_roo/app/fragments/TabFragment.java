/*
 * Tab page that supplies an empty full-size frame with the tab_child id and relays its own
 * visibility changes to each child fragment it holds.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import evrivia.kango_roo.app.R;

public class TabFragment extends Fragment {
    public TabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code, so no layout resource is needed; the fixed id gives child fragments a
        // container to target.
        FrameLayout layout = new FrameLayout(getContext());
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParam);
        layout.setId(R.id.tab_child);
        return layout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onHiddenChanged(hidden);
            // Each child must be a BaseFragmentAbstract, or this cast throws ClassCastException
            // when the tab is shown.
            if (!hidden) {
                ((BaseFragmentAbstract) fragment).sendStatistics(true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // The inverted visible flag is passed as the hidden argument, so children receive
            // false when this tab becomes visible.
            fragment.onHiddenChanged(!isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // On resume, each child receives this tab's current hidden state, so the children
            // start out consistent with it.
            fragment.onHiddenChanged(isHidden());
        }
    }
}
