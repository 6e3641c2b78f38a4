/*
 * Lists a group's cars with one row per car, hiding the bottom divider on rows whose positions the
 * caller marks as section ends. setData stores those positions before handing the cars to the base
 * adapter. getView binds each row through the static bindCar, which can also highlight a search
 * key in the car's name.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupCarsListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's cars: picture, name (else plate), brand and type, owner. The last car of a section has
 * no divider under it.
 */
public class GroupCarsAdapter extends CommonAdapter<GetGroupCarsListTask.ResJO.Items> {

    /**
     * Positions, counted over the whole list, of rows that end a section; e.g. [2, 5] hides the
     * dividers under the third and sixth rows.
     */
    private final List<Integer> mSectionLastItemPositions = new ArrayList<>();

    public GroupCarsAdapter(Context context) {
        super(context, R.layout.group_car_item, null);
    }

    public void setData(List<GetGroupCarsListTask.ResJO.Items> list, List<Integer> sectionLastItemPositions) {
        // Cleared first so positions from an earlier data set never hide dividers in the new one.
        mSectionLastItemPositions.clear();
        if (sectionLastItemPositions != null) {
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }
        addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        bindCar(mContext, view, getItem(position), null);
        View divider = ViewHolder.get(view, R.id.bottom_divider_line);
        if (mSectionLastItemPositions.contains(position)) {
            ViewUtils.gone(divider);
        } else {
            // Set visible explicitly because a recycled row may arrive with its divider gone.
            ViewUtils.visible(divider);
        }
        return view;
    }

    /** Fills a car row; key, when given, is highlighted in the name. */
    static void bindCar(Context context, View view, GetGroupCarsListTask.ResJO.Items car, String key) {
        ImageView avatar = ViewHolder.get(view, R.id.common_car_avatar);
        // The default picture is set before displayAvatar, so a recycled row shows it rather than
        // an earlier car's picture until a new one is set.
        avatar.setImageResource(R.drawable.icon_def_avatar_car);
        ImageLoaderHelper.displayAvatar(car.cpic, avatar);
        TextView name = ViewHolder.get(view, R.id.car_plate_num);
        if (key == null) {
            name.setText(car.getShowName());
        } else {
            // With a key, the parts of the shown name that match it take the search match color.
            name.setText(ViewUtils.highlightString(key, car.getShowName(),
                    context.getResources().getColor(R.color.search_keywords_match_result)));
        }
        ((TextView) ViewHolder.get(view, R.id.car_brand_type)).setText(
                (car.cbrandname == null ? "" : car.cbrandname) + " " + (car.ctype == null ? "" : car.ctype));
        ((TextView) ViewHolder.get(view, R.id.car_owner)).setText(car.nickname);
    }
}
