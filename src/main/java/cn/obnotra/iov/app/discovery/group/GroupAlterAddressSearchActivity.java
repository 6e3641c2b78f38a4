/*
 * Searches for an address to set on a group and returns the chosen one to the caller. Typing in
 * mEditText runs a suggestion search through PeldenoSearch, and the results fill the list, with
 * the typed key highlighted in each name. Tapping a row or pressing the search button writes key,
 * city and location into the shared mOption and opens the result screen with them. When that
 * screen answers request 2042 with RESULT_OK, its address is copied onto this activity's intent
 * and returned. The isItemClick flag ties onItemClick to onTextChanged, so that filling the box
 * from a row does not start a new search.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.discovery.group.bean.SearchOption;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupAlterAddressSearchActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, ISearch.OnPoiSearchListener, ISearch.OnSuggestionSearchListener, View.OnTouchListener {
    @BindView(R.id.list_group_position)
    public ListView mListView;
    @BindView(R.id.search_input)
    public EditText mEditText;
    @BindView(R.id.search_btn)
    public TextView mSearchButton;
    @BindView(R.id.search_back)
    public TextView mBack;
    List<AddressResult> mResultList = new ArrayList<>();
    private String mCity;
    private CommonAdapter<AddressResult> mAdapter;
    private SearchOption mOption;
    private PeldenoSearch mPeldenoSearch;
    private String mGroupId;

    /**
     * Type keys select a branch in searchKey; only SEARCH_TYPE_SUGGEST is passed to it in this
     * class.
     */
    private final String SEARCH_TYPE_SUGGEST = "SEARCH_TYPE_SUGGEST";
    private final String SEARCH_TYPE_BOUND = "POI_TYPE_BOUND";
    private final String SEARCH_TYPE_CITY = "POI_TYPE_CITY";
    private final String SEARCH_TYPE_NEAR = "POI_TYPE_NEAR";
    private String mSearchType = SEARCH_TYPE_NEAR;
    /**
     * Instance used as the ordering argument when POI results are sorted.
     */
    private AddressResult comparator = new AddressResult();
    /**
     * Set just before onItemClick calls setText, so the onTextChanged that setText fires skips one
     * suggestion search and then clears the flag.
     */
    private boolean isItemClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_alter_address_result);
        // Bound fields stay null until this runs after setContentView, so it must come before the
        // visibility calls and init, which use them.
        ButterKnife.bind(mActivity);
        ViewUtils.visible(mSearchButton);
        ViewUtils.visible(mBack);
        init();
        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnPoiSearchListener(this);
        mPeldenoSearch.setOnSuggestionSearchListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Input is disabled in onPause, so each resume has to enable it again and reopen the
        // keyboard.
        setEditOpen();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        setEditClose();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPeldenoSearch != null) {
            mPeldenoSearch.destroy();
        }
    }

    @OnClick({R.id.search_back})
    void back() {
        finish();
    }

    void init() {
        // The group id is only forwarded to the result screen; the content extra holds the default
        // city used for searches.
        mGroupId = IntentExtra.getGroupId(getIntent());
        mCity = IntentExtra.getContent(getIntent());

        mOption = new SearchOption();
        mOption.city = mCity;
        // Without a saved location, the nearby and location-based branches of searchKey skip their
        // requests.
        mOption.location = SharedPreferencesUtils.getLastLoc(mActivity);
        mEditText.requestFocus();
        mEditText.addTextChangedListener(this);
        mAdapter = new CommonAdapter<AddressResult>(mActivity, R.layout.item_group_address_suggest, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView name = (TextView) ViewHolder.get(v, R.id.text_name);
                // Highlighting uses the current key, so rows follow whatever was typed last.
                CharSequence text = ViewUtils.highlightString(mOption.key, ((AddressResult) getItem(position)).name, getResources().getColor(R.color.search_keywords_match_result));
                // Falls back to the plain name when highlightString yields null.
                name.setText(text == null ? ((AddressResult) getItem(position)).name : text);
                return v;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnTouchListener(this);
    }

    private void setEditOpen() {
        String str = mEditText.getText().toString();
        mEditText.setEnabled(true);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // Puts the cursor after any text kept from before the pause.
        mEditText.setSelection(str.length());
        ViewUtils.openSoftInput(mActivity, mEditText);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void setEditClose() {
        mEditText.setFocusable(false);
        mEditText.setEnabled(false);
        mEditText.setFocusableInTouchMode(false);
        ViewUtils.hideSoftInput(mActivity);
    }

    private void goResult() {
        ActivityNavDiscovery.getInstance().startGroupEditAddressResultActivity(mActivity, mGroupId, mOption.key, mOption.city, mOption.location, mPageInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The flag must be set before setText below, because setText calls onTextChanged
        // synchronously.
        isItemClick = true;
        if (parent.getItemAtPosition(position) != null) {
            AddressResult address = (AddressResult) parent.getItemAtPosition(position);
            // A suggestion row can lack coordinates, in which case its location comes from the
            // default lat and lng of AddressResult.
            mOption.location = address.getLocation();
            mOption.city = address.cityName;
            mOption.key = address.name;
            mEditText.setText(address.name);
            goResult();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The key is stored even when the search is skipped, so mOption.key matches the box at all
        // times.
        mOption.key = s.toString();
        if (!isItemClick) {
            searchKey(SEARCH_TYPE_SUGGEST);
        } else {
            isItemClick = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @OnClick(R.id.search_btn)
    public void goSearch() {
        // Blank or whitespace-only input is ignored, and nothing is launched.
        if (MyTextUtils.isNotBlank(mEditText.getText().toString())) {
            // Resets location and city to the defaults, replacing values that an earlier row tap
            // may have written into mOption.
            mOption.location = SharedPreferencesUtils.getLastLoc(mActivity);
            mOption.city = mCity;
            mOption.key = mEditText.getText().toString();
            goResult();
        }
    }

    private void searchKey(String type) {
        PeldenoMapLatLng ne = new PeldenoMapLatLng(18.800518, 84.336911);
        PeldenoMapLatLng sw = new PeldenoMapLatLng(49.126572, 127.852268);
        // A blank key returns before any request, so clearing the box leaves the last suggestions
        // on screen.
        if (MyTextUtils.isBlank(mOption.key))
            return;
        switch (type) {
            case SEARCH_TYPE_BOUND:
                if (mOption.isLatLngEmpty())
                    break;
                // A false return means no request went out, and onPoiSearch(null) is then called;
                // with null it does nothing.
                if (!mPeldenoSearch.requestBoundByPoi(mPeldenoSearch.getPoiBoundOption(mOption.key, ne, sw))) {
                    onPoiSearch(null);
                }
                break;
            case SEARCH_TYPE_CITY:
                // With a location, the city argument is left empty; only without one is the stored
                // city used, and a missing city stops the search.
                if (!mOption.isLatLngEmpty()) {
                    if (!mPeldenoSearch.requestInCityPoi(mPeldenoSearch.getPoiCityOption(mOption.key, ""))) {
                        onPoiSearch(null);
                    }
                } else {
                    if (mOption.isCityEmpty()) {
                        break;
                    }
                    if (!mPeldenoSearch.requestInCityPoi(mPeldenoSearch.getPoiCityOption(mOption.key, mOption.city))) {
                        onPoiSearch(null);
                    }
                }
                break;
            case SEARCH_TYPE_NEAR:
                if (mOption.isLatLngEmpty())
                    break;
                if (!mPeldenoSearch.requestNearbyPoi(mPeldenoSearch.getPoiNearbyOption(mOption.key, mOption.location))) {
                    onPoiSearch(null);
                }
                break;
            case SEARCH_TYPE_SUGGEST:
                // City takes precedence over location. If both are empty, no request is made and
                // the list is left as it is.
                if (!mOption.isCityEmpty()) {
                    if (!mPeldenoSearch.requestSuggestion(mPeldenoSearch.getSuggestionOption(mOption.key, mOption.city, null))) {
                        onSuggestionSearch(null);
                    }
                } else if (!mOption.isLatLngEmpty()) {
                    if (!mPeldenoSearch.requestSuggestion(mPeldenoSearch.getSuggestionOption(mOption.key, null, mOption.location))) {
                        onSuggestionSearch(null);
                    }
                }
                break;
        }
    }


    @Override
    public void onPoiSearch(List<PoiResult> results) {
        // Each PoiResult becomes an AddressResult with name, address, city and coordinates, and
        // the list is then sorted with comparator.
        if (results != null) {
            List<AddressResult> list = new ArrayList<>();
            if (results != null) {
                for (Iterator<PoiResult> it = results.iterator(); it.hasNext(); ) {
                    PoiResult poi = it.next();
                    AddressResult add = new AddressResult(mActivity);
                    add.name = poi.getName();
                    add.address = poi.getAddress();
                    add.cityName = poi.getCity();
                    add.lat = poi.getLocation().lat;
                    add.lng = poi.getLocation().lng;
                    list.add(add);
                }
                ListSortUtils.sort(list, comparator);
            }
        }
    }

    @Override
    public void onSuggestionSearch(List<SuggestionResult> results) {
        // New suggestions replace the adapter's list (addAll clears it first); a null result
        // leaves it unchanged.
        List<AddressResult> list = new ArrayList<>();
        if (results != null) {
            for (Iterator<SuggestionResult> it = results.iterator(); it.hasNext(); ) {
                SuggestionResult poi = it.next();
                AddressResult add = new AddressResult(mActivity);
                add.name = poi.getKey();
                add.cityName = poi.getCity();
                // Suggestions with no location keep the default coordinates of AddressResult.
                if (poi.getLocation() != null) {
                    add.lat = poi.getLocation().lat;
                    add.lng = poi.getLocation().lng;
                }
                list.add(add);
            }
            mAdapter.addAll(list);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On RESULT_OK, the returned address is written into this activity's own intent, which
            // is sent back as the result before finishing; other codes and cancels keep this
            // screen open.
            case 2042:
                if (resultCode == RESULT_OK) {
                    //选择地址成功,设置返回
                    String address = IntentExtra.getAddress(data);
                    IntentExtra.setAddress(getIntent(), address);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
                break;
            default:
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the list hides the keyboard. Returning false lets the list still scroll and
        // take item clicks.
        ViewUtils.hideSoftInput(mActivity);
        return false;
    }
}
