/*
 * Backs a choose-one list dialog with rows built from the given Item list. getView reuses row
 * views and sets the icon, text, enabled state and click listener on each call. A click goes
 * straight to the CallBack with the row's position and item.
 */
package cn.obnotra.iov.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * Rows of a choose-one list dialog: an icon and a text. Every row, also one marked isNotClick,
 * reports its click to the CallBack, which decides what such a row does.
 */
public class DialogListAdapter extends BaseAdapter {

    /**
     * Plain row data: an imgSrcId of 0 means no icon, and isNotClick only greys out the icon and
     * text.
     */
    public static class Item {
        public int imgSrcId;
        public String des;
        public boolean isNotClick;
    }

    public interface CallBack {
        void onItemClick(int position, Item item);
    }

    private final Context mContext;
    private final List<Item> mItems;
    private final CallBack mCallBack;

    public DialogListAdapter(Context context, List<Item> items, CallBack callBack) {
        mContext = context;
        mItems = items;
        mCallBack = callBack;
    }

    @Override
    public int getCount() {
        // A null list gives an empty dialog, so getItem is never reached for it.
        return mItems == null ? 0 : mItems.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every property below is set on each call, including hiding the
        // icon and replacing the listener; otherwise a reused row would keep the previous row's
        // icon or report the previous position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_list_item, parent, false);
        }
        final Item item = getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.dialog_list_item_icon);
        TextView text = (TextView) convertView.findViewById(R.id.dialog_list_item_text);
        if (item.imgSrcId != 0) {
            icon.setImageResource(item.imgSrcId);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        icon.setEnabled(!item.isNotClick);
        text.setText(item.des);
        text.setEnabled(!item.isNotClick);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onItemClick(position, item);
                }
            }
        });
        return convertView;
    }
}
