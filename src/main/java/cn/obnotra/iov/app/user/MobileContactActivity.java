/*
 * Shows the user's phone contacts who are not already friends, with a live search by name or
 * phone. On creation the activity registers on the event bus and asks SynchronizeContactService to
 * sync contacts. A SyncContactEvent with status 0 then triggers loadContactsDatas, which fetches
 * the server list, drops friends into mResultList and pushes it through updateListAdapter into
 * mContactList, the list the adapter draws. The header switches between the title bar and a search
 * box through showHeader and cancel, and the back key closes the search box before leaving the
 * page.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.service.SynchronizeContactService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SyncContactEvent;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetContactsListTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class MobileContactActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	@BindView(R.id.header_layout)
	public CommonHeaderView mCommonHeaderView;

	@BindView(R.id.search_input)
	EditText mEditInput;

	@BindView(R.id.common_search_layout)
	LinearLayout mInputSearchLayout;
	
	@BindView(R.id.search_layout)
	SearchLayout mSearchLayout;

	@BindView(R.id.edit_clear_btn)
	ImageButton mClearBtn;
	
	@BindView(R.id.cancel)
	TextView mCancel;

	@BindView(R.id.friend_add_listView)
	ListView mListView;
	@BindView(R.id.friend_add_main_layout)
	FrameLayout mMainLayout;
	@BindView(R.id.friend_add_data_layout)
	LinearLayout mDataLayout;

	/**
	 * mContactList is the same instance handed to the adapter, so it is refilled in place and
	 * never replaced; mResultList holds the full non-friend set that each search filters.
	 */
	private ArrayList<MobileContact> mContactList = new ArrayList<MobileContact>();
	private ArrayList<MobileContact> mResultList = new ArrayList<MobileContact>();
	private MobileContactListAdapter listAdapter;

	/**
	 * Read from the launching intent and passed to every sync request.
	 */
	private boolean mIsSyncAll;
	/**
	 * Turns true only after a sync event with status 0; from then on, resume and retry fetch the
	 * list from the server instead of syncing again.
	 */
	private boolean mIsNeedLoadContacts = false;
	private ViewTipModule mViewTipModule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_add_activity);
		bindHeaderView();
		// Views must be bound before initView, which uses them.
		ButterKnife.bind(mActivity);

		// The guard keeps a repeat call from registering twice; onDestroy undoes the registration.
		if (!EventBusManager.global().isRegistered(this)) {
			EventBusManager.global().register(this);
		}
		mIsSyncAll = IntentExtra.getIsNeedSync(getIntent());
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Right after creation the flag is still false, so nothing loads here until sync has
		// reported success.
		if(mIsNeedLoadContacts){
			loadContactsDatas();
		}
	}

	private void initView() {
		setLeftTitle();
		setHeaderTitle(getString(R.string.phone_friend));
		setPageInfoStatic();
		ViewUtils.visible(mSearchLayout);
		mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
			@Override
			public void searchClick() {
				showHeader();
				mEditInput.requestFocus();
				ViewUtils.openSoftInput(mActivity, mEditInput);
			}
		});
		
		mEditInput.setHint(getString(R.string.name_phone));// 搜索框的HINT
		
		mListView.setOnItemClickListener(this);
		listAdapter = new MobileContactListAdapter(mActivity, mContactList);
		mListView.setAdapter(listAdapter);
		// The sync result comes back as a SyncContactEvent handled in onEventMainThread.
		SynchronizeContactService.syncContact(AppHelper.getInstance().getContext(), mIsSyncAll, true);

		// Retry behaves in two ways: before any successful sync it runs the sync again, and
		// afterwards it only refetches the list.
		mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
			@Override
			public void getData() {
				if (!mIsNeedLoadContacts) {
					SynchronizeContactService.syncContact(AppHelper.getInstance().getContext(), mIsSyncAll, true);
				} else {
					loadContactsDatas();
				}
			}
		});

		mEditInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only input counts as empty and restores the full list; otherwise
				// typing "13" shows only contacts whose name or phone contains "13".
				if (MyTextUtils.isEmpty(s.toString().trim())) {
					ViewUtils.gone(mClearBtn);
					updateListAdapter(mResultList,"");
				} else {
					ViewUtils.visible(mClearBtn);
					updateListAdapter(getContactData(s.toString()),s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Touching the list hides the keyboard; returning false leaves scrolling and item clicks
		// to the list.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewUtils.hideSoftInput(mActivity);
				return false;
			}
		});
	}

	@OnClick(R.id.edit_clear_btn)
	void setClearBtnOnClick() {
		mEditInput.setText("");
	}

	private void loadContactsDatas() {
		UserWebService.getInstance().getContactsList(true,
				new MyAppServerGetTaskCallback<GetContactsListTask.QueryParams, GetContactsListTask.ResJO>() {
					// Responses arriving after the activity is destroyed are dropped, so the
					// callbacks never touch released views.
					@Override
					public boolean acceptResp() {
						return !isDestroyedCompat();
					}

					@Override
					public void onError(Throwable e) {
						mViewTipModule.showFailState("error_2");
					}

					@Override
					public void onSuccess(GetContactsListTask.QueryParams queryParams, Void aVoid, GetContactsListTask.ResJO resJO) {
						mViewTipModule.showSuccessState();
						if (resJO.result != null && resJO.result.size() > 0) {
							ArrayList<MobileContact> contactsList = new ArrayList<MobileContact>();
							for (int i = 0; i < resJO.result.size(); i++) {
								GetContactsListTask.ResJO.ResultItem item = resJO.result.get(i);
								MobileContact contact = new MobileContact();
								contact.setContactName(item.name);
								contact.setContactPhone(item.phone);
								contact.setContactPeldeno(item.peldeno);
								contact.setPeldenoUser(item.k);
								contact.setPeldenoFriend(item.f);
								contact.setAvatarPath(item.path);
								contact.setUserId(item.uid);
								contactsList.add(contact);
							}
							mResultList.clear();
							mResultList = getMobileContactList(contactsList);
							// Reapplying the current search text keeps a filtered view filtered
							// when the data refreshes mid-search.
							String searchContent = mEditInput.getText().toString().trim();
							if(MyTextUtils.isEmpty(searchContent)){
								updateListAdapter(mResultList,"");
							}else{
								updateListAdapter(getContactData(searchContent),"");
							}

						} else {
							// A missing or empty result shows the no-data state.
							mViewTipModule.showNoDataState( getString(R.string.no_phone_friend));
						}
					}

					@Override
					public void onFailure(GetContactsListTask.QueryParams queryParams, Void aVoid, GetContactsListTask.ResJO resJO) {
						mViewTipModule.showFailState("error_1");
					}

				});
	}

	/**
	 * The copy is sorted with the name comparator and segmentor before setSearchKey, whose
	 * notifyDataSetChanged is what redraws the list.
	 */
	private void updateListAdapter(ArrayList<MobileContact> contactList,String searchKey) {

		mContactList.clear();
		mContactList.addAll(contactList);
		ListSortUtils.sort(mContactList, new MobileContact.NickNameComparator(), new MobileContact.ContactSegmentor());
		listAdapter.setSearchKey(searchKey);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the adapter, so it is the sorted, filtered entry the user tapped.
		MobileContact contact = (MobileContact) parent.getItemAtPosition(position);
		// Registered users open their friend home by user id; everyone else opens the contact home
		// page with the whole contact.
		if (contact.isPeldenoUser()) {
			ActivityNav.user().startFriendHomeNotFromPublic(mActivity, contact.getUserId(), contact.getContactName(), mPageInfo, -1);
		} else {
			ActivityNav.user().startMobileContactHome(mActivity, contact, mPageInfo);
		}
	}

	/**
	 * Keeps contacts not flagged as friends, in their original order; five contacts with two
	 * friends yield three.
	 */
	private ArrayList<MobileContact> getMobileContactList(ArrayList<MobileContact> contactList) {
		ArrayList<MobileContact> mContactsList = new ArrayList<MobileContact>();
		for (MobileContact contact : contactList) {
			if (!contact.isPeldenoFriend()) {
				mContactsList.add(contact);
			} 
		}
		return mContactsList;
	}

	private ArrayList<MobileContact> getContactData(String inputContent) {
		ArrayList<MobileContact> contacts = new ArrayList<MobileContact>();
		// Filters mResultList rather than the displayed list, so each keystroke searches the full
		// set, not the previous result.
		for (MobileContact contact : mResultList) {
			if (StringSearchUtils.matchByContain(contact.getContactName(), inputContent, true)
					|| StringSearchUtils.matchByContain(contact.getContactPhone(), inputContent, false) ){
				contacts.add(contact);
			}
		}
		return contacts;
	}

	/**
	 * Status 0 means sync finished: it sets the load flag, loads contacts and refreshes the
	 * friends list. Statuses 1 and 2 show failure states, and any other status is ignored.
	 */
	public void onEventMainThread(SyncContactEvent event) {
		if (event != null) {
			switch (event.getStatus()) {
			case 0:
				mIsNeedLoadContacts = true;
				loadContactsDatas();
				// 获取好友列表
				UserWebService.getInstance().getFriendsList(true, null);
				break;
			case 1:
				mViewTipModule.showFailState("error_1");
				break;
			case 2:
				mViewTipModule.showFailState("error_2");
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Enters search mode by hiding the title header and showing the input row with its cancel
	 * text.
	 */
	public void showHeader(){
		ViewUtils.visible(mInputSearchLayout, mCancel);
		ViewUtils.gone(mSearchLayout, mCommonHeaderView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.global().unregister(this);
	}
	
	@OnClick(R.id.cancel)
	void onCancel(){
		cancel();
	}

	/**
	 * Clearing the text fires the watcher, which restores the full list before the title header
	 * returns.
	 */
	public void cancel(){
		ViewUtils.hideSoftInput(mActivity);
		mEditInput.setText("");
		ViewUtils.visible(mSearchLayout,mCommonHeaderView);
		ViewUtils.gone(mInputSearchLayout);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean key_back = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A hidden title header means search mode is open, so back closes search and consumes
			// the key instead of leaving the activity.
			if (!ViewUtils.isVisible(mCommonHeaderView)) {
				cancel();
				key_back = true;
			} else {
				key_back = super.onKeyDown(keyCode, event);
			}
		} else {
			key_back = super.onKeyDown(keyCode, event);
		}
		return key_back;
	}
}
