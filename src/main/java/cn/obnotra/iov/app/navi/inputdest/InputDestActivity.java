/*
 * Lets the user type a destination and lists suggestions while they type; tapping a suggestion or
 * pressing search opens the search result page with a keyword and a city, and map picking, common
 * addresses and voice input are other routes out. onCreate reads the car id, type and city from
 * the intent, builds a PeldenoSearch and a SuggestionAdapter, and hands both to bindSuggestion.
 * bindSuggestion links text changes to suggestion requests and sends the answers back into the
 * adapter. getSearchCity, bindSuggestion and SuggestionAdapter are public and static, and
 * SetAddrActivity and InputLocActivity reuse them.
 */
package cn.obnotra.iov.app.navi.inputdest;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.navi.mapchooseloc.MapChooseLocActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入目的地：输入时显示联想词，点联想词或搜索进入搜索结果页；也可地图选点、进入常用地址、语音输入
 */
public class InputDestActivity extends BaseActivity implements OnSwitchFragmentListener {

    @BindView(R.id.edit_clear_btn)
    ImageButton editClearBtn;
    @BindView(R.id.search_back)
    TextView mBack;
    @BindView(R.id.search_btn)
    TextView mSearchBtn;
    @BindView(R.id.search_input)
    EditText mSearchEdt;
    @BindView(R.id.search_progress)
    ProgressBar searchProgress;
    @BindView(R.id.content_layout)
    ViewGroup mContentLayout;
    @BindView(R.id.content_list)
    RecyclerView mContentRecycler;
    @BindView(R.id.recording_btn)
    View mVoiceBtn;

    /**
     * Car id, passed on to every page or fragment this activity opens.
     */
    private String mCid;
    /**
     * Resolved once in onCreate; it limits suggestions and is the city used when a suggestion has
     * none of its own and when the search button is pressed.
     */
    private String mCity;
    /**
     * Not used here except to be passed on; InputLocActivity treats 3 as a nearby search and any
     * other value as a keyword search in a city.
     */
    private int mType;
    private PeldenoSearch mPeldenoSearch;
    private SuggestionAdapter mAdapter;
    /**
     * Created on the first switch to voice input and reused afterwards.
     */
    private NavVoiceFragment mNavVoiceFragment;

    /**
     * keyword fills the input; city ("" for the phone's city) limits the search; type is handed on
     * to the result page.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, String cid, String keyword, String city, int type) {
        Intent intent = new Intent(context, InputDestActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setSearchContent(intent, keyword);
        IntentExtra.setCityName(intent, city);
        IntentExtra.setType(intent, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi_input_dest);
        ButterKnife.bind(this);
        setPageInfoStatic();
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mType = IntentExtra.getType(intent);
        // A blank city extra falls back to the city of the stored location, or "".
        mCity = getSearchCity(mActivity, IntentExtra.getCityName(intent));

        mPeldenoSearch = new PeldenoSearch();
        mAdapter = new SuggestionAdapter(mActivity, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int pos) {
                // getItem gives null for a position outside the list, such as -1 from a row that
                // is being removed, so such a click does nothing.
                SuggestionResult item = mAdapter.getItem(pos);
                if (item != null) {
                    // A suggestion's own city wins over mCity, because a suggestion can lie in
                    // another city than the one searched.
                    toInputLoc(item.getKey(), MyTextUtils.isNotBlank(item.getCity()) ? item.getCity() : mCity);
                }
            }
        });
        mContentRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mContentRecycler.setAdapter(mAdapter);
        // This must run before the keyword is set below, so that setText fires the new text
        // watcher and the pre-filled keyword gets suggestions at once.
        bindSuggestion(mActivity, mPeldenoSearch, mSearchEdt, editClearBtn, searchProgress, mAdapter, mCity);
        String keyword = IntentExtra.getSearchContent(intent);
        if (MyTextUtils.isNotEmpty(keyword)) {
            mSearchEdt.setText(keyword);
            // Puts the cursor after the pre-filled text.
            mSearchEdt.setSelection(keyword.length());
        }
    }

    @Override
    protected void onDestroy() {
        mPeldenoSearch.destroy();
        super.onDestroy();
    }

    /** The given city, else the city of the phone's last located address ("" when none). */
    public static String getSearchCity(Context context, String city) {
        // Example: getSearchCity(ctx, null) returns the stored address's city when one is stored,
        // and "" when no address or no city is stored, never null.
        if (MyTextUtils.isNotBlank(city)) {
            return city;
        }
        GeoCodingAddressDO address = SharedPreferencesUtils.getLocationData(context);
        return address == null || address.addressCity == null ? "" : address.addressCity;
    }

