/*
 * Lets the user pick contacts to invite into a group and sends the invitation. onCreate reads the
 * group details and a "typeFrom" flag from the arguments and caps the selected-avatar strip at
 * three quarters of the screen width. onCreateView binds the views, loads the contacts whose
 * contactType is 1, sorts them by pinyin, and builds the letter sections and side index. Tapping a
 * contact in the main or search list goes through onListItemClick. That method flips the contact's
 * status and keeps num, mInviteds, the header button and the avatar strip in step. Confirm posts
 * mInviteds and finishes the host activity on success, and isDestroyed makes the callback refuse
 * responses after onDestroy.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.share.NewChatListAdapter;
import cn.obnotra.iov.app.share.NewChatSearchAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GroupInvitedTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 群邀请好友Fragment
 */
public class InvitationMemberFragment extends Fragment {

    /**
     * Delay in milliseconds between capping the avatar strip's width and scrolling it to its right
     * end, which gives the new width a layout pass first.
     */
    private static final int VALUE_DURATION = 100;

    /**
     * 标识群Details
     */
    public static final String VALUE_GROUP_INFO = "mGroupInfo";

    /**
     * Header button that shows "confirm(n)" while contacts are selected; its click runs
     * onConfirmClick.
     */
    @BindView(R.id.header_right_title)
    TextView mConfirmBtnTv;

    private Activity mActivity;

    /**
     * Width cap for the avatar strip, set in onCreate to three quarters of the screen width; a
     * 1080 px screen gives 1080 - 270 = 810.
     */
    private int mScrollMaxWidth;
    private AppHelper mAppHelper;
    /**
     * Backing data for the sectioned main list and the source searched by getContactData.
     */
    private ArrayList<PeldenoContactForAddMember> mContactList = new ArrayList<>();
    private ArrayList<PeldenoContactForAddMember> mSearchList = new ArrayList<>();
    /**
     * One invitation entry per selected contact; onListItemClick adds and removes entries
     * alongside num, and the list is sent as is on confirm.
     */
    private ArrayList<GroupInvitedTask.Body.Invited> mInviteds = new ArrayList<>();
    /**
     * 记录已选中的头像(key是联系人id)
     */
    private HashMap<String, View> advatarMap = new HashMap<String, View>();
    /**
     * Number of currently selected contacts; confirm refuses to send while it is below 1.
     */
    private int num;

    /**
     * Main-looper handler, so the strip width runnables run on the UI thread after pending layout.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BlockDialog mBlockDialog;

    /**
     * Value of the "typeFrom" argument; when it is "3", a successful invitation also opens the
     * group chat.
     */
    private String mTypeFrom;

    /**
     * 判断当前页面是否已destroyed
     */
    private boolean isDestroyed;
    /**
     * Letters that actually occur among the contacts, in list order; this is the alphabet handed
     * to the side bar.
     */
    private List<String> mAlphabets = new ArrayList<>();
    /**
     * Maps each side-bar letter to the list row it jumps to, or -1 when no contact starts with it;
     * insertion order matters because updateContactList builds sections in iteration order.
     */
    private Map<String, Integer> sideIndexList = new LinkedHashMap<>();
    /**
     * Group being invited to; its gid scopes the database query and the invitation request.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;

    private NewChatSearchAdapter mSearchListAdapter;
    private LayoutInflater inflater;
    /**
     * Host activity cast once in onCreate, so this fragment only works inside
     * GroupInvitedMemberActivity.
     */
    private GroupInvitedMemberActivity mInvitedsActivity;

