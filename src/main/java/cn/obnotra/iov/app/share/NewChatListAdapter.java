/*
 * Binds a contact list whose rows are either ListHeaderItem entries, inflated from
 * new_chat_list_header and not bound to data, or contacts drawn with bindContact. Two view types
 * keep the ListView from handing a header view to a contact row or the reverse. Section ends come
 * from the caller's list of positions and only switch each row's divider. bindContact is static so
 * NewChatSearchAdapter draws its rows the same way.
 */
package cn.obnotra.iov.app.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Contacts to tick (contactStatus "1" already a member, "2" not ticked, "3" ticked), in list order;
 * a ListHeaderItem row offers choosing one of my circles instead. The last row of each letter
 * section has no divider.
 */
public class NewChatListAdapter extends BaseAdapter {

    /** The row that opens my circles. */
    public static class ListHeaderItem extends PeldenoContactForAddMember {
    }

    private final Context mContext;
    private final ArrayList<PeldenoContactForAddMember> mData;
    /**
     * Positions in mData of the last contact of each letter section.
     */
    private final ArrayList<Integer> mSectionLastItemPositions;

    public NewChatListAdapter(Context context, ArrayList<PeldenoContactForAddMember> data,
                              ArrayList<Integer> sectionLastItemPositions) {
        mContext = context;
        mData = data;
        mSectionLastItemPositions = sectionLastItemPositions;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PeldenoContactForAddMember getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the values 0 and 1 that getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof ListHeaderItem ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeldenoContactForAddMember item = getItem(position);
        if (item instanceof ListHeaderItem) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.new_chat_list_header, parent, false);
            }
            // Header rows are returned as inflated; no item data is shown on them.
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_chat_list_item, parent, false);
        }
        bindContact(mContext, convertView, item);
        // The divider is hidden on the last row and on section ends: with section ends [2, 5] and
        // 8 rows, rows 2, 5 and 7 have none. position is boxed, so contains compares values.
        ViewUtils.setVisible(ViewHolder.get(convertView, R.id.new_chat_divider),
                position != getCount() - 1 && !mSectionLastItemPositions.contains(position));
        return convertView;
    }

    /** Shows item (tick, avatar, name) in a row of new_chat_list_item. */
    public static void bindContact(Context context, View row, PeldenoContactForAddMember item) {
        ImageView check = ViewHolder.get(row, R.id.new_chat_check);
        ImageView avatar = ViewHolder.get(row, R.id.new_chat_avatar);
        TextView name = ViewHolder.get(row, R.id.new_chat_name);
        // STATUS_MEMBER gets the disabled tick, STATUS_SELECTED the on tick, and any other value,
        // null included, the off tick.
        if (PeldenoContactForAddMember.STATUS_MEMBER.equals(item.contactStatus)) {
            check.setImageResource(R.drawable.chat_check_disabled);
        } else if (PeldenoContactForAddMember.STATUS_SELECTED.equals(item.contactStatus)) {
            check.setImageResource(R.drawable.chat_check_on);
        } else {
            check.setImageResource(R.drawable.chat_check_off);
        }
        // On a reused row the display task for the previous contact is cancelled and a default
        // picture set before the new path is given; contactType 2 gets the car default, every
        // other type the user default.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(item.contactType == 2 ? R.drawable.icon_def_avatar_car : R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(item.avatarPath, avatar);
        name.setText(item.getContactListDisplayName());
    }
}
