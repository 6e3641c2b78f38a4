/*
 * Shows a tips screen whose content depends on the DrivingLicenseType read from the launching
 * intent. onCreate inflates the layout, binds the views and stores the type in mType, then init
 * shows or hides images and layouts for that type. getStatsPageInfo picks its return value from
 * the same mType, so the type must be read before either runs.
 */
package cn.obnotra.iov.app.car;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class CarInfoTipsActivity extends BaseActivity {

    @BindView(R.id.linear_content)
    LinearLayout mContent;
    @BindView(R.id.driving_licence_img)
    ImageView mDrivingImg;
    @BindView(R.id.edit_car_info_img)
    ImageView mEditCarImg;
    @BindView(R.id.edit_car_next_info_layout)
    LinearLayout mLayout;
    @BindView(R.id.set_car_event_info_img)
    ImageView mSetCarEventImg;
    private DrivingLicenseType mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info_tips);
        bindHeaderView();
        ButterKnife.bind(this);
        // For ADD_CAR_SETTING, init changes no view, so the layout stays as inflated, and
        // getStatsPageInfo defers to the base class.
        mType = IntentExtra.getDrivingLicenseType(getIntent());
        init();
    }

    private void init() {
        setLeftTitle();
        // SET_CAR_EVENT swaps the edit image for the event image and hides the next-info layout.
        // DRIVER_LICENCE_HINT hides the whole content block and shows only the licence image.
        if (mType == DrivingLicenseType.SET_CAR_EVENT) {
            ViewUtils.gone(mEditCarImg);
            ViewUtils.visible(mSetCarEventImg);
            ViewUtils.gone(mLayout);
        } else if (mType == DrivingLicenseType.EDIT_CAR_INFO) {
            mEditCarImg.setImageResource(R.drawable.car_info_tips_one_new);
        } else if (mType == DrivingLicenseType.DRIVER_LICENCE_HINT) {
            ViewUtils.gone(mContent);
            ViewUtils.visible(mDrivingImg);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        // Only EDIT_CAR_INFO and DRIVER_LICENCE_HINT get their own one-element array. Every other
        // type falls through to the base class.
        if (mType == DrivingLicenseType.EDIT_CAR_INFO) {
            return new String[] {"1930005"};
        } else if (mType == DrivingLicenseType.DRIVER_LICENCE_HINT) {
            return new String[] {"1910007"};
        }
        return super.getStatsPageInfo();
    }

    public enum DrivingLicenseType {
        SET_CAR_EVENT, EDIT_CAR_INFO, ADD_CAR_SETTING, DRIVER_LICENCE_HINT
    }
}
