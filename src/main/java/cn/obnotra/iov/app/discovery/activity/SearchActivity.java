/*
 * Lets the user start an activity search either by typing a keyword or by tapping a tag fetched
 * from the server. onCreate binds the views, wires the keyboard and the list, then requests the
 * tags. A successful reply fills two parallel arrays and a three-column grid whose taps come back
 * through onRecyclerItemClick. The search button, the keyboard's search action and a tag tap all
 * end in toSearchResultActivity, which forwards the city from the launch intent.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.FilterAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetActivityTags;
import cn.obnotra.iov.app.widget.GridDividerItemDecoration;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements RecyclerItemClickListener, TextView.OnEditorActionListener {

    private static final String INTENT_KEY_CITY = "intent_key_city";
    
    @BindView(R.id.et_search)
    EditText mSearchEt;
    @BindView(R.id.activity_tag_list)
    RecyclerView mTagList;

    private String[] mTagName;
    private int[] mTagId;
    private String mCity;
    private FilterAdapter mAdapter;

    /**
     * The city goes under this class's key and the page info under the plain key "pageInfo".
     */
    public static Intent newIntent( Context context, String city, PageInfo pageInfo) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra( INTENT_KEY_CITY, city);
        intent.putExtra( "pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The city is read before the layout is set and may be null if the caller passed none; it
        // is only forwarded to the result screen.
        mCity = getIntent().getStringExtra( INTENT_KEY_CITY );
        setContentView(R.layout.activity_search);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        setLeftTitle();
        setHeaderTitle(getString(R.string.search_activity));
        setPageInfoStatic();

        mSearchEt.setOnEditorActionListener(this);
        // Any touch on the tag list hides the soft keyboard; returning false leaves the event
        // unconsumed so scrolling and item taps still work.
        mTagList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput( mActivity);
                return false;
            }
        });
        getActivityTags();

    }

    private void getActivityTags() {
        DiscoveryWebService.getInstance().getActivityTags(
                true,
                new MyAppServerGetTaskCallback<GetActivityTags.QueryParams, GetActivityTags.ResJO>() {

                    @Override
                    public void onSuccess(GetActivityTags.QueryParams requestData, Void resData,
                                          GetActivityTags.ResJO responseData) {
                        // A null or empty reply leaves the list with no layout manager or adapter,
                        // and failures and errors below are ignored the same way, so no tags
                        // appear.
                        if (responseData != null && responseData.result != null
                                && responseData.result.items != null
                                && !responseData.result.items.isEmpty()) {
                            ArrayList<GetActivityTags.ResJO.ResultItem> posts = responseData.result.items;
                            // Names and ids share each index, e.g. three items give arrays of
                            // length 3 where mTagName[1] and mTagId[1] both come from the second
                            // item.
                            mTagName = new String[posts.size()];
                            mTagId = new int[posts.size()];
                            for (int i = 0; i < posts.size(); i++) {
                                mTagName[i] = posts.get(i).tagname;
                                mTagId[i] = posts.get(i).tagid;
                            }
                            mTagList.setLayoutManager(new GridLayoutManager( getApplicationContext(),3));
                            mTagList.addItemDecoration(new GridDividerItemDecoration( getApplicationContext(), R.drawable.recycler_view_10dp_divider_shape, false));
                            mAdapter = new FilterAdapter(getApplicationContext(), mTagName, SearchActivity.this);
                            mTagList.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void onFailure(GetActivityTags.QueryParams requestData, Void resData,
                                           GetActivityTags.ResJO responseData) {

                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports whether a reply should still be accepted: false once the
                        // activity is destroyed.
                        return !isDestroyedCompat();
                    }
                });

    }

    @OnClick(R.id.start_search)
    void search() {
        // The input is trimmed, so a field of only spaces counts as blank and shows a prompt
        // instead of searching.
        String keyword = mSearchEt.getText().toString().trim();
        if (MyTextUtils.isBlank(keyword)) {
            ToastUtils.show(getApplicationContext(),getString(R.string.common_text_input_key));
        } else {
            toSearchResultActivity(keyword);
        }
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // The tapped tag's name itself becomes the search keyword.
        toSearchResultActivity(mTagName[position]);
    }

    private void toSearchResultActivity(String keywords) {
        // Each search path records the same statistics event, hides the keyboard, then opens the
        // result screen with the stored city and this screen's page info.
        PeldenoStatsCommonAgent.onEvent( mActivity, "050311");
        ViewUtils.hideSoftInput( mActivity);
        ActivityNav.discovery().startSearchResultActivity( mActivity, mCity, keywords, getPageInfo() );
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The adapter is null when the tags never loaded, so the selection is reset only if the
        // grid exists; the field is then cleared and refocused for a new search.
        if (mAdapter != null) {
            mAdapter.resetSelectPosition();
        }
        mSearchEt.setText("");
        mSearchEt.setFocusable(true);
        mSearchEt.requestFocus();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        // keyEvent can be null for editor actions, so it is checked before its key code is read;
        // either the IME search action or the search key qualifies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
            String keyword = mSearchEt.getText().toString().trim();
            if (MyTextUtils.isBlank(keyword)) {
                ToastUtils.show( getApplicationContext(), getString(R.string.common_text_input_key));
            } else {
                // Only a real search reports the action handled, e.g. "  " shows the prompt and
                // returns false, while " bike " searches for "bike" and returns true.
                handled = true;
                toSearchResultActivity(keyword);
            }
        }
        return handled;
    }
}
