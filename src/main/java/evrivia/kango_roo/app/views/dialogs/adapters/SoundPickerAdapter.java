/*
 * Supplies the rows of a sound picker list of Sound items. Rows are reused through a ViewHolder
 * stored as the view's tag. A row's title is the sound's display name, except for entries whose id
 * is zero or below, where the title is a device-sound label and the display name is shown as the
 * row's value. Lookup by public id is a linear scan over all items.
 */
package evrivia.kango_roo.app.views.dialogs.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.Sound;
import evrivia.kango_roo.app.views.adapters.MyArrayAdapter;
import evrivia.kango_roo.app.views.base.theme.ThemeTextArrow;

import java.util.List;

/**
 * サウンド選択のアダプタ
 */
public class SoundPickerAdapter extends MyArrayAdapter<Sound> {

    private final String deviceStr;
    public SoundPickerAdapter(Context context, List<Sound> items) {
        super(context, items);
        // Read once here so getView does not look up the resource for every row.
        deviceStr = context.getResources().getString(R.string.sound_device);
    }
    public int getPositionByID(int id) {
        return getPosition(getItemByID(id));
    }
    public Sound getItemByID(int id) {
        // Returns the first item whose getPublicId matches, or null when none does.
        for (Sound item : getItems()) {
            if (item.getPublicId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * サウンドピッカー
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to reuse; the holder is kept as its tag
        // so reused rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dialog_sound_picker_item, null);
            holder = new ViewHolder();
            holder.text_item = (ThemeTextArrow) convertView.findViewById(R.id.text_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String title = null;
        Sound item = getItem(position);
        // サウンドのIDが０以下なら端末選択とみなす
        if (item.getId() > 0L) {
            title = item.getDispName();
            // Hides the value area, which may still be visible if this view last showed a device
            // row.
            holder.text_item.setValueVisibility(View.GONE);
        }
        else {
            // 端末での選択表示
            title = deviceStr;
            holder.text_item.setValue(item.getDispName());
            holder.text_item.setValueVisibility(View.VISIBLE);
        }
        holder.text_item.setTitle(title);

        return convertView;
    }

    private class ViewHolder {
        ThemeTextArrow text_item;
    }
}
