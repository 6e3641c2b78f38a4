/*
 * Backs the contact list with one flat row list in which letter rows sit among the contacts, and
 * lets the alphabet bar jump to those rows. setData replaces the rows, gives the bar its letters
 * and their list positions, and refreshes. getView then picks one of three row layouts through
 * getItemViewType. With no rows and a positive empty height, the adapter reports a single
 * placeholder row instead.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The A-Z contact list: letter rows (contactType 3), friends and cars. The alphabet bar jumps to the
 * letter rows; with no contacts, one row of emptyHeight says so.
 */
public class ContactListAdapter extends BaseAdapter {

    /**
     * View type ids must stay within 0 to getViewTypeCount()-1 so the list can recycle rows by
     * type.
     */
    private static final int TYPE_INDEX = 0;
    private static final int TYPE_CONTACT = 1;
    private static final int TYPE_EMPTY = 2;
    /** Both lists show one header row above the adapter's rows. */
    private static final int LIST_HEADER_COUNT = 1;

    private final Context mContext;
    private final QuickAlphabeticBar mAlphabeticBar;
    private final ArrayList<PeldenoContact> mData = new ArrayList<>();
    /**
     * Height in pixels of the placeholder row; zero or less means an empty list shows no rows at
     * all.
     */
    private int mEmptyHeight;

    public ContactListAdapter(Context context, QuickAlphabeticBar alphabeticBar) {
        mContext = context;
        mAlphabeticBar = alphabeticBar;
    }

    public void setData(ArrayList<PeldenoContact> data, LinkedHashMap<String, Integer> alphaIndexer, int emptyHeight) {
        // Copied so later edits to the caller's list leave the rows alone until the next setData;
        // a null list throws here.
        ArrayList<PeldenoContact> copy = new ArrayList<>(data);
        mData.clear();
        mData.addAll(copy);
        mEmptyHeight = emptyHeight;
        // Positions are shifted past the list's header row so they match the list's own positions,
        // so a letter at adapter row 5 becomes 6. The LinkedHashMap keeps alphaIndexer's order,
        // which becomes the order of the bar's letters.
        LinkedHashMap<String, Integer> positions = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : alphaIndexer.entrySet()) {
            positions.put(e.getKey(), e.getValue() + LIST_HEADER_COUNT);
        }
        mAlphabeticBar.setAlphabetIndex(positions.keySet().toArray(new String[positions.size()]));
        mAlphabeticBar.setAlphaIndexer(positions);
        notifyDataSetChanged();
    }

    private boolean showEmpty() {
        return mData.isEmpty() && mEmptyHeight > 0;
    }

    @Override
    public int getCount() {
        // In empty mode the one row is the placeholder, so getItem returns null and
        // getItemViewType returns TYPE_EMPTY.
        return showEmpty() ? 1 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return showEmpty() ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) {
            return TYPE_EMPTY;
        }
        return mData.get(position).contactType == PeldenoContact.CONTACT_TYPE_HEADER ? TYPE_INDEX : TYPE_CONTACT;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only friend and car rows take taps; letter rows and the placeholder do not.
        return getItemViewType(position) == TYPE_CONTACT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_EMPTY) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_list_empty_item, parent, false);
            }
            // The height is set on every call, not only on inflate, so a recycled placeholder
            // follows the latest emptyHeight.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mEmptyHeight));
            return convertView;
        }
        PeldenoContact contact = mData.get(position);
        // Letter rows keep their holder in the view tag and show the contact's friendRemark as
        // their text.
        if (type == TYPE_INDEX) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_list_index_item, parent, false);
                convertView.setTag(new ContactIndexHolder(convertView));
            }
            ((ContactIndexHolder) convertView.getTag()).bindData(contact.friendRemark);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_list_item, parent, false);
        }
        ImageView avatar = ViewHolder.get(convertView, R.id.contact_avatar);
        TextView name = ViewHolder.get(convertView, R.id.contact_name);
        TextView signature = ViewHolder.get(convertView, R.id.contact_signature);
        boolean isCar = contact.contactType == PeldenoContact.CONTACT_TYPE_CAR;
        // Cancelling first stops an image load started for this recycled row's earlier contact
        // from landing on the new one. The car or user default picture shows until displayAvatar
        // finishes.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(isCar ? R.drawable.icon_def_avatar_car : R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(contact.avatarPath, avatar);
        name.setText(contact.getContactListDisplayName());
        signature.setText(contact.signature);
        // Cars never show a signature line, and other contacts show it only when it is non-empty.
        ViewUtils.setVisible(signature, !isCar && MyTextUtils.isNotEmpty(contact.signature));
        return convertView;
    }
}
