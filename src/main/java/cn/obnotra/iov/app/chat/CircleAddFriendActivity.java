/*
 * Lets the user pick friends to start a new group, or pick cars to add to an existing group when
 * the group type is "6". The full contact list is read once into mMyContactList. updateContactList
 * copies either that list or a search-filtered subset into mContactList, sorts it, and rebuilds
 * the letter sections and side-index positions that the sectioned adapter and AssortView read.
 * Taps toggle a contact's status between "2" and "3", and an unselected car first goes through a
 * permission screen whose result is stored per contact id. Confirm gathers the selected contacts
 * from the full list, then either creates a group and opens its chat, or adds the cars to the
 * group and closes.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCarsGroupTask;
import cn.obnotra.iov.app.webapi.task.CreateGroupTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CircleAddFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Passed as the source tag when the car permission screen is opened.
     */
    public static final String TAG = CircleAddFriendActivity.class.getName();

    @BindView(R.id.search_input)
    EditText mEditInput;
    @BindView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @BindView(R.id.search_linear)
    LinearLayout searchView;
    @BindView(R.id.friend_lv)
    ListView mListView;
    @BindView(R.id.right_assort)
    AssortView assortView;
    @BindView(R.id.header_right_title)
    TextView confirmTxv;

    /**
     * Group id from the intent, used when adding cars and when refreshing that group afterwards.
     */
    private String mCircleId;
    private String mGroupType;
    /**
     * Chooses the titles, hides search and the index bar, and picks which request confirm sends.
     */
    private boolean mIsAddCar;
    /**
     * Number of contacts switched to status "3" on this screen; confirm is enabled only while it
     * is non-zero.
     */
    private int num;
    private CircleAddFriendListAdapter mAdapter;
    /**
     * Rows currently shown. The adapter holds this same instance, so updateContactList refills it
     * in place instead of replacing it.
     */
    private ArrayList<PeldenoContactForAddMember> mContactList =  new ArrayList<>();
    /**
     * Unfiltered list: searches filter from it and confirm collects from it. Its objects are
     * shared with mContactList, so status changes made while filtered are kept.
     */
    private ArrayList<PeldenoContactForAddMember> mMyContactList =  new ArrayList<>();
    /**
     * Permissions chosen on the car permission screen, keyed by contact id, and attached to type-2
     * members on submit.
     */
    private Map<String, CarPermission> carPermissionMap;
    private SimpleSectionedListAdapter simpleListAdapter;
    /**
     * Section headers, positioned by raw index into mContactList and rebuilt on every update.
     */
    final ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
    /**
     * Raw index of the last item before each header after the first.
     */
    ArrayList<Integer> sectionLastItemPositions= new ArrayList<>();
    /**
     * Flattened list position of the car that is waiting for a permission result.
     */
    private int mPosition = 0;
    /**
     * Index letters in list order, handed to AssortView.
     */
    private List<String> mAlphabets = new ArrayList<>();
    /**
     * Maps each letter to the flattened list position of its header, or to -1 when it has no
     * contacts. The LinkedHashMap insertion order decides the order in which sections are built.
     */
    private Map<String, Integer> sideIndexList = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_setting_add_friend_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        // Must run before initView, which reads mIsAddCar and mCircleId.
        getIntentData();
        initView();

        //增加车辆时不显示索引
        if (mIsAddCar) {
            assortView.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
        } else {
            // While a finger is on the index bar, a popup shows the current letter. It is created
            // on the first touch and dismissed on lift.
            assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
                View layoutView = LayoutInflater.from(mActivity).inflate(
                        R.layout.menu_right_alert_dialog, null);
                TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);
                PopupWindow popupWindow;

                public void onTouchAssortListener(String letter) {
                    // Unboxing requires letter to be a key. Every AssortView.assortDefault entry is
                    // seeded as a key, so only letters outside that set would fail here.
                    final int index = sideIndexList.get(letter);
                    // Letters with no contacts stay at -1, so the list does not move for them.
                    if (index >= 0) {
                        mListView.setSelectionFromTop(index, 0);
                    }
                    if (popupWindow != null) {
                        text.setText(letter);
                    } else {
                        // A 44dp square popup centred on the window; the letter is written into it
                        // just below, both on creation and on reuse.
                        popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 44), ImageUtils.dip2px(
                                mActivity, 44), false);
                        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                    text.setText(letter);
                }

                public void onTouchAssortUP() {
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    // Nulling the popup makes the next touch create and show a new one.
                    popupWindow = null;
                }
            });
        }
    }

    private void getIntentData() {
        final Intent intent = getIntent();
        mCircleId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mIsAddCar = mGroupType.equals("6");
    }

    private void initView() {
        setLeftTitle();
        if (mIsAddCar) {
            setHeaderTitle(getString(R.string.select_car));
        } else {
            setHeaderTitle(getString(R.string.select_friend));
        }
        setPageInfoStatic();
        setRightTitle(getString(R.string.confirm));
        // Confirm stays disabled until onItemClick or onActivityResult records a selection.
        confirmTxv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        confirmTxv.setEnabled(false);

        carPermissionMap = new HashMap<>();
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        mListView.setOnItemClickListener(this);
        // Read once from local contact data; every search rebuilds from this list.
        mMyContactList = getAppHelper().getContactData().getPeldenoContactListForAddMember(getUserIdOrEmpty(), mCircleId, mIsAddCar);
        updateContactList(mMyContactList);
        // Must follow updateContactList, which fills mAlphabets.
        assortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        mAdapter = new CircleAddFriendListAdapter(mActivity, mContactList);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mAdapter, R.layout.circle_add_friend_item_header, R.id.header_tv);

        // In car mode no letter headers are set here; the search box that would set them is
        // hidden.
        if (!mIsAddCar) {
            simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        }

        mListView.setAdapter(simpleListAdapter);
        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback());
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty and restores the full list, and input such
                // as "  an " searches for "an".
                if (MyTextUtils.isEmpty(s.toString().trim())) {
                    ViewUtils.gone(mClearBtn);
                    updateContactList(mMyContactList);
                    mAdapter.setSearchKey("", mContactList);
                    simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
                } else {
                    ViewUtils.visible(mClearBtn);
                    // Filters, then refreshes the adapter with the trimmed key. Sections are set
                    // again because updateContactList rebuilt them.
                    updateContactList(getContactData(s.toString().trim()));
                    mAdapter.setSearchKey(s.toString().trim(), mContactList);
                    simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false leaves the event to the list, so scrolling and item clicks still
                // work.
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        // Setting empty text fires the watcher, which hides this button and restores the full
        // list.
        mEditInput.setText("");
    }

    private void updateContactList(ArrayList<PeldenoContactForAddMember> list) {
        mContactList.clear();
        mContactList.addAll(list);
        sections.clear();
        sectionLastItemPositions.clear();

        // extraOffset stays 0, so it adds nothing to the stored positions.
        int carCount = 0;
        int extraOffset = 0;
        for (PeldenoContact item : mContactList) {
            if (item.contactType == PeldenoContact.CONTACT_TYPE_CAR) {
                carCount++;
            }
        }
        // Sorts by pinyin display name within contact-type segments.
        ListSortUtils.sort(
                mContactList,
                new PeldenoContact.DisplayNamePinyinComparator(),
                new PeldenoContact.ContactTypeSegmentor());

        // Must run after the sort because it records indexes in sorted order.
        PoplulateSideview();

        // Index for top "CAR" section
        if (carCount > 0) {
            // A CAR header at raw 0 whose last item is carCount-1 relies on the sort placing the
            // cars first.
            sections.add(new SimpleSectionedListAdapter.Section(0, getString(R.string.car)));
            sectionLastItemPositions.add(carCount - 1);
        }

        // extra counts the headers up to and including the current one. For example, with 3 cars
        // and the first letter at raw 3, it stores 3+1=4: CAR header at 0, cars at 1-3, letter
        // header at 4.
        int extra = (carCount > 0) ? 1 : 0;
        // Found letters were re-inserted in order of appearance, so this walk meets them by
        // ascending position. Entries still at -1 are skipped.
        for (Map.Entry<String, Integer> entry : sideIndexList.entrySet()) {
            if (entry.getValue() != null && entry.getValue() >= 0) {
                int position = entry.getValue();
                sections.add(new SimpleSectionedListAdapter.Section(position, entry.getKey()));
                if (extra > 0) {
                    sectionLastItemPositions.add(position - 1);
                }
                // Without cars, letters at raw 0 and 5 store 0 and 6: header 0, items 1-5, header
                // 6. These are the values the index bar scrolls to.
                entry.setValue(position + extra + extraOffset);
                extra++;
            }
        }
    }

    private ArrayList<PeldenoContactForAddMember> getContactData(String inputContent) {
        final ArrayList<PeldenoContactForAddMember> filteredList = new ArrayList<>();

        for (PeldenoContactForAddMember contact : mMyContactList) {
            // Matching runs against the full list each time, so deleting characters widens the
            // result again.
            if (StringSearchUtils.matchByContain(contact.getContactListDisplayName(), inputContent, true)) {
                filteredList.add(contact);
            }
        }
        return filteredList;
    }

    @OnClick(R.id.header_right_title)
    public void setSettingBtn() {
        // Each request callback dismisses this dialog.
        mBlockDialog.show();
        // Walks the full list, so selections hidden by an active search filter are sent too.
        Iterator<PeldenoContactForAddMember> iterator = mMyContactList.iterator();
        ArrayList<RequestMembers> list = new ArrayList<>();
        while (iterator.hasNext()) {
            PeldenoContactForAddMember peldenoContactForAddMember = iterator.next();
            if (mIsAddCar) {
                // Car mode sends only status "3". Group mode also sends contacts whose status is
                // "1", which are not counted in num.
                if ("3".equals(peldenoContactForAddMember.contactStatus)) {
                    addMemberId(list, peldenoContactForAddMember);
                }
            } else {
                if ("3".equals(peldenoContactForAddMember.contactStatus) ||
                        "1".equals(peldenoContactForAddMember.contactStatus)) {
                    addMemberId(list, peldenoContactForAddMember);
                }
            }

        }
        if (mIsAddCar) {
            addGroupCar(list);
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "160112");
            createGroupRequest(list);
        }
    }

    private void addMemberId(ArrayList<RequestMembers> list, PeldenoContactForAddMember contact) {
        RequestMembers requestMembers = new RequestMembers();
        requestMembers.mid = contact.contactId;
        requestMembers.mtype = contact.contactType;
        // Rights are null when no permission was stored for this id.
        if (requestMembers.mtype == 2) {
            requestMembers.rights = carPermissionMap.get(contact.contactId);
        }
        list.add(requestMembers);
    }

    private void createGroupRequest(ArrayList<RequestMembers> list) {
        final GetGroupDetailTask.GroupInfo groupInfo = new GetGroupDetailTask.GroupInfo();
        if (list != null) {
            groupInfo.members = list;
        }

        GroupWebService.getInstance().createGroup(mActivity, groupInfo, new MyAppServerTaskCallback<CreateGroupTask.QueryParams, CreateGroupTask.Body, CreateGroupTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                // Drops responses once the activity is destroyed, so the callbacks never touch a
                // finished screen.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(CreateGroupTask.QueryParams queryParams, CreateGroupTask.Body body, CreateGroupTask.ResJO resJO) {
                if (MyTextUtils.isNotBlank(resJO.result.tip)) {
                    ToastUtils.showSuccess(mActivity, resJO.result.tip);
                }
                // The dialog stays up until the delayed runnable dismisses it.
                executeRunnable(resJO.result.gid, String.valueOf(resJO.result.gtype));
            }

            @Override
            public void onFailure(CreateGroupTask.QueryParams queryParams, CreateGroupTask.Body body, CreateGroupTask.ResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                setErrorView();
            }
        });
    }

    private void addGroupCar(ArrayList<RequestMembers> list) {
        GroupWebService.getInstance().AddCarGroup(true, mCircleId, list, new MyAppServerTaskCallback<AddCarsGroupTask.QueryParams, AddCarsGroupTask.Body, AppServerResJO>() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(AddCarsGroupTask.QueryParams queryParams, AddCarsGroupTask.Body body, AppServerResJO appServerResJO) {
                // Asks for the group's info and members to be refreshed before this screen closes.
                GroupWebService.getInstance().getGroupInfoAndMember(true, mCircleId, new GetGroupInfoAndMemberTaskCallback());
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, appServerResJO.getMsg());
                finish();
            }

            @Override
            public void onFailure(AddCarsGroupTask.QueryParams queryParams, AddCarsGroupTask.Body body, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    private void executeRunnable(final String groupId, final String groupType) {
        // The Handler binds to the calling thread's looper and runs the task after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBlockDialog.dismiss();
                if (mIsAddCar) {
                    setResult(RESULT_OK);
                } else {
                    // Without a group id the screen just finishes.
                    if (MyTextUtils.isNotEmpty(groupId)) {
                        ActivityNav.chat().startCircleChat(mActivity, groupId, groupType, null);
                    }
                }
                finish();
            }
        }, 1000);
    }

    private void setErrorView() {
        mBlockDialog.dismiss();
        ToastUtils.showError(mActivity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts header rows; rows whose item is not a contact are ignored.
        Object object = parent.getItemAtPosition(position);
        if (object instanceof PeldenoContactForAddMember) {
            PeldenoContactForAddMember contact = (PeldenoContactForAddMember) object;
            String status = contact.contactStatus;
            // An unselected car goes to the permission screen with request code 2007 and is only
            // marked selected after RESULT_OK.
            if ("2".equals(status) &&
                    contact.contactType == PeldenoContact.CONTACT_TYPE_CAR) {
                ActivityNav.chat().startCircleCarPermission(mActivity,
                        contact.contactId, TAG, 2007, ((BaseActivity)mActivity).getPageInfo());
                mPosition = position;
            } else if ("2".equals(status)) {
                contact.contactStatus = "3";
                num ++;
                if (num != 0) {
                    confirmTxv.setEnabled(true);
                    confirmTxv.setTextColor(getResources().getColor(R.color.header_text));
                }
                simpleListAdapter.notifyDataSetChanged();
            } else if ("3".equals(status)) {
                // Any stored car permission stays in carPermissionMap. Selecting the car again
                // opens the permission screen and overwrites it.
                contact.contactStatus = "2";
                num --;
                if (num == 0) {
                    confirmTxv.setEnabled(false);
                    confirmTxv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
                }
                simpleListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2007:
                if (resultCode == RESULT_OK) {
                    // Reads back the clicked row, which relies on the list not changing between
                    // the click and the result.
                    PeldenoContactForAddMember contact = (PeldenoContactForAddMember) simpleListAdapter.getItem(mPosition);
                    contact.contactStatus = "3";
                    num ++;
                    if (num != 0) {
                        confirmTxv.setEnabled(true);
                        confirmTxv.setTextColor(getResources().getColor(R.color.header_text));
                    }
                    CarPermission carPermission = IntentExtra.getCarPermission(data);
                    // Replaces any permission stored earlier for the same car.
                    carPermissionMap.put(contact.contactId, carPermission);
                    simpleListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void PoplulateSideview() {
        sideIndexList.clear();
        mAlphabets.clear();
        // Every default letter starts at -1, so the index bar's letters are always keys of this
        // map.
        for (String assort : AssortView.assortDefault) {
            sideIndexList.put(assort, -1);
        }

        String previousLetter = "";
        PeldenoContact contact;

        boolean isTeShuAdded = false;

        for (int i = 0; i < mContactList.size(); i++) {
            contact = mContactList.get(i);
            // Only friends get letters; cars sit under the single CAR header.
            if (contact.contactType == PeldenoContact.CONTACT_TYPE_FRIEND) {
                String letter = PingYinUtil.converterToFirstSpell(contact.getContactListDisplayName()).toUpperCase(Locale.ENGLISH);
                if (!letter.equals(previousLetter)) {
                    // All first letters that fail the index check share "#", recorded at the first
                    // such contact only.
                    if (MyRegExUtils.checkCharacterIndex(letter)) {
                        // Removing before putting moves the entry to the end, preserving the order
                        // of appearance.
                        sideIndexList.remove(letter);
                        sideIndexList.put(letter, i);
                        mAlphabets.add(letter);
                    } else if (!isTeShuAdded){
                        // "#" only add once
                        sideIndexList.remove("#");
                        sideIndexList.put("#", i);
                        isTeShuAdded = true;
                        mAlphabets.add("#");
                    }
                    previousLetter = letter;
                }
            }
        }
    }
}
