/*
 * Shows the user's circles, fetched from GroupWebService, in a searchable list, and either returns
 * the tapped circle to the caller or opens its chat. onCreate reads the select-mode flag from the
 * intent, then initView wires the list, the adapter, the search widgets and a ViewTipModule whose
 * retry callback runs the fetch again. Fetched circles are kept in listResult, the shared source
 * that the search TextWatcher filters by name before handing the result to the adapter. In select
 * mode a second request for team status narrows the circles to those whose team end time has
 * passed before anything is listed.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import cn.obnotra.iov.app.mainmenu.FocusCirclesListAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.FinishChooseFriendActivityEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * 选择已关注的圈子，新建、邀请组队
 */
public class FocusCirclesForTeamActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.list_circles)
    ListView listCircle;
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
     * Set once from the launching intent. It decides whether fetched circles go through the
     * team-status filter and whether a tap returns a result or opens a chat.
     */
    private boolean mIsSelectCircle;

    private FocusCirclesListAdapter adapter;

    private ViewTipModule mViewTipModule;

    /**
     * Unfiltered circles from the last load. Searching always filters a fresh copy of this list,
     * so emptying the search box restores the full list from here.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> listResult = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_focus_circles);
        bindHeaderView();
        // Binding comes after setContentView so the annotated views can be found. getIntentData
        // and initView run after it because initView uses the bound fields, and the fetch it
        // starts reads mIsSelectCircle.
        ButterKnife.bind(mActivity);

        getIntentData();
        initView();
    }

    //是否为选择圈子模式：选择则返回所选圈子，否则进入圈子聊天
    private void getIntentData() {
        Intent intent = getIntent();
        mIsSelectCircle = IntentExtra.getIsSelectCircle(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.group));
        setPageInfoStatic();

        listCircle.setOnItemClickListener(this);

        adapter = new FocusCirclesListAdapter(mActivity);
        listCircle.setAdapter(adapter);

        getFocusCirclesList();

        // The getData callback reuses getFocusCirclesList, so a retry from the tip view repeats
        // the whole load, including the team-status step in select mode.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getFocusCirclesList();
                    }
                });

        // Touching the list hides the keyboard. Returning false leaves the touch unconsumed, so
        // scrolling and item clicks still reach the list.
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
                // Text is read and trimmed from the field itself, so whitespace-only input counts
                // as empty: it shows all of listResult and hides the clear button. For example, "
                // ab " filters by "ab", and "ab" is also passed to the adapter.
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

        // Only gaining focus acts here, hiding the header and showing Cancel. Losing focus changes
        // nothing, so the header comes back only through onCancelBtn.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showHeader(false);
                    ViewUtils.visible(mCancelTv);
                }
            }
        });

        // Tapping the collapsed search bar swaps it for the input row, hides the header, focuses
        // the field and opens the keyboard.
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
     * 按圈子名称筛选
     */
    private ArrayList<GetGroupListTask.ResJO.Items> getContactData(String inputContent, ArrayList<GetGroupListTask.ResJO.Items> list) {
        // Returns a new list holding the items whose gname matches the input according to
        // StringSearchUtils.matchByContain, in source order. The list is empty when the source is
        // empty or nothing matches.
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
            public void onSuccess(GetGroupListTask.QueryParams queryParams, Void queryBody, GetGroupListTask.ResJO resJO) {
                // A null result or an empty item list shows the no-data state. In select mode
                // listResult is not filled here; removeTeamContacts fills it after the status
                // request.
                if (resJO.result != null && resJO.result.items.size() > 0) {
                    if (mIsSelectCircle) {
                        removeTeamContacts(resJO.result.items);
                    } else {
                        mViewTipModule.showSuccessState();
                        // Clearing before adding makes a retry replace the list rather than append
                        // to it.
                        listResult.clear();
                        listResult.addAll(resJO.result.items);
                        adapter.setData(listResult, null);
                    }
                } else {
                    mViewTipModule.showNoDataState(getString(R.string.get_focus_circle));
                }
            }

            @Override
            public void onFailure(GetGroupListTask.QueryParams queryParams, Void queryBody, GetGroupListTask.ResJO resJO) {
                // onFailure passes the server response to the toast, while onError has only the
                // exception and shows a generic error.
                mViewTipModule.showFailState("error_1");
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable ex) {
                ToastUtils.showError(mActivity);
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Reports whether the activity is still alive when a response arrives.
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * 只保留组队已结束的圈子
     */
    private void removeTeamContacts(final ArrayList<GetGroupListTask.ResJO.Items> list) {
        // Only circles with a non-null gid are sent for status. The others cannot be matched
        // later, so they never reach the list.
        ArrayList<String> mGids = new ArrayList<>();
        for (GetGroupListTask.ResJO.Items circle : list) {
            if (circle.gid != null) {
                mGids.add(circle.gid);
            }
        }

        if (mGids != null && mGids.size() > 0) {

            GroupWebService.getInstance().getGroupTeamStatus(true, mGids, new MyAppServerTaskCallback<GroupTeamStatusTask.QueryParams, GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO>() {
                @Override
                public void onSuccess(GroupTeamStatusTask.QueryParams queryParams, GroupTeamStatusTask.BodyJO bodyJO, GroupTeamStatusTask.ResJO resJO) {
                    mViewTipModule.showSuccessState();

                    if (resJO.result != null && resJO.result.gids.size() > 0) {
                        for (GroupTeamStatusTask.ResJO.Result.GroupStatusInfo mInfo : resJO.result.gids) {
                            if (mInfo != null) {
                                // end is compared in milliseconds against the current time.
                                // Widening to long before multiplying by 1000 keeps the product
                                // from overflowing int, since 1,700,000,000 × 1000 is far past the
                                // int range. A circle is kept only when its end time is already in
                                // the past.
                                if (((long) mInfo.end * 1000) < System.currentTimeMillis()) {
                                    // Each status entry is matched back to circle objects by gid.
                                    // If several items share a gid, each of them is added.
                                    for (GetGroupListTask.ResJO.Items data : list) {
                                        if (mInfo.gid.equals(data.gid)) {
                                            listResult.add(data);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The adapter is refreshed even when no circle qualifies, which leaves an
                    // empty list under the success state.
                    adapter.setData(listResult, null);
                }

                @Override
                public void onFailure(GroupTeamStatusTask.QueryParams queryParams, GroupTeamStatusTask.BodyJO bodyJO, GroupTeamStatusTask.ResJO resJO) {
                    mViewTipModule.showFailState("error_1");
                    ToastUtils.showFailure(mActivity, resJO);
                }

                @Override
                public void onError(Throwable ex) {
                    mViewTipModule.showFailState("error_2");
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items come from the adapter, and objects that are not circle items are ignored.
        Object object = parent.getItemAtPosition(position);
        if (object instanceof GetGroupListTask.ResJO.Items) {
            GetGroupListTask.ResJO.Items circleItem = (GetGroupListTask.ResJO.Items) object;
            if (mIsSelectCircle) {
                // The launching intent is reused as the result, carrying the gid, the gname and
                // the gtype converted to a string.
                Intent intent = getIntent();

                IntentExtra.setGroupId(intent, circleItem.gid);
                IntentExtra.setDisplayName(intent, circleItem.gname);
                IntentExtra.setGroupType(intent, String.valueOf(circleItem.gtype));

                setResult(RESULT_OK, intent);
                finish();
            } else {
                // In chat mode, circles without a gid are ignored. After the chat starts,
                // FinishChooseFriendActivityEvent is posted to global subscribers, then this
                // screen finishes.
                if (MyTextUtils.isNotEmpty(circleItem.gid)) {
                    ActivityNav.chat().startCircleChat(mActivity, circleItem.gid, String.valueOf(circleItem.gtype), null);

                    EventBusManager.global().post(new FinishChooseFriendActivityEvent());
                    finish();
                }
            }
        }
    }

    /**
     * Hides the keyboard directly through InputMethodManager, but only when the input method is
     * active and a focused view with a window token exists.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        // Setting empty text fires the TextWatcher, which restores the full list and hides this
        // button.
        mEditText.setText("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen is paused.
        hideInputMethod();
    }

    public void showHeader(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(mCommonHeaderView);
        } else {
            ViewUtils.gone(mCommonHeaderView);
        }
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick({R.id.cancel})
    public void onCancelBtn() {
        hideInputMethod();

        mEditText.setText("");
        showHeader(true);
        ViewUtils.gone(mCancelTv, mInputSearchLayout);
        ViewUtils.visible(mSearchLayout);
    }
}
