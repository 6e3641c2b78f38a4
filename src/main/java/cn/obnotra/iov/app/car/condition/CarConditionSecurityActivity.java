/*
 * Shows a car's lock, door, trunk and light state from a security result carried in the launching
 * Intent. onCreate inflates the layout, binds the views, copies the result's integer flags into
 * fields and then runs initView, which sets the title and page info and calls updateView.
 * updateView picks the lock image from the arm value and hands off to setCarBodyView, which paints
 * each open part. Door, light and trunk flags count as open or on only when they equal 1. An arm
 * value of 1 picks the abnormal drawables and shows redLayout, while 0 picks the normal ones.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.cstonline.peldeno3.R;

public class CarConditionSecurityActivity extends BaseActivity {
    @BindView(R.id.condition_car_left_front_door)
    TextView carLeftFrontDoor;
    @BindView(R.id.condition_car_left_back_door)
    TextView carLeftBackDoor;
    @BindView(R.id.condition_car_right_front_door)
    TextView carRightFrontDoor;
    @BindView(R.id.condition_car_right_back_door)
    TextView carRightBackDoor;
    @BindView(R.id.condition_car_trunk)
    TextView carTrunk;
    @BindView(R.id.condition_car_light)
    TextView carLight;
    @BindView(R.id.condition_car_lock)
    TextView carLock;
    @BindView(R.id.condition_car_red_layout)
    RelativeLayout redLayout;
    /**
     * Must be non-null when getIntentData runs, because that method reads its fields directly.
     */
    private GetCarSecurityTask.ResJO.Result mCarSecurityData;
    /**
     * The flags are set only in getIntentData; setCarBodyView treats 1 as open or on and any other
     * value as closed.
     */
    private int mLeftFrontDoor;
    private int mLeftBackDoor;
    private int mRightFrontDoor;
    private int mRightBackDoor;
    private int mNearLight;
    private int mFarLight;
    private int mTrunk;
    //arm
    private int mCarArm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_condion_security);
        // Binding has to happen before initView, because every step after it writes drawables or
        // visibility to the bound views.
        ButterKnife.bind(mActivity);
        // Must run before initView, since updateView and setCarBodyView read only the fields
        // filled here.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarSecurityData = IntentExtra.getCarSecurity(intent);
        mCarArm = mCarSecurityData.arm;
        mLeftFrontDoor = mCarSecurityData.lfd;
        mLeftBackDoor = mCarSecurityData.lbd;
        mRightFrontDoor = mCarSecurityData.rfd;
        mRightBackDoor = mCarSecurityData.rbd;
        mNearLight = mCarSecurityData.lbh;
        mFarLight = mCarSecurityData.ubh;
        mTrunk = mCarSecurityData.bd;
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        updateView();
    }

    public void updateView() {
        // An arm of 1 shows the closed-lock drawable and 0 the open one; any other value, such as
        // -1, hides the lock view entirely.
        if (mCarArm == 1) {
            carLock.setBackgroundResource(R.drawable.public_car_lock_close);
        } else if (mCarArm == 0) {
            carLock.setBackgroundResource(R.drawable.public_car_lock_open);
        } else {
            ViewUtils.gone(carLock);
        }
        setCarBodyView();
    }

    private void setCarBodyView() {
        //如果有任一状态异常
        if (mLeftFrontDoor == 1 || mLeftBackDoor == 1 || mRightFrontDoor == 1 || mRightBackDoor == 1
                || mNearLight == 1 || mFarLight == 1 || mTrunk == 1) {
            // 近光灯，远光灯，同时一个
            if (mNearLight == 1 || mFarLight == 1) {
                // The light drawable is set when either beam flag is 1, but the view and redLayout
                // are made visible only when arm is 1; with near=1, far=0, arm=0 the background
                // changes and visibility keeps its layout value.
                carLight.setBackgroundResource(R.drawable.public_car_light_on);
                if (mCarArm == 1) {
                    ViewUtils.visible(carLight);
                    ViewUtils.visible(redLayout);
                }
            }
            // Trunk and each door follow the same mapping: arm 0 gives the normal open drawable,
            // arm 1 the abnormal one plus redLayout, and any other arm value leaves that view
            // unchanged.
            if (mTrunk == 1) {
                if (mCarArm == 0) {
                    carTrunk.setBackgroundResource(R.drawable.public_car_trunk_open_normal);
                } else if (mCarArm == 1) {
                    carTrunk.setBackgroundResource(R.drawable.public_car_trunk_open_abnormal);
                    ViewUtils.visible(redLayout);
                }
            }
            if (mLeftFrontDoor == 1) {
                // 左前门
                if (mCarArm == 1) {
                    carLeftFrontDoor.setBackgroundResource(R.drawable.public_car_left_front_door_open_abnormal);
                    ViewUtils.visible(redLayout);
                } else if (mCarArm == 0) {
                    carLeftFrontDoor.setBackgroundResource(R.drawable.public_car_left_front_door_open_normal);
                }
            }
            if (mLeftBackDoor == 1) {
                if (mCarArm == 0) {
                    carLeftBackDoor.setBackgroundResource(R.drawable.public_car_left_back_door_open_normal);
                } else if (mCarArm == 1) {
                    carLeftBackDoor.setBackgroundResource(R.drawable.public_car_left_back_door_open_abnormal);
                    ViewUtils.visible(redLayout);
                }
            }
            if (mRightFrontDoor == 1) {
                if (mCarArm == 0) {
                    carRightFrontDoor.setBackgroundResource(R.drawable.public_car_right_front_door_open_normal);
                } else if (mCarArm == 1) {
                    carRightFrontDoor.setBackgroundResource(R.drawable.public_car_right_front_door_open_abnormal);
                    ViewUtils.visible(redLayout);
                }
            }
            if (mRightBackDoor == 1) {
                if (mCarArm == 0) {
                    carRightBackDoor.setBackgroundResource(R.drawable.public_car_right_back_door_open_normal);
                } else if (mCarArm == 1) {
                    ViewUtils.visible(redLayout);
                    carRightBackDoor.setBackgroundResource(R.drawable.public_car_right_back_door_open_abnormal);
                }
            }
        } else {
            // Reached only when no flag equals 1; the trunk gets the closed drawable in both
            // branches, and only arm -1 keeps redLayout visible, e.g. arm 0 hides it.
            if (mCarArm == -1) {
                carTrunk.setBackgroundResource(R.drawable.public_car_trunk_close_normal);
                ViewUtils.visible(redLayout);
            } else {
                carTrunk.setBackgroundResource(R.drawable.public_car_trunk_close_normal);
                ViewUtils.gone(redLayout);
            }
        }
    }
}
