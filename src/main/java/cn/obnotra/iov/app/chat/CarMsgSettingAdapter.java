/*
 * Binds each Item to a row with its name, description and a switch. Toggling the switch writes 0
 * or 1 into the Item's own status field and then calls the optional callback. The callback can
 * read getItemList to save every status, since that is the same list the switches edit. Without a
 * callback, toggles still change the items but nothing asks for a save.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * The switches of one kind of car message (status 1 on, 0 off); each change asks the callback to
 * save the whole set.
 */
public class CarMsgSettingAdapter extends BaseAdapter {

    public static class Item {
        public String msgId;
        public String msgName;
        public String msgDesc;
        public int status;
    }

    public interface AdapterCallBack {
        void requestUpdateConfig();
    }

    private final Context mContext;
    private final List<Item> mItems;
    /**
     * There is only one callback: addCallBack replaces any earlier one. It stays null until it is
     * set.
     */
    private AdapterCallBack mCallBack;

    public CarMsgSettingAdapter(Context context, List<Item> items) {
        mContext = context;
        mItems = items;
    }

    public void addCallBack(AdapterCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Returns the list the adapter edits in place, so each status already reflects its switch.
     */
    public List<Item> getItemList() {
        return mItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.car_message_config_item, parent, false);
        }
        TextView name = ViewHolder.get(convertView, R.id.car_msg_config_name);
        TextView desc = ViewHolder.get(convertView, R.id.car_msg_config_desc);
        CompoundButton switchView = ViewHolder.get(convertView, R.id.car_msg_config_switch);
        final Item item = getItem(position);
        name.setText(item.msgName);
        desc.setText(item.msgDesc);
        // The listener is detached before setChecked. Otherwise a recycled row's old listener
        // would fire, writing the new state into the previous position's item and asking for a
        // save the user never made.
        switchView.setOnCheckedChangeListener(null);
        // Any status other than 1 shows as off. Once the user toggles the switch, only 0 or 1 is
        // written back.
        switchView.setChecked(item.status == 1);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item is captured at bind time, so the listener edits the item at the row's
                // current position.
                item.status = isChecked ? 1 : 0;
                if (mCallBack != null) {
                    mCallBack.requestUpdateConfig();
                }
            }
        });
        return convertView;
    }
}
