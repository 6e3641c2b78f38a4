/*
 * Runs the car picking flow: brand, then series, then model. Each step after the brand is a
 * fragment added to the back stack. Launch extras decide where the flow stops. A filter value of 0
 * returns the chosen brand, 1 returns the chosen series, and any other value goes on to the model
 * and returns it with the type and the brand image. A license status of 2 with a type id opens
 * straight at the model list, and back then closes the screen. The header follows the back-stack
 * depth. The header's right button opens FastMatchCarModelActivity and passes its result on as
 * this screen's result.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

/**
 * As CarBrandChooseFragment.Callbacks it receives brand taps in onItemSelected. Series and model
 * fragments call the public onCarTypeChose and onCarModelChose directly.
 */
public class CarTypeChooseActivity extends BaseActivity implements
        CarBrandChooseFragment.Callbacks {
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1020002"};
    }

    private FragmentManager mFragmentManager;
    private String mTypeId;
    private String mTypeName;
    private String mBrandPath;
    /**
     * True only when the launch license status equals 2. It turns off back-stack header updates
     * and makes back finish at once.
     */
    private boolean mCarLicenseStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_type_choose);
        ButterKnife.bind(this);

        // 未传入车辆信息为显示车系
        getIntentData();
        setPageInfoStatic();
        initView();
    }

    /**
     * 判断跳转过来的Intent中传入参数状态
     */
    private void getIntentData() {
        Intent intent = getIntent();

        // Any status other than 2, including a missing extra, gives the normal brand-first flow.
        mCarLicenseStatus = IntentExtra.getCarLicenseStatus(intent) == 2;
        mTypeId = IntentExtra.getTypeId(intent);
        mTypeName = IntentExtra.getTypeName(intent);
    }

    /**
     * 显示车系或车辆
     */
    private void initView() {
        bindHeaderView();
        mFragmentManager = getFragmentManager();
        // 使用 back stack change 来监听 Fragment 的出入栈
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // In license mode the header was set once for the model step and is not rewritten.
                if (mFragmentManager == null || mCarLicenseStatus) {
                    return;
                }
                int fragmentCount = mFragmentManager.getBackStackEntryCount();
                // Depth 0 means only the brand list is showing, and depth 1 means the series
                // fragment is on top. Depth 2, the model fragment, is not handled here, so
                // onCarTypeChose sets that header itself. Example: brand, then series, then model
                // gives depth 2, and one back press pops to 1, which restores "chose type" with a
                // "chose brand" button.
                switch (fragmentCount) {
                    case 0:
                        setHeaderView(getString(R.string.chose_brand), getString(R.string.back));
                        break;
                    case 1:
                        setHeaderView(getString(R.string.chose_type), getString(R.string.chose_brand));
                        break;
                    default:
                        break;
                }
            }
        });
        // Both conditions are required. License mode without a type id falls back to the brand
        // header, although back still finishes at once.
        if (mCarLicenseStatus && !TextUtils.isEmpty(mTypeId)) {
            Fragment fragment = CarModelChooseFragment.newInstance(mTypeId, true);
            showFragment(fragment);
            setHeaderView(mTypeName, getString(R.string.car_info_title));
        } else {
            setHeaderView(getString(R.string.chose_brand), getString(R.string.back));
        }
    }

    @Override
    public void onItemSelected(int position, View proportionView, View view, String brandId, String brandName, String brandImg) {
        // Kept so onCarModelChose can return the brand image. It stays null when the flow starts
        // at the model step.
        mBrandPath = brandImg;
        // 是否仅显示车数据 (不显示车系列表) 品牌数据返回
        if (IntentExtra.getFilterCarBrandOrType(getIntent()) == 0) {
            Intent intent = new Intent();
            IntentExtra.setFilterCarBrandId(intent, brandId);
            IntentExtra.setFilterCarBrandName(intent, brandName);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Fragment fragment = CarSeriesChooseFragment.newInstance(brandId);
            showFragment(fragment);
        }
    }

    public void onCarTypeChose(String typeId, String name) {
        mTypeId = typeId;
        mTypeName = name;
        // 是否仅显示车数据 (不显示车系列表) 车系数据返回
        if (IntentExtra.getFilterCarBrandOrType(getIntent()) == 1) {
            Intent intent = new Intent();
            IntentExtra.setTypeId(intent, mTypeId);
            IntentExtra.setTypeName(intent, mTypeName);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Fragment fragment = CarModelChooseFragment.newInstance(typeId, false);
            showFragment(fragment);
            // Needed here because the back-stack listener ignores depth 2.
            setHeaderView(name, getString(R.string.chose_type));
        }
    }

    public void onCarModelChose(CarModelBean carModelBean) {
        // 车辆数据返回
        if (carModelBean == null) {
            return;
        }
        Intent intent = new Intent();
        IntentExtra.setCarModelBean(intent, carModelBean);
        IntentExtra.setImagePath(intent, mBrandPath);
        IntentExtra.setTypeId(intent, mTypeId);
        IntentExtra.setTypeName(intent, mTypeName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 设置Header内容view
     */
    private void setHeaderView(String title, String btnTilte) {
        setHeaderTitle(title);
        setLeftTitleShowIcon(btnTilte);
    }

    /**
     * 显示Fragment
     */
    private void showFragment(Fragment fragment) {
        // Before initView has set mFragmentManager, the fragment is silently not shown.
        if (mFragmentManager != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.setCustomAnimations(
                    R.animator.fragment_slide_right_enter,
                    R.animator.fragment_slide_left_exit,
                    R.animator.fragment_slide_left_enter,
                    R.animator.fragment_slide_right_exit);
            // add, not replace, keeps the earlier step's fragment in the container. addToBackStack
            // lets a back press pop to that step. commitAllowingStateLoss avoids an exception when
            // committing after state is saved, but such a change can be lost on restore.
            transaction.add(R.id.container_fragments, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onBackBtnClick() {
        setBackClick();
    }

    @Override
    public void onBackPressed() {
        setBackClick();
    }

    private void setBackClick() {
        if (mFragmentManager == null || mCarLicenseStatus) {
            finish();
            return;
        }
        // Returns false when nothing is left to pop, which means the brand list is showing, so the
        // activity finishes.
        boolean success = mFragmentManager.popBackStackImmediate();
        if (!success) {
            finish();
        }
    }

    /**
     * 跳转到匹配车型页面
     */
    @OnClick(R.id.header_right_title)
    void save() {
        ActivityNav.car()
                .startFastMatchCarModelForResult(this, mPageInfo, 1004);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result closes this screen, passing the fast-match intent on unchanged. A
        // cancel returns the user to the current step.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
