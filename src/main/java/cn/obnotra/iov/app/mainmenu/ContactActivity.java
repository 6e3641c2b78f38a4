/*
 * Shows the signed-in user's contacts (cars and friends) as one sectioned list, with an alphabetic
 * side bar, a friend-count footer and an embedded search fragment. GetDataTask loads the contacts
 * on a single worker thread, sorts them and inserts a header row before each section. It also
 * fills alphaIndexer with each header's position and passes both to the adapter. Loads are
 * requested from onCreate, from onStart and after the friend and car web refreshes succeed. A
 * boolean pair guarded by the activity's lock ensures only one load runs at a time and that
 * requests made meanwhile cause exactly one more load. onDestroy cancels the task and shuts down
 * both executors.
 */
package cn.obnotra.iov.app.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ContactActivity extends BaseActivity
        implements AdapterView.OnItemClickListener {

    /**
     * Latest raw list read by GetDataTask. It is the same object that gets sorted in place, so
     * after a load it is in sorted order. Its size minus mCarCount gives the friend count in the
     * footer.
     */
    private ArrayList<PeldenoContact> sContactListCache = new ArrayList<>();

    public static final int SEARCH_RESULT_REQUESTCODE = 1;

    /**
     * While true, updateContactList only sets mNeedUpdateDataAfterThisUpdate. The running task
     * then starts one more load when it finishes, so a burst of requests collapses into a single
     * extra load.
     */
    private boolean mIsDataOnUpdating;
    private boolean mNeedUpdateDataAfterThisUpdate;

    private GetDataTask mGetDataTask;
    private ContactListAdapter mContactListAdapter;

    private HeaderSelectView headerView;
    private View footLayout;
    private TextView friendNumberTv;

    @BindView(R.id.quick_alphabetic_tv)
    TextView mAlphabeticTv;
    @BindView(R.id.quick_alphabetic_bar)
    QuickAlphabeticBar mAlphabeticBar;
    @BindView(R.id.menu_right_friend_list)
    ListView mListView;
    @BindView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;

    private ContactSearchFragment contactSearch;

    /**
     * One worker thread, so contact loads run one after another in submission order, at one step
     * below maximum priority.
     */
    private final ExecutorService mGetDataExcutor =
            Executors.newSingleThreadExecutor(new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    t.setPriority(Thread.MAX_PRIORITY - 1);
                    return t;
                }
            });

    private final ExecutorService mRefreshUnreadCountExcutor =
            Executors.newSingleThreadExecutor(new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    t.setPriority(Thread.MAX_PRIORITY);
                    return t;
                }
            });
    /**
     * Section key to the position of that key's header row in the list given to the adapter;
     * LinkedHashMap keeps keys in display order.
     */
    private LinkedHashMap<String, Integer> alphaIndexer = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_list);
        bindHeaderView();
        ButterKnife.bind(this);

        setHeaderTitle(getString(R.string.linkman));

        setPageInfoStatic();
        setLeftTitle();

        // Marked busy before the first task starts, so the updateContactList call in onStart
        // queues a follow-up load instead of starting a parallel task.
        mIsDataOnUpdating = true;
        mGetDataTask = new GetDataTask();
        // The first pass sorts the list already held in the cache instead of querying contact
        // data; a later load with no argument reads fresh data.
        mGetDataTask.executeOnExecutor(mGetDataExcutor, sContactListCache);
        initControls();
    }

    private void initControls() {
        contactSearch = (ContactSearchFragment) this.getFragmentManager()
                .findFragmentById(R.id.contactSearchFragment);

        // Hides the keyboard on any touch of the list; returning false lets scrolling and item
        // clicks go on as usual.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
        headerView = new HeaderSelectView(mActivity);
        footLayout = LayoutInflater.from(mActivity).inflate(R.layout.friend_number_layout, null);
        friendNumberTv = (TextView) footLayout.findViewById(R.id.menu_right_friend_number_tv);
        // Header and footer are added before setAdapter, which older ListView versions require;
        // getItemAtPosition in onItemClick accounts for the header offset.
        mListView.addHeaderView(headerView);
        mListView.addFooterView(footLayout);
        mContactListAdapter = new ContactListAdapter(getApplicationContext(), mAlphabeticBar);
        mListView.setAdapter(mContactListAdapter);
        mListView.setOnItemClickListener(this);
        mAlphabeticBar.setWidget(mListView, mAlphabeticTv);
        ViewUtils.visible(mAlphabeticBar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes from local data at once, then again after each web refresh succeeds. Each of
        // those callbacks skips the reload, and refuses the response, once the activity is
        // destroyed.
        updateContactList();
        UserWebService.getInstance()
                .getFriendsList(true, new GetFriendsListTaskCallback() {

                    @Override
                    public void onSuccess(GetFriendsListTask.QueryParams queryParams,
                            Void bodyParams, GetFriendsListTask.ResJO result) {
                        super.onSuccess(queryParams, bodyParams, result);
                        if (!isDestroyedCompat()) {
                            updateContactList();
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });

        CarWebService.getInstance()
                .getMyCarList(true, new GetMyCarListTaskCallback() {

                    @Override
                    public void onSuccess(GetMyCarListTask.QueryParams queryParams,
                            Void bodyParams, GetMyCarListTask.ResJO result) {
                        super.onSuccess(queryParams, bodyParams, result);
                        if (!isDestroyedCompat()) {
                            updateContactList();
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAsyncTask();
    }

    /**
     * Synchronized on the activity, the same lock GetDataTask takes when it clears the busy flag,
     * so a request can't slip between the task's last check and the reset.
     */
    private synchronized void updateContactList() {
        if (!mIsDataOnUpdating) {
            mIsDataOnUpdating = true;

            if (mGetDataTask != null) {
                // Cancelling the previous task makes AsyncTask skip its onPostExecute, so only the
                // newest list reaches the adapter. This includes the case where the call comes
                // from the end of the task's own doInBackground.
                mGetDataTask.cancel(true);
            }
            mGetDataTask = new GetDataTask();
            // A null params array makes doInBackground read contacts from contact data for the
            // current user instead of copying the cache.
            mGetDataTask.executeOnExecutor(mGetDataExcutor, (ArrayList<PeldenoContact>[]) null);

        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    private void cancelAsyncTask() {
        if (mGetDataTask != null) {
            mGetDataTask.cancel(true);
        }

        // Flags are reset because a cancelled task never reaches its own reset.
        mIsDataOnUpdating = false;
        mNeedUpdateDataAfterThisUpdate = false;

        mGetDataExcutor.shutdownNow();
        mRefreshUnreadCountExcutor.shutdownNow();
    }

    private int mCarCount;

    private class GetDataTask extends AsyncTask<ArrayList<PeldenoContact>,
            Void, ArrayList<PeldenoContact>> {
        @Override
        protected ArrayList<PeldenoContact> doInBackground(ArrayList<PeldenoContact>... params) {
            long time1 = System.currentTimeMillis();

            ArrayList<PeldenoContact> peldenoContacts = new ArrayList<>();
            try {
                ArrayList<PeldenoContact> contactList;
                // A list passed in is copied, so sorting never reorders the caller's list object.
                if (params != null && params.length > 0) {
                    contactList = new ArrayList<>(params[0]);
                }
                else {
                    contactList = getAppHelper()
                            .getContactData()
                            .getPeldenoContactList(getUserIdOrEmpty());
                }

                sContactListCache = contactList;

                long time2 = System.currentTimeMillis();
                Log.i("ContactActivity", "：获取联系人列表=" + (time2 - time1));

                // Sorted in place with the pinyin display-name comparator and the contact-type
                // segmentor. The loops below insert one header per key before that key's first
                // member in this order, so section grouping depends on the sort.
                ListSortUtils.sort(
                        contactList,
                        new PeldenoContact.DisplayNamePinyinComparator(),
                        new PeldenoContact.ContactTypeSegmentor());

                long time3 = System.currentTimeMillis();
                Log.i("ContactActivity", "：排序联系人列表时间=" + (time3 - time2));

                //计算车的数量.
                int carCount = 0;
                // The car count is kept in mCarCount for the footer, which shows every non-car
                // contact in the cached list as a friend.
                for (PeldenoContact contact : contactList) {
                    if (contact.contactType == PeldenoContact.CONTACT_TYPE_CAR) {
                        carCount++;
                    }
                }

                long time4 = System.currentTimeMillis();
                Log.i("ContactActivity", "：计算车的数量列表时间=" + (time4 - time3));

                mCarCount = carCount;
                alphaIndexer.clear();

                String SPE_CHAR = "#";
                String CAR_CHAR = "车";
                // Builds the display list from the sorted list, inserting a header row whose
                // friendRemark is the section key. Cars share one CAR_CHAR section. Friends are
                // keyed by the upper-cased first-spell prefix of their display name; a prefix that
                // fails checkCharacterIndex goes into one shared "#" section. Contacts of other
                // types are added with no header.
                for (int index = 0; index < contactList.size(); index++) {
                    PeldenoContact bean = contactList.get(index);
                    if (bean.contactType == PeldenoContact.CONTACT_TYPE_CAR) {
                        if (!alphaIndexer.containsKey(CAR_CHAR)) {
                            PeldenoContact carLetterBean = new PeldenoContact();
                            carLetterBean.friendRemark = CAR_CHAR;
                            carLetterBean.contactType = PeldenoContact.CONTACT_TYPE_HEADER;
                            peldenoContacts.add(carLetterBean);
                            // Indices put here point into contactList, not the display list; the
                            // map is cleared and rebuilt below.
                            alphaIndexer.put(CAR_CHAR, index);
                        }
                    }
                    else if (bean.contactType == PeldenoContact.CONTACT_TYPE_FRIEND) {
                        String namePrefix = PingYinUtil.converterToFirstSpell(bean.getContactListDisplayName()).toUpperCase(Locale.ENGLISH);
                        boolean isTeShuChar = true;
                        if (!alphaIndexer.containsKey(namePrefix)) {
                            if (MyRegExUtils.checkCharacterIndex(namePrefix)) {//正则判断
                                PeldenoContact letterBean = new PeldenoContact();
                                letterBean.friendRemark = namePrefix;
                                letterBean.contactType = PeldenoContact.CONTACT_TYPE_HEADER;
                                peldenoContacts.add(letterBean);
                                alphaIndexer.put(namePrefix, index);
                            }
                            else {
                                if (isTeShuChar && !alphaIndexer.containsKey(SPE_CHAR)) {
                                    PeldenoContact letterBean = new PeldenoContact();
                                    letterBean.friendRemark = SPE_CHAR;
                                    letterBean.contactType = PeldenoContact.CONTACT_TYPE_HEADER;
                                    peldenoContacts.add(letterBean);
                                    alphaIndexer.put(SPE_CHAR, index);
                                }
                            }
                        }
                    }
                    peldenoContacts.add(bean);
                }
                // Rebuilt with display-list positions. Example: cars A and B followed by friends
                // Li and Liu with prefix L give [car header, A, B, L header, Li, Liu], so the map
                // holds the car key at 0 and L at 3.
                alphaIndexer.clear();
                for (int index = 0; index < peldenoContacts.size(); index++) {
                    PeldenoContact bean = peldenoContacts.get(index);
                    if (bean != null && PeldenoContact.CONTACT_TYPE_HEADER == bean.contactType) {
                        alphaIndexer.put(bean.friendRemark, index);
                    }

                }
                Log.i("ContactActivity", "============ alphaIndexer=" + alphaIndexer);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }

            // Runs on the worker thread under the activity lock. If a request arrived during this
            // load, one more load starts here, and that call also cancels this task so its result
            // is dropped.
            synchronized (ContactActivity.this) {
                mIsDataOnUpdating = false;
                if (mNeedUpdateDataAfterThisUpdate) {
                    mNeedUpdateDataAfterThisUpdate = false;
                    updateContactList();
                }
            }

            return peldenoContacts;
        }

        @Override
        protected void onPostExecute(ArrayList<PeldenoContact> peldenoContacts) {
            // 数据源
            if (mContactListAdapter != null) {
                // The display list and section positions go to the adapter together, on the UI
                // thread after doInBackground has filled both.
                mContactListAdapter.setData(peldenoContacts, alphaIndexer, 0);
            }

            if (!isFinishing() && friendNumberTv != null && sContactListCache != null) {
                friendNumberTv.setText(getString(R.string.user_friend_number, String.valueOf(sContactListCache.size() - mCarCount)));
                // The count line is hidden when the cached list holds no contacts beyond the cars,
                // for example when it is empty.
                if (sContactListCache != null && sContactListCache.size() > mCarCount) {
                    ViewUtils.visible(friendNumberTv);
                } else {
                    ViewUtils.gone(friendNumberTv);
                }
            }
        }
    }


    /**
     * Called by ContactSearchFragment to hide the title header while the search input is open and
     * to show it again on cancel.
     */
    public void showHeader(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(mCommonHeaderView);
        } else {
            ViewUtils.gone(mCommonHeaderView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsUtils.onEvent(mActivity, "friend_contact_list");
        // The list header and footer views do not return a PeldenoContact here, and section rows
        // (type 3) match no case, so taps on them do nothing.
        Object dataObject = parent.getItemAtPosition(position);
        if (dataObject instanceof PeldenoContact) {
            final PeldenoContact entity = (PeldenoContact) dataObject;
            switch (entity.contactType) {
                // Type 1 opens the friend's home page with the display name; type 2 opens the
                // car's home page.
                case 1:
                    ActivityNav.user().startFriendHomeNotFromPublic(
                            mActivity, entity.contactId, entity.getContactListDisplayName(),
                                    mPageInfo, -1);
                    break;
                case 2:
                    ActivityNav.car().startUserCarHome(mActivity, entity.contactId,
                            "delcar_clear_top_contacts", mPageInfo);
                    break;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // A hidden title header means search mode is open, so Back closes the search instead of
        // leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && View.GONE == mCommonHeaderView.getVisibility()) {
            contactSearch.onCancelBtn();
            result = true;
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SEARCH_RESULT_REQUESTCODE:
                // A successful result from a search-result screen also closes search mode.
                if (resultCode == Activity.RESULT_OK) {
                    contactSearch.onCancelBtn();
                }
                break;
        }
    }
}
