/*
 * Shows a user's profile page, which is either the signed-in user's own page or another user's
 * page. The intent supplies the user id and entry flags, and isUserOwner decides the mode. For the
 * owner, cars come from the local car store. For anyone else, cars come from a friend-info
 * request, whose success reloads the profile from the local user-info store into updateView. The
 * header and bottom buttons lead to editing, deleting, reporting, adding a friend or opening a
 * chat. Deleting reports the new friend state back through onSetResult.
 */
package cn.obnotra.iov.app.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.user.news.SquareRoundedAdapter;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserCarData;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.callback.GetFriendInfoTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.DeleteFriendTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetUserNewDynamicTask;
import cn.obnotra.iov.app.webapi.task.SetFriendRequestVerityTask;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupScrollView;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrDefaultHandler;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrHandler;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.google.gson.reflect.TypeToken;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class FriendHomeActivity extends BaseActivity {
    /**
     * Default for mJumpType when the intent carries no jump type.
     */
    public static final int NOT_RECORDE_JUMP_TYPE = -1;
    public static final int PELDENO_DATA_JUMP_IN = 101;
    /**
     * Id of the message that opened this page. When it is non-empty, initView marks that message
     * opened and shows its description row.
     */
    private String mMessageId;
    private Message mMessage;
    /**
     * When true, a successful delete opens the home screen; otherwise it returns a result to the
     * caller.
     */
    private boolean shouldGoHomeAfterDelFriend;
    /**
     * Set in initView when the opening message has type "98". While true, the add button approves
     * that message's sender instead of sending a new request.
     */
    private boolean isFriendValidation = false;

    private UserInfo mFriendInfo;
    private CommonActionDialog chooseDialog;

    //车辆信息
    private ArrayList<UserCarData> carList = new ArrayList<>();

    private boolean mIsFunctionDiscoveryEnabled = false;
    private String mUserId;
    private boolean isFromPublic;
    /**
     * Group remark passed in the intent. updateView only shows it when non-empty and never hides
     * it again.
     */
    private String groupRemark;
    /**
     * Compared with 102 in onAddBtn to choose which ad event to log.
     */
    private int mJumpType = NOT_RECORDE_JUMP_TYPE;
    ViewTipModule mViewTipModule;
    private UserImagesFragment mFriendImagesFragment;
    /**
     * Labels for the action dialog. They are kept index-aligned with mList, so the clicked
     * position in the dialog selects the action type at the same position.
     */
    private List<ActionDialogAdapter.FontColor> mFontColorList = new ArrayList<>();
    /**
     * Action types parallel to mFontColorList; both are cleared and refilled each time rightBtn
     * opens the dialog.
     */
    private List<Integer> mList = new ArrayList<>();
    private final int TYPE_DELETE = 1;
    private final int TYPE_INFORM = 2;

    @BindView(R.id.friend_home_data_layout)
    RelativeLayout mDataLayout;
    @BindView(R.id.friend_home_car_list)
    LinearLayout carListLayout;
    @BindView(R.id.friend_home_car_list_ll)
    RelativeLayout mCarListLayout;

    @BindView(R.id.friend_home_remark)
    RelativeLayout friendRemarkLayout; //昵称和备注
    @BindView(R.id.friend_home_remark_tv)
    TextView mFriendRemark;

    @BindView(R.id.activity_bottom_layout)
    RelativeLayout mBottomLayout;
    @BindView(R.id.friend_home_send_btn)
    WithImageButton sendMessageBtn;
    @BindView(R.id.friend_home_add_btn)
    WithImageButton addFriendBtn;

    @BindView(R.id.friend_home_city)
    TextView mFriendCity;
    @BindView(R.id.friend_home_constellation_tv)
    TextView mFriendCons;
    @BindView(R.id.friend_home_description)
    RelativeLayout friendDescriptionLayout;
    @BindView(R.id.friend_request_description)
    TextView mFriendDescription;
    @BindView(R.id.friend_request_description_tv)
    TextView mFriendDescriptionTv;
    @BindView(R.id.group_remark)
    LinearLayout mGroupRemarkView;
    @BindView(R.id.group_remark_text)
    TextView mGroupRemarkTxt;
    @BindView(R.id.grades_img)
    ImageView mGradesImg;
    @BindView(R.id.user_sex_icon)
    ImageView mUserSex;
    @BindView(R.id.user_info_interest_ll)
    RelativeLayout mUserInterestLayout;
    @BindView(R.id.flow_layout)
    FlowLayout mInterestTagLayout;
    @BindView(R.id.friend_home_peldenoNo)
    TextView mFriendPeldenoNo;
    @BindView(R.id.user_info_view)
    LinearLayout mUserInfoView;

    @BindView(R.id.friend_home_mood)
    TextView mFriendMood;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_age_tag)
    TextView mUserAgeTag;
    @BindView(R.id.bg_img_view)
    SquareImageView mBackgroundImg;
    @BindView(R.id.dynamic_layout)
    GridView mDynamicPicLayout;
    @BindView(R.id.dynamic_num)
    TextView mDynamicNum;
    @BindView(R.id.friend_info_dynamic)
    LinearLayout mNewDynamicLayout;
    @BindView(R.id.friend_info_scroll_view)
    GroupScrollView mScrollView;

    @BindView(R.id.friend_info_pull_head_layout)
    GroupPullHeadLayout mGroupPullHeadLayout;

    @BindView(R.id.right_arrow_img)
    ImageView mRightArrow;
    @BindView(R.id.friend_home_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.user_info_email)
    RelativeLayout mEmailLayout;
    @BindView(R.id.user_info_email_tv)
    TextView mUserEmail;
    @BindView(R.id.user_info_qrcode)
    View mUserQrcodeView;
    @BindView(R.id.user_vip)
    ImageView mIdentifyPersonImg;
    private SquareRoundedAdapter mDynamicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_home_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        mIsFunctionDiscoveryEnabled = ProductConfigs.getInstance().funcEnabledDiscovery();
        getIntentData();
        initView();
    }

    /**
     * Copies the entry parameters from the intent and logs which mode the page opened in. Because
     * the else-if is tested only when the user is not the owner, its condition is true whenever it
     * is reached.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mUserId = IntentExtra.getUserId(intent);
        isFromPublic = IntentExtra.getIsFromPublic(intent);
        shouldGoHomeAfterDelFriend = IntentExtra.getShouldGoHomeAfterDelFriend(intent);
        mMessageId = IntentExtra.getMessageId(intent);
        mJumpType = IntentExtra.getAdEventJumpType(intent);
        groupRemark = IntentExtra.getGroupRemark(intent);
        if (isUserOwner()) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "240105", "1");
        } else if (isFromPublic || !isUserOwner()) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "240105", "0");
        }
    }

    /**
     * Sets up the header for the current mode on every resume. The owner gets an edit title, a
     * visible arrow and a clickable info area that leads to editing, and their recent posts are
     * refreshed. Other users get a "more" icon that opens the delete/report dialog.
     */
    protected void onResume() {
        super.onResume();
        if (isUserOwner()) {
            hiddenRightIcon();
            setRightTitle(getString(R.string.main_tab_edit));
            ViewUtils.visible(mRightArrow);
            mUserInfoView.setClickable(true);
            requestNewDynamic();
        } else if (isFromPublic || !isUserOwner()) {
            hiddenRightTitle();
            setRightIcon(R.drawable.friend_home_more_btn);
            ViewUtils.gone(mRightArrow);
            mUserInfoView.setClickable(false);
        }
    }

    private void initView() {
        setLeftTitle();
        mBlockDialog = new BlockDialog(mActivity);
        mDynamicAdapter = new SquareRoundedAdapter(mActivity);
        mDynamicPicLayout.setAdapter(mDynamicAdapter);
        // Returning true consumes every touch on the grid, so its items never get their own
        // clicks. Any finger lift anywhere on the grid opens the posts page instead.
        mDynamicPicLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    goDynamic();
                }
                return true;
            }
        });

        // The images fragment is declared in the layout, so it is looked up by id rather than
        // created here. Of its callbacks, only the view-height one acts: it resizes the pull-head
        // album area to the image count it receives.
        mFriendImagesFragment = (UserImagesFragment) getFragmentManager().findFragmentById(R.id.friend_images_fragment);
        mFriendImagesFragment.initFragment(false, new UserImagesFragment.BackGroundSettingCallBack() {
            @Override
            public void setBackGround(String url) {

            }

            @Override
            public void setViewHeight(int size) {
                ViewUtils.setAlbumBgHeight(mActivity, mGroupPullHeadLayout, size);
            }

            @Override
            public void setAvatar(String url) {

            }
        });

        // When opened from a message, the message is marked opened and loaded from the local
        // store. A type-"98" message shows an empty label next to the message's own text. Any
        // other message shows the "from" label next to the phone-contact title. If the message is
        // missing or its body does not parse, the text stays empty.
        if (MyTextUtils.isNotEmpty(mMessageId)) {
            String messageText = "";
            getAppHelper().addFriendsMsgData().setMessageOpened(getUserIdOrEmpty(), mMessageId);
            mMessage = getAppHelper().getMessageData().getMessage(getUserIdOrEmpty(), mMessageId);
            if (mMessage != null) {
                MessageBody.Text messageBody = MessageBody.parseTextMsgBody(mMessage.msgBody);
                if (messageBody != null) {
                    messageText = messageBody.txt;
                }
                isFriendValidation = "98".equals(mMessage.msgType);
            }
            ViewUtils.visible(friendDescriptionLayout);
            mFriendDescription.setText(isFriendValidation ? "" : getString(R.string.from));
            mFriendDescriptionTv.setText(isFriendValidation ? messageText : getString(R.string.common_text_title_phone_contact));
        } else {
            ViewUtils.gone(friendDescriptionLayout);
        }

        // Other users' data comes from the server through setData. The owner's cars are converted
        // from the local CarInfo list into UserCarData rows, so updateCarDataView can render both
        // cases the same way.
        if (!isUserOwner()) {
            setData();
        } else {
            ArrayList<CarInfo> myCarList = getAppHelper().getCarData().getMyCarList(mUserId);
            for (int i = 0; i < myCarList.size(); i++) {
                UserCarData Item = new UserCarData();
                CarInfo info = myCarList.get(i);
                Item.cid = myCarList.get(i).carId;
                Item.license = info.plateNum;
                Item.nickname = info.nickname;
                Item.model = info.typename;
                Item.path = info.carBrandPath;
                Item.verify_state = info.carVerifyStatus;
                carList.add(Item);
            }
            setCarList();
            updateView();
        }

        // The pull gestures are allowed only when the scroll view is at the matching edge, as
        // judged by the default handler checks.
        mGroupPullHeadLayout.setHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoPullUp(GroupPullHeadLayout pullHeadLayout) {
                return PtrDefaultHandler.checkContentCanBePulledUp(pullHeadLayout, mScrollView);
            }

            @Override
            public boolean checkCanDoPullDown(GroupPullHeadLayout pullHeadLayout) {
                return PtrDefaultHandler.checkCanDoRefreshDown(pullHeadLayout, mScrollView);
            }
        });

        if (isUserOwner()) {
            ViewUtils.visible(mUserQrcodeView);
        }
    }

    /**
     * Clears any old car rows, then starts the friend-info request and the recent-posts request.
     * The retry module is built after both requests are issued. loadFriendsInfo's callbacks call
     * mViewTipModule, so they depend on arriving after this assignment. The module's retry
     * callback repeats both requests.
     */
    private void setData() {
        carListLayout.removeAllViews();
        loadFriendsInfo();
        requestNewDynamic();
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestNewDynamic();
                loadFriendsInfo();
            }
        });
    }

    private void loadFriendsInfo() {
        // On success the base callback runs first, then the tip module shows the data and the car
        // list is replaced with result.result.cars. updateView then reads the friend from the
        // local user-info store, not from result. Failure and error show different tip codes
        // ("error_1" and "error_2"). acceptResp drops responses once the activity is destroyed.
        UserWebService.getInstance().getFriendInfo(true, mUserId, new GetFriendInfoTaskCallback() {
            @Override
            public void onSuccess(GetFriendInfoTask.QueryParams queryParams, Void bodyParams, GetFriendInfoTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                mViewTipModule.showSuccessState();
                carList = result.result.cars;
                setCarList();
                updateView();
            }

            @Override
            public void onFailure(GetFriendInfoTask.QueryParams queryParams, Void bodyParams, GetFriendInfoTask.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                mViewTipModule.showFailState("error_1");

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mViewTipModule.showFailState("error_2");

            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Fills every profile view from the cached UserInfo for mUserId. The bottom buttons appear
     * only for another user reached from outside the public entry. A friend gets the send and
     * remark controls, a non-friend gets the add button. The email row is only for the owner.
     */
    private void updateView() {
        mFriendInfo = getAppHelper().getUserInfoData().getUserInfo(getUserIdOrEmpty(), mUserId);

        // A sex value of 1 or 2 picks the matching icon; any other value hides it.
        if (mFriendInfo.getSex() == 1) {
            ViewUtils.visible(mUserSex);
            mUserSex.setImageResource(R.drawable.icon_sex_man_38);
        } else if (mFriendInfo.getSex() == 2) {
            ViewUtils.visible(mUserSex);
            mUserSex.setImageResource(R.drawable.icon_sex_woman_38);
        } else {
            ViewUtils.gone(mUserSex);
        }

        mUserName.setText(mFriendInfo.getNickname());

        if("1".equals(mFriendInfo.vip)){
            ViewUtils.visible(mIdentifyPersonImg);
        }else{
            ViewUtils.gone(mIdentifyPersonImg);
        }

        mGradesImg.setImageResource(UserInfoUtils.getDrawableRes(mFriendInfo.mLvNum, false,mActivity));

        if (!isFromPublic && !isUserOwner()) {
            ViewUtils.visible(mBottomLayout);
            if (mFriendInfo.isFriend()) {
                ViewUtils.visible(sendMessageBtn, friendRemarkLayout);
                setRemarkView(mFriendInfo.getFriendRemark());
                ViewUtils.gone(addFriendBtn);
            } else {
                ViewUtils.gone(sendMessageBtn);
                ViewUtils.visible(addFriendBtn);
            }
        } else {
            ViewUtils.gone(mBottomLayout);
        }
        if (isUserOwner()) {
            mUserEmail.setText(mFriendInfo.getEmail());
            ViewUtils.visible(mEmailLayout);
        } else {
            ViewUtils.gone(mEmailLayout);
        }
        ImageLoaderHelper.displayAlbumBg(mFriendInfo.backgroundUrl, mBackgroundImg);
        // The album images are stored as a JSON string. If parsing fails, the exception is logged
        // and the fragment keeps its previous images.
        try {
            ArrayList<UserImage> friendImageList = MyJsonUtils.jsonToBean(mFriendInfo.objectData, new TypeToken<ArrayList<UserImage> >() {}.getType());
            mFriendImagesFragment.setImages(friendImageList);
        } catch (Exception e) {
            Log.e("userInfo", e.getMessage(), e);
        }
        // The constellation row is shown only when a birthday exists, and it is derived from that
        // birthday.
        if (!MyTextUtils.isEmpty(mFriendInfo.getBirthday())) {
            String star = UserInfoUtils.getConstellation(mFriendInfo.getBirthday());
            mFriendCons.setText(star);
            ViewUtils.visible(mFriendConsLayout);
        } else {
            ViewUtils.gone(mFriendConsLayout);
        }
        String ageTag = UserInfoUtils.getAgeTag(mActivity, String.valueOf(mFriendInfo.getSex()), mFriendInfo.getBirthday());
        if (MyTextUtils.isNotEmpty(ageTag)) {
            ViewUtils.visible(mUserAgeTag);
            mUserAgeTag.setText(ageTag);
        } else {
            ViewUtils.gone(mUserAgeTag);
        }
        String peldenoNum = mFriendInfo.getPeldenoNum();
        mFriendPeldenoNo.setText(MyTextUtils.isEmpty(peldenoNum) ? getString(R.string.un_input) : peldenoNum);
        String cityStr = AppHelper.getInstance().getCityData().getCityName(mFriendInfo.cityCode);
        mFriendCity.setText(MyTextUtils.isBlank(cityStr) ? getString(R.string.un_input) : cityStr);
        try {
            // Labels are also a JSON string. Each label becomes a 29dp-high TextView with 10dp
            // horizontal padding and a 5dp right and bottom margin, so the flow layout wraps tags
            // with even gaps. For example, three labels give three tags. An empty or null list
            // hides the interest row.
            ArrayList<Label> userTagList = MyJsonUtils.jsonToBean(mFriendInfo.labels, new TypeToken<ArrayList<Label> >() {
            }.getType());
            if (userTagList != null && userTagList.size() > 0) {
                ViewUtils.visible(mUserInterestLayout);
                mInterestTagLayout.removeAllViews();
                for (int i = 0; i < userTagList.size(); i++) {
                    TextView textView = new TextView(mActivity);
                    FlowLayout.LayoutParams layoutParams
                            = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dip2px(mActivity, 29));
                    textView.setTextColor(getResources().getColor(R.color.black_666));
                    textView.setBackgroundResource(R.drawable.car_friend_tag_bg);
                    textView.setPadding(ViewUtils.dip2px(mActivity, 10), 0, ViewUtils.dip2px(mActivity, 10), 0);
                    textView.setGravity(Gravity.CENTER);
                    layoutParams.setMargins(0, 0, ViewUtils.dip2px(mActivity, 5), ViewUtils.dip2px(mActivity, 5));
                    textView.setLayoutParams(layoutParams);
                    textView.setText(userTagList.get(i).name);
                    mInterestTagLayout.addView(textView);
                }
            } else {
                ViewUtils.gone(mUserInterestLayout);
            }
        } catch (Exception e) {
            Log.e("userInfo", e.getMessage(), e);
        }
        // An empty signature falls back to a hint string, so the mood line is never blank.
        String moodStr = mFriendInfo.getSignature();
        if (MyTextUtils.isEmpty(moodStr)) {
            moodStr = getString(R.string.friend_home_mood_hint);
        }

        mFriendMood.setText(moodStr);
        if (MyTextUtils.isNotEmpty(groupRemark)) {
            ViewUtils.visible(mGroupRemarkView);
            mGroupRemarkTxt.setText(groupRemark);
        }
    }

    /**
     * An empty car list hides the car section. Otherwise the rows are rebuilt, and the section's
     * visibility is left as it was.
     */
    private void setCarList() {
        if (carList.size() < 1) {
            ViewUtils.gone(mCarListLayout);
        } else {
            updateCarDataView();
        }
    }
    @BindView(R.id.friend_home_constellation_ll)
    RelativeLayout mFriendConsLayout;

    /**
     * A null or empty remark clears the field instead of passing null to setText.
     */
    private void setRemarkView(String remarkStr) {
        if (!MyTextUtils.isEmpty(remarkStr)) {
            mFriendRemark.setText(remarkStr);
        } else {
            mFriendRemark.setText("");
        }
    }

    /**
     * Rebuilds one inflated row per car, each with a 10dp bottom margin.
     */
    private void updateCarDataView() {
        carListLayout.removeAllViews();
        for (int i = 0; i < carList.size(); i++) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.friend_home_car_item, null);
            CircularImage mCarIconImageView = (CircularImage) view.findViewById(R.id.friend_home_car_avatar);
            ImageView carVerifyIv = (ImageView) view.findViewById(R.id.car_certify_create_v);
            TextView mCarNumTextView = (TextView) view.findViewById(R.id.friend_home_car_plateno);
            TextView carType = (TextView) view.findViewById(R.id.friend_home_carType);
            View shortLine = view.findViewById(R.id.list_line_short);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = ViewUtils.dip2px(mActivity, 10);

            UserCarData carItem = carList.get(i);

            // Cancels any pending load on the view and shows the default car avatar before
            // requesting the brand image, so the placeholder stays up until the image arrives.
            ImageLoaderHelper.cancelDisplayTask(mCarIconImageView);
            mCarIconImageView.setImageResource(R.drawable.icon_def_avatar_car);
            ImageLoaderHelper.displayAvatar(carItem.path, mCarIconImageView);

            carVerifyIv.setVisibility(carItem.isShowVerifyIcon() ? View.VISIBLE : View.GONE);

            String displayName = carItem.getDisplayName();
            mCarNumTextView.setText(displayName);

            carType.setText(MyTextUtils.isEmpty(carItem.model)
                    ? getString(R.string.un_input) : carItem.model);

            // The last row hides its divider; for example, with 3 cars only row index 2 loses its
            // short line.
            if (i == carList.size() -1) {
                ViewUtils.gone(shortLine);
            }

            carListLayout.addView(view, params);
        }
    }

    @OnClick(R.id.friend_home_remark)
    void onUpdateRemarkBtn() {
        // The result comes back in onActivityResult under request code 2060 and updates the remark
        // text.
        ActivityNav.user().startUpdateRemark(mActivity, mFriendInfo.getUserId(), mFriendInfo.getFriendRemark(), ((BaseActivity) mActivity).getPageInfo(), 2060);
    }

    @OnClick(R.id.friend_home_send_btn)
    void onSendBtn() {
        mBlockDialog.show();
        GroupWebService.getInstance().getGroup(true,
                mFriendInfo.getUserId(), "1", new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO,
                        GetGroupTask.ResJO>() {

                    @Override
                    public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyParams, GetGroupTask.ResJO result) {
                        requestGroupMembersInfo(result.result.gid);
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyParams, GetGroupTask.ResJO result) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
        });
    }

    /**
     * Opens the chat only when the response has a non-empty group id, passing the group type as a
     * string. Every outcome dismisses the blocking dialog shown by onSendBtn.
     */
    void requestGroupMembersInfo(String groupId) {
        GroupWebService.getInstance().getGroupInfoAndMember(true, groupId, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                mBlockDialog.dismiss();
                if (result.result != null && MyTextUtils.isNotEmpty(result.result.gid)) {
                    ActivityNav.chat().startManChat(mActivity, result.result.gid, String.valueOf(result.result.gtype), null);
                }
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, result);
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

    @OnClick(R.id.right_icon_btn)
    void rightBtn() {
        if(mFriendInfo == null || mFriendInfo.isEmptyContent()){
            return;
        }
        mFontColorList.clear();
        mList.clear();
        if (mFriendInfo.isFriend()) {
            mFontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.friend_home_delete_btn_tv)));
            mList.add(TYPE_DELETE);
            mFontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.friend_home_report_btn_tv)));
            mList.add(TYPE_INFORM);
        } else {
            mFontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.friend_home_report_btn_tv), R.color.action_dialog_btn_tx));
            mList.add(TYPE_INFORM);
        }
        PeldenoStatsCommonAgent.onEvent(mActivity, "240102");
        // The dialog and its listener are created once and reused. The listener reads mList when a
        // row is clicked, so it always sees the lists rebuilt on the latest open.
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDialog.dismiss();
                    switch (mList.get(position)) {
                        case TYPE_DELETE:
                            DialogUtils.showAlertDialogChoose(mActivity,
                                    getString(R.string.friend_home_delete_btn_tv),
                                    getString(R.string.friend_home_del_content),
                                    getString(R.string.delete),
                                    getString(R.string.no_delete),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Only the positive button deletes; the other choice
                                            // just closes the dialog.
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                setDeleteFriend();
                                            }
                                        }
                                    });
                            break;
                        case TYPE_INFORM:
                            PeldenoStatsCommonAgent.onEvent(mActivity, "240104");
                            ActivityNavDiscovery.getInstance().startUserInformActivity(mActivity,
                                    "5", mUserId, mPageInfo);
                            break;
                    }
                }
            });
        }
        chooseDialog.addDialogContent(mFontColorList);
        chooseDialog.show();
    }

    @OnClick(R.id.right_title_btn)
    void startEditUser(){
        // Returns under request code 2056; a RESULT_OK result makes onActivityResult redraw from
        // the cache.
        ActivityNav.user().startUserInfo(mActivity, mPageInfo, 2056);
    }

    /**
     * 删除好友
     */
    private void setDeleteFriend() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "240103");
        mBlockDialog.show();
        UserWebService.getInstance().deleteFriend(true, mFriendInfo.getUserId(), new MyAppServerTaskCallback<DeleteFriendTask.QueryParams, DeleteFriendTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(DeleteFriendTask.QueryParams queryParams, DeleteFriendTask.BodyJO bodyParams, AppServerResJO result) {
                mBlockDialog.dismiss();
                getAppHelper().addFriendsMsgData().setMessageAgreed(getUserIdOrEmpty(), mMessageId);
                getAppHelper().getMessageController().deletePersonToPersonGroupChat(getUserIdOrEmpty(), bodyParams.friendid);
                ToastUtils.showSuccess(mActivity, getString(R.string.delete_success));
                if (shouldGoHomeAfterDelFriend) {
                    ActivityNav.home().startHomeActivity(mActivity);
                    finish();
                } else {
                    mFriendInfo.setIsFriend(2);
                    onSetResult();
                    finish();
                }
            }

            @Override
            public void onFailure(DeleteFriendTask.QueryParams queryParams, DeleteFriendTask.BodyJO bodyParams, AppServerResJO result) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.delete_fail));
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    // 添加好友
    @OnClick(R.id.friend_home_add_btn)
    void onAddBtn() {
        // Jump type 102 logs the ad3015 event; every other jump type, including the default -1,
        // logs ad3012.
        if(mJumpType == 102 ){
            PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3015",mFriendInfo.getUserId());
        }else{
            PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3012",mFriendInfo.getUserId());
        }
        // There are three paths. When opened from a validation message, the page approves the
        // request from that message's sender. When the friend requires validation, it opens the
        // validation page instead of calling the server here. Otherwise it sends a direct add
        // request with no extra text. Both server paths share the same success, failure and error
        // handlers.
        if (isFriendValidation) {
            mBlockDialog.show();
            UserWebService.getInstance().setFriendRequestVerity(true, mMessage.senderId, new MyAppServerTaskCallback<SetFriendRequestVerityTask.QueryParams, SetFriendRequestVerityTask.BodyJO, AppServerResJO>() {

                @Override
                public void onSuccess(SetFriendRequestVerityTask.QueryParams queryParams, SetFriendRequestVerityTask.BodyJO bodyParams, AppServerResJO result) {
                    requestSuccess();
                }

                @Override
                public void onFailure(SetFriendRequestVerityTask.QueryParams queryParams, SetFriendRequestVerityTask.BodyJO bodyParams, AppServerResJO result) {
                    requestFailure();
                }

                @Override
                public void onError(Throwable throwable) {
                    requesError();
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        } else {
            if (mFriendInfo.needFriendValidate()) {
                ActivityNav.user().startFriendValidation(mActivity, mFriendInfo.getUserId(),
                        ((BaseActivity) mActivity).getPageInfo());
            } else {
                mBlockDialog.show();
                UserWebService.getInstance().addFriend(true, mFriendInfo.getUserId(), null, new MyAppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO bodyParams, AppServerResJO result) {
                        requestSuccess();
                    }

                    @Override
                    public void onFailure(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO bodyParams, AppServerResJO result) {
                        requestFailure();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        requesError();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
            }
        }
    }

    /**
     * Does nothing when the discovery feature is off. A response with a non-empty post count shows
     * the section. Its pictures are replaced only when the list is non-empty, so an empty list
     * keeps the pictures already shown. A missing count hides the section. Failures and errors
     * leave the view as it was.
     */
    private void requestNewDynamic() {
        if (mIsFunctionDiscoveryEnabled) {
            UserWebService.getInstance().getUserNewDynamic(true, mUserId, new MyAppServerTaskCallback<GetUserNewDynamicTask.QueryParams, Void, GetUserNewDynamicTask.ResJO>() {
                @Override
                public void onSuccess(GetUserNewDynamicTask.QueryParams queryParams, Void aVoid, GetUserNewDynamicTask.ResJO resJO) {
                    if (resJO != null && resJO.result != null && MyTextUtils.isNotEmpty(resJO.result.newsnum)) {
                        ViewUtils.visible(mNewDynamicLayout);
                        mDynamicNum.setText(resJO.result.newsnum);
                        if (resJO.result.newspic != null && resJO.result.newspic.size() > 0) {
                            mDynamicAdapter.setDate(resJO.result.newspic);
                        }
                    } else {
                        ViewUtils.gone(mNewDynamicLayout);
                    }
                }

                @Override
                public void onFailure(GetUserNewDynamicTask.QueryParams queryParams, Void aVoid, GetUserNewDynamicTask.ResJO resJO) {

                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    @OnClick(R.id.friend_info_dynamic)
    void goDynamic(){
        PeldenoStatsCommonAgent.onEvent(mActivity, "240101");
        StatisticsUtils.onEvent(mActivity,"personal_trends");
        ActivityNavUser.getInstance().startLatestNewsActivity(mActivity,mUserId,((BaseActivity)mActivity).getPageInfo());
    }

    /**
     * 添加好友请求成功
     */
    private void requestSuccess() {
        mBlockDialog.dismiss();
        if (MyTextUtils.isNotEmpty(mMessageId)) {
            getAppHelper().addFriendsMsgData().setMessageAgreed(getUserIdOrEmpty(), mMessageId);
        }
        setData();
        ToastUtils.showSuccess(mActivity, getString(R.string.user_friend_add_success));
    }

    private void requestFailure() {
        mBlockDialog.dismiss();
        ToastUtils.showFailure(mActivity, getString(R.string.user_friend_add_fail));
    }

    private void requesError() {
        mBlockDialog.dismiss();
        ToastUtils.showError(mActivity);
    }

    /**
     * Writes the current friend flag into the intent that started this page and returns it with
     * RESULT_OK. Before friend info has loaded, no result is set.
     */
    void onSetResult() {
        if (mFriendInfo != null) {
            Intent intent = getIntent();
            IntentExtra.setIsFriend(intent, mFriendInfo.isFriend());
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    protected void onBackBtnClick() {
        onSetResult();
        finish();
    }

    @Override
    public void onBackPressed() {
        onSetResult();
        finish();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Request 2056 comes from profile editing and redraws from the cache. Request 2060 comes from
     * remark editing and shows the returned text. Any result other than RESULT_OK is ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2056:
                if (resultCode == RESULT_OK) {
                    updateView();
                }
                break;
            case 2060:
                if (resultCode == RESULT_OK) {
                    String personalityStr = IntentExtra.getContent(data);
                    setRemarkView(personalityStr);
                }
                break;
        }
    }

    @OnClick(R.id.user_info_qrcode)
    void showUserQRCodePage() {
        String qrcode = mFriendInfo.getQrcode();
        if (!MyTextUtils.isBlank(qrcode)) {
            ActivityNav.qrcode().startUserQRCodePage(mActivity, ((BaseActivity) mActivity).getPageInfo(),
                    qrcode, mFriendInfo.getNickname(), mFriendInfo.getAvatarPath(),mFriendInfo.getSex());
        }
    }

    @OnClick(R.id.my_grades)
    void startMyGrades(){
        PeldenoStatsCommonAgent.onEvent(mActivity, "240106");
        CommonWebViewActivity.CommonWebviewHeaderController controller = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNav.common().startCommonWebView(mActivity, PeldenoServiceServerUrl.GRADE_INTRO, null,controller);
    }

    @Override
    public String[] getStatsPageInfo() {
        return isUserOwner() ? new String[]{"1920001"} : new String[]{"1920002"};
    }

    /**
     * A blank mUserId is never treated as the owner, so the page falls back to the other-user
     * mode.
     */
    public boolean isUserOwner() {
        return MyTextUtils.isNotBlank(mUserId) && getUserIdOrEmpty().equals(mUserId);
    }
}
