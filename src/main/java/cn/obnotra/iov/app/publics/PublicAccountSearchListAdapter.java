/*
 * Rows of public-account search results on top of CommonAdapter. setData records the latest search
 * text and passes the new list to CommonAdapter's addAll. getView fills each PublicColumResJo's
 * logo, name, a person-or-business label and its description.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

/**
 * Search results of public accounts: logo, name, type and description.
 */
public class PublicAccountSearchListAdapter extends CommonAdapter<PublicColumResJo> {

    private String mSearchContent;

    public PublicAccountSearchListAdapter(Context context, List<PublicColumResJo> list, String searchContent) {
        super(context, R.layout.public_account_search_list_item, list);
        mSearchContent = searchContent;
    }

    /**
     * The search text is stored before the items are handed to addAll.
     */
    public void setData(List<PublicColumResJo> list, String searchContent) {
        mSearchContent = searchContent;
        addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        PublicColumResJo item = getItem(position);
        ImageView logo = ViewHolder.get(view, R.id.public_account_item_avatar);
        TextView name = ViewHolder.get(view, R.id.public_account_item_name);
        TextView type = ViewHolder.get(view, R.id.public_account_item_type);
        TextView des = ViewHolder.get(view, R.id.public_account_item_des);
        // The default avatar is set first, so a reused row does not show the previous account's
        // logo when item.pic loads nothing.
        logo.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
        ImageLoaderHelper.displayAvatar(item.pic, logo);
        name.setText(item.name);
        // A ptype of "2" shows the person label, and any other value, null included, shows the
        // business label; "2".equals never throws on null.
        type.setText("2".equals(item.ptype) ? R.string.identify_person : R.string.identify_business);
        // A null or empty description shows as empty text.
        des.setText(TextUtils.isEmpty(item.des) ? "" : item.des);
        return view;
    }
}