    /**
     * Shows the suggestions for what is typed in input (in city, near the phone's last fix) in
     * adapter; a blank input empties the list and hides the clear button.
     */
    public static void bindSuggestion(final Context context, final PeldenoSearch search, final EditText input,
                                      final View clearBtn, final View progress, final SuggestionAdapter adapter, final String city) {
        search.setOnSuggestionSearchListener(new ISearch.OnSuggestionSearchListener() {
            @Override
            public void onSuggestionSearch(List<SuggestionResult> result) {
                // The progress bar is hidden on every answer, whether or not the answer is shown.
                ViewUtils.gone(progress);
                // A late answer for text that was cleared meanwhile is dropped.
                adapter.setData(MyTextUtils.isBlank(input.getText().toString()) ? null : result);
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input of only spaces counts as empty: the list is emptied and the
                // clear button and progress bar are hidden.
                String key = s.toString().trim();
                if (key.isEmpty()) {
                    ViewUtils.gone(clearBtn, progress);
                    adapter.setData(null);
                    return;
                }
                ViewUtils.visible(clearBtn);
                // A stored location whose time is 0 counts as no fix, so the suggestion request is
                // sent without a location.
                PeldenoMapLatLng last = SharedPreferencesUtils.getLastLoc(context);
                // The progress bar is shown only when requestSuggestion reports the request went
                // out; the listener above hides it when the answer comes.
                if (search.requestSuggestion(search.getSuggestionOption(key, city, last.time == 0 ? null : last))) {
                    ViewUtils.visible(progress);
                }
            }
        });
    }

    /**
     * Hides the keyboard, then opens the result page with mType and -1 where SetAddrActivity
     * passes its set type, so this route is for navigation and not for saving an address.
     */
    private void toInputLoc(String keyword, String city) {
        ViewUtils.hideSoftInput(mActivity);
        ActivityNav.car().startNaviInputLoc(mActivity, mType, -1, mCid, keyword, city, null, true, getPageInfo());
    }

    @OnClick(R.id.edit_clear_btn)
    void onClickClearBtn() {
        // The text watcher sees the empty text and empties the list and hides the clear button
        // itself.
        mSearchEdt.setText("");
    }

    @OnClick(R.id.search_back)
    void back() {
        ViewUtils.hideSoftInput(mActivity);
        finish();
    }

    @OnClick(R.id.search_btn)
    void onClickSearchBtn() {
        // Spaces alone count as empty and only bring up a toast.
        String keyword = mSearchEdt.getText().toString().trim();
        if (keyword.isEmpty()) {
            ToastUtils.show(mActivity, getString(R.string.navi_input_keyword_empty));
        } else {
            toInputLoc(keyword, mCity);
        }
    }

    @OnClick(R.id.recording_btn)
    void toVoiceFragment() {
        switchToVoiceFragment();
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.map_choose_view)
    void toMapChooseLocation() {
        // Opens map picking in navigation mode, with -1 in the place where SetAddrActivity passes
        // its set type.
        startActivity(MapChooseLocActivity.newIntent(mActivity, getPageInfo(), MapChooseLocActivity.USE_TYPE_FOR_NAVI, -1, mCid));
    }

    @OnClick(R.id.favorite_view)
    void toFavoriteLocation() {
        ActivityNav.car().startNaviMostUsed(mActivity, mCid, getPageInfo());
    }

    /**
     * Of the switch callbacks only voice input is used here; the near, play and map callbacks and
     * the mask do nothing.
     */
    @Override
    public void switchToNearFragment(String keywords) {
    }

    @Override
    public void switchToKPlayFragment() {
    }

    @Override
    public void switchToMapFragment() {
    }

    @Override
    public void showMapMask() {
    }

    @Override
    public void switchToVoiceFragment() {
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        // No transaction is started while the activity is finishing.
        if (!isFinishing()) {
            // Jump data is refreshed on each switch: this car, mType and -1.
            mNavVoiceFragment.setToInputLocPage(true).setJumpData(mCid, mType, -1);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The first time, the fragment is added to the container; later it is only shown
            // again, since hideVoiceFragment hides it without removing it.
            if (!mNavVoiceFragment.isAdded()) {
                transaction.add(R.id.fragemnt_content, mNavVoiceFragment);
            } else {
                transaction.show(mNavVoiceFragment);
            }
            transaction.commit();
        }
    }

    @Override
    public void hideVoiceFragment() {
        // The fragment may never have been created if voice input was never opened.
        if (mNavVoiceFragment != null && !isFinishing()) {
            getFragmentManager().beginTransaction().hide(mNavVoiceFragment).commit();
        }
    }

    /** Suggestion rows: the keyword and its city and district. */
    public static class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.Holder> {
        private final Context mContext;
        private final RecyclerItemClickListener mListener;
        /**
         * Owned by the adapter; setData copies rows into it instead of keeping the caller's list.
         */
        private final List<SuggestionResult> mList = new ArrayList<>();

        public SuggestionAdapter(Context context, RecyclerItemClickListener listener) {
            mContext = context;
            mListener = listener;
        }

        /**
         * Replaces all rows; null leaves the list empty, which is how a blank input clears the
         * suggestions.
         */
        public void setData(List<SuggestionResult> list) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        }

        public SuggestionResult getItem(int position) {
            // Out of range gives null, for example -1 or mList.size().
            return position >= 0 && position < mList.size() ? mList.get(position) : null;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_navi_suggestion, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            SuggestionResult item = mList.get(position);
            holder.key.setText(item.getKey());
            // City and district are joined with a missing part shown as "", for example a city "A"
            // with no district shows "A".
            holder.district.setText((item.getCity() == null ? "" : item.getCity()) + (item.getDistrict() == null ? "" : item.getDistrict()));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView key;
            final TextView district;

            Holder(View itemView) {
                super(itemView);
                key = (TextView) itemView.findViewById(R.id.suggestion_key);
                district = (TextView) itemView.findViewById(R.id.suggestion_district);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition can be -1 while the row is being removed; the
                        // listener handles that through getItem.
                        mListener.onRecyclerItemClick(getAdapterPosition());
                    }
                });
            }
        }
    }
}
