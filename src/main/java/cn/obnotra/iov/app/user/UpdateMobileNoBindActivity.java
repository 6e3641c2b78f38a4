/*
 * Shows the bound mobile number, masked, and offers a button to change it. The number is read
 * again from the temp UserInfo on every onResume. When the change flow brings this screen back
 * after updating that cache, the label shows the new number.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

public class UpdateMobileNoBindActivity extends BaseActivity {

    @BindView(R.id.update_mobileNo_bind_mobileNo_tv)
    TextView mobileNoTv;

    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mobile_no_bind_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        setLeftTitle();
        setHeaderTitle(getString(R.string.bind_phone));
        setPageInfoStatic();
    }

    @Override
    public String[] getStatsPageInfo() {
        // A fixed page identifier reported for statistics on this screen.
        return new String[]{"1910003"};
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserMobile();
        updateView();
    }

    private void getUserMobile() {
        UserInfo userInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();
        if(userInfo == null){
            // Without temp info an empty string is passed to getHideMobileNo rather than null.
            mMobile = "";
        } else {
            mMobile = userInfo.getMobileNum();
        }

    }

    private void updateView() {
        // The title string is prefixed to the masked number in one label.
        mobileNoTv.setText(getString(R.string.update_mobileNo_bind_mobile_title) + MyTextUtils.getHideMobileNo(mMobile));
    }

    @OnClick(R.id.update_mobileNo_bind_updateBtn)
    void onBindBtn() {
        // Starts the change flow and passes this screen's page info along.
        ActivityNav.user().startUpdateMobileWithoutVerity(mActivity, mPageInfo);
    }
}
