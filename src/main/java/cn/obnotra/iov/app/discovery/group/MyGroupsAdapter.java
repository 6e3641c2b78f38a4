/*
 * Binds each GetGroupListTask item to a mygroups_item row: the avatar is loaded by gid and
 * picture, and the group number is inserted into the group_number_show string, the same format the
 * group search results use.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

/**
 * The user's groups: avatar, name and group number.
 */
public class MyGroupsAdapter extends CommonAdapter<GetGroupListTask.ResJO.Items> {

    public MyGroupsAdapter(Context context) {
        super(context, R.layout.mygroups_item, null);
    }

    public void setData(List<GetGroupListTask.ResJO.Items> list) {
        addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        GetGroupListTask.ResJO.Items item = getItem(position);
        ImageView avatar = ViewHolder.get(view, R.id.face_ico);
        // Reset to the default avatar before loading, so a reused row does not keep another
        // group's image.
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_group);
        ImageLoaderHelper.displayGroupAvatar(item.gid, item.gpic, avatar);
        ((TextView) ViewHolder.get(view, R.id.mygroups_name)).setText(item.gname);
        ((TextView) ViewHolder.get(view, R.id.group_num)).setText(mContext.getString(R.string.group_number_show, item.gnumber));
        return view;
    }
}
