/*
 * Builds a pinyin-sorted list of share contacts, indexes the first row of each initial letter for
 * the side bar, and lets the user tick contacts either in that list or in a search list that takes
 * its place while the search box holds text. toggle is the only place that changes a contact's
 * status, the ticked count, the avatar strip and the right header text, and both lists call it.
 * onConfirmClick gathers ticked contacts and, for one, asks the server for the chat with that
 * contact, or, for several, creates a circle; both paths open the chat and finish.
 */
package cn.obnotra.iov.app.mainmenu;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.share.NewChatListAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.FinishChooseFriendActivityEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CreateGroupTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Starts a chat with friends ticked in the A-Z list (or found by name): one friend opens the chat
 * with that friend, several become a new circle whose chat opens. The list header offers one of my
 * circles or a public account instead; this screen closes when one of those chats opens.
 */
public class ChooseFriendActivity extends BaseActivity {

    /**
     * These views are read from initList and initSearch on, so they must be assigned by then;
     * onCreate calls ButterKnife.bind before both.
     */
    TextView mHeaderRightText;
    HorizontalScrollView mScrollView;
    LinearLayout mAvatarAddLayout;
    EditText mEditText;
    ImageView mSearchIconIv;
    RelativeLayout mMainLayout;
    ListView mListView;
    AssortView mAssortView;
    RelativeLayout mSearchLayout;
    RecyclerView mSearchListView;
    LinearLayout mSearchEmptyView;
    TextView mSearchEmptyTv;
    TextView mEmptyFriendTv;

