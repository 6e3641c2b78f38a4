/*
 * Shows car circles in a list, giving each row the circle name, a short label of the permissions
 * granted and the group avatar. Rows are recycled through a view holder kept in the row's tag.
 * getView fills each row, and getShowPermissionName builds its permission text.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.task.GetCarCircleListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

public class CarCircleListAdapter extends BaseAdapter {
    private Context mContext;
    private Resources mResources;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; a null list is shown as an empty one.
     */
    private ArrayList<GetCarCircleListTask.ResJO.Result.ResultItem> mData;

    public CarCircleListAdapter(Context context, ArrayList<GetCarCircleListTask.ResJO.Result.ResultItem> data) {
        this.mContext = context;
        this.mResources = context.getResources();
        this.mData = data;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GetCarCircleListTask.ResJO.Result.ResultItem getItem(int position) {
        // getCount is zero when mData is null, so normal list display never reaches the null
        // branch.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ButterknifeViewHolder holder;
        // A new row is inflated and bound only when there is nothing to reuse; otherwise the
        // holder stored in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.car_circle_list_item, parent, false);
            holder = new ButterknifeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ButterknifeViewHolder) convertView.getTag();
        }

        GetCarCircleListTask.ResJO.Result.ResultItem item = getItem(position);
        holder.mCircleNameTv.setText(item.name);
        holder.mPermissionNameTv.setText(getShowPermissionName(item.rights));
        // Loading the avatar is handed to the image loader, using the group id and the picture.
        ImageLoaderHelper.displayGroupAvatar(item.gid, item.gpic, holder.mCircleImg);
        return convertView;
    }

    /**
     * Checks the permissions in a fixed order and collects the label of each one that is on. The
     * row shows only the first label, plus "..." when more follow, or an empty string when none is
     * on. right must be non-null. Example: with only status and fuel on, the result is the
     * car-status label followed by "...".
     */
    String getShowPermissionName(CarPermission right) {
        ArrayList<String> temp = new ArrayList<>();
        if (CircleCarPermissionTemplate.isPermissionOn(right.gps)) {
            temp.add(mResources.getString(R.string.car_permission_name_car_position));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(right.status)) {
            temp.add(mResources.getString(R.string.car_permission_name_car_status));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(right.fuel)) {
            temp.add(mResources.getString(R.string.car_permission_name_fuel));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(right.mile)) {
            temp.add(mResources.getString(R.string.car_permission_name_mile));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(right.violation_at)) {
            temp.add(mResources.getString(R.string.car_permission_name_at_violation));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(right.fire)) {
            temp.add(mResources.getString(R.string.car_permission_name_fire));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(right.hit)) {
            temp.add(mResources.getString(R.string.car_permission_name_hit));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(right.violation)) {
            temp.add(mResources.getString(R.string.car_permission_name_violation));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(right.maintain)) {
            temp.add(mResources.getString(R.string.car_permission_name_maintain));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(right.review)) {
            temp.add(mResources.getString(R.string.car_permission_name_review));
        }

        String showContent = "";
        if (temp.size() > 0) {
            showContent = temp.get(0);
        }
        if (temp.size() > 1) {
            showContent = showContent + "...";
        }

        return showContent;
    }

    /**
     * Holds the row's views, filled by ButterKnife.bind when the row is first inflated.
     */
    class ButterknifeViewHolder {
        @BindView(R.id.circle_name_tv)
        TextView mCircleNameTv;
        @BindView(R.id.permission_name_tv)
        TextView mPermissionNameTv;
        @BindView(R.id.group_avatar)
        RoundedImageView mCircleImg;

        ButterknifeViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
