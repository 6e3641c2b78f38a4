/*
 * Hosts the car-app detail screen. It reads an app id, a car id and a has-car flag from the
 * launching intent, then puts CarAppDetailFragment (with a car id) or AppDetailFragment (without
 * one) into the container. It also serves as both fragments' photo callback, opening the photo
 * viewer at the tapped picture. openApp logs a stats event and then launches the car app.
 */
package cn.obnotra.iov.app.applicationopen;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.model.PhotoCallBack;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class CarAppDetailActivity extends BaseActivity implements PhotoCallBack {
    /**
     * Decides in initView which of the two fragments is created.
     */
    private boolean mIsHasCarId;

    private String mCarId;
    private String mAppId;

    private Fragment mCurrentFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_detail);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        // initData must run before initView, because the fragment choice and its arguments come
        // from the fields initData sets.
        initData();
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[] { "1220003" };
    }

    private void initData() {
        Intent intent = getIntent();
        mAppId = IntentExtra.getAppId(intent);
        mCarId = IntentExtra.getCarId(intent);
        mIsHasCarId = IntentExtra.getIsHasCarId(intent);
    }

    private void initView() {
        if (mIsHasCarId) {
            CarAppDetailFragment fragment = CarAppDetailFragment.newInstance(mCarId, mAppId);
            fragment.setPhotoCallBack(this);
            mCurrentFragment = fragment;
        } else {
            AppDetailFragment fragment = AppDetailFragment.newInstance(mAppId);
            fragment.setPhotoCallBack(this);
            mCurrentFragment = fragment;
        }
        // replace leaves exactly one fragment in the container, whichever branch ran.
        getFragmentManager().beginTransaction().replace(R.id.container, mCurrentFragment).commit();
    }

    @Override
    public void onPhotoItemClick(List<String> pics, int position) {
        // A null or empty list does nothing, so the viewer is never opened with zero photos.
        if (pics == null || pics.isEmpty()) {
            return;
        }
        BasePhotoViewActivity.PhotosData photosData = new BasePhotoViewActivity.PhotosData();
        // position is passed through unchecked. For example, three pictures and position 1 open
        // the viewer on the second.
        photosData.currentItemIndex = position;
        photosData.filePath = pics.toArray(new String[pics.size()]);
        ActivityNav.publicAccount().startPhotoDetailActivity(mActivity, photosData, ((BaseActivity) mActivity).getPageInfo());
    }

    public void openApp(String carId, CarAppInfo app) {
        // The event is tagged with this activity's app id from the intent, not with the id carried
        // by app.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1220001003", mAppId);
        CarAppUtils.openCarApp(mActivity, app, carId);
    }
}
