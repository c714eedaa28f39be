/*
 * Builds a RecyclerView list of Settings rows for settings screens. calledAfterViews sets the
 * toolbar and starts a fresh item list, which the subclass fills through initItems and the add
 * helpers. It then attaches a SettingsAdapter whose click and toggle callbacks are forwarded to
 * onItemClicked and onItemCheckedChanged. refresh rebuilds the list the same way and hands it to
 * the existing adapter. The add helpers only append to mSettingItems, so they take effect only
 * when called from initItems while a list is being built.
 */
package evrivia.kango_roo.app.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.models.Settings;
import evrivia.kango_roo.app.views.adapters.SettingsAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SettingsFragmentAbstract extends BaseFragmentAbstract {

    RecyclerView recycler_view;
    private List<Settings> mSettingItems = new ArrayList<>();
    private SettingsAdapter mAdapter;

    @Override
    void calledAfterViews() {
        setToolBar();

        // A new list on each call keeps rows from an earlier view from piling up when a view is
        // built again.
        mSettingItems = new ArrayList<>();

        // Init Items.
        initItems();

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(linearLayoutManager);

        // The anonymous adapter forwards row events to this fragment's methods, so subclasses
        // handle them without touching the adapter.
        mAdapter = new SettingsAdapter(getActivity(), mSettingItems) {
            @Override
            protected void onItemClicked(int id) {
                SettingsFragmentAbstract.this.onItemClicked(id);
            }

            @Override
            protected void onItemCheckedChanged(int id, boolean isChecked) {
                SettingsFragmentAbstract.this.onItemCheckedChanged(id, isChecked);
            }
        };
        recycler_view.setAdapter(mAdapter);
    }

    /**
     * mAdapter is null until calledAfterViews has run, so refresh may only be called after that.
     */
    void refresh() {
        mSettingItems = new ArrayList<>();
        initItems();
        mAdapter.setItems(mSettingItems);
        mAdapter.notifyDataSetChanged();
    }

    protected abstract void initItems();

    // For text button.
    void addTextItem(int id, int titleId, int iconId) {
        // Type 0 marks a text row; addToggleItem passes 1 for a toggle row.
        mSettingItems.add(new Settings(id, 0, getString(titleId),
                getResources().getDrawable(iconId, null)));
    }

    void addTextItem(int id, int titleId, int iconId, boolean isChecked) {
        mSettingItems.add(new Settings(id, 0, getString(titleId),
                getResources().getDrawable(iconId, null), isChecked));
    }

    // For text item with description.
    void addTextItem(int id, int titleId, int descriptionId, int iconId) {
        mSettingItems.add(new Settings(id, 0, getString(titleId),
                getString(descriptionId), getResources().getDrawable(iconId, null)));
    }

    void addTextItem(int id, int titleId, String description, int iconId) {
        mSettingItems.add(new Settings(id, 0, getString(titleId),
                description, getResources().getDrawable(iconId, null)));
    }

    void addTextItem(int id, int titleId, int descriptionId, String value, int iconId) {
        // A negative descriptionId means no description and gives null instead of a string lookup;
        // for example, -1 gives a row with only a title and a value.
        mSettingItems.add(new Settings(id, 0, getString(titleId),
                descriptionId < 0 ? null : getString(descriptionId), value,
                getResources().getDrawable(iconId, null), true));
    }

    void addTextItem(int id, int titleId, int descriptionId, String value, int iconId, boolean isChecked) {
        mSettingItems.add(new Settings(id, 0, getString(titleId),
                descriptionId < 0 ? null : getString(descriptionId), value,
                getResources().getDrawable(iconId, null), isChecked));
    }

    // For Toggle button.
    void addToggleItem(int id, int titleId, int descriptionId, int iconId, boolean isChecked) {
        // Type 1 marks a toggle row, with no value text and the given checked state.
        mSettingItems.add(new Settings(id, 1, getString(titleId),
                descriptionId < 0 ? null : getString(descriptionId),
                null, getResources().getDrawable(iconId, null), isChecked));
    }

    // For text only
    void addTextItem(int id, String text, int iconId) {
        mSettingItems.add(new Settings(id, 0, text, getResources().getDrawable(iconId, null)));
    }


    protected abstract void onItemClicked(int id);

    /**
     * Empty by default, so only screens with toggle rows need to override it.
     */
    void onItemCheckedChanged(int id, boolean isChecked) {
    }
}
