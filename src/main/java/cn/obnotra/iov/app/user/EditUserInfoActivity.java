/*
 * Loads the current user's cached profile into the rows and lets each row open an editor activity
 * or dialog. Results are written into mUserInfo and the views at once. Mood, email, city, interest
 * tags and the sex and birthday choices are also recorded in mChanges, which saveUserInfo sends in
 * one request. Nickname and number results, avatar and background changes only set mSaved, and the
 * background is uploaded by itself on the spot. Both back paths go through onBackBtnClick, which
 * returns RESULT_OK when mSaved is set.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrDefaultHandler;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrHandler;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.google.gson.reflect.TypeToken;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's profile editor. The nickname and peldeno number are saved by their own
 * editors, the album and background at once; mood, sex, birthday, city, email and interest tags
 * are sent together by the save button. The caller gets RESULT_OK once something was saved.
 */
public class EditUserInfoActivity extends BaseActivity implements DateActionSheetDialog.OnDoneListener {

    /**
     * Request codes tell onActivityResult which editor answered, so each must be distinct.
     */
    private static final int REQ_PELDENO_NO = 2050;
    private static final int REQ_NICKNAME = 2030;
    private static final int REQ_MOOD = 2051;
    private static final int REQ_INTEREST = 2053;
    private static final int REQ_CITY = 2055;
    private static final int REQ_EMAIL = 3001;

    @BindView(R.id.user_info_scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.user_info_pull_head_layout)
    GroupPullHeadLayout mGroupPullHeadLayout;
    @BindView(R.id.bg_img_view)
    SquareImageView mBackgroundImg;
    @BindView(R.id.user_info_peldenoNo_tv)
    TextView mUserPeldenoNoTv;
    /**
     * The arrow on the number row, shown only while the number can still be edited.
     */
    @BindView(R.id.item_right_arrow)
    View mItemRightArraw;
    @BindView(R.id.user_info_nickName_tv)
    TextView mUserNickNameTv;
    @BindView(R.id.user_info_mood_tv)
    TextView mUserMoodTv;
    @BindView(R.id.user_info_sex_tv)
    TextView mUserSexTv;
    @BindView(R.id.user_info_birth_tv)
    TextView mUserBirthTv;
    @BindView(R.id.user_info_email_tv)
    TextView mUserEmailTv;
    @BindView(R.id.age_tag)
    TextView mUserAgeTag;
    @BindView(R.id.user_info_city_tv)
    TextView mUserCityTv;
    @BindView(R.id.flow_layout)
    FlowLayout mInterestTagLayout;

