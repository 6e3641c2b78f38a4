/*
 * Lets the user pick an insurance company from a list fetched from the app server and returns the
 * chosen name to the caller. init wires the search bar, the list adapter, a tip module that can
 * request the data again, and a text watcher, then requests the list. A successful response
 * becomes the full list in mCopyInsuranceList. Each text change then refills the adapter's list
 * with either that full list or only the names containing the typed text. Tapping the search bar
 * swaps the header for an input bar, and cancel or the back key swaps it back. Clicking a row puts
 * the company name into the launching intent and finishes with RESULT_OK.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetInsuranceCompanyTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class InsuranceCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.activity_main_layout)        RelativeLayout              mMainLayout;
    @BindView(R.id.activity_data_layout)        LinearLayout                mDataLayout;
    @BindView(R.id.insurance_company_list)      ListView                    mListView;
    @BindView(R.id.header_layout)               CommonHeaderView            mHeaderView;

    @BindView(R.id.search_input)                EditText                    mEditText;
    @BindView(R.id.search_layout)               SearchLayout                mSearchLayout;
    @BindView(R.id.common_search_layout)        LinearLayout                mInputSearchLayout;
    @BindView(R.id.edit_clear_btn)              ImageButton                 mClearBtn;
    @BindView(R.id.cancel)                      TextView                    mCancel;

    private InsuranceCompanyAdapter mAdapter;
    /**
     * The rows currently shown; onDataChange refills this same object in place.
     */
    private ArrayList<GetInsuranceCompanyTask.ResJO.Result>
                                                mInsuranceList = new ArrayList<>();
    /**
     * The full server result, used as the source for every search and replaced by each successful
     * response.
     */
    private ArrayList<GetInsuranceCompanyTask.ResJO.Result>
                                                mCopyInsuranceList = new ArrayList<>();
    /**
     * Switches between no-data, failure and data states over mMainLayout and mDataLayout; its
     * getData callback requests the list again.
     */
    private ViewTipModule                       mViewTipModule;
    private String                              mCarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_company);
        bindHeaderView();

        ButterKnife.bind(this);

        mCarId = IntentExtra.getCarId(getIntent());

        init();
    }

    private void init() {
        setPageInfoStatic();
        setLeftTitle();

        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                // Enters search mode and focuses the input with the soft keyboard open.
                showHeader(false);
                mEditText.requestFocus();
                ViewUtils.openSoftInput(mActivity, mEditText);
            }
        });

        mListView.setOnItemClickListener(this);
        mAdapter = new InsuranceCompanyAdapter(mActivity, mInsuranceList);
        mListView.setAdapter(mAdapter);
        getInsurance();

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getInsurance();
            }
        });

        mEditText.addTextChangedListener(mTextWatcher);
    }


    private void showHeader(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(mHeaderView, mSearchLayout);
            ViewUtils.gone(mCancel, mInputSearchLayout);
        } else {
            ViewUtils.gone(mHeaderView, mSearchLayout);
            ViewUtils.visible(mCancel, mInputSearchLayout);
        }
    }

    private void getInsurance() {
        CarWebService.getInstance().getInsurance(true, new MyAppServerGetTaskCallback<GetInsuranceCompanyTask.QueryParams, GetInsuranceCompanyTask.ResJO>() {
            @Override
            public void onSuccess(GetInsuranceCompanyTask.QueryParams queryParams, Void aVoid, GetInsuranceCompanyTask.ResJO resJO) {
                // A null response, a null result or an empty list counts as no data rather than a
                // failure.
                if(resJO == null || resJO.result == null || resJO.result.size() <= 0){
                    mViewTipModule.showNoDataState(getString(R.string.have_no_insurance_company_info));
                }else {
                    mViewTipModule.showSuccessState();

                    ArrayList<GetInsuranceCompanyTask.ResJO.Result> result = resJO.result;
                    // The new result becomes the search source and is shown unfiltered with an
                    // empty search key; text already typed is applied again only on the next edit.
                    mCopyInsuranceList = result;
                    onDataChange(result, "");
                }
            }

            @Override
            public void onFailure(GetInsuranceCompanyTask.QueryParams queryParams, Void aVoid, GetInsuranceCompanyTask.ResJO resJO) {
                // A server-reported failure shows error_1, and a thrown error shows error_2.
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable throwable) {
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Accepts the response only while the activity has not been destroyed.
                return isDestroyedCompat() == false;
            }
        });
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        mEditText.setText("");
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        cancel();
    }

    public void cancel() {
        // Leaves search mode: the keyboard is hidden, and clearing the text makes the watcher show
        // the full list again before the header returns.
        ViewUtils.hideSoftInput(mActivity);
        mEditText.setText("");
        showHeader(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the header is hidden, back only leaves search mode and the key is consumed;
        // otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && (ViewUtils.isVisible(mHeaderView) == false)) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onDataChange(List<GetInsuranceCompanyTask.ResJO.Result> list, String searchKey){
        // Cleared and refilled rather than reassigned, because this list object was handed to the
        // adapter in init.
        mInsuranceList.clear();
        mInsuranceList.addAll(list);

        mAdapter.setSearchKey(searchKey);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Input that is only whitespace counts as empty: the clear button is hidden and the
            // full list comes back.
            if (MyTextUtils.isEmpty(s.toString().trim())) {
                ViewUtils.gone(mClearBtn);
                onDataChange(mCopyInsuranceList, "");
            } else {
                ViewUtils.visible(mClearBtn);
                // Filtering uses the untrimmed text while the search key is trimmed; for example,
                // typing " AB" keeps only names containing " AB" and passes "AB" to the adapter.
                onDataChange(getSearchList(s.toString()), s.toString().trim());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private ArrayList<GetInsuranceCompanyTask.ResJO.Result> getSearchList(String inputContent){
        ArrayList<GetInsuranceCompanyTask.ResJO.Result> list = new ArrayList<>();
        for(GetInsuranceCompanyTask.ResJO.Result result : mCopyInsuranceList){
            // A case-sensitive substring test on the name; matches keep the order of the full
            // list.
            if(result.name.contains(inputContent)){
                list.add(result);
            }
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition reads from the adapter, so a click in a filtered list maps to the
        // filtered item at that row.
        GetInsuranceCompanyTask.ResJO.Result result = (GetInsuranceCompanyTask.ResJO.Result) parent.getItemAtPosition(position);
        Intent intent = getIntent();
        // The launching intent is reused as the result, so the caller's own extras come back
        // together with the company name.
        IntentExtra.setCarInsuranceCompany(intent, result.name);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{ "1930007" };
    }
}
