/*
 * Post-registration page that lets the user pick one of two ways to add a car or skip. Skipping
 * opens the home screen and finishes this page, while the two choices start car-adding flows and
 * leave this page on the back stack.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.cstonline.peldeno3.R;

public class RegisterNavAddCarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_nav_add_car_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setHeaderTitle(getString(R.string.select));
        setPageInfoStatic();
        setRightTitle(getString(R.string.skip));
    }

    @OnClick(R.id.header_right_title)
    void pass() {
        ActivityNav.home().startHomeActivity(mActivity);
        // finish runs after the home screen is started so pressing back does not return here.
        finish();
    }

    @OnClick(R.id.nav_1_btn)
    void nav1() {
        ActivityNav.car().startBindCarDeviceGuide(mActivity, 1,
                null, mPageInfo);
    }

    @OnClick(R.id.nav_2_btn)
    void nav2() {
        ActivityNav.car().startAddCarByRegist(mActivity, false, null, getPageInfo());
    }
}
