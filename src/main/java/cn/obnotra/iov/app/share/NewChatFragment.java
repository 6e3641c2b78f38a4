/*
 * Lets the user pick contacts to share with. It loads the share contact list, sorts it by pinyin,
 * puts a header row in front, and shows it in a sectioned list with a letter side index.
 * onListItemClick toggles a contact's contactStatus between "2" and "3" and keeps the counter num,
 * the confirm label and a horizontal strip of avatars in step with it. Typing in the search box
 * swaps the main list for a filtered list that holds the same contact objects, so picks made there
 * also count in the main list. Confirm gathers every contact with status "3" and hands them to the
 * host activity's dialog, as a group send when more than one is chosen.
 */
package cn.obnotra.iov.app.share;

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

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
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
 * The host must be a SelectSharingPlatformActivity, because onCreate casts the activity to it and
 * both cancel and confirm call into it.
 */
public class NewChatFragment extends Fragment {
    @BindView(R.id.header_right_title)
    TextView mConfirmBtnTv;
    @BindView(R.id.scroll_view)
    HorizontalScrollView mScrollView;
    @BindView(R.id.avatar_add_layout)
    LinearLayout mAvatarAddLayout;
    @BindView(R.id.search_icon)
    ImageView mSearchIconIv;
    @BindView(R.id.search_input)
    EditText mEditText;
    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.friend_lv)
    ListView mListView;
    @BindView(R.id.right_assort)
    AssortView mAssortView;
    @BindView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @BindView(R.id.search_listview)
    ListView mSearchListView;

    /**
     * Shared by the initial sort and by search results, so both lists use the same pinyin order.
     */
    public static final PeldenoContact.DisplayNamePinyinComparator sPinyinComparator =
            new PeldenoContact.DisplayNamePinyinComparator();
    /**
     * Index 0 holds a ListHeaderItem after updateContactList; every later entry is a contact row
     * whose index matches the positions stored in sideIndexList.
     */
    private ArrayList<PeldenoContactForAddMember> mContactList = new ArrayList<>();
    private ArrayList<PeldenoContactForAddMember> mSearchList = new ArrayList<>();
    private AppHelper mAppHelper;
    /**
     * Number of contacts currently in status "3". Only onListItemClick changes it, and the confirm
     * label, the search icon and onConfirmClick all read it.
     */
    private int num;
    private LayoutInflater inflater;
    /**
     * Maps contactId to the avatar view added to the strip, so removeAvatarLayout can find the
     * view to take out.
     */
    private HashMap<String, View> advatarMap = new HashMap<>();
    /**
     * Bound to the main looper so the width and scroll runnables run on the UI thread after the
     * pending layout pass.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<String> mAlphabets = new ArrayList<>();
    private SimpleSectionedListAdapter simpleListAdapter;
    private SelectSharingPlatformActivity mShareActivity;
    private Activity mActivity;

    /**
     * Upper limit for the avatar strip's width, so the strip cannot push the rest of the header
     * off screen.
     */
    private int mScrollMaxWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mShareActivity = (SelectSharingPlatformActivity) mActivity;
        mAppHelper = AppHelper.getInstance();
        inflater = LayoutInflater.from(mActivity);

        DisplayMetrics dm = new DisplayMetrics();
        mShareActivity.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);

        // Three quarters of the screen width; for example, 1080 - 1080 / 4 = 1080 - 270 = 810
        // pixels.
        mScrollMaxWidth = dm.widthPixels - (dm.widthPixels / 4);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.create_new_chat_activity,
                container, false);
        ButterKnife.bind(this, view);

        initView();
        addListener();

        return view;
    }

    private void initView() {
        mSearchListAdapter = new NewChatSearchAdapter(mActivity, mSearchList);
        mSearchListView.setAdapter(mSearchListAdapter);
        // Runs after ButterKnife.bind, because it uses the bound list and side index views.
        updateContactList();
    }

    private static final int VALUE_DURATION = 100;

    private void updateContactList() {
        // Sorting comes before the header is inserted, so the header stays at position 0 and each
        // contact's index includes that one-row shift.
        mContactList.addAll(mAppHelper.getContactData().getPeldenoContactListForShare(mAppHelper.getUserId()));
        ListSortUtils.sort(mContactList, sPinyinComparator);
        NewChatListAdapter.ListHeaderItem listHeader = new NewChatListAdapter.ListHeaderItem();
        mContactList.add(0, listHeader);
        // Fills sideIndexList and mAlphabets from the sorted list. It must run before the loop
        // below, which reads those positions.
        PoplulateSideview();

        ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
        int positionOffset = 0;
        int sectionIndex = 0;
        // Entries with -1 are letters with no contacts and are skipped. Each remaining letter
        // becomes a section. Its stored value is then remapped from a data index to a row in the
        // sectioned list, because every earlier section header adds one row. For example, A at
        // item 1 and B at item 4 become rows 1 and 5.
        for (Map.Entry<String, Integer> entry : sideIndexList.entrySet()) {
            if (entry.getValue() != null && entry.getValue() >= 0) {
                int itemPosition = entry.getValue();

                sections.add(new SimpleSectionedListAdapter.Section(itemPosition, entry.getKey()));

                if (sectionIndex > 0) {
                    // The item just before a new section is the last item of the previous section.
                    // For B at 4 this adds 3. The first section has no previous section.
                    sectionLastItemPositions.add(itemPosition - 1);
                }
                entry.setValue(itemPosition + sectionIndex + positionOffset);
                sectionIndex++;
            }
        }

        //更新右侧边栏数据
        mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        ViewUtils.visible(mAssortView);

        NewChatListAdapter mAdapter = new NewChatListAdapter(mActivity, mContactList, sectionLastItemPositions);
        simpleListAdapter =
                new SimpleSectionedListAdapter(mActivity,
                        mAdapter, R.layout.circle_add_friend_item_header, R.id.header_tv);
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        mListView.setAdapter(simpleListAdapter);
    }

    private void addListener() {
        // Touching either list hides the keyboard. Returning false leaves scrolling and item
        // clicks to the list.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });

        mSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });

        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object dataObject = parent.getItemAtPosition(position);
                if (dataObject instanceof PeldenoContactForAddMember) {
                    onListItemClick((PeldenoContactForAddMember) dataObject);
                    // Clearing the text fires onTextChanged with an empty string, which switches
                    // back from the search layout to the main list.
                    mEditText.setText("");
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object dataObject = parent.getItemAtPosition(position);
                // The header row does not toggle a selection. It opens the focus-circles screen
                // with the activity's request code.
                if (dataObject instanceof NewChatListAdapter.ListHeaderItem) {
                    ActivityNav.user().startFocusCircles(mActivity, SelectSharingPlatformActivity.REQUEST_CODE_FOCUS_CIRCLES,
                            ((BaseActivity) mActivity).getPageInfo());
                } else if (dataObject instanceof PeldenoContactForAddMember) {
                    onListItemClick((PeldenoContactForAddMember) dataObject);
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that is only whitespace trims to empty, so it shows the main list instead
                // of an empty search.
                final String content = s.toString().trim();
                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(mSearchLayout);
                    ViewUtils.visible(mMainLayout);
                } else {
                    ViewUtils.gone(mMainLayout);
                    ViewUtils.visible(mSearchLayout);
                    mSearchListAdapter.setData(getContactData(content), content);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus is enabled again here because hideInputMethod turns focusability off while
                // the box is empty.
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
                    // The icon comes back only when nothing is selected. While any contact is
                    // selected, onListItemClick keeps the icon hidden.
                    if (num == 0) {
                        ViewUtils.visible(mSearchIconIv);
                    }
                }
            }
        });

        mAssortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // These views are created once per listener and reused for every letter shown in the
            // popup.
            PopupWindow popupWindow;

            View layoutView = LayoutInflater.from(mActivity)
                    .inflate(R.layout.menu_right_alert_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);

            @Override
            public void onTouchAssortListener(String str) {
                // The value is the sectioned row computed in updateContactList, so the list jumps
                // to the letter's header. A letter still at -1 does not scroll.
                int index = sideIndexList.get(str);
                if (index >= 0) {
                    mListView.setSelectionFromTop(index, 0);
                }

                //对话框显示
                if (popupWindow != null) {
                    text.setText(str);
                } else {
                    popupWindow = new PopupWindow(layoutView,
                            ImageUtils.dip2px(mActivity, 44),
                            ImageUtils.dip2px(mActivity, 44),
                            false);
                    popupWindow.showAtLocation(mActivity.getWindow().getDecorView(),
                            Gravity.CENTER, 0, 0);
                }
                text.setText(str);
            }

            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                popupWindow = null;
            }
        });
    }

    @OnClick(R.id.header_left_title)
    void onCancelClick() {
        mShareActivity.removeFragment();
    }

    @OnClick(R.id.header_right_title)
    void onConfirmClick() {
        // Does nothing while num is 0.
        if (num >= 1) {
            ArrayList<PeldenoContactForAddMember> doneFriendList = new ArrayList<>();
            ArrayList<RequestMembers> idList = new ArrayList<>();
            // Scans the full contact list rather than the search results, so contacts picked
            // during a search are included. The header row is excluded.
            for (PeldenoContactForAddMember bean : mContactList) {
                if (!(bean instanceof NewChatListAdapter.ListHeaderItem)
                        && "3".equals(bean.contactStatus)) {
                    doneFriendList.add(bean);
                    RequestMembers reqItem = new RequestMembers();
                    reqItem.mid = bean.contactId;
                    reqItem.mtype = bean.contactType;
                    idList.add(reqItem);
                }
            }
            // More than one pick asks to create a group and send. Exactly one sends to that
            // friend, and the dialog shows that contact's display name.
            if (num > 1) {
                mShareActivity.setDialogUtils(idList, getString(R.string.share_newChat_hint),
                        getString(R.string.share_newChat_create_circleAndSend) //创建群并发送
                        , true);
            } else {
                //发给好友
                mShareActivity.setDialogUtils(idList, getString(R.string.share_newChat_send)
                        , doneFriendList.get(0).getContactListDisplayName(), false);
            }
        }
    }

    //切换所点击联系人的选中状态
    public void onListItemClick(PeldenoContactForAddMember dataBean) {
        String checkStatus = dataBean.contactStatus;
        if ("2".equals(checkStatus)) {
            //表示从未选中，设置成选中状态
            dataBean.contactStatus = "3";
            ++num;
            if (num > 0) {
                ViewUtils.gone(mSearchIconIv);
                mConfirmBtnTv.setText(getString(R.string.common_text_confirm) + "(" + num + ")");
                mConfirmBtnTv.setTextColor(getResources().getColor(R.color.header_text));
            }
            addAvatarLayout(dataBean.contactId, dataBean.avatarPath);
            // Refreshes the sectioned wrapper so the row redraws with its new status.
            simpleListAdapter.notifyDataSetChanged();
        } else if ("3".equals(checkStatus)) {
            //设置成未选状态
            dataBean.contactStatus = "2";
            --num;
            // When the last selection is removed, the label returns to its initial text and
            // disabled colour and the search icon reappears.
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
     * Inflates one avatar item, shows the default avatar until the image loader fills it, and
     * records the view under contactId. It then posts the width check, which has to run after the
     * new child has been laid out.
     */
    public void addAvatarLayout(String contactId, String path) {
        final View view = inflater.inflate(R.layout.imageview_item, null);
        CircularImage avatar = (CircularImage) view.findViewById(R.id.friend_avatar);
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(path, avatar);
        advatarMap.put(contactId, view);
        mAvatarAddLayout.addView(view);
        mHandler.post(mLimitWidthRunnable);
    }

    // 动态限制ScrollView的宽度，不超过最大宽度
    private Runnable mLimitWidthRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the strip grows past the limit, its width is fixed at the limit. From then on
            // the avatars scroll inside it.
            if (mScrollView.getWidth() > mScrollMaxWidth) {
                ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                lp.width = mScrollMaxWidth;
                mScrollView.setLayoutParams(lp);
            }
            // 延时滚动到最右端
            mHandler.postDelayed(mFullScrollRunnable, VALUE_DURATION);
        }
    };

    private Runnable mFullScrollRunnable = new Runnable() {
        @Override
        public void run() {
            mScrollView.fullScroll(View.FOCUS_RIGHT);
        }
    };

    /**
     * Does nothing if the contact never had an avatar added.
     */
    public void removeAvatarLayout(String contactId) {
        if (advatarMap.containsKey(contactId)) {
            mAvatarAddLayout.removeView(advatarMap.get(contactId));
            mHandler.post(mRestoreWidthRunnable);
        }
    }

    private Runnable mRestoreWidthRunnable = new Runnable() {
        @Override
        public void run() {
            // 头像区宽度小于最大宽度时，恢复自适应宽度
            if (mAvatarAddLayout.getWidth() < mScrollMaxWidth) {
                ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mScrollView.setLayoutParams(lp);
            }
        }
    };

    /**
     * Keeps every entry whose display name contains the input, then sorts the matches by pinyin.
     * An empty contact list gives an empty result.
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

    //隐藏软键盘
    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);

        // Dropping focusability while the box is empty moves focus away, so the focus listener can
        // show the search icon again.
        if (mEditText.getText().toString().isEmpty()) {
            mEditText.setFocusable(false);
        }
    }

    //右侧栏目数据产生
    private Map<String, Integer> sideIndexList = new LinkedHashMap<>();

    /**
     * Needs mContactList sorted with the header first. Because each letter is only compared with
     * the previous one, the sort keeps every letter in a single run. For example, 1 Anna, 2 Alex,
     * 3 Bob gives A to 1 and B to 3.
     */
    private void PoplulateSideview() {
        sideIndexList.clear();
        mAlphabets.clear();
        for (String string : AssortView.assortDefault) {
            // 初始联系人，用-1标识，哪个字母index不为-1，那个字母加入右侧栏
            sideIndexList.put(string, -1);
        }
        String previousLetter = "";
        String letter;

        // All first letters that checkCharacterIndex rejects share the single "#" entry, which
        // records the first such contact.
        boolean isTeShuAdded = false;

        for (int i = 0; i < mContactList.size(); i++) {
            PeldenoContact contact = mContactList.get(i);
            if (contact instanceof NewChatListAdapter.ListHeaderItem) {
                // 列表头，不参与索引
            } else {
                letter = PingYinUtil.converterToFirstSpell(contact.getContactListDisplayName())
                        .toUpperCase(Locale.ENGLISH);
                // 第一个特殊字符的contact的一定要记录
                if (!letter.equals(previousLetter)) {
                    if (MyRegExUtils.checkCharacterIndex(letter)) {
                        // Removing before putting moves the letter to the end of the map. This
                        // keeps recorded letters in list order for the section loop.
                        sideIndexList.remove(letter);
                        sideIndexList.put(letter, i);
                        mAlphabets.add(letter);
                    } else if (!isTeShuAdded) {
                        // 加#，保证#栏存在一个联系人
                        sideIndexList.remove("#");
                        sideIndexList.put("#", i);
                        mAlphabets.add("#");
                        isTeShuAdded = true;
                    }
                    // Consecutive contacts with the same letter share one entry, so only the
                    // first of each run is recorded.
                    previousLetter = letter;
                }
            }
        }
    }

    /**
     * Created in initView and fed new results by the search text watcher.
     */
    private NewChatSearchAdapter mSearchListAdapter;
}
