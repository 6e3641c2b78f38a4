/*
 * Shows the user's groups in a searchable list and returns the tapped group to the caller.
 * onCreate binds the views, then initView wires the listeners and requests the group list. A
 * successful fetch is copied into listResult, which the adapter displays. Typing in the search box
 * filters listResult by group name into a fresh list without changing it, so clearing the text
 * brings back every item. Tapping the search bar swaps the header for the input row, and the
 * cancel button swaps it back. Selecting a row puts the group's id, name and type on the launching
 * intent and finishes with RESULT_OK.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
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
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class FocusCirclesActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.list_circles)
    ListView listCircle;
    private FocusCirclesListAdapter adapter;
    /**
     * Full, unfiltered result of the last fetch that returned items. Search results are built from
     * it, and it is replaced only when a fetch returns at least one item.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> listResult = new ArrayList<>();
    @BindView(R.id.circle_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.circle_data_layout)
    LinearLayout mDataLayout;
    @BindView(R.id.search_input)
    EditText mEditText;
    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @BindView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @BindView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @BindView(R.id.cancel)
    TextView mCancelTv;
    /**
     * Switches the main layout between the data, no-data and failure views. Its retry callback
     * fetches the list again.
     */
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_circles);
        bindHeaderView();
        // Fields marked BindView stay null until this call, so initView must run after it.
        ButterKnife.bind(mActivity);
        initView();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.group));
        setPageInfoStatic();
        listCircle.setOnItemClickListener(this);
        adapter = new FocusCirclesListAdapter(mActivity);
        listCircle.setAdapter(adapter);

        getFocusCirclesList();

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getFocusCirclesList();
            }
        });

        // Hides the keyboard on any touch. Returning false leaves the event to the list, so
        // scrolling and item clicks still work.
        listCircle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole trimmed text instead of s, so text made only of spaces counts as
                // empty and shows the full list.
                String searchTxt = mEditText.getText().toString().trim();
                if (MyTextUtils.isEmpty(searchTxt)) {
                    adapter.setData(listResult, searchTxt);
                    ViewUtils.gone(mClearBtn);
                } else {
                    ViewUtils.visible(mClearBtn);
                    adapter.setData(getContactData(searchTxt, listResult), searchTxt);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only gaining focus is handled. Losing focus leaves the header hidden until cancel is
        // pressed.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showHeader(false);
                    ViewUtils.visible(mCancelTv);
                }
            }
        });

        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                showHeader(false);
                ViewUtils.visible(mCancelTv, mInputSearchLayout);
                ViewUtils.gone(mSearchLayout);
                mEditText.requestFocus();
                ViewUtils.openSoftInput(mActivity, mEditText);
            }
        });
    }

    /**
     * Returns a new list of the items whose gname StringSearchUtils.matchByContain accepts for the
     * input, kept in their original order. An empty source gives an empty list, and the source
     * list is never modified.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> getContactData(String inputContent, ArrayList<GetGroupListTask.ResJO.Items> list) {
        ArrayList<GetGroupListTask.ResJO.Items> searchList = new ArrayList<>();
        if (list.size() > 0) {
            for (GetGroupListTask.ResJO.Items contact : list) {
                if (StringSearchUtils.matchByContain(contact.gname, inputContent, true)) {
                    searchList.add(contact);
                }
            }
        }
        return searchList;
    }

    private void getFocusCirclesList() {
        GroupWebService.getInstance().getMyGroupsList(true, new MyAppServerGetTaskCallback<GetGroupListTask.QueryParams, GetGroupListTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupListTask.QueryParams queryParams, Void aVoid, GetGroupListTask.ResJO resJO) {
                // A null result or zero items shows the no-data state and keeps any items loaded
                // earlier in listResult.
                if (null != resJO.result && resJO.result.items.size() > 0) {
                    mViewTipModule.showSuccessState();
                    listResult.clear();
                    listResult.addAll(resJO.result.items);
                    // Passing null as the query shows the list with no search term. Text already
                    // in the search box is not applied again here.
                    adapter.setData(listResult, null);
                } else {
                    mViewTipModule.showNoDataState(getString(R.string.get_focus_circle));
                }
            }

            @Override
            public void onFailure(GetGroupListTask.QueryParams queryParams, Void aVoid, GetGroupListTask.ResJO resJO) {
                mViewTipModule.showFailState("error_1");
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(mActivity);
                mViewTipModule.showFailState("error_2");
            }

            // Reports whether the response should still be delivered, which is false once the
            // activity is destroyed.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the adapter, so while a search is active the position
        // refers to the filtered list.
        Object object = parent.getItemAtPosition(position);
        if (object instanceof GetGroupListTask.ResJO.Items) {
            GetGroupListTask.ResJO.Items circleItem = (GetGroupListTask.ResJO.Items) object;
            // Reuses the launching intent as the result, so any extras the caller sent come back
            // along with the group's id, name and type. The type is stored as a string.
            Intent intent = getIntent();
            IntentExtra.setGroupId(intent, circleItem.gid);
            IntentExtra.setDisplayName(intent, circleItem.gname);
            IntentExtra.setGroupType(intent, String.valueOf(circleItem.gtype));
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        // Clearing the text fires onTextChanged, which restores the full list and hides this
        // button.
        mEditText.setText("");
    }

    @Override
    protected void onPause() {
        // Closes the keyboard whenever the screen leaves the foreground.
        super.onPause();
        hideInputMethod();
    }

    private void showHeader(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(mCommonHeaderView);
        } else {
            ViewUtils.gone(mCommonHeaderView);
        }
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.cancel)
    public void onCancelBtn() {
        hideInputMethod();
        mEditText.setText("");
        showHeader(true);
        ViewUtils.gone(mCancelTv, mInputSearchLayout);
        ViewUtils.visible(mSearchLayout);
    }
}
