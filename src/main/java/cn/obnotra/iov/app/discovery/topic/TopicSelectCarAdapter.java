/*
 * Supplies the rows of a car list, each showing the car's image, name and a check mark. Rows are
 * reused through convertView, so every view is set again on each call.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

import cn.obnotra.iov.app.discovery.topic.data.TopicCarInfo;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

/**
 * Cars to quote from; the selected one is checked, cars without a bound device are grayed.
 */
public class TopicSelectCarAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final List<TopicCarInfo> mCars;

    public TopicSelectCarAdapter(Activity activity, List<TopicCarInfo> cars) {
        mActivity = activity;
        mCars = cars;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mCars == null ? 0 : mCars.size();
    }

    @Override
    public TopicCarInfo getItem(int position) {
        return mCars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.activity_choose_car_item, parent, false);
        }
        TopicCarInfo car = getItem(position);
        ImageLoaderHelper.displayCarAppearanceImage(car.imagePath, (CircularImage) convertView.findViewById(R.id.car_avator_iv));
        TextView nameTv = (TextView) convertView.findViewById(R.id.tv_car_plat_num);
        nameTv.setText(car.carName);
        // When isBind is false, the name is shown in the text view's disabled state.
        nameTv.setEnabled(car.isBind);
        ((ImageView) convertView.findViewById(R.id.iv_checked)).setVisibility(car.isSelected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
