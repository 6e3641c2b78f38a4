/*
 * Binds each followed-account row: getView takes the row that CommonAdapter's getView returns,
 * fills the avatar and name from the item at that position, and shows or hides the divider by
 * checking the position against the header index list given at construction. An item can wrap
 * either a public account or a merchant, and both carry a merchantLogo, so the logo is read from
 * whichever type it holds. Any other type, or a null item, leaves the logo null, and only the
 * default avatar is set.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

/**
 * Rows of the followed accounts (avatar and name); the row just before a section header has no
 * divider line.
 */
public class PublicAccountListAdapter extends CommonAdapter<PublicListItemData> {

    /**
     * Positions whose divider is hidden; the caller's list is kept by reference, so later changes
     * to it take effect on the next getView. A null list shows the divider on every row.
     */
    private final List<Integer> mHeaderIndexList;

    public PublicAccountListAdapter(Context context, List<PublicListItemData> list, List<Integer> headerIndexList) {
        super(context, R.layout.public_account_list_item, list);
        mHeaderIndexList = headerIndexList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ImageView avatar = ViewHolder.get(view, R.id.public_account_item_avatar);
        TextView name = ViewHolder.get(view, R.id.public_account_item_name);
        PublicListItemData item = getItem(position);
        String logo = null;
        if (item != null && item.dataType == PublicListItemData.TYPE_PUBLIC) {
            PublicInfo info = item.getDataAsPublic();
            logo = info.merchantLogo;
        } else if (item != null && item.dataType == PublicListItemData.TYPE_MERCHANT) {
            MerchantInfo info = item.getDataAsMerchant();
            logo = info.merchantLogo;
        }
        // The default avatar is set before displayAvatar, so a reused row does not keep the
        // previous row's picture when no logo is loaded.
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
        ImageLoaderHelper.displayAvatar(logo, avatar);
        // A null item shows an empty name instead of failing.
        name.setText(item == null ? "" : item.getDisplayName());
        // Example: with headerIndexList [3, 7], only rows 3 and 7 hide their line; contains
        // compares the autoboxed position by Integer equality.
        ViewUtils.setVisible(ViewHolder.get(view, R.id.public_account_item_line),
                mHeaderIndexList == null || !mHeaderIndexList.contains(position));
        return view;
    }
}
