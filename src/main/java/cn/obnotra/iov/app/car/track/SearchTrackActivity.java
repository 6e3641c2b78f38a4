/*
 * Lets the user type a keyword and pick an address, either from search suggestions or from stored
 * recent picks, then returns that pick to the calling screen. onCreate loads the per-user history,
 * builds both lists and adds a text watcher. On empty input the watcher falls back to the recent
 * list; otherwise it asks PeldenoSearch for suggestions in the located city. Results come back
 * through onSuggestionSearch, which keeps only entries that carry a location. A tap on either list
 * goes to setListItemClick, which saves the pick to history, sets it as the RESULT_OK extra and
 * closes the screen.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.ArrayList;
import java.util.List;

//搜索地址输入UI类
public class SearchTrackActivity extends BaseActivity implements ISearch.OnSuggestionSearchListener {
    //输入关键字的控件
    @BindView(R.id.search_input)
    EditText mSearchFilterView;
    //清除输入的按钮
    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    //取消的控件
    @BindView(R.id.cancel)
    TextView mCancel;
    //最近搜索条目的layout
    @BindView(R.id.recent_search_layout)
    LinearLayout mRecentSearchLayout;
    //显示最近搜索地址View
    @BindView(R.id.recent_search_list)
    RecyclerView mRecentSearchListView;
    //显示搜索地址结果View
    @BindView(R.id.search_list)
    RecyclerView mSearchListView;
    //主布局
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    /**
     * Handed together with mMainLayout to ViewTipModule, whose success and empty states decide
     * what these two layouts show.
     */
    @BindView(R.id.data_layout)
    RelativeLayout mDataLayout;
    /**
     * Created in initView, so initView must run before any text change reaches the watcher.
     */
    private ViewTipModule mViewTipModule;
    //适配器
    private SearchTrackKeywordsAdapter mAdapter;
    /**
     * Created only when history exists at start-up; it shares mRecentList, so clearing that list
     * and notifying updates the view.
     */
    private TrackRecentAdapter mRecentAdapter;
    // 返回的地址列表数据
    private ArrayList<SuggestionResult> mKeyList = new ArrayList<SuggestionResult>();
    /**
     * Filled once by getHistoryData before initView reads its size; emptied only by
     * clearRecentData.
     */
    private ArrayList<SuggestionResult> mRecentList = new ArrayList<SuggestionResult>();
    // 搜索关键字
    private String mSearchStr = null;
    private PeldenoSearch mPeldenoSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_track);
        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this);
        // History must be loaded first, because initView picks the recent layout's visibility and
        // adapter from mRecentList's size.
        getHistoryData();
        initView();
        //创建地址提示查询对象
        mPeldenoSearch = new PeldenoSearch();
        // Registers this activity so suggestion results arrive in onSuggestionSearch.
        mPeldenoSearch.setOnSuggestionSearchListener(this);
        //获取焦点
        mSearchFilterView.requestFocus();
        // 监听关键字输入，关键字变化时发起地址提示查询

        mSearchFilterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString().trim();
                // Skips the work when the trimmed text is unchanged, for example when only
                // trailing whitespace was typed.
                if (!content.equals(mSearchStr)) {
                    mSearchStr = content;
                    // Empty input hides the clear button and the result list, and shows the recent
                    // layout again only if there is history to show.
                    if (MyTextUtils.isEmpty(content)) {
                        ViewUtils.gone(mCleanBtn, mSearchListView);
                        if (mRecentList.size() > 0) {
                            ViewUtils.visible(mRecentSearchLayout);

                        }
                        // Clears any empty tip left over from an earlier search.
                        mViewTipModule.showSuccessState();
                    } else {
                        ViewUtils.visible(mCleanBtn);
                        ViewUtils.visible(mSearchListView);
                        ViewUtils.gone(mRecentSearchLayout);
                        SuggestionOption option = new SuggestionOption();
                        option.setKeyword(content);
                        //无定位城市时使用默认城市
                        GeoCodingAddressDO address = SharedPreferencesUtils.getLocationData(mActivity);
                        if (address != null && MyTextUtils.isNotEmpty(address.addressCity)) {
                            option.setCity(address.addressCity);
                        } else {
                            option.setCity("重庆市");
                        }
                        // A false return from requestSuggestion is treated like an empty result
                        // and shows the empty tip immediately.
                        if (!mPeldenoSearch.requestSuggestion(option)) {
                            mViewTipModule.showDefaultEmptyStatus();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //搜索历史列表触摸事件
        mRecentSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard when the list is touched; returning false leaves the event
                // unconsumed, so scrolling and item taps still work.
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });

        //搜索列表触摸事件
        mSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
    }

    // 初始化历史记录

    private void getHistoryData() {
        // History is stored per user id, with an empty id when none is available.
        ArrayList<String> recentTrackDataList = SharedPreferencesUtils.getTrackSearchHistoryRecord(mActivity, getUserIdOrEmpty());
        for (String stringSuggestionRecord : recentTrackDataList) {
            if (MyTextUtils.isNotEmpty(stringSuggestionRecord)) {
                // Each record is a SuggestionResult stored as JSON; a record that fails to parse
                // is skipped, so one bad entry does not drop the rest.
                try {
                    SuggestionResult recentTrackData = MyJsonUtils.jsonToBean(stringSuggestionRecord, SuggestionResult.class);
                    mRecentList.add(recentTrackData);
                } catch (Exception e) {
                }
            }
        }
    }

    //初始化最近搜索界面视图
    private void initView() {
        ViewUtils.visible(mCancel);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, null);
        mViewTipModule.showSuccessState();
        if (mRecentList.size() > 0) {
            ViewUtils.visible(mRecentSearchLayout);
            // The adapter is given mRecentList itself, and the item click reads from the list the
            // adapter passes back.
            mRecentAdapter = new TrackRecentAdapter(mRecentList, mActivity);
            mRecentSearchListView.setAdapter(mRecentAdapter);
            mRecentSearchListView.setLayoutManager(new LinearLayoutManager(mActivity));
            mRecentAdapter.setOnItemClickListener(new TrackRecentAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(ArrayList<SuggestionResult> trackKeyWordsArrayList, int position) {
                    SuggestionResult suggestionResult = trackKeyWordsArrayList.get(position);
                    if (suggestionResult != null) {
                        setListItemClick(suggestionResult);
                    }
                }
            });
        } else {
            ViewUtils.gone(mRecentSearchLayout);
        }
        // The keyword adapter is always created, even with no history; it stays empty until
        // onSuggestionSearch calls setData.
        mAdapter = new SearchTrackKeywordsAdapter(mActivity);
        mSearchListView.setAdapter(mAdapter);
        mSearchListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter.setOnItemClickListener(new SearchTrackKeywordsAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(ArrayList<SuggestionResult> trackKeyWordsArrayList, int position) {
                SuggestionResult suggestionResult = trackKeyWordsArrayList.get(position);
                if (suggestionResult != null) {
                    setListItemClick(suggestionResult);
                }
            }
        });
    }

    // 列表点击事件
    private void setListItemClick(SuggestionResult suggestionResult) {
        // Saves the pick to this user's history before returning it, so it appears in the recent
        // list next time.
        SharedPreferencesUtils.addTrackSearchHistoryRecord(mActivity, suggestionResult, getUserIdOrEmpty());
        Intent intent = new Intent();
        IntentExtra.setSearchSuggestion(intent, suggestionResult);
        setResult(RESULT_OK, intent);
        finish();
    }

    //清除输入内容
    @OnClick(R.id.edit_clear_btn)
    void clearData() {
        // Setting empty text fires onTextChanged, which takes the empty branch and restores the
        // recent view, so no visibility changes are needed here.
        mSearchFilterView.setText("");
    }

    //取消退出搜索
    @OnClick(R.id.cancel)
    void cancel() {
        finish();
    }

    //清除最近搜索历史
    @OnClick(R.id.btn_clear_recent)
    void clearRecentData() {
        // Clears the stored records, then the in-memory list, then tells the adapter, so the
        // stored and shown history stay in step.
        SharedPreferencesUtils.clearTrackSearchHistoryRecord(mActivity, getUserIdOrEmpty());
        mRecentList.clear();
        mRecentAdapter.notifyDataSetChanged();
        ViewUtils.gone(mRecentSearchLayout);
    }

    //地址搜索提示回调
    @Override
    public void onSuggestionSearch(List<SuggestionResult> result) {
        // Cleared on every callback so that results for an older keyword never mix with the new
        // ones.
        mKeyList.clear();
        if (result != null && result.size() > 0) {
            for (SuggestionResult key : result) {
                // Entries without a location are dropped. With 5 results, 2 of them without a
                // location, 3 rows are shown; if none have one, the empty tip is shown instead.
                if (key != null && key.getLocation() != null) {
                    mKeyList.add(key);
                }
            }
        }
        if (mKeyList.size() > 0) {
            //重新装填数据,设置适配器
            mAdapter.setData(mSearchStr, mKeyList);
            mViewTipModule.showSuccessState();
        } else {
            //显示遮罩：没有记录
            mViewTipModule.showDefaultEmptyStatus();
        }
    }
}