    /**
     * Shared by the full list and the search results, so both show contacts in the same order.
     */
    public static final PeldenoContact.DisplayNamePinyinComparator sPinyinComparator = new PeldenoContact.DisplayNamePinyinComparator();
    /**
     * Wraps the contact adapter with letter header rows; it is refreshed after every selection
     * toggle so the status change shows.
     */
    private SimpleSectionedListAdapter simpleListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Throws ClassCastException if the host is any other activity.
        mInvitedsActivity = (GroupInvitedMemberActivity) mActivity;
        mAppHelper = AppHelper.getInstance();
        // getArguments() must carry the group details under VALUE_GROUP_INFO, because
        // updateContactList dereferences mGroupInfo.gid.
        mGroupInfo = (GetGroupDetailTask.GroupInfo) getArguments().getSerializable(VALUE_GROUP_INFO);
        mTypeFrom = getArguments().getString("typeFrom");
        inflater = LayoutInflater.from(mActivity);
        DisplayMetrics dm = new DisplayMetrics();
        mInvitedsActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScrollMaxWidth = dm.widthPixels - dm.widthPixels / 4;
        mBlockDialog = new BlockDialog(mActivity);
    }

    @BindView(R.id.search_input)
    EditText mEditText;

    @BindView(R.id.search_icon)
    ImageView mSearchIconIv;

    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;

    @BindView(R.id.friend_lv)
    ListView mListView;

    /**
     * 右侧的字母索引
     **/
    @BindView(R.id.right_assort)
    AssortView mAssortView;


    @BindView(R.id.scroll_view)
    HorizontalScrollView mScrollView;

    @BindView(R.id.avatar_add_layout)
    LinearLayout mAvatarAddLayout;


    @BindView(R.id.search_layout)
    LinearLayout mSearchLayout;

    @BindView(R.id.search_listview)
    ListView mSearchListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.create_new_chat_activity, container, false);
        // Binding has to come before initView and addListener, which both use the bound views.
        ButterKnife.bind(this, root);
        initView();
        addListener();
        return root;
    }

    private void initView() {
        // The search adapter starts on the empty mSearchList and gets real data through setData as
        // the user types.
        mSearchListAdapter = new NewChatSearchAdapter(mActivity, mSearchList);
        mSearchListView.setAdapter(mSearchListAdapter);
        updateContactList();
    }

    /**
     * Builds the main list. It filters and sorts the contacts, computes the side index, turns each
     * present letter into a section and converts its index entry to the row of that section's
     * header.
     */
    private void updateContactList() {
        List<PeldenoContactForAddMember> dataBaseList = mAppHelper.getContactData()
                .getPeldenoContactListForAddMember(mAppHelper.getUserId(), mGroupInfo.gid, false);
        for (PeldenoContactForAddMember contactForAddMember : dataBaseList) {
            // Only contacts with contactType 1 are offered for invitation.
            if (contactForAddMember.contactType == 1) {
                mContactList.add(contactForAddMember);
            }
        }
        // Sorting must come first, because PoplulateSideview records the first position of each
        // letter in this order.
        ListSortUtils.sort(mContactList, sPinyinComparator);
        PoplulateSideview();
        final ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
        final ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
        int positionOffset = 0;
        int sectionIndex = 0;
        // Letters still at -1 are skipped. A present letter at contact position p that is the k-th
        // section gets index p + k, since k header rows come before it. For example, with A at 0
        // and B at 3, B maps to 4, which is its header row after headerA and three A rows.
        for (Map.Entry<String, Integer> item : sideIndexList.entrySet()) {
            if (item.getValue() != null && item.getValue() >= 0) {
                final int itemPosition = item.getValue();
                sections.add(new SimpleSectionedListAdapter.Section(itemPosition, item.getKey()));
                if (sectionIndex > 0) {
                    // Remembers the last contact row of the preceding section; with B starting at
                    // 3 this records 2.
                    sectionLastItemPositions.add(itemPosition - 1);
                }
                item.setValue(itemPosition + sectionIndex + positionOffset);
                sectionIndex++;
            }
        }
        // The side bar lists only letters that have contacts, not the full default alphabet.
        mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        ViewUtils.visible(mAssortView);
        NewChatListAdapter mAdapter = new NewChatListAdapter(mActivity, mContactList, sectionLastItemPositions);
        simpleListAdapter =
                new SimpleSectionedListAdapter(mActivity, mAdapter,
                        R.layout.circle_add_friend_item_header, R.id.header_tv);
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        mListView.setAdapter(simpleListAdapter);
    }

    private void addListener() {
        // Touching either list hides the keyboard; returning false leaves scrolling and item
        // clicks to the list.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideInputMethod();
                return false;
            }
        });

        mSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideInputMethod();
                return false;
            }
        });

        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object dataObject = parent.getItemAtPosition(position);
                if (dataObject instanceof PeldenoContactForAddMember) {
                    PeldenoContactForAddMember dataBean = (PeldenoContactForAddMember) dataObject;
                    onListItemClick(dataBean);
                    // Clearing the query makes the text watcher hide the search results and show
                    // the main list again.
                    mEditText.setText("");
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object dataObject = parent.getItemAtPosition(position);
                if (dataObject instanceof PeldenoContactForAddMember) {
                    PeldenoContactForAddMember dataBean = (PeldenoContactForAddMember) dataObject;
                    onListItemClick(dataBean);
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty and brings the main list back.
                String content = s.toString().trim();
                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(mSearchLayout);
                    ViewUtils.visible(mMainLayout);
                } else {
                    ViewUtils.gone(mMainLayout);
                    ViewUtils.visible(mSearchLayout);
                    // Every change re-filters all of mContactList from scratch with the trimmed
                    // query.
                    mSearchListAdapter.setData(getContactData(content), content);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Turns focusability back on, because hideInputMethod switches it off when the box
                // is empty; returning false keeps the normal EditText touch handling.
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                return false;
            }
        });

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ViewUtils.gone(mSearchIconIv);
                } else {
                    // The icon comes back only with no selection, matching onListItemClick, which
                    // hides it while any contact is selected.
                    if (num == 0) {
                        ViewUtils.visible(mSearchIconIv);
                    }
                }
            }
        });

        mAssortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // The popup layout is inflated once per listener and reused for each letter touch.
            View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);
            PopupWindow popupWindow;

            @Override
            public void onTouchAssortListener(String str) {
                int index = sideIndexList.get(str);
                // A letter with no contacts has index -1 and does not scroll the list.
                if (index >= 0) {
                    mListView.setSelectionFromTop(index, 0);
                }
                // The popup is created and shown on the first touch of a drag; later moves only
                // change its text.
                if (popupWindow != null) {
                    text.setText(str);
                } else {
                    popupWindow = new PopupWindow(layoutView,
                            ImageUtils.dip2px(mActivity, 44.0F),
                            ImageUtils.dip2px(mActivity, 44.0F),
                            false);
                    popupWindow.showAtLocation(mActivity.getWindow().getDecorView(),
                            Gravity.CENTER, 0, 0);
                }
                text.setText(str);
            }

            @Override
            public void onTouchAssortUP() {
                // Releasing the bar dismisses the popup and clears it, so the next touch creates a
                // new one.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                popupWindow = null;
            }
        });
    }

    @OnClick(R.id.header_left_title)
    void onCancelClick() {
        // Cancel hands back to the host activity without sending anything.
        mInvitedsActivity.removeFragment();
    }

    @OnClick(R.id.header_right_title)
    void onConfirmClick() {
        if (num < 1) {
            ToastUtils.show(mActivity, getString(R.string.group_invited_tips));
            return;
        }
        requestInvitationMember();
    }

    /**
     * Toggles one contact. Status "2" becomes "3" and counts as selected; "3" becomes "2" and is
     * unselected. Any other status is left untouched. Both branches update num, mInviteds, the
     * header button, the avatar strip and the list.
     */
    public void onListItemClick(PeldenoContactForAddMember dataBean) {
        String checkStatus = dataBean.contactStatus;
        String UserId = dataBean.contactId;
        if ("2".equals(checkStatus)) {
            dataBean.contactStatus = "3";
            num = num + 1;
            if (num > 0) {
                ViewUtils.gone(mSearchIconIv);
                mConfirmBtnTv.setText(getString(R.string.common_text_confirm) + "(" + num + ")");
                mConfirmBtnTv.setTextColor(getResources().getColor(R.color.header_text));
                GroupInvitedTask.Body.Invited invited = new GroupInvitedTask.Body.Invited();
                invited.uid = UserId;
                mInviteds.add(invited);
            }
            addAvatarLayout(dataBean.contactId, dataBean.avatarPath);
            simpleListAdapter.notifyDataSetChanged();
        } else if ("3".equals(checkStatus)) {
            dataBean.contactStatus = "2";
            num = num - 1;
            // Drops the invitation entries whose uid matches this contact.
            for (int i = 0; i < mInviteds.size(); i++) {
                if (UserId.equals(mInviteds.get(i).uid)) {
                    mInviteds.remove(i);
                }
            }
            // With nothing selected, the button goes back to its default label and
            // disabled-looking colour.
            if (num == 0) {
                ViewUtils.visible(mSearchIconIv);
                mConfirmBtnTv.setText(R.string.share_newChat_Yes);
                mConfirmBtnTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
            } else {
                mConfirmBtnTv.setText(getString(R.string.common_text_confirm) + "(" + num + ")");
                mConfirmBtnTv.setTextColor(getResources().getColor(R.color.header_text));
            }
            removeAvatarLayout(dataBean.contactId);
            simpleListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new, pinyin-sorted list of the contacts whose display name matches the input via
     * StringSearchUtils.matchByContain; it is empty when there are no contacts.
     */
    private ArrayList<PeldenoContactForAddMember> getContactData(String inputContent) {
        ArrayList<PeldenoContactForAddMember> contacts = new ArrayList<>();

        if (mContactList.size() > 0) {
            for (PeldenoContactForAddMember contact : mContactList) {
                if (StringSearchUtils.matchByContain(contact.getContactListDisplayName(), inputContent, true)) {
                    contacts.add(contact);
                }
            }
            ListSortUtils.sort(contacts, sPinyinComparator);
        }
        return contacts;
    }

    //隐藏键盘
    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
        // Making an empty search box unfocusable drops its focus, so the focus listener can show
        // the search icon again; a box with text keeps focus.
        if (mEditText.getText().toString().isEmpty()) {
            mEditText.setFocusable(false);
        }
    }

    // 填充索引列表
    private void PoplulateSideview() {
        // Every default letter is first set to -1, so letters with no contacts stay in the map but
        // are skipped later.
        sideIndexList.clear();
        mAlphabets.clear();
        for (String assort : AssortView.assortDefault) {
            sideIndexList.put(assort, -1);
        }
        String previousLetter = "";
        boolean isTeShuAdded = false;
        for (int i = 0; i < mContactList.size(); i++) {
            PeldenoContact contact = mContactList.get(i);
            // Header items are not contacts and get no index.
            if (contact instanceof NewChatListAdapter.ListHeaderItem) {
                continue;
            }
            String letter = PingYinUtil.converterToFirstSpell(contact.getContactListDisplayName()).toUpperCase(Locale.ENGLISH);
            // The list is sorted, so only the first contact of each initial is recorded; "Alice",
            // "Amy", "Bob" give A to 0 and B to 2.
            if (letter.equals(previousLetter)) {
                continue;
            }

            boolean isLetterIndex = MyRegExUtils.checkCharacterIndex(letter);
            if (isLetterIndex) {
                // Removing before putting moves the key to the end of the LinkedHashMap, so
                // present letters iterate in list order, not default order.
                sideIndexList.remove(letter);
                sideIndexList.put(letter, i);
                mAlphabets.add(letter);
            } else {
                // Every initial that is not a letter index collapses into "#", which points at the
                // first such contact only.
                if (!isTeShuAdded) {
                    sideIndexList.remove("#");
                    sideIndexList.put("#", i);
                    isTeShuAdded = true;
                    mAlphabets.add("#");
                }
            }
            previousLetter = letter;
        }
    }

    /**
     * 发送群邀请
     */
    private void requestInvitationMember() {
        if (null == mInviteds) {
            return;
        }
        // The blocking dialog stays up until one of the callbacks dismisses it.
        mBlockDialog.show();
        GroupWebService.getInstance().getGroupInvited(true, mGroupInfo.gid, mInviteds, new MyAppServerTaskCallback<GroupInvitedTask.QueryParams, GroupInvitedTask.Body, GroupInvitedTask.ResJO>() {
            @Override
            public void onSuccess(GroupInvitedTask.QueryParams queryParams, GroupInvitedTask.Body body, GroupInvitedTask.ResJO appServerResJO) {
                mBlockDialog.dismiss();
                if (MyTextUtils.isNotBlank(appServerResJO.result.tip)) {
                    ToastUtils.showSuccess(mActivity, appServerResJO.result.tip);
                }
                mBlockDialog.dismiss();
                mActivity.finish();
                // After finishing, a "3" origin with a non-empty gid also opens the group's chat
                // with its gType.
                if (mTypeFrom.equals("3")
                        && MyTextUtils.isNotEmpty(mGroupInfo.gid)) {
                    ActivityNav.chat().startCircleChat(mActivity, mGroupInfo.gid, String.valueOf(mGroupInfo.gType), null);
                }

            }

            @Override
            public void onFailure(GroupInvitedTask.QueryParams queryParams, GroupInvitedTask.Body body, GroupInvitedTask.ResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Once onDestroy has set isDestroyed, the callback reports that it no longer
                // accepts the response.
                return !isDestroyed;
            }
        });

    }

    /**
     * Adds a selected contact's avatar to the strip. It shows the default ring image until the
     * loader fills it in, and records the view by contact id so removeAvatarLayout can find it.
     * The width cap is applied in a posted runnable.
     */
    public void addAvatarLayout(final String contactId, String path) {
        View view = inflater.inflate(R.layout.imageview_item, null);
        CircularImage avatar = (CircularImage) view.findViewById(R.id.friend_avatar);
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper
                .displayAvatar(path, avatar);
        advatarMap.put(contactId, view);
        mAvatarAddLayout.addView(view);
        mHandler.post(mLimitWidthRunnable);
    }

    /**
     * Ids that were never added are ignored; otherwise the view leaves the strip and the strip may
     * shrink back to wrap_content.
     */
    public void removeAvatarLayout(String contactId) {
        if (advatarMap.containsKey(contactId)) {
            mAvatarAddLayout.removeView(advatarMap.get(contactId));
            mHandler.post(mRestoreWidthRunnable);
        }
    }

    private Runnable mLimitWidthRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the strip grows past the cap, for example beyond 810 px on a 1080 px screen, it
            // is pinned to the cap and scrolls instead.
            if (mScrollView.getWidth() > mScrollMaxWidth) {
                ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                lp.width = mScrollMaxWidth;
                mScrollView.setLayoutParams(lp);
            }
            // Scrolls to the right end after the delay, so the newest avatar is visible.
            mHandler.postDelayed(mFullScrollRunnable, VALUE_DURATION);
        }
    };

    private Runnable mFullScrollRunnable = new Runnable() {
        @Override
        public void run() {
            mScrollView.fullScroll(View.FOCUS_RIGHT);
        }
    };

    private Runnable mRestoreWidthRunnable = new Runnable() {
        @Override
        public void run() {
            // Releases the fixed width only once the avatar row fits under the cap again.
            if (mAvatarAddLayout.getWidth() < mScrollMaxWidth) {
                ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mScrollView.setLayoutParams(lp);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read by acceptResp, so late server responses are not handled after destruction.
        isDestroyed = true;
    }
}
