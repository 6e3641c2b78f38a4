/*
 * Shows the cars of one group as a list split into sections, with a letter index down the side and
 * a live search over the same data. The group id comes from the intent. Each onResume calls
 * getDataList. On success the list is sorted. PoplulateSideview then picks the verified cars and
 * records where each first letter starts. setCountSection turns those starts into section headers
 * and shifts them by the header rows inserted above. Last, the adapters, side index and title are
 * refreshed. Typing in the search box swaps the main list for a filtered list built from
 * searchList, a copy of the last loaded data.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupCarsListTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GroupCarsActivity extends BaseActivity implements View.OnTouchListener,
        AdapterView.OnItemClickListener {

    @BindView(R.id.public_account_listview)
    ListView mListView;

    @BindView(R.id.search_groupCar_result)
    ListView mSearchListView;

    @BindView(R.id.search_input)
    EditText mSearchInput;

    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;

    @BindView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;

    @BindView(R.id.edit_clear_btn)
    ImageButton mSearchClear;

    @BindView(R.id.cancel)
    TextView mCancel;

    @BindView(R.id.search_groupCar_main_layout)
    RelativeLayout mMainLayout;

    @BindView(R.id.search_groupCar_date_layout)
    RelativeLayout mDataLayout;

    @BindView(R.id.right_assort)
    AssortView assortView;

    @BindView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;

    @BindView(R.id.lin_result)
    public RelativeLayout mLinResult;

    @BindView(R.id.lin_result_data)
    public LinearLayout mLinResultData;

    private GroupCarsAdapter mAdapter;
    private SimpleSectionedListAdapter simpleListAdapter;

    private ViewTipModule mViewTipModule;
    private ViewTipModule mResultTipModule;
    private SearchGroupCarsAdapter mSearchAdapter;
    /**
     * Replaced as a whole by each successful load; verifiedList, searchList and the section data
     * are all derived from it.
     */
    private ArrayList<GetGroupCarsListTask.ResJO.Items> mList = new ArrayList<>();
    /**
     * Rebuilt by PoplulateSideview from cars whose isauth is 1. Its size is the row where the
     * unauthorized section starts.
     */
    private ArrayList<GetGroupCarsListTask.ResJO.Items> verifiedList = new ArrayList<>();//认证的车辆
    /**
     * Copy of the last loaded list that the search matches against. It is empty before the first
     * load, so searches then find nothing.
     */
    private ArrayList<GetGroupCarsListTask.ResJO.Items> searchList = new ArrayList<>();
    /**
     * Adapter position of the last item in each section except the final one. It is handed to
     * GroupCarsAdapter with the data.
     */
    ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
    /**
     * Header rows handed to the sectioned adapter. They are rebuilt by setCountSection on every
     * successful load.
     */
    final ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
    /**
     * Passed to ListSortUtils.sort as the comparator for mList.
     */
    private GetGroupCarsListTask.ResJO.Items comparator = new GetGroupCarsListTask.ResJO.Items();

    private String mGroupId;
    private List<String> mAlphabets = new ArrayList<>();
    /**
     * Every default side letter starts at -1. A letter that is found is removed and put back,
     * which moves it to the end of the insertion order. setCountSection therefore visits found
     * letters in the order they first appear, then overwrites each value with a list row index
     * that counts header rows.
     */
    Map<String, Integer> sideIndexList = new LinkedHashMap<>();//后面的整数代表位置 用来记录右边滑动 关键词出现的position

    /*------------------------------life cycle event-------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.groups_groupscar_activity);
        bindHeaderView();
        ButterKnife.bind(this);

        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.common_text_title_group_cars));
        setRightTitle(getString(R.string.btn_add));
        // Runs before initData so the tip modules exist before any load callback uses them.
        setViewTipModule();
        Intent intent = getIntent();
        // May be null; startAddGroupCar does nothing in that case.
        mGroupId = IntentExtra.getGroupId(intent);
        initData();
        // Tapping the search bar switches to search mode: header hidden, input focused, keyboard
        // opened.
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
               showHeader(false);
                mSearchInput.requestFocus();
                ViewUtils.openSoftInput(mActivity, mSearchInput);
            }
        });
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the trimmed field rather than s, so input made only of spaces counts as
                // empty and brings back the main list.
                String searchText = mSearchInput.getText().toString().trim();
                if (TextUtils.isEmpty(searchText)) {
                    setHiddenResultView(true);
                } else {
                    setHiddenResultView(false);
                    if (getContactData(searchText).size() == 0) {
                        mResultTipModule.showNoDataStateWithImgAndText(
                                R.drawable.tip_no_data_sweat, getResources().
                                        getString(R.string.empty_data_suggest15));
                    } else {
                        mResultTipModule.showSuccessState();
                        mSearchAdapter.setDataResult(getContactData(searchText), searchText);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1120005"};
    }


    /*-------------------------------private method-------------------------------------*/
    private void initData() {
        // Sets up both lists, their shared click and touch handlers, and the side index listener.
        // The rows themselves arrive later through getDataList.
        mSearchAdapter = new SearchGroupCarsAdapter(mActivity);
        mSearchListView.setAdapter(mSearchAdapter);
        mAdapter = new GroupCarsAdapter(mActivity);
        // Wraps GroupCarsAdapter and inserts header rows at the Section positions, so list row
        // indices differ from mList indices.
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mAdapter,
                R.layout.group_car_list_headview, R.id.group_car_header, R.id.group_car_title);
        mListView.setAdapter(simpleListAdapter);
        mListView.setOnItemClickListener(this);
        mSearchListView.setOnItemClickListener(this);
        mListView.setOnTouchListener(this);
        mSearchListView.setOnTouchListener(this);
        assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // The letter bubble view is inflated once for this listener. The popup that shows it
            // is created on the first touch of a gesture and dropped on release.
            View layoutView = LayoutInflater.from(mActivity).inflate(
                    R.layout.menu_right_alert_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);
            PopupWindow popupWindow;
            @Override
            public void onTouchAssortListener(String str) {
                // The index is a list row that setCountSection has already shifted past the header
                // rows above it. A value of -1 means no car starts with that letter, so the list
                // stays where it is.
                int index = sideIndexList.get(str);
                if (index >= 0) {
                    mListView.setSelectionFromTop(index,0);
                }
               if (popupWindow != null){
                   text.setText(str);
               }else {
                   popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 44.0F),
                           ImageUtils.dip2px(mActivity, 44.0F), false);
                   popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
               }
                text.setText(str);
            }

            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null){
                    popupWindow.dismiss();
                }
                // Clearing the reference makes the next touch create and show a fresh popup.
                popupWindow = null;
            }
        });
    }

    /**
     * true gives normal mode, with the header and search bar shown; false gives search mode, with
     * the input field and cancel shown.
     */
    public void showHeader(boolean isShow){
        if(isShow){
            ViewUtils.visible(mCommonHeaderView, mSearchLayout);
            ViewUtils.gone(mCancel, mInputSearchLayout);
        }else{
            ViewUtils.gone(mCommonHeaderView, mSearchLayout);
            ViewUtils.visible(mCancel, mInputSearchLayout);
        }
    }

    @OnClick({R.id.edit_clear_btn})
    void clerTextContent(){
        mSearchInput.setText("");
    }

    @OnClick({R.id.cancel})
    void onCancel(){
        cancel();
    }

    public void cancel(){
        // Clearing the text fires onTextChanged with empty input, which restores the main list
        // before the header comes back.
        ViewUtils.hideSoftInput(mActivity);
        mSearchInput.setText("");
        showHeader(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back while in search mode leaves search instead of closing the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                !ViewUtils.isVisible(mCommonHeaderView)) {
            cancel();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the add-car or car details screen shows the
        // current cars.
        getDataList();

    }

    private void getDataList() {
        GroupWebService.getInstance().getGroupCarsList(true, mGroupId,
                new MyAppServerGetTaskCallback<GetGroupCarsListTask.QueryParams,
                        GetGroupCarsListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupCarsListTask.QueryParams t, Void aVoid,
                                          GetGroupCarsListTask.ResJO resJO) {
                        mList = resJO.result.items;
                        // A null or empty result hides the list and the side index and shows the
                        // empty tip instead.
                        if(mList != null && mList.size() > 0){
                            mViewTipModule.showSuccessState();

                            // Must run before PoplulateSideview, because the letter start
                            // positions are indices into the sorted list.
                            ListSortUtils.sort(mList, comparator, new GetGroupCarsListTask.ResJO.Items());//排序
                            PoplulateSideview();
                            // Must follow PoplulateSideview, since it reads sideIndexList and
                            // verifiedList as that method left them.
                            setCountSection();
                            simpleListAdapter.setSections(sections.toArray(
                                    new SimpleSectionedListAdapter.Section[0]));
                            mAdapter.setData(mList, sectionLastItemPositions);
                            searchList.clear();
                            searchList.addAll(mList);
                            // The side index lists only the letters found, in the order they were
                            // found.
                            assortView.setAlphabetIndex(mAlphabets.toArray(
                                    new String[mAlphabets.size()]));
                            // The count in the title covers all cars, unauthorized ones included.
                            setHeaderTitle(String.format(getString(R.string.group_car),
                                    mList.size()));
                            ViewUtils.visible(assortView, mListView);
                        }else{
                            ViewUtils.gone(assortView, mListView);
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                    getString(R.string.common_text_there_nothing));
                        }

                    }

                    @Override
                    public void onFailure(GetGroupCarsListTask.QueryParams t, Void aVoid,
                                          GetGroupCarsListTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                        // The failure tip's retry callback calls getDataList again.
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError(mActivity);
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Accepts the response unless mActivity is a BaseActivity that has already
                        // been destroyed, so late replies never touch released views.
                        return !(mActivity instanceof BaseActivity) ||
                                !((BaseActivity) mActivity).isDestroyedCompat();
                    }
                });
    }

    /**
     * Collects the verified cars and, for each first letter, records the index in verifiedList
     * where that letter first appears.
     */
    private void PoplulateSideview() {

        verifiedList.clear();
        mAlphabets.clear();
        for(int i = 0; i < mList.size(); i++){
            GetGroupCarsListTask.ResJO.Items items = mList.get(i);
            if(items.isauth == 1){
                verifiedList.add(items);
            }
        }
        // Resets every default letter to -1, so letters missing from this load are skipped by
        // setCountSection.
        for (String side_temp : AssortView.assortDefault) {
            sideIndexList.put(side_temp, -1);
        }

        // Only a change from the previous car's letter is examined, so a run of equal letters
        // records just its first index. Take verified cars whose letters are A, A, B, then two
        // that fail checkCharacterIndex. That gives A=0, B=2, #=3, and alphabet A, B, #.
        String previousLetter = "";
        boolean isTeShuAdded = false;

        for (int i = 0; i < verifiedList.size(); i++) {
            GetGroupCarsListTask.ResJO.Items car = verifiedList.get(i);

            // Keys on cname, or on license when cname is empty; the search checks that same value
            // first.
            String letter = PingYinUtil.converterToFirstSpell
                    (TextUtils.isEmpty(car.cname) ? car.license : car.cname)
                    .toUpperCase(Locale.ENGLISH);
            if (!letter.equals(previousLetter)) {
                if (MyRegExUtils.checkCharacterIndex(letter)) {
                    sideIndexList.remove(letter);
                    sideIndexList.put(letter, i);
                    mAlphabets.add(letter);
                } else if (!isTeShuAdded) {
                    sideIndexList.remove("#");
                    sideIndexList.put("#", i);
                    mAlphabets.add("#");
                    isTeShuAdded = true;
                }
                previousLetter = letter;
            }
        }
    }
   /**
    * Builds one header per found letter and shifts each letter's row past the headers above it.
    * With A=0, B=2 and 5 cars of which 3 are verified: A gets a section at 0 with the verified
    * title and keeps row 0. B gets a section at 2, adds last item 1, and becomes row 3. Then an
    * unauthorized section goes at 3 with last item 2.
    */
   private void setCountSection(){
       int section_counter = 0;
       sections.clear();
       sectionLastItemPositions.clear();
       for (Map.Entry<String,Integer> i : sideIndexList.entrySet()){
           if(i.getValue() != null && i.getValue() >= 0){
               int itemPosition = i.getValue();
               // Only the section at item 0 carries the verified title; every other letter header
               // has an empty title.
               if(itemPosition == 0){
                   sections.add(new SimpleSectionedListAdapter.Section(itemPosition , i.getKey(),
                           getString(R.string.group_car_verified)));
               }else {
                   sections.add(new SimpleSectionedListAdapter.Section(itemPosition , i.getKey(), ""));
               }

               // Each section after the first closes the previous one, one item before its own
               // start.
               if(section_counter > 0){
                   sectionLastItemPositions.add(itemPosition -1);
               }

               // Adds one row for each header already placed above this letter, so
               // setSelectionFromTop lands on the letter's header.
               i.setValue(itemPosition + section_counter);
               section_counter++;
           }

       }

       // The unauthorized header sits at item verifiedList.size(). It only lines up when the
       // sorted mList holds its verified cars first.
       if(mList.size() > verifiedList.size()){
           sections.add(new SimpleSectionedListAdapter.Section(verifiedList.size(), "",
                   mActivity.getString(R.string.group_car_unauthorized)));
           sectionLastItemPositions.add(verifiedList.size() - 1);
       }
   }

    private void setViewTipModule() {
        // Main-list tip module; its retry reloads the data.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getDataList();
                    }
                });

        // Search-result tip module; its retry does nothing, since results come from local data.
        mResultTipModule = new ViewTipModule(mActivity, mLinResult,
                mLinResultData, new ViewTipModule.Callback() {
            @Override
            public void getData() {
            }
        });
    }

    /**
     * true restores the main list and side index and hides the search results and clear button;
     * false does the reverse.
     */
    private void setHiddenResultView(boolean isShow) {
        if (isShow) {
            ViewUtils.gone(mLinResult);
            ViewUtils.gone(mSearchListView);
            ViewUtils.visible(mListView);
            ViewUtils.gone(mSearchClear);
            ViewUtils.visible(assortView);
        } else {
            ViewUtils.visible(mLinResult);
            ViewUtils.visible(mSearchListView);
            ViewUtils.gone(mListView);
            ViewUtils.gone(assortView);
            ViewUtils.visible(mSearchClear);
        }

    }

    private ArrayList<GetGroupCarsListTask.ResJO.Items> getContactData(String inputContent) {
        // Returns cars from searchList whose name (or license when the name is empty), brand name,
        // nickname or type matches the input. The else-if chain adds each car at most once, at its
        // first match.
        ArrayList<GetGroupCarsListTask.ResJO.Items> contacts = new ArrayList<>();
        if (searchList.size() > 0) {
            for (GetGroupCarsListTask.ResJO.Items contact : searchList) {
                if (StringSearchUtils.matchByContain
                        (TextUtils.isEmpty(contact.cname) ? contact.license :
                                contact.cname, inputContent, true)) {
                    contacts.add(contact);
                } else if (StringSearchUtils.matchByContain(contact.cbrandname, inputContent, true)) {
                    contacts.add(contact);
                } else if (StringSearchUtils.matchByContain(contact.nickname, inputContent, true)) {
                    contacts.add(contact);
                } else if (StringSearchUtils.matchByContain(contact.ctype, inputContent, true)) {
                    contacts.add(contact);
                }

            }
        }
        return contacts;
    }

    /*-------------------------------callback method------------------------------------*/
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on either list hides the keyboard. Returning false lets the list still scroll
        // and take clicks.
        ViewUtils.hideSoftInput(mActivity);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks the row up through whichever list was tapped; rows that are not car items open
        // nothing.
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof GetGroupCarsListTask.ResJO.Items) {
            GetGroupCarsListTask.ResJO.Items items = (GetGroupCarsListTask.ResJO.Items) obj;
            ActivityNav.car().startCarInfo(mActivity, getUserIdOrEmpty(), items.cid, mGroupId,
                    items.cname, items.uid, items.license, "delcar_clear_top_groupcars", mPageInfo);
        }
    }

    @OnClick(R.id.header_right_title)
    void startAddGroupCar() {
        if (mGroupId != null) {
            ActivityNavDiscovery.getInstance().startGroupAddCar(mActivity, mPageInfo, mGroupId);
            // Records the add-car statistics event only when navigation actually happens.
            PeldenoStatsCommonAgent.onEvent(mActivity, "1120005001");
        }
    }
}
