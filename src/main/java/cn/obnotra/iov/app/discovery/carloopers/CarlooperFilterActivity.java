/*
 * Lets the user edit a saved car-looper search filter (gender, sort order, age band and car brand
 * or model) and save it on confirm. onCreate loads the stored CarLooperFilter, or a fresh one, and
 * keeps its FilterValue in mFilterValue. Every click handler edits that object in place, and the
 * no-argument color and text helpers read it back to refresh the screen. Age and car choices go
 * through two CommonActionDialogs built on first use that share the mColorStrList item list. Car
 * entries 3 and 4 instead open a picker activity whose result arrives in onActivityResult, and the
 * confirm button saves the filter, reports a stats event and finishes with RESULT_OK.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CarlooperFilterActivity extends BaseActivity{
    /**
     * Passed as the last argument to startFilterCarBrandOrType: position 3 of the car dialog sends
     * FILTER_OTHER_BRAND and position 4 sends FILTER_OTHER_TYPE.
     */
    public static final int FILTER_OTHER_BRAND = 0;
    public static final int FILTER_OTHER_TYPE = 1;
    @BindView(R.id.gender_not_limited_tv)
    TextView genderUnlimited;
    @BindView(R.id.man_filter_layout)
    View manFilterLayout;
    @BindView(R.id.man_filter_tv)
    TextView manFilterTv;
    @BindView(R.id.woman_filter_layout)
    View womanFilterLayout;
    @BindView(R.id.woman_filter_tv)
    TextView womanFilterTv;
    @BindView(R.id.last_online_time)
    TextView lastOnlineTime;
    @BindView(R.id.recent_distance)
    TextView recentDistance;
    @BindView(R.id.filter_age_tv)
    TextView filterAgeTv;
    @BindView(R.id.filter_car_tv)
    TextView filterCarTv;

    @BindView(R.id.header_left_title)
    TextView mHeaderLeftTitle;

    /**
     * Holds the items of whichever dialog was opened last. Both dialogs' listeners read it by
     * position, so it is cleared and refilled right before each show to keep positions matching
     * what is on screen.
     */
    private List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<>();
    /**
     * Created on first use and then reused, so its click listener is attached only once.
     */
    private CommonActionDialog mAgeSelectDialog;
    private CommonActionDialog mCarModelDialog;
    /**
     * The same object as mCarLooperFilter.mValue, so every edit here also changes the loaded
     * filter.
     */
    private CarLooperFilter.FilterValue mFilterValue;
    private CarLooperFilter mCarLooperFilter;

    /**
     * Any gender change resets age to 0 and its label to unlimited, because the age choices come
     * from a separate array per sex and a band picked for one sex would not match the other. Sex
     * codes are 0 any, 1 man and 2 woman.
     */
    @OnClick(R.id.gender_not_limited_tv)
    void anyGender(){
        filterAgeTv.setText(getString(R.string.common_text_unlimited));
        mFilterValue.sex=0;
        mFilterValue.age=0;
        setGenderColor();
    }

    @OnClick(R.id.man_filter_layout)
    void chooseMan(){
        filterAgeTv.setText(getString(R.string.common_text_unlimited));
        mFilterValue.sex=1;
        mFilterValue.age=0;
        setGenderColor();
    }

    @OnClick(R.id.woman_filter_layout)
    void chooseWoman(){
        filterAgeTv.setText(getString(R.string.common_text_unlimited));
        mFilterValue.sex=2;
        mFilterValue.age=0;
        setGenderColor();
    }

    /**
     * Order 2 highlights the last-online-time row, and order 1 below highlights the distance row.
     */
    @OnClick(R.id.last_online_time)
    void chooseTimeSort(){
        mFilterValue.order=2;
        setSortColor();
    }

    @OnClick(R.id.recent_distance)
    void chooseDistanceSort(){
        mFilterValue.order=1;
        setSortColor();
    }

    /**
     * Callers pass one true flag. The selected row gets the bg_cf3 background and left_orange
     * text, and the other rows get a white background and gray text.
     */
    private void setGenderColor(boolean isAny, boolean isMan, boolean isWoman){
        genderUnlimited.setBackgroundColor(isAny?getResources().getColor(R.color.bg_cf3):getResources().getColor(R.color.white));
        genderUnlimited.setTextColor(isAny?getResources().getColor(R.color.left_orange):getResources().getColor(R.color.gray));
        manFilterLayout.setBackgroundColor(isMan?getResources().getColor(R.color.bg_cf3):getResources().getColor(R.color.white));
        manFilterTv.setTextColor(isMan?getResources().getColor(R.color.left_orange):getResources().getColor(R.color.gray));
        womanFilterLayout.setBackgroundColor(isWoman?getResources().getColor(R.color.bg_cf3):getResources().getColor(R.color.white));
        womanFilterTv.setTextColor(isWoman?getResources().getColor(R.color.left_orange):getResources().getColor(R.color.gray));
    }

    /**
     * isShort marks the distance row and uses the same color scheme as setGenderColor.
     */
    private void setSortColor(boolean isTime, boolean isShort){
        lastOnlineTime.setBackgroundColor(isTime?getResources().getColor(R.color.bg_cf3):getResources().getColor(R.color.white));
        lastOnlineTime.setTextColor(isTime?getResources().getColor(R.color.left_orange):getResources().getColor(R.color.gray));
        recentDistance.setBackgroundColor(isShort?getResources().getColor(R.color.bg_cf3):getResources().getColor(R.color.white));
        recentDistance.setTextColor(isShort?getResources().getColor(R.color.left_orange):getResources().getColor(R.color.gray));
    }

    /**
     * ButterKnife.bind must run before the helpers below touch the bound views, and getFilterData
     * must run before them too because each helper reads mFilterValue or mCarLooperFilter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_carlooper_filter);
        bindHeaderView();
        ButterKnife.bind(this);

        // The right header title acts as the confirm button and is handled by onRightTextClick.
        setRightTitle(getString(R.string.confirm));
        setLeftTitleHideIcon(getString(R.string.text_cancel));

        getFilterData();

        setGenderColor();
        setSortColor();
        setAgeTv();
        setCarTv();

    }

    /**
     * Falls back to a new CarLooperFilter with a default FilterValue when nothing is stored or the
     * stored filter has no value, so mFilterValue is non-null afterwards.
     */
    private void getFilterData() {
        mCarLooperFilter=SharedPreferencesUtils.getCarLooperFilter(mActivity);
        if(mCarLooperFilter == null || mCarLooperFilter.mValue == null) {
            mCarLooperFilter=new CarLooperFilter();
            mFilterValue=new CarLooperFilter.FilterValue();
            mCarLooperFilter.mValue=mFilterValue;
        }else{
            mFilterValue=mCarLooperFilter.mValue;
        }
    }

    /**
     * Shows the stored brand or model name, or the unlimited text when MyTextUtils.isBlank reports
     * the name blank.
     */
    private void setCarTv(){
        if(MyTextUtils.isBlank(mCarLooperFilter.mBrandOrTypeName))
            filterCarTv.setText(getString(R.string.common_text_unlimited));
        else
            filterCarTv.setText(mCarLooperFilter.mBrandOrTypeName);
    }

    /**
     * Age bands 1 to 4 index the man array when sex is 1 and the woman array otherwise, so sex 2
     * with age 3 shows car_looper_age_woman[3]. Age 0 shows unlimited, and any other value leaves
     * the text unchanged.
     */
    private void setAgeTv(){
        String[] mManAgeStr = getResources().getStringArray(R.array.car_looper_age_man);
        String[] mWomanAgeStr = getResources().getStringArray(R.array.car_looper_age_woman);
        switch (mFilterValue.age){
            case 0:filterAgeTv.setText(getString(R.string.common_text_unlimited));
                break;
            case 1:filterAgeTv.setText(mFilterValue.sex == 1?mManAgeStr[1]:mWomanAgeStr[1]);
                break;
            case 2:filterAgeTv.setText(mFilterValue.sex == 1?mManAgeStr[2]:mWomanAgeStr[2]);
                break;
            case 3:filterAgeTv.setText(mFilterValue.sex == 1?mManAgeStr[3]:mWomanAgeStr[3]);
                break;
            case 4:filterAgeTv.setText(mFilterValue.sex == 1?mManAgeStr[4]:mWomanAgeStr[4]);
                break;
        }
    }

    /**
     * A sex value other than 0, 1 or 2 leaves the colors unchanged.
     */
    private void setGenderColor(){
        switch (mFilterValue.sex){
            case 0:setGenderColor(true,false,false);
                break;
            case 1:setGenderColor(false,true,false);
                break;
            case 2:setGenderColor(false,false,true);
                break;
        }
    }

    /**
     * Only orders 1 and 2 highlight a row, so any other order leaves both rows as they are.
     */
    private void setSortColor(){
        switch (mFilterValue.order){
            case 1:setSortColor(false,true);
                break;
            case 2:setSortColor(true,false);
                break;
        }
    }

    /**
     * With sex 0 there is no age list to pick from, so an alert asks the user to choose a gender
     * first.
     */
    @OnClick(R.id.choose_age)
    void startChooseAge() {
        if(mFilterValue.sex == 0 ) {
            DialogUtils.showAlertDialog(mActivity, getString(R.string.car_info_choose_friend_sex), "", getString(R.string.know), null);
        } else {
            showChooseAgeDialog(mFilterValue.sex);
        }
    }

    /**
     * The dialog position is the age code: positions 0 to 4 become age 0 to 4, and higher
     * positions change no age.
     */
    private void showChooseAgeDialog(int sex){
        mColorStrList.clear();
        if(sex == 1 ) {
            String[] currentAgeStr = getResources().getStringArray(R.array.car_looper_age_man);
            for (int i = 0; i < currentAgeStr.length; ++i) {
                ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(currentAgeStr[i]);
                mColorStrList.add(fontColor);
            }
        } else {
            String[] currentAgeStr = getResources().getStringArray(R.array.car_looper_age_woman);
            for (int i = 0; i < currentAgeStr.length; ++i) {
                ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(currentAgeStr[i]);
                mColorStrList.add(fontColor);
            }
        }

        if(mAgeSelectDialog == null) {
            mAgeSelectDialog = new CommonActionDialog(mActivity);
            mAgeSelectDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    if (mAgeSelectDialog.isShowing()) {
                        mAgeSelectDialog.dismiss();
                    }
                    // Reads mColorStrList at click time, so the label comes from the list this
                    // method filled most recently.
                    filterAgeTv.setText(mColorStrList.get(position).content);
                    switch (position) {
                        case 0:
                            mFilterValue.age = 0;
                            break;
                        case 1:
                            mFilterValue.age = 1;
                            break;
                        case 2:
                            mFilterValue.age = 2;
                            break;
                        case 3:
                            mFilterValue.age = 3;
                            break;
                        case 4:
                            mFilterValue.age = 4;
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        mAgeSelectDialog.addDialogContent(mColorStrList);
        mAgeSelectDialog.show();
    }

    /**
     * Builds the car list from car_model_array. When a specific brand (3) or model (4) is already
     * chosen, that entry is relabelled with the picked name; for example, typeorbrand 3 with label
     * X puts the brand-other text, then "—", then X at index 3.
     */
    @OnClick(R.id.choose_car)
    void startChooseCar() {
        mColorStrList.clear();
        String[] tempCarStr = getResources().getStringArray(R.array.car_model_array);

        if (mFilterValue.typeorbrand == 3) {
            tempCarStr[3] = getString(R.string.car_info_band_other) + "—" + filterCarTv.getText().toString();
            for (int i = 0; i < tempCarStr.length; ++i) {
                ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(tempCarStr[i]);
                mColorStrList.add(fontColor);
            }
        } else if (mFilterValue.typeorbrand == 4) {
            tempCarStr[4] = getString(R.string.car_info_band_model) + "—" + filterCarTv.getText().toString();
            for (int i = 0; i < tempCarStr.length; ++i) {
                ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(tempCarStr[i]);
                mColorStrList.add(fontColor);
            }
        } else {
            for (int i = 0; i < tempCarStr.length; ++i) {
                ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(tempCarStr[i]);
                mColorStrList.add(fontColor);
            }
        }

        if(mCarModelDialog == null) {
            mCarModelDialog = new CommonActionDialog(mActivity);
            mCarModelDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    if (mCarModelDialog.isShowing()) {
                        mCarModelDialog.dismiss();
                    }
                    // Positions 0 to 2 are fixed choices that set typeorbrand to the position and
                    // clear typeorbrandid. Positions 3 and 4 leave the filter unchanged here and
                    // open the picker instead, whose result is applied in onActivityResult.
                    switch (position) {
                        case 0:
                            filterCarTv.setText(mColorStrList.get(position).content);
                            mFilterValue.typeorbrand = 0;
                            mFilterValue.typeorbrandid = "";
                            break;
                        case 1:
                            filterCarTv.setText(mColorStrList.get(position).content);
                            mFilterValue.typeorbrand = 1;
                            mFilterValue.typeorbrandid = "";
                            break;
                        case 2:
                            filterCarTv.setText(mColorStrList.get(position).content);
                            mFilterValue.typeorbrand = 2;
                            mFilterValue.typeorbrandid = "";
                            break;
                        case 3:
                            // Request codes 1007 and 1008 are matched in onActivityResult to tell
                            // a brand result from a model result.
                            ActivityNav.car().startFilterCarBrandOrType(mActivity, 1007, mPageInfo, FILTER_OTHER_BRAND);
                            break;
                        case 4:
                            ActivityNav.car().startFilterCarBrandOrType(mActivity, 1008, mPageInfo, FILTER_OTHER_TYPE);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        mCarModelDialog.addDialogContent(mColorStrList);
        mCarModelDialog.show();
    }

    /**
     * Only RESULT_OK updates the filter, so a cancelled picker keeps the previous car choice and
     * label. Brand results set typeorbrand to 3 and model results set it to 4, which
     * startChooseCar checks to relabel the matching entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1007:
                if(resultCode==Activity.RESULT_OK){
                    mFilterValue.typeorbrand=3;
                    filterCarTv.setText(IntentExtra.getFilterCarBrandName(data));
                    mFilterValue.typeorbrandid=IntentExtra.getFilterCarBrandId(data);
                }
                break;
            case 1008:
                if(resultCode==Activity.RESULT_OK){
                    mFilterValue.typeorbrand=4;
                    filterCarTv.setText(IntentExtra.getTypeName(data));
                    mFilterValue.typeorbrandid=IntentExtra.getTypeId(data);
                }
                break;
        }

    }
    /**
     * Saves a new CarLooperFilter of type MORE that carries the shared FilterValue and the car
     * label as shown, so setCarTv restores that same text next time.
     */
    @OnClick(R.id.header_right_title)
    void onRightTextClick(){
        //保存信息参数
        CarLooperFilter carLooperFilter = new CarLooperFilter();
        carLooperFilter.mType = CarLooperFilter.CarlooperSearchType.MORE;
        carLooperFilter.mBrandOrTypeName = filterCarTv.getText().toString();
        carLooperFilter.mValue=mFilterValue;
        SharedPreferencesUtils.saveCarLooperFilter(mActivity, carLooperFilter);
        // The stats age combines sex into one number: 0 for any sex, the age code for men, and the
        // age code plus 5 for women. For example, a woman with age 2 reports 7.
        int age;
        if(mFilterValue.sex==0){
            age=0;
        }else if(1==mFilterValue.sex){
            age=mFilterValue.age;
        }else{
            age=mFilterValue.age+5;
        }
        String txt=filterCarTv.getText().toString();
        // carFlag is "1" only when the car label is non-empty and differs from the R.string.any
        // text.
        String carFlag = !TextUtils.isEmpty(txt)&&!getString(R.string.any).equals(txt)?"1":"0";
        PeldenoStatsCommonAgent.onEvent(mActivity,
                "220703",
                String.valueOf(mFilterValue.sex),
                String.valueOf(mFilterValue.order),
                String.valueOf(age),
                carFlag);
        // RESULT_OK tells the caller that a new filter has been saved.
        setResult(Activity.RESULT_OK);
        finish();
    }
    /**
     * Starts timed event "220702", and onStop ends it, so the pair spans the time from resuming to
     * stopping.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PeldenoStatsCommonAgent.onStartTimeEvent("220702");
    }

    @Override
    protected void onStop() {
        super.onStop();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "220702");
    }
    /**
     * Returns the page identifier this screen supplies for statistics.
     */
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1500008"};
    }

}
