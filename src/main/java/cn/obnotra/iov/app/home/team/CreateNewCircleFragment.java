/*
 * Builds the friend list once, in onCreateView. It loads the contacts available for sharing, sorts
 * them by the pinyin of their display names and puts a header row at position 0. It then works out
 * where each initial first appears, for both the side index and the section headers, and wraps the
 * list in a sectioned adapter. Tapping a contact in the list or the search results toggles its
 * status, updates the count num, adds or removes an avatar in the horizontal strip and changes the
 * confirm button's label. Typing replaces the main list with filtered results. The host calls
 * setBackBtn and onConfirmClick.
 */
package cn.obnotra.iov.app.home.team;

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

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.share.NewChatListAdapter;
import cn.obnotra.iov.app.share.NewChatSearchAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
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
 * Picks friends (A to Z list with search) for a new circle whose team the car leads. The list's
 * head row opens the followed circles instead. Hosted by SelectCircleForTeamActivity.
 */
public class CreateNewCircleFragment extends Fragment {

    private static final String KEY_CAR_ID = "carId";
    /** The followed-circle pick comes back to the host activity under this code. */
    private static final int REQUEST_CODE_FOCUS_CIRCLE = 2049;

    HorizontalScrollView mScrollView;
    LinearLayout mAvatarAddLayout;
    EditText mEditText;
    ImageView mSearchIconIv;
    RelativeLayout mMainLayout;
    ListView mListView;
    AssortView mAssortView;
    LinearLayout mSearchLayout;
    ListView mSearchListView;
    TextView mBackBtn;
    TextView mConfirmBtn;

    private SelectCircleForTeamActivity mHost;
    private String mCarId;
    /**
     * Holds the header item at position 0 followed by the sorted contacts. The search results hold
     * the same objects, so a status change made in either list shows in both.
     */
    private final ArrayList<PeldenoContactForAddMember> mContactList = new ArrayList<>();
    private final ArrayList<PeldenoContactForAddMember> mSearchList = new ArrayList<>();
    /**
     * Keyed by contactId, so deselecting a contact removes exactly the avatar view that was added
     * for it.
     */
    private final HashMap<String, View> mAvatarMap = new HashMap<>();
    /**
     * Insertion order matters here: populateSideView removes each letter it finds and puts it
     * back, which moves it to the end. Iteration therefore yields the letters that were found in
     * list order, after every letter that stayed at -1.
     */
    private final Map<String, Integer> mSideIndexList = new LinkedHashMap<>();
    private final List<String> mAlphabets = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SimpleSectionedListAdapter mSectionedAdapter;
    private NewChatSearchAdapter mSearchListAdapter;
    /**
     * Three quarters of the screen width, for example 1080 - 1080 / 4 = 810 px. The avatar strip
     * is not allowed to grow wider than this.
     */
    private int mScrollMaxWidth;
    /**
     * The number of contacts currently selected; the confirm button and the search icon follow it.
     */
    private int num;

