/*
 * Shows the user's followed public accounts and merchants as a pinyin-sorted, sectioned list with
 * a letter side index. updateContactList reads the locally stored followed list, puts starred
 * copies of the merchants first, sorts both parts, and rebuilds sideIndexList and the section
 * headers. onResume calls it once from local data and again after the server refresh succeeds. The
 * side index, the list adapter and the touch popup all share sideIndexList, whose values end up as
 * row positions in the sectioned list. Tapping an entry opens a chat, and when isShowAllPeldeno is
 * false the screen then closes and a FinishChooseFriendActivityEvent is posted.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.FinishChooseFriendActivityEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.GetPublicListFollowedTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PublicAccountListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener{
    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.activity_data_layout)
    RelativeLayout mDataLayout;
    @BindView(R.id.public_account_listview)
    ListView mListView;
    @BindView(R.id.right_assort)
    AssortView assortView;

    private ArrayList<PublicListItemData> mPublicList = new ArrayList<>();
    private String mSearchContent;
    private ViewTipModule mViewTipModule;
    private PublicAccountListSearchFragment mSearchFragment;
    private PublicAccountListAdapter mListAdapter;
    private SimpleSectionedListAdapter simpleListAdapter;
    /**
     * Maps each side-index letter to a list position, or -1 when the letter has no entries. Its
     * insertion order matters: PoplulateSideview re-inserts each used letter in list order, and
     * updateContactList then rewrites each used value to the position of that letter's header row
     * in the sectioned adapter.
     */
    private Map<String, Integer> sideIndexList = new LinkedHashMap<>();
    /**
     * Letters that actually have entries, in list order; handed to assortView as its alphabet.
     */
    private List<String> mAlphabets = new ArrayList<>();

    @BindView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;


    /**
     * Read from the intent. When true the add button is shown and the screen stays open after a
     * chat is started; when false the screen finishes after starting one.
     */
    private boolean isShowAllPeldeno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_account_list_activity);
        bindHeaderView();
        // Fields must be bound before getIntentData, which passes mMainLayout and mDataLayout to
        // ViewTipModule, and before initView uses the list and the search fragment.
        ButterKnife.bind(mActivity);
        getIntentData();
        // Runs after getIntentData because it reads isShowAllPeldeno and mSearchContent.
        initView();
        assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // Inflated once for this listener; the popup is created on the first touch of a
            // gesture and reused until the finger lifts.
            View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);
            PopupWindow popupWindow;
            @Override
            public void onTouchAssortListener(String letter) {
                // Values were offset by updateContactList, so index is the header row inside
                // simpleListAdapter, for example 3 for the second section; -1 marks a letter
                // without entries and leaves the list where it is.
                int index = sideIndexList.get(letter);
                if (index >= 0) {
                    mListView.setSelectionFromTop(index, 0);
                }
                // During a drag the popup already exists and only its text changes; otherwise a
                // 44dp square popup is shown centred on the window.
                if (popupWindow != null) {
                    text.setText(letter);
                } else {
                    popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity,
                            44), ImageUtils.dip2px(mActivity, 44), false);
                    popupWindow.showAtLocation(
                            mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                text.setText(letter);
            }

            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null)
                    popupWindow.dismiss();
                // Cleared so the next touch creates and shows a fresh popup.
                popupWindow = null;
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        // Page identifier reported to statistics for this screen.
        return new String[]{"1130001"};
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mSearchContent = IntentExtra.getSearchContent(intent);
        isShowAllPeldeno = IntentExtra.getIsShowAllView(intent);
        // The retry callback reloads the list, so a retry from the tip view goes through the same
        // path as onResume.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                updateContactList();
            }
        });
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.public_account));
        setPageInfoStatic();
        if (isShowAllPeldeno) {
            setRightIcon(R.drawable.public_acount_head_add_btn_selector);
        } else {
            hiddenRightIcon();
        }
        // Used by onListItemClick to block the screen while a merchant's group is requested.
        mBlockDialog = new BlockDialog(mActivity);
        mListView.setOnItemClickListener(this);
        // The search fragment comes from the layout and receives the initial search text and the
        // display mode.
        mSearchFragment = (PublicAccountListSearchFragment)
                getFragmentManager().findFragmentById(R.id.public_account_list_search_fragment);
        mSearchFragment.setText(mSearchContent, isShowAllPeldeno);
        // Any touch on the list hides the soft keyboard; returning false lets the list still
        // scroll and handle clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mSearchFragment != null) {
                    mSearchFragment.hideInputMethod();
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the locally stored list at once; the request below refreshes the followed list and
        // redraws on success.
        updateContactList();
        PublicWebService.getInstance().getPublicListFollowed(new GetPublicListFollowedTaskCallback() {
            @Override
            public void onSuccess(GetPublicListFollowedTask.QueryParams queryParams, Void bodyParams, GetPublicListFollowedTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                updateContactList();
            }

            @Override
            public boolean acceptResp() {
                // Responses that arrive after the activity is destroyed are dropped, so no views
                // are touched then.
                return !isDestroyedCompat();
            }
        });
    }


    private void updateContactList() {
        mPublicList = new ArrayList<>();
        ArrayList<PublicListItemData> appList = getAppHelper().getPublicData().
                getPublicListFollowed(getUserIdOrEmpty(), null);
        // Merchants appear twice: as starred copies at the top and again in their alphabetical
        // place among all items.
        ArrayList<PublicListItemData> starList = getMerchantList(appList);
        ListSortUtils.sort(starList, sPinyinComparator);
        mPublicList.addAll(starList);
        ListSortUtils.sort(appList, sPinyinComparator);
        mPublicList.addAll(appList);
        // A non-empty list shows the data; an empty one shows a tip whose button opens public
        // account search.
        if (mPublicList.size() > 0) {
            mViewTipModule.showSuccessState();
        } else {
            mViewTipModule.showSuccessNoDataStatusWithMain("", getString(R.string.please_attention_public),
                    getString(R.string.search_public_account),
                    R.drawable.tip_no_data_sweat, new ViewTipModule.BtnClickCallback() {
                @Override
                public void btnClick() {
                    StatisticsUtils.onEvent(mActivity, "friend_public");
                    PeldenoStatsCommonAgent.onEvent(mActivity, "2103");
                    PeldenoStatsCommonAgent.onEvent(mActivity, "290305");
                    ActivityNav.publicAccount().startPublicAccountSearchList(mActivity, null, getPageInfo());
                }
            });
        }
        // Must run after mPublicList is complete, because it records positions in it.
        PoplulateSideview();
        int index = 0;
        int numOfSections = 0;
        ArrayList<Integer> headerIndexList = new ArrayList<>();
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
        // Turns each used letter into a section header. Each inserted header shifts the rows after
        // it down by one. Example: starred items at 0-1, A at 2-3, B at 4 give sections starting
        // at 0, 2 and 4; headerIndexList gets 1 and 3, the last item before each new section;
        // sideIndexList becomes ☆=0, A=3, B=6, the header rows in the sectioned adapter.
        for (Map.Entry<String, Integer> entry : sideIndexList.entrySet()) {
            // Unused letters keep -1 and create no section.
            if (entry.getValue() != null && entry.getValue() >= 0) {
                index = entry.getValue();
                sections.add(new SimpleSectionedListAdapter.Section(index, entry.getKey()));
                if (numOfSections > 0) {
                    headerIndexList.add(index - 1);
                }
                // Rewritten in place so the side index scrolls to the header row rather than to
                // the first item.
                entry.setValue(index + numOfSections);
                numOfSections++;
            }
        }
        mListAdapter = new PublicAccountListAdapter(mActivity, mPublicList, headerIndexList);
        // Wraps the item adapter and inserts a header row before each section start.
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mListAdapter, R.layout.circle_add_friend_item_header, R.id.header_tv);
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        assortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
         mListView.setAdapter(simpleListAdapter);
    }

    /**
     * Copies rather than flags the originals, so the originals keep isStarred false and still sort
     * into their letter groups. Null items and items of any other dataType are skipped.
     */
    private ArrayList<PublicListItemData> getMerchantList(ArrayList<PublicListItemData> publicList) {
        ArrayList<PublicListItemData> dataList = new ArrayList<>();
        for (PublicListItemData listData : publicList) {
            if (listData != null && listData.dataType == 2) {
                PublicListItemData starredItem = new PublicListItemData(listData.dataType, listData.getData());
                starredItem.isStarred = true;
                dataList.add(starredItem);
            }
        }
        return dataList;
    }

    public void showListView(boolean show) {
        if (show) {
            // The side index is shown or hidden together with the list.
            ViewUtils.visible(mListView, assortView);
        } else {
            ViewUtils.gone(mListView, assortView);
        }
    }

    @OnClick(R.id.header_right_icon)
    void onAddBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "210301");
        ActivityNav.publicAccount().startPublicAccountSearchList(mActivity, null, mPageInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts header rows as well as items, so the item is fetched through parent
        // rather than from mPublicList.
        PublicListItemData itemData = (PublicListItemData) parent.getItemAtPosition(position);
        onListItemClick(mActivity, itemData);
    }

    public void onListItemClick(final Context context, final PublicListItemData itemData) {
        // dataType 1 is read as a public account and 2 as a merchant; any other value does
        // nothing.
        switch (itemData.dataType) {
            case 1:
                PublicInfo publicInfo = itemData.getDataAsPublic();
                // Without a chat group id nothing opens and the screen stays.
                if (publicInfo != null && MyTextUtils.isNotEmpty(publicInfo.chatGroupId)) {
                    ActivityNav.publicAccount().startPublicChatActivity(
                            context, publicInfo.merchantId, publicInfo.chatGroupId, publicInfo.publicName, null);
                    // In the non-show-all mode this screen closes after opening the chat and posts
                    // FinishChooseFriendActivityEvent to the global event bus.
                    if (!isShowAllPeldeno) {
                        finish();
                        EventBusManager.global().post(new FinishChooseFriendActivityEvent());
                    }
                }
                break;

            case 2:
                final MerchantInfo merchantInfo = itemData.getDataAsMerchant();
                // The dialog is dismissed in each of the success, failure and error callbacks.
                mBlockDialog.show();
                GroupWebService.getInstance().getGroup(true, merchantInfo.merchantId, "3",
                        new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                            @Override
                            public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                                mBlockDialog.dismiss();
                                // A missing result or empty gid only dismisses the dialog, with no
                                // chat and no message.
                                if (resJO.result != null && MyTextUtils.isNotEmpty(resJO.result.gid)) {
                                    ActivityNav.chat().startServiceProviderChat(context, merchantInfo.merchantId, resJO.result.gid,
                                            merchantInfo.merchantType, merchantInfo.merchantName);
                                    // Same close-and-notify step as for public accounts.
                                    if (!isShowAllPeldeno) {
                                        finish();
                                        EventBusManager.global().post(new FinishChooseFriendActivityEvent());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                                mBlockDialog.dismiss();
                                ToastUtils.showFailure(mActivity, resJO);
                            }

                            @Override
                            public void onError(Throwable error) {
                                mBlockDialog.dismiss();
                                ToastUtils.showError(mActivity);
                            }

                            @Override
                            public boolean acceptResp() {
                                return !isDestroyedCompat();
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Shared comparator ordering items by the pinyin of their display name; used for both the
     * starred part and the full list.
     */
    public static final PublicListItemData.DisplayNamePinyinComparator sPinyinComparator = new PublicListItemData.DisplayNamePinyinComparator();

    /**
     * Rebuilds sideIndexList and mAlphabets from mPublicList. Each letter from
     * AssortView.getAssort starts at -1. When a letter's first item is found, the key is removed
     * and put back, so the LinkedHashMap's order follows list order, which the section loop in
     * updateContactList relies on. Starred items share one ☆ entry at the first starred position;
     * first letters that fail MyRegExUtils.checkCharacterIndex are pooled under a single # entry
     * at the first such item.
     */
    private void PoplulateSideview() {
        sideIndexList.clear();
        for (String letter : AssortView.getAssort("☆")) {
            sideIndexList.put(letter, -1);
        }
        mAlphabets.clear();
        String previousLetter = "";
        String letter;
        boolean starAdded = false;
        boolean teShuAdded = false;
        for (int i = 0; i < mPublicList.size(); i++) {
            final PublicListItemData listData = mPublicList.get(i);
            if (listData.isStarred && !starAdded) {
                sideIndexList.remove("☆");
                sideIndexList.put("☆", i);
                mAlphabets.add("☆");
                starAdded = true;
            } else if (!listData.isStarred) {
                // Upper-cased with the English locale so the result does not depend on the device
                // locale.
                letter = PingYinUtil.converterToFirstSpell(listData
                        .getDisplayName()).toUpperCase(Locale.ENGLISH);
                // Items are sorted, so a new letter starts a new group; repeats of the previous
                // letter are skipped.
                if (!letter.equals(previousLetter)) {
                    if (MyRegExUtils.checkCharacterIndex(letter)) {
                        sideIndexList.remove(letter);
                        sideIndexList.put(letter, i);
                        mAlphabets.add(letter);
                    } else if (!teShuAdded) {
                        sideIndexList.remove("#");
                        sideIndexList.put("#", i);
                        mAlphabets.add("#");
                        teShuAdded = true;
                    }
                    // Updated for # letters too, so a run of the same non-index letter is checked
                    // only once.
                    previousLetter = letter;
                }
            }
        }
    }

    /**
     * Toggles the common header; while it is gone, onKeyDown treats Back as cancelling the search.
     */
    public void showHeader(boolean isshowHeader){
        if(isshowHeader){
            ViewUtils.visible(mCommonHeaderView);
        }else{
            ViewUtils.gone(mCommonHeaderView);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyBack = keyCode == KeyEvent.KEYCODE_BACK;
        boolean result = false;
        // With the header hidden, Back is consumed and passed to mSearchFragment.onCancelBtn
        // instead of closing the screen.
        if (isKeyBack && View.GONE == mCommonHeaderView.getVisibility()) {
            mSearchFragment.onCancelBtn();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
