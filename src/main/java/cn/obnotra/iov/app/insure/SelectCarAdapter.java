/*
 * Fills one list row per car from the given list and reuses recycled rows. Each row gets the brand
 * image through ImageLoaderHelper and the name and plate as text. The device-state line shows only
 * when mShowDeviceState is set and the car either has an enterprise device or has no device bound;
 * otherwise the line is hidden.
 */
package cn.obnotra.iov.app.insure;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

/**
 * The user's cars to choose from: brand logo, name and plate. With showDeviceState each row also
 * says when the car has no device bound or an enterprise device.
 */
public class SelectCarAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final List<CarInfo> mCars;
    private final boolean mShowDeviceState;

    public SelectCarAdapter(Activity activity, List<CarInfo> cars, boolean showDeviceState) {
        mActivity = activity;
        mCars = cars;
        mShowDeviceState = showDeviceState;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mCars == null ? 0 : mCars.size();
    }

    @Override
    public CarInfo getItem(int position) {
        return mCars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; every field below is set either way, so
        // nothing from the row's previous car is left.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.select_car_item, parent, false);
        }
        CarInfo car = getItem(position);
        ImageLoaderHelper.displayImage(car.carBrandPath, (ImageView) convertView.findViewById(R.id.select_car_brand_img),
                ImageLoaderHelper.OPTIONS_GROUP_CAR);
        ((TextView) convertView.findViewById(R.id.select_car_name)).setText(car.getDisplayName());
        ((TextView) convertView.findViewById(R.id.select_car_plate)).setText(car.plateNum);
        TextView state = (TextView) convertView.findViewById(R.id.select_car_state);
        // Enterprise is tested first, so an enterprise car shows that text whether or not it is
        // bound.
        if (mShowDeviceState && car.isCarDeviceTypeEnterprise()) {
            state.setText(R.string.select_car_device_enterprise);
            ViewUtils.visible(state);
        } else if (mShowDeviceState && !car.isCarDeviceBound()) {
            state.setText(R.string.select_car_device_unbound);
            ViewUtils.visible(state);
        } else {
            // Hiding the line in every other case matters for recycled rows that showed a state
            // before.
            ViewUtils.gone(state);
        }
        return convertView;
    }
}