    public static CreateNewCircleFragment newInstance(String carId) {
        CreateNewCircleFragment fragment = new CreateNewCircleFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CAR_ID, carId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHost = (SelectCircleForTeamActivity) getActivity();
        // carId is null when the fragment was created without arguments.
        mCarId = getArguments() == null ? null : getArguments().getString(KEY_CAR_ID);
        DisplayMetrics dm = new DisplayMetrics();
        mHost.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScrollMaxWidth = dm.widthPixels - dm.widthPixels / 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_new_chat_activity, container, false);
        ButterKnife.bind(this, view);
        mSearchListAdapter = new NewChatSearchAdapter(mHost, mSearchList);
        mSearchListView.setAdapter(mSearchListAdapter);
        updateContactList();
        addListener();
        return view;
    }

    private void updateContactList() {
        AppHelper appHelper = AppHelper.getInstance();
        mContactList.addAll(appHelper.getContactData().getPeldenoContactListForShare(appHelper.getUserId()));
        // Sorting happens before the header is inserted, so the header stays first. Sorting also
        // groups each initial together, which populateSideView relies on because it compares each
        // initial only with the previous one.
        ListSortUtils.sort(mContactList, new PeldenoContact.DisplayNamePinyinComparator());
        // Positions recorded after this point count the header, so the first contact is at
        // position 1.
        mContactList.add(0, new NewChatListAdapter.ListHeaderItem());
        populateSideView();
        ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
        int sectionIndex = 0;
        // Letters left at -1 are skipped. Each section header shifts later rows down by one in the
        // sectioned list. Example: A first at 1 and B first at 5 give sections at 1 and 5 and a
        // last-item position of 4. The stored jump targets become 1 for A and 6 for B, because A's
        // header adds one row above B.
        for (Map.Entry<String, Integer> entry : mSideIndexList.entrySet()) {
            if (entry.getValue() != null && entry.getValue() >= 0) {
                int itemPosition = entry.getValue();
                sections.add(new SimpleSectionedListAdapter.Section(itemPosition, entry.getKey()));
                if (sectionIndex > 0) {
                    sectionLastItemPositions.add(itemPosition - 1);
                }
                // Rewrites the value to the position of the section's header row in the sectioned
                // list, which is what the side index jumps to.
                entry.setValue(itemPosition + sectionIndex);
                sectionIndex++;
            }
        }
        mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        ViewUtils.visible(mAssortView);
        mSectionedAdapter = new SimpleSectionedListAdapter(mHost,
                new NewChatListAdapter(mHost, mContactList, sectionLastItemPositions),
                R.layout.circle_add_friend_item_header, R.id.header_tv);
        // The sections arrive in ascending order because of the LinkedHashMap reordering done in
        // populateSideView.
        mSectionedAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        mListView.setAdapter(mSectionedAdapter);
    }

    /** First list position of each initial letter; other initials share "#". */
    private void populateSideView() {
        mSideIndexList.clear();
        mAlphabets.clear();
        // Every default letter starts at -1, so a letter with no contacts gets no section, and
        // touching it does not scroll the list.
        for (String letter : AssortView.assortDefault) {
            mSideIndexList.put(letter, -1);
        }
        String last = "";
        boolean specialAdded = false;
        for (int i = 0; i < mContactList.size(); i++) {
            PeldenoContact contact = mContactList.get(i);
            if (contact instanceof NewChatListAdapter.ListHeaderItem) {
                continue;
            }
            // Locale.ENGLISH keeps the uppercasing the same under every device locale.
            String letter = PingYinUtil.converterToFirstSpell(contact.getContactListDisplayName()).toUpperCase(Locale.ENGLISH);
            // Because the list is sorted, only a change from the previous initial marks the start
            // of a new section.
            if (letter.equals(last)) {
                continue;
            }
            if (MyRegExUtils.checkCharacterIndex(letter)) {
                // Removing the key and putting it back moves it to the end of the map, in the
                // order its first contact appears.
                mSideIndexList.remove(letter);
                mSideIndexList.put(letter, i);
                mAlphabets.add(letter);
            } else if (!specialAdded) {
                mSideIndexList.remove("#");
                mSideIndexList.put("#", i);
                mAlphabets.add("#");
                specialAdded = true;
            }
            last = letter;
        }
    }

    private void addListener() {
        View.OnTouchListener hideKeyboard = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mHost);
                // Returning false lets the list go on to scroll and handle clicks after the
                // keyboard is hidden.
                return false;
            }
        };
        mListView.setOnTouchListener(hideKeyboard);
        mSearchListView.setOnTouchListener(hideKeyboard);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows that are neither the header item nor a contact do nothing.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof NewChatListAdapter.ListHeaderItem) {
                    // The chosen followed circle comes back to the host activity, not to this
                    // fragment.
                    ActivityNav.chat().startFocusCirclesForTeam(mHost, REQUEST_CODE_FOCUS_CIRCLE,
                            ((BaseActivity) mHost).getPageInfo());
                } else if (item instanceof PeldenoContactForAddMember) {
                    onListItemClick((PeldenoContactForAddMember) item);
                }
            }
        });
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof PeldenoContactForAddMember) {
                    onListItemClick((PeldenoContactForAddMember) item);
                    // Clearing the text triggers onTextChanged with empty content, which switches
                    // back to the main list.
                    mEditText.setText("");
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means input made only of spaces keeps the main list showing.
                String content = s.toString().trim();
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
            public void afterTextChanged(Editable s) {
            }
        });
        mAssortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // The popup content is inflated once for this listener. The popup is created on the
            // first touch of a gesture, its letter is updated as the finger moves, and it is
            // dismissed on release.
            View layoutView = LayoutInflater.from(mHost).inflate(R.layout.menu_right_alert_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);
            PopupWindow popupWindow;

            @Override
            public void onTouchAssortListener(String str) {
                Integer index = mSideIndexList.get(str);
                if (index != null && index >= 0) {
                    mListView.setSelectionFromTop(index, 0);
                }
                if (popupWindow == null) {
                    // The popup is a 44 dp square, centred on the window and not focusable.
                    popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mHost, 44), ImageUtils.dip2px(mHost, 44), false);
                    popupWindow.showAtLocation(mHost.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                text.setText(str);
            }

            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Resetting to null makes the next touch create and show a new popup.
                popupWindow = null;
            }
        });
    }

    /** Toggles a friend between not chosen ("2") and chosen ("3"). */
    private void onListItemClick(PeldenoContactForAddMember contact) {
        if (PeldenoContactForAddMember.STATUS_UNSELECTED.equals(contact.contactStatus)) {
            contact.contactStatus = PeldenoContactForAddMember.STATUS_SELECTED;
            num++;
            addAvatar(contact.contactId, contact.avatarPath);
        } else if (PeldenoContactForAddMember.STATUS_SELECTED.equals(contact.contactStatus)) {
            contact.contactStatus = PeldenoContactForAddMember.STATUS_UNSELECTED;
            num--;
            removeAvatar(contact.contactId);
        } else {
            // Any other status leaves the contact, the count and the button as they are.
            return;
        }
        // Example: with 3 selected, the button reads the confirm text followed by "(3)" in the
        // enabled color, and the search icon is hidden.
        if (num > 0) {
            ViewUtils.gone(mSearchIconIv);
            mConfirmBtn.setText(getString(R.string.common_text_confirm) + "(" + num + ")");
            mConfirmBtn.setTextColor(getResources().getColor(R.color.header_text));
        } else {
            ViewUtils.visible(mSearchIconIv);
            mConfirmBtn.setText(R.string.share_newChat_Yes);
            mConfirmBtn.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        }
        // Redraws the main list so that the toggled row shows its new state.
        mSectionedAdapter.notifyDataSetChanged();
    }

    private ArrayList<PeldenoContactForAddMember> getContactData(String input) {
        ArrayList<PeldenoContactForAddMember> result = new ArrayList<>();
        for (PeldenoContactForAddMember contact : mContactList) {
            if (!(contact instanceof NewChatListAdapter.ListHeaderItem)
                    && StringSearchUtils.matchByContain(contact.getContactListDisplayName(), input, true)) {
                result.add(contact);
            }
        }
        return result;
    }

    private void addAvatar(String contactId, String path) {
        View view = LayoutInflater.from(mHost).inflate(R.layout.imageview_item, null);
        CircularImage avatar = (CircularImage) view.findViewById(R.id.friend_avatar);
        // A default avatar is shown until the image loader replaces it.
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(path, avatar);
        mAvatarMap.put(contactId, view);
        mAvatarAddLayout.addView(view);
        // Posted so that it runs after the new avatar has been laid out. It then caps the strip at
        // mScrollMaxWidth and scrolls to the newest avatar at the right end.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The view may have been torn down before this runnable runs.
                if (mScrollView == null) {
                    return;
                }
                if (mScrollView.getWidth() > mScrollMaxWidth) {
                    ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                    lp.width = mScrollMaxWidth;
                    mScrollView.setLayoutParams(lp);
                }
                mScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    private void removeAvatar(String contactId) {
        // Nothing is removed from the layout if no avatar was recorded for this id.
        View view = mAvatarMap.remove(contactId);
        if (view != null) {
            mAvatarAddLayout.removeView(view);
        }
    }

    void setBackBtn() {
        ViewUtils.hideSoftInput(mHost);
        // The host removes this fragment; the keyboard is hidden first so it does not stay open
        // over the host.
        mHost.removeFragment();
    }

    /** The car leads (mtype 2, ishead 1); each chosen friend joins as mtype 1. */
    void onConfirmClick() {
        // At least one friend must be chosen before the request is built.
        if (num < 1) {
            ToastUtils.show(mHost, getString(R.string.group_invited_tips));
            return;
        }
        ArrayList<TeamCreateRequest> idList = new ArrayList<>();
        TeamCreateRequest car = new TeamCreateRequest();
        car.mid = mCarId;
        car.mtype = 2;
        car.ishead = 1;
        idList.add(car);
        // This scans the whole main list, so contacts chosen from the search results are included
        // too.
        for (PeldenoContactForAddMember contact : mContactList) {
            if (!(contact instanceof NewChatListAdapter.ListHeaderItem)
                    && PeldenoContactForAddMember.STATUS_SELECTED.equals(contact.contactStatus)) {
                TeamCreateRequest friend = new TeamCreateRequest();
                friend.mid = contact.contactId;
                friend.mtype = 1;
                idList.add(friend);
            }
        }
        mHost.setDialogUtils(idList, null, getString(R.string.create_groups_and_a_position_shared), true);
    }

    @Override
    public void onDestroyView() {
        // Drops any avatar-strip runnables still queued, since they use the views of this
        // fragment.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
