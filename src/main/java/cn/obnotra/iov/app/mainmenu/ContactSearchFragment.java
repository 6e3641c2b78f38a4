/*
 * Embedded contact search for ContactActivity. Tapping the collapsed search bar opens the input,
 * hides the activity's title header and shows the keyboard. Each text change stores the trimmed
 * query and runs a background search, whose result goes to SearchContactsListAdapter. A boolean
 * pair keeps one search running at a time with at most one follow-up. Every flag change happens on
 * the UI thread (watcher, onPostExecute, lifecycle), so no lock is used. The casts to
 * ContactActivity mean the fragment works only inside that activity.
 */
package cn.obnotra.iov.app.mainmenu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsResult;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

public class ContactSearchFragment extends BaseFragment {

    private String mSearchString;
    private SearchContactsListAdapter mAdapter;
    private GetDataTask mGetDataTask;
    private boolean mIsDataOnUpdating;
    private boolean mNeedUpdateDataAfterThisUpdate;

    @BindView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @BindView(R.id.menu_right_contact_search_list)
    RecyclerView mListView;
    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @BindView(R.id.search_input)
    EditText mSearchEt;
    @BindView(R.id.cancel)
    TextView mCancelTv;
    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_search_fragment, container, false);
        ButterKnife.bind(this, view);
        mAdapter = new SearchContactsListAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeInputMethod();
                return false;
            }
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String search = s.toString().trim();
                StatisticsUtils.onEvent(mActivity, "friend_search");
                // An empty query hides the clear button and the result list but still runs a
                // search with "", so the adapter is also updated for the empty string.
                if (MyTextUtils.isEmpty(search)) {
                    ViewUtils.gone(mCleanBtn, mListView);
                    mSearchString = "";
                } else {
                    ViewUtils.visible(mCleanBtn, mListView);
                    mSearchString = search;
                }
                updateContactList();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                ViewUtils.visible(mInputSearchLayout, mCancelTv);
                mSearchEt.requestFocus();
                ((ContactActivity) mActivity).showHeader(false);
                ViewUtils.gone(mSearchLayout);
                ViewUtils.openSoftInput(mActivity, mSearchEt);
            }
        });
    }

    @OnClick(R.id.edit_clear_btn)
    public void onCleanBtn() {
        mSearchEt.setText("");
    }

    @OnClick(R.id.cancel)
    public void onCancelBtn() {
        closeInputMethod();
        mSearchEt.setText("");
        ((ContactActivity) mActivity).showHeader(true);
        ViewUtils.gone(mInputSearchLayout);
        ViewUtils.visible(mSearchLayout);
    }

    public void closeInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * A request made while a search runs only sets the follow-up flag; onPostExecute then starts
     * one search for whatever mSearchString holds by then.
     */
    private void updateContactList() {
        if (!mIsDataOnUpdating) {
            mIsDataOnUpdating = true;
            mGetDataTask = new GetDataTask();
            mGetDataTask.execute();
        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelUpdateData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rerun the search for the current text, since onPause may have dropped one.
        if (mSearchString != null) {
            updateContactList();
        }
    }

    /**
     * Flags are reset because a cancelled task never reaches onPostExecute, which would otherwise
     * leave mIsDataOnUpdating stuck true and block every later search.
     */
    private void cancelUpdateData() {
        if (mGetDataTask != null) {
            mGetDataTask.cancel(true);
        }
        mIsDataOnUpdating = false;
        mNeedUpdateDataAfterThisUpdate = false;
    }

    private class GetDataTask extends AsyncTask<Void, Void, SearchContactsResult> {
        @Override
        protected SearchContactsResult doInBackground(Void... params) {
            // mSearchString is read when the task runs, not when it was queued, so a search always
            // uses the newest query.
            ContactsDataForSearch dataForSearch = getAppHelper().getContactData().getContactsDataForSearch(getUserId(), mSearchString, 0, 4);
            return SearchContactsUtils.searchContacts(mSearchString, dataForSearch);
        }

        @Override
        protected void onPostExecute(SearchContactsResult result) {
            if (mAdapter != null) {
                // The current mSearchString goes with the result, so the adapter gets the query
                // text as it is now.
                mAdapter.setData(mSearchString, result);
            }
            mIsDataOnUpdating = false;
            if (mNeedUpdateDataAfterThisUpdate) {
                mNeedUpdateDataAfterThisUpdate = false;
                updateContactList();
            }
        }
    }
}
