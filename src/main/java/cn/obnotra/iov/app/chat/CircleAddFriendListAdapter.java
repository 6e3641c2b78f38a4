/*
 * Lists friends and cars in a circle-add screen. setSearchKey swaps the key and the list together
 * and redraws, so the highlighting always matches the rows. Each bind sets a default avatar by
 * contact type, then loads the real one, highlights the key in the display name and picks the
 * check icon from contactStatus. Picking is not done here: the caller changes contactStatus and
 * redraws.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

/**
 * Friends and cars to put in a circle: members already in it are marked and cannot be picked,
 * the others show whether they are picked; the search key is highlighted in the names.
 */
public class CircleAddFriendListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * May be null; getCount then reports no rows. It is not final because setSearchKey replaces
     * it.
     */
    private List<PeldenoContactForAddMember> mList;
    /**
     * A null key is stored as "", so the highlighting code is never given null.
     */
    private String mSearchKey = "";

    public CircleAddFriendListAdapter(Context context, List<PeldenoContactForAddMember> list) {
        mContext = context;
        mList = list;
    }

    public void setSearchKey(String key, List<PeldenoContactForAddMember> list) {
        mSearchKey = key == null ? "" : key;
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With a null list there are no rows, so getItem and getView are never asked for one.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public PeldenoContactForAddMember getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.circle_add_friend_item, parent, false);
        }
        CircularImage avatar = ViewHolder.get(convertView, R.id.common_car_avatar);
        TextView name = ViewHolder.get(convertView, R.id.circle_member_nickname);
        ImageView check = ViewHolder.get(convertView, R.id.circle_add_friend_check);
        PeldenoContactForAddMember contact = getItem(position);
        boolean isCar = contact.contactType == PeldenoContact.CONTACT_TYPE_CAR;
        // The placeholder is set before loading, so a recycled row does not show the previous
        // contact's avatar while the image loads. Any type other than car gets the user
        // placeholder.
        avatar.setImageResource(isCar ? R.drawable.icon_def_avatar_car : R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(contact.avatarPath, avatar);
        name.setText(ViewUtils.highlightString(mSearchKey, contact.getContactListDisplayName(),
                mContext.getResources().getColor(R.color.chat_search_highlight)));
        // Membership is checked first. Any status that is neither member nor selected, null
        // included, shows as unchecked.
        if (PeldenoContactForAddMember.STATUS_MEMBER.equals(contact.contactStatus)) {
            check.setImageResource(R.drawable.chat_check_disabled);
        } else if (PeldenoContactForAddMember.STATUS_SELECTED.equals(contact.contactStatus)) {
            check.setImageResource(R.drawable.chat_check_on);
        } else {
            check.setImageResource(R.drawable.chat_check_off);
        }
        return convertView;
    }
}