    /**
     * Every share contact; the search list holds these same objects, so a tick made in search
     * changes the status the main list shows.
     */
    private final ArrayList<PeldenoContactForAddMember> mContactList = new ArrayList<>();
    private final ArrayList<PeldenoContactForAddMember> mSearchList = new ArrayList<>();
    /**
     * Avatar view added to the strip for each ticked contactId, so unticking removes exactly that
     * view.
     */
    private final HashMap<String, View> mAvatarMap = new HashMap<>();
    /**
     * Maps an initial letter to the index of the first contact with it, counted without the list
     * header.
     */
    private final HashMap<String, Integer> mLetterPositions = new HashMap<>();
    private ArrayAdapter<PeldenoContactForAddMember> mAdapter;
    private SearchAdapter mSearchAdapter;
    /**
     * Number of ticked contacts; drives the right header text and whether the search icon shows.
     */
    private int mSelectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindHeaderView and ButterKnife.bind so the views they look
        // up exist.
        setContentView(R.layout.activity_choose_friend);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.choose_friend_title));
        setPageInfoStatic();
        setRightTitle(getString(R.string.share_newChat_Yes));
        mBlockDialog = new BlockDialog(mActivity);
        // Registered here and unregistered in onDestroy, so finish events reach only a live
        // screen.
        EventBusManager.global().register(this);
        initList();
        initSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    /**
     * Any FinishChooseFriendActivityEvent posted on the global bus while registered closes this
     * screen.
     */
    public void onEventMainThread(FinishChooseFriendActivityEvent event) {
        finish();
    }

    private void initList() {
        // Contacts are sorted before indexing, so letters are recorded in list order with the
        // index of their first row. Example: initials A, B, B, C give A to 0, B to 1, C to 3 and a
        // side bar of A, B, C.
        mContactList.addAll(getAppHelper().getContactData().getPeldenoContactListForShare(getUserIdOrEmpty()));
        ListSortUtils.sort(mContactList, new PeldenoContact.DisplayNamePinyinComparator());
        ArrayList<String> letters = new ArrayList<>();
        for (int i = 0; i < mContactList.size(); i++) {
            String letter = letterOf(mContactList.get(i).getContactListDisplayName());
            if (!mLetterPositions.containsKey(letter)) {
                mLetterPositions.put(letter, i);
                letters.add(letter);
            }
        }
        // The empty-friends text shows only when there are no contacts; the header and side bar
        // are still set up.
        ViewUtils.setVisible(mEmptyFriendTv, mContactList.isEmpty());
        // The header shifts list rows by one, which is why clicks check the item type and the side
        // bar adds getHeaderViewsCount; it is added before setAdapter, which older platform
        // versions require.
        mListView.addHeaderView(new ChooseFriendHeaderSelectView(mActivity));
        // getView inflates new_chat_list_item itself, so the resource id 0 passed to ArrayAdapter
        // is never used for inflation.
        mAdapter = new ArrayAdapter<PeldenoContactForAddMember>(mActivity, 0, mContactList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.new_chat_list_item, parent, false);
                }
                NewChatListAdapter.bindContact(mActivity, convertView, getItem(position));
                return convertView;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header row gives a null item here, so only real contacts are toggled.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof PeldenoContactForAddMember) {
                    toggle((PeldenoContactForAddMember) item);
                }
            }
        });
        mAssortView.setAlphabetIndex(letters.toArray(new String[letters.size()]));
        mAssortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            @Override
            public void onTouchAssortListener(String str) {
                // Letters with no contacts are not in the map and are ignored. The header count is
                // added because stored indexes leave out the header: B at index 1 selects list row
                // 2.
                Integer position = mLetterPositions.get(str);
                if (position != null) {
                    mListView.setSelection(position + mListView.getHeaderViewsCount());
                }
            }

            @Override
            public void onTouchAssortUP() {
            }
        });
    }

    private static String letterOf(String name) {
        // Locale.ENGLISH keeps upper-casing free of locale rules such as the Turkish dotted I.
        String letter = PingYinUtil.converterToFirstSpell(name).toUpperCase(Locale.ENGLISH);
        // An empty spelling becomes "#", otherwise its first character is kept; a character that
        // fails checkCharacterIndex also becomes "#".
        letter = letter.isEmpty() ? "#" : letter.substring(0, 1);
        return MyRegExUtils.checkCharacterIndex(letter) ? letter : "#";
    }

    private void initSearch() {
        mSearchAdapter = new SearchAdapter();
        mSearchListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mSearchListView.setAdapter(mSearchAdapter);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change rebuilds mSearchList from scratch with a contain match on display
                // names; text that trims to empty restores the main list instead.
                String key = s.toString().trim();
                // The search icon shows only while the box is empty and nothing is ticked, the
                // same rule toggle applies.
                ViewUtils.setVisible(mSearchIconIv, key.isEmpty() && mSelectedCount == 0);
                if (MyTextUtils.isEmpty(key)) {
                    ViewUtils.gone(mSearchLayout);
                    ViewUtils.visible(mMainLayout);
                    return;
                }
                mSearchList.clear();
                for (PeldenoContactForAddMember contact : mContactList) {
                    if (StringSearchUtils.matchByContain(contact.getContactListDisplayName(), key, true)) {
                        mSearchList.add(contact);
                    }
                }
                mSearchAdapter.notifyDataSetChanged();
                ViewUtils.gone(mMainLayout);
                ViewUtils.visible(mSearchLayout);
                ViewUtils.setVisible(mSearchEmptyView, mSearchList.isEmpty());
                // The empty text takes the search key as its format argument.
                mSearchEmptyTv.setText(getString(R.string.choose_friend_search_empty, key));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void toggle(PeldenoContactForAddMember contact) {
        // Status moves between STATUS_UNSELECTED and STATUS_SELECTED; a contact in any other
        // status is left alone, though the header text and list still refresh.
        if (PeldenoContactForAddMember.STATUS_UNSELECTED.equals(contact.contactStatus)) {
            contact.contactStatus = PeldenoContactForAddMember.STATUS_SELECTED;
            mSelectedCount++;
            View view = LayoutInflater.from(mActivity).inflate(R.layout.imageview_item, mAvatarAddLayout, false);
            CircularImage avatar = (CircularImage) view.findViewById(R.id.friend_avatar);
            // A default avatar is set first so the view has an image before the real avatar loads.
            avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
            ImageLoaderHelper.displayAvatar(contact.avatarPath, avatar);
            mAvatarMap.put(contact.contactId, view);
            mAvatarAddLayout.addView(view);
        } else if (PeldenoContactForAddMember.STATUS_SELECTED.equals(contact.contactStatus)) {
            contact.contactStatus = PeldenoContactForAddMember.STATUS_UNSELECTED;
            mSelectedCount--;
            mAvatarAddLayout.removeView(mAvatarMap.remove(contact.contactId));
        }
        // Example: with 2 ticked, the right text is the confirm string followed by (2); at 0 it
        // goes back to the new-chat label.
        mHeaderRightText.setText(mSelectedCount > 0
                ? getString(R.string.common_text_confirm) + "(" + mSelectedCount + ")" : getString(R.string.share_newChat_Yes));
        ViewUtils.setVisible(mSearchIconIv, mSelectedCount == 0 && mEditText.getText().length() == 0);
        // Only the main adapter is notified; the search list redraws when the text changes, which
        // the search row click causes by clearing the box.
        mAdapter.notifyDataSetChanged();
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    /** One ticked friend: the chat with the friend; several: a new circle of them, then its chat. */
    void onConfirmClick() {
        ArrayList<RequestMembers> members = new ArrayList<>();
        // Walks mContactList in display order, so members keep that order, each with its contact
        // id and type.
        for (PeldenoContactForAddMember contact : mContactList) {
            if (PeldenoContactForAddMember.STATUS_SELECTED.equals(contact.contactStatus)) {
                RequestMembers member = new RequestMembers();
                member.mid = contact.contactId;
                member.mtype = contact.contactType;
                members.add(member);
            }
        }
        // Nothing ticked means no request and no dialog.
        if (members.isEmpty()) {
            return;
        }
        hideInputMethod();
        // The block dialog stays up until one of the callbacks dismisses it.
        mBlockDialog.show();
        if (members.size() == 1) {
            // One member: asks for the chat with that contact id, then on success opens the
            // returned gid through startManChat and closes this screen.
            GroupWebService.getInstance().getGroup(true, members.get(0).mid, "1",
                    new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                        @Override
                        public void onSuccess(GetGroupTask.QueryParams q, GetGroupTask.BodyJO b, GetGroupTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            ActivityNav.chat().startManChat(mActivity, resJO.result.gid, "1", mPageInfo);
                            finish();
                        }

                        @Override
                        public void onFailure(GetGroupTask.QueryParams q, GetGroupTask.BodyJO b, GetGroupTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            // On failure or error the dialog goes away but the screen and ticks
                            // stay, so the user can confirm again.
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }

                        // Returns false once the activity is destroyed, so the task can drop a
                        // reply that arrives too late.
                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
            // Returns so the circle path below doesn't also run for a single member.
            return;
        }
        // Several members: only the member list of the new group info is filled before
        // createGroup.
        GetGroupDetailTask.GroupInfo groupInfo = new GetGroupDetailTask.GroupInfo();
        groupInfo.members = members;
        GroupWebService.getInstance().createGroup(mActivity, groupInfo,
                new MyAppServerTaskCallback<CreateGroupTask.QueryParams, CreateGroupTask.Body, CreateGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(CreateGroupTask.QueryParams q, CreateGroupTask.Body b, CreateGroupTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A null gtype in the reply falls back to "6".
                        ActivityNav.chat().startCircleChat(mActivity, resJO.result.gid,
                                resJO.result.gtype == null ? "6" : resJO.result.gtype, mPageInfo);
                        finish();
                    }

                    @Override
                    public void onFailure(CreateGroupTask.QueryParams q, CreateGroupTask.Body b, CreateGroupTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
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
     * Rows come straight from mSearchList, which the text watcher fills. An anonymous ViewHolder
     * subclass is used because RecyclerView.ViewHolder is abstract.
     */
    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(mActivity)
                    .inflate(R.layout.new_chat_list_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PeldenoContactForAddMember contact = mSearchList.get(position);
            NewChatListAdapter.bindContact(mActivity, holder.itemView, contact);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling and then clearing the box makes the watcher hide the search list
                    // and show the main list with the new tick.
                    toggle(contact);
                    mEditText.setText("");
                }
            });
        }

        @Override
        public int getItemCount() {
            return mSearchList.size();
        }
    }
}
