/*
 * Lists the user's cars for sign-up, with a single choice held in a list of flags that runs
 * parallel to the cars by position. getView draws each car, grays the name when the car is
 * unsupported, and shows the check mark from the flag at its position. A tap on a supported car
 * rewrites all flags so that only that car is set, then redraws.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

/**
 * The user's cars to sign up with; one may be checked. Cars outside supportCarIds (when given)
 * are shown grayed and cannot be checked.
 */
public class ChooseCarAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final List<CarInfo> mCars;
    /**
     * This is the caller's list and it is changed in place on tap, so the choice is visible to
     * whoever holds it.
     */
    private final List<Boolean> mChecked;
    private final List<String> mSupportCarIds;

    public ChooseCarAdapter(Activity activity, List<CarInfo> cars, List<Boolean> checked, List<String> supportCarIds) {
        mActivity = activity;
        mCars = cars;
        mChecked = checked;
        mSupportCarIds = supportCarIds;
    }

    private boolean isSupported(CarInfo car) {
        // A null id list means every car is supported.
        return mSupportCarIds == null || mSupportCarIds.contains(car.carId);
    }

    @Override
    public int getCount() {
        return mCars == null ? 0 : mCars.size();
    }

    @Override
    public CarInfo getItem(int position) {
        return mCars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.activity_choose_car_item, parent, false);
        }
        final CarInfo car = getItem(position);
        ImageLoaderHelper.displayCarAppearanceImage(car.avatarPath, (CircularImage) convertView.findViewById(R.id.car_avator_iv));
        TextView nameTv = (TextView) convertView.findViewById(R.id.tv_car_plat_num);
        nameTv.setText(car.getDisplayName());
        nameTv.setEnabled(isSupported(car));
        ((ImageView) convertView.findViewById(R.id.iv_checked)).setVisibility(mChecked.get(position) ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSupported(car)) {
                    // An unsupported car only shows a hint, and the flags stay as they were.
                    ToastUtils.show(mActivity, mActivity.getString(R.string.tip_input_choose_match_car));
                    return;
                }
                // Single choice: flags [true, false, false] become [false, false, true] after a
                // tap at position 2.
                for (int i = 0; i < mChecked.size(); i++) {
                    mChecked.set(i, i == position);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