    /**
     * Edits land in this object as soon as they are made, before anything is uploaded.
     */
    private UserInfo mUserInfo;
    private UserImagesFragment mImagesFragment;
    private DateActionSheetDialog mDateDialog;
    private CommonActionDialog mSexDialog;
    /**
     * Mirrors the tags on screen; it is handed to the interest list and copied into mChanges.
     */
    private ArrayList<Label> mLabels = new ArrayList<>();
    /** The fields changed here and not sent yet. */
    private UpdateMyInfoDynamicFieldTask.BodyJOBuilder mChanges = UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create();
    /** Something was saved already (nickname, number, album, background). */
    private boolean mSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_user_info_activity);
        bindHeaderView();
        // Binding must follow setContentView, since ButterKnife looks the ids up in the inflated
        // layout.
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.edit_user_info_title));
        setRightTitle(getString(R.string.save));
        setPageInfoStatic();
        // The wait dialog that saveUserInfo shows while its request runs.
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        // setViews and the click handlers read this profile directly, so it must be available
        // here.
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserIdOrEmpty());

        mImagesFragment = (UserImagesFragment) getFragmentManager().findFragmentById(R.id.user_images_fragment);
        mImagesFragment.initFragment(true, new UserImagesFragment.BackGroundSettingCallBack() {
            @Override
            public void setBackGround(String imgUrl) {
                ImageLoaderHelper.displayAlbumBg(imgUrl, mBackgroundImg);
                // Set before the request returns, so back reports RESULT_OK whatever the upload's
                // outcome.
                mSaved = true;
                // Uses a fresh builder carrying only the background, so pending edits in mChanges
                // are neither sent nor cleared here.
                UserWebService.getInstance().updateMyInfo(true,
                        UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().backgroundUrl(imgUrl),
                        new UpdateMyInfoDynamicFieldTaskCallback());
            }

            @Override
            public void setViewHeight(int size) {
                ViewUtils.setAlbumBgHeight(mActivity, mGroupPullHeadLayout, size);
            }

            @Override
            public void setAvatar(String avatarUrl) {
                // Only marks the page as changed; the avatar url itself is not stored here.
                mSaved = true;
            }
        });
        mGroupPullHeadLayout.setHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoPullUp(GroupPullHeadLayout frame) {
                // Pulls are allowed only when the scroll view's content permits them, as judged by
                // PtrDefaultHandler.
                return PtrDefaultHandler.checkContentCanBePulledUp(frame, mScrollView);
            }

            @Override
            public boolean checkCanDoPullDown(GroupPullHeadLayout frame) {
                return PtrDefaultHandler.checkCanDoRefreshDown(frame, mScrollView);
            }
        });
        // Runs after the fragment is initialised, since it hands the fragment its images.
        setViews();
    }

    private void setViews() {
        ImageLoaderHelper.displayAlbumBg(mUserInfo.backgroundUrl, mBackgroundImg);
        try {
            // objectData is a JSON list of images; any parse failure is logged and the fragment
            // gets null instead.
            ArrayList<UserImage> images = MyJsonUtils.jsonToBean(mUserInfo.objectData,
                    new TypeToken<ArrayList<UserImage>>() {
                    }.getType());
            mImagesFragment.setImages(images);
        } catch (Exception e) {
            Log.e(tag, e.getMessage(), e);
            mImagesFragment.setImages(null);
        }
        setPeldenoNo(mUserInfo.getPeldenoNum());
        mUserNickNameTv.setText(mUserInfo.getNickname());
        mUserMoodTv.setText(mUserInfo.getSignature());
        setSex(mUserInfo.getSex());
        mUserBirthTv.setText(mUserInfo.getBirthday());
        setAgeTag();
        mUserEmailTv.setText(mUserInfo.getEmail());
        String city = getAppHelper().getCityData().getCityName(mUserInfo.cityCode);
        // A blank city name falls back to R.string.un_input.
        mUserCityTv.setText(MyTextUtils.isBlank(city) ? getString(R.string.un_input) : city);
        try {
            // If the tag JSON fails to parse, the error is logged and the tag list stays as it
            // was, which is empty on first load.
            ArrayList<Label> labels = MyJsonUtils.jsonToBean(mUserInfo.labels, new TypeToken<ArrayList<Label>>() {
            }.getType());
            setLabels(labels);
        } catch (Exception e) {
            Log.e(tag, e.getMessage(), e);
        }
    }

    /** A number of one's own (starting with a letter) can't be changed again. */
    private void setPeldenoNo(String peldenoNo) {
        mUserPeldenoNoTv.setText(MyTextUtils.isEmpty(peldenoNo) ? getString(R.string.un_input) : peldenoNo);
        // Hides the arrow in exactly the case where onSetPeldenoNo refuses to open the editor.
        // Both use the same check and must stay in step.
        if (MyRegExUtils.checkPeldenoNo(peldenoNo)) {
            ViewUtils.gone(mItemRightArraw);
        } else {
            ViewUtils.visible(mItemRightArraw);
        }
    }

    private void setSex(int sex) {
        // 1 and 2 match the sex dialog's positions plus one; any other value, such as 0, shows
        // un_input.
        mUserSexTv.setText(sex == 1 ? getString(R.string.man) : sex == 2 ? getString(R.string.woman)
                : getString(R.string.un_input));
    }

    private void setAgeTag() {
        // Recomputed whenever sex or birthday changes; an empty tag hides the view.
        String ageTag = UserInfoUtils.getAgeTag(mActivity, String.valueOf(mUserInfo.getSex()), mUserInfo.getBirthday());
        mUserAgeTag.setText(ageTag);
        ViewUtils.setVisible(mUserAgeTag, MyTextUtils.isNotEmpty(ageTag));
    }

    private void setLabels(List<Label> labels) {
        // Clears both the list and the views first, so each call replaces the tags; null leaves
        // both empty.
        mLabels.clear();
        mInterestTagLayout.removeAllViews();
        if (labels == null) {
            return;
        }
        mLabels.addAll(labels);
        for (Label label : labels) {
            TextView textView = new TextView(mActivity);
            // Each tag is 29 dp high, with 5 dp right and bottom margins and 10 dp side padding.
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                    ViewUtils.dip2px(mActivity, 29));
            lp.setMargins(0, 0, ViewUtils.dip2px(mActivity, 5), ViewUtils.dip2px(mActivity, 5));
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(ViewUtils.dip2px(mActivity, 10), 0, ViewUtils.dip2px(mActivity, 10), 0);
            textView.setBackgroundResource(R.drawable.car_friend_tag_bg);
            textView.setText(label.name);
            mInterestTagLayout.addView(textView);
        }
    }

    @OnClick(R.id.user_info_peldenoNo)
    void onSetPeldenoNo() {
        if (!MyRegExUtils.checkPeldenoNo(mUserInfo.getPeldenoNum())) {
            // Opened only while the number is still editable; otherwise the click does nothing.
            Intent intent = new Intent(mActivity, UpdatePeldenoNoActivity.class);
            IntentExtra.setPageInfo(intent, mPageInfo);
            startActivityForResult(intent, REQ_PELDENO_NO);
        }
    }

    @OnClick(R.id.user_info_nickName)
    void onSetNickName() {
        // The current row text is passed as the editor's starting value.
        ActivityNav.user().starCommonUserItemEditActivity(mActivity, REQ_NICKNAME,
                mUserNickNameTv.getText().toString(), true, mPageInfo);
    }

    @OnClick(R.id.user_info_mood)
    void onSetMood() {
        Intent intent = new Intent(mActivity, UpdateMoodActivity.class);
        IntentExtra.setContent(intent, mUserMoodTv.getText().toString());
        IntentExtra.setPageInfo(intent, mPageInfo);
        startActivityForResult(intent, REQ_MOOD);
    }

    @OnClick(R.id.user_info_sex)
    void onSetSex() {
        // Built once on the first click and reused afterwards.
        if (mSexDialog == null) {
            mSexDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
            items.add(new ActionDialogAdapter.FontColor(getString(R.string.man)));
            items.add(new ActionDialogAdapter.FontColor(getString(R.string.woman)));
            mSexDialog.addDialogContent(items);
            mSexDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mSexDialog.dismiss();
                    // Position 0 becomes 1 and position 1 becomes 2, the codes setSex understands.
                    int sex = position + 1;
                    mUserInfo.setSex(sex);
                    // Only recorded here; nothing is sent until saveUserInfo.
                    mChanges.sex(sex);
                    setSex(sex);
                    setAgeTag();
                }
            });
        }
        mSexDialog.show();
    }

    @OnClick(R.id.user_info_birth)
    void onSetBirth() {
        String birthday = mUserInfo.getBirthday();
        // Defaults to 1 January 1990 when there is no birthday. Parts are parsed in order, so
        // "1985-xx-03" stops at the bad part and gives 1985, 1, 1, while any parts beyond three
        // are ignored.
        int[] date = {1990, 1, 1};
        if (MyTextUtils.isNotEmpty(birthday)) {
            String[] parts = birthday.split("-");
            try {
                for (int i = 0; i < 3 && i < parts.length; i++) {
                    date[i] = Integer.parseInt(parts[i]);
                }
            } catch (NumberFormatException e) {
                Log.e(tag, e.getMessage());
            }
        }
        if (mDateDialog == null) {
            mDateDialog = new DateActionSheetDialog(mActivity, date[0], date[1], date[2], "precise");
            mDateDialog.setOnDoneListener(this);
        } else {
            // Reused later, so the current birthday is pushed in before each show.
            mDateDialog.setNowDate(date[0], date[1], date[2]);
        }
        mDateDialog.show();
    }

    @Override
    public void onDone(int year, int month, int dayOfMonth) {
        // Called by mDateDialog, which onSetBirth registers; like the sex choice, the date is only
        // queued in mChanges.
        String birthday = MyDateUtils.userBirthdayFormat(year, month, dayOfMonth);
        mUserInfo.birthday = birthday;
        mChanges.birthday(birthday);
        mUserBirthTv.setText(birthday);
        setAgeTag();
    }

    @OnClick(R.id.user_info_city)
    void onSetCity() {
        ActivityNav.common().startSelectCityActivity(mActivity, REQ_CITY, getString(R.string.user_info_city), mPageInfo);
    }

    @OnClick(R.id.user_info_email)
    void onSetEmail() {
        ActivityNav.user().starCommonUserItemEditActivity(mActivity, REQ_EMAIL,
                mUserEmailTv.getText().toString(), false, mPageInfo);
    }

    @OnClick(R.id.set_interest_tag)
    void setInterestTag() {
        Intent intent = new Intent(mActivity, UserInterestListActivity.class);
        IntentExtra.setIsForResult(intent, true);
        // Passes the current tags; the list that comes back replaces them in onActivityResult.
        IntentExtra.setUserLabels(intent, mLabels);
        IntentExtra.setPageInfo(intent, mPageInfo);
        startActivityForResult(intent, REQ_INTEREST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQ_PELDENO_NO:
                // Number and nickname results are only shown and set mSaved; they are not added to
                // mChanges.
                mUserInfo.peldenoNum = IntentExtra.getContent(data);
                setPeldenoNo(mUserInfo.peldenoNum);
                mSaved = true;
                break;
            case REQ_NICKNAME:
                mUserInfo.nickname = IntentExtra.getContent(data);
                mUserNickNameTv.setText(mUserInfo.nickname);
                mSaved = true;
                break;
            case REQ_MOOD:
                mUserInfo.signature = IntentExtra.getContent(data);
                mChanges.signature(mUserInfo.signature);
                mUserMoodTv.setText(mUserInfo.signature);
                break;
            case REQ_EMAIL: {
                String email = IntentExtra.getContent(data);
                mUserInfo.email = email;
                mChanges.email(email);
                mUserEmailTv.setText(email);
                break;
            }
            case REQ_CITY: {
                String cityCode = IntentExtra.getCityCode(data);
                // An empty code is ignored; otherwise the province is derived from the city and
                // both are queued.
                if (MyTextUtils.isNotEmpty(cityCode)) {
                    mUserInfo.cityCode = cityCode;
                    mUserInfo.provinceCode = getAppHelper().getCityData().getProvinceCode(cityCode);
                    mChanges.city(cityCode).province(mUserInfo.provinceCode);
                    mUserCityTv.setText(IntentExtra.getCityName(data));
                }
                break;
            }
            case REQ_INTEREST: {
                List<Label> labels = IntentExtra.getUserLabels(data);
                setLabels(labels);
                // A copy, so a later setLabels, which clears mLabels in place, cannot change what
                // was queued.
                mChanges.interestTag(new ArrayList<>(mLabels));
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onBackBtnClick() {
        // The batch save sets RESULT_OK itself; this covers edits that were saved separately.
        if (mSaved) {
            setResult(RESULT_OK);
        }
        super.onBackBtnClick();
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path, so the result is set there too.
        onBackBtnClick();
    }

    void saveUserInfo() {
        // With nothing queued, saving behaves like back.
        if (mChanges.isEmpty()) {
            onBackBtnClick();
            return;
        }
        // Blocks the screen until one of the three callbacks dismisses it.
        mBlockDialog.show();
        UserWebService.getInstance().updateMyInfo(true, mChanges, new UpdateMyInfoDynamicFieldTaskCallback() {
            @Override
            public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> body,
                                  AppServerResJO resJO) {
                super.onSuccess(queryParams, body, resJO);
                mBlockDialog.dismiss();
                // Resets the queue only on success. On failure or error mChanges is kept, so
                // saving again resends the same fields.
                mChanges = UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create();
                ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                setResult(RESULT_OK);
                // Finishes straight after a successful save, with RESULT_OK whether or not mSaved
                // was set.
                finish();
            }

            @Override
            public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> body,
                                  AppServerResJO resJO) {
                super.onFailure(queryParams, body, resJO);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1920006"};
    }
}
