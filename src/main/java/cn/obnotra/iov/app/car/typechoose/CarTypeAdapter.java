/*
 * Keeps its own list of fast-match results, which setData replaces and then redraws. Each row
 * reuses the brand row layout and shows the model name (tna) with the logo loaded from path.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.webapi.task.GetCarTypeFindTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Models found by the fast match: brand logo and model name.
 */
public class CarTypeAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The adapter's own list: setData copies the caller's entries into it, so later changes to the
     * caller's list do not show.
     */
    private final ArrayList<GetCarTypeFindTask.ResJo.CarInfo> mData = new ArrayList<>();

    public CarTypeAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<GetCarTypeFindTask.ResJo.CarInfo> data) {
        mData.clear();
        // A null argument leaves the list empty.
        if (data != null) {
            mData.addAll(data);
        }
        // Notified on every call, including an empty or null one, so old rows are cleared from the
        // screen.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GetCarTypeFindTask.ResJo.CarInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and change with each setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the brand row layout, so the name and logo ids are the ones the brand list
            // uses.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.car_brand_choose_item, parent, false);
        }
        GetCarTypeFindTask.ResJo.CarInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.car_brand_choose_item_name)).setText(info.tna);
        ImageLoaderHelper.displayImage(info.path, (ImageView) convertView.findViewById(R.id.car_brand_choose_item_logo));
        return convertView;
    }
}
