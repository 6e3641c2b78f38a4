/*
 * Draws car rows through GroupCarsAdapter.bindCar, passing the search key stored by setDataResult
 * so that matches are highlighted.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.webapi.task.GetGroupCarsListTask;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * A group's cars matching a search, the matched part of the name highlighted.
 */
public class SearchGroupCarsAdapter extends CommonAdapter<GetGroupCarsListTask.ResJO.Items> {

    private String mKey;

    public SearchGroupCarsAdapter(Context context) {
        super(context, R.layout.group_car_item, null);
    }

    public void setDataResult(List<GetGroupCarsListTask.ResJO.Items> list, String key) {
        // The key is stored before the rows are added, so the rows drawn for the new list use it.
        mKey = key;
        addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A null key is passed on as an empty string.
        GroupCarsAdapter.bindCar(mContext, view, getItem(position), mKey == null ? "" : mKey);
        return view;
    }
}
