/*
 * Shows the server's interest tags in a grid and lets the user toggle them, add new ones, and
 * confirm. When opened for a result, the labels the caller passed in are pre-checked, and
 * confirming returns the checked labels without any server call. Otherwise confirming saves the
 * checked tags to the server and opens the user's info page. ViewTipModule switches between the
 * data and failure views, and its retry loads the list again with the same pre-check set. The
 * adapter's final entry acts as an "add tag" item: a click on it opens the add page, and the
 * confirm loop skips it.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetInterestTagTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInterestListActivity extends BaseActivity
{
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.data_layout)
    LinearLayout mDataLayout;

    @BindView(R.id.interest_title)
    TextView mInterestTitle;

    @BindView(R.id.interest_list)
    GridViewNoVScroll mTagView;

    /**
     * Holds the tag entries shown in the grid. The code treats the last entry as the add-tag item,
     * not as a selectable tag.
     */
    private InterestItemAdapter mItemAdapter;
    private ViewTipModule mViewTipModule;

    /**
     * Set from the intent's for-result flag. It decides whether init pre-checks the caller's
     * labels and whether GoUserInfo returns a result or saves to the server.
     */
    private boolean isEditUser;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_list_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setRightTitle(getString(R.string.confirm));
        setLeftTitle();
        // init reads the intent and starts loading the tags, initView builds the adapter and click
        // handling, and highlight colours the title.
        init();
        initView();
        highlight();
    }

    private void initView()
    {
        mBlockDialog = new BlockDialog(mActivity);

        mItemAdapter = new InterestItemAdapter(this);
        mTagView.setAdapter(mItemAdapter);
        mTagView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l)
            {
                // the last item opens the page for adding a new interest tag
                if (pos == mItemAdapter.getList().size() - 1)
                {
                    // 2052 is the request code that onActivityResult matches to receive the new
                    // tag.
                    ActivityNavUser.getInstance().startAddInterest(mActivity, mPageInfo, 2052);
                }
                else
                {
                    // Any other position is handed to the adapter's clickPositionLabel.
                    mItemAdapter.clickPositionLabel(pos);
                }
            }
        });
    }

    private void init()
    {
        Intent intent = getIntent();
        isEditUser = IntentExtra.getIsForResult(intent);
        // Used as a set of names; every value is true. It stays empty when not editing, so every
        // tag starts unchecked. It is final so the retry callback below reuses the same selection.
        final Map<String, Boolean> interestMap = new HashMap<>();
        if (isEditUser)
        {
            List<Label> interestLabelList = IntentExtra.getUserLabels(intent);
            for (int i = 0; i < interestLabelList.size(); i++)
            {
                interestMap.put(interestLabelList.get(i).name, true);
            }
        }
        getLabelList(interestMap);
        // A retry from the tip view calls getLabelList again with the same map, so pre-checks
        // survive a failed first load.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback()
        {
            @Override
            public void getData()
            {
                getLabelList(interestMap);
            }
        });
    }

    private void getLabelList(final Map<String, Boolean> interestMap)
    {
        UserWebService.getInstance().getInterestLabelList(new MyAppServerGetTaskCallback<GetInterestTagTask.QueryParams, GetInterestTagTask.ResJO>()
        {
            @Override
            public void onSuccess(GetInterestTagTask.QueryParams queryParams, Void aVoid, GetInterestTagTask.ResJO resJO)
            {
                mViewTipModule.showSuccessState();
                List<cn.obnotra.iov.app.discovery.group.Label> mLabels = new ArrayList<>();
                // When the result or its list is null, the success state is still shown but the
                // adapter is left unchanged.
                if (resJO.result != null && resJO.result.result != null)
                {
                    for (int i = 0; i < resJO.result.result.size(); i++)
                    {
                        cn.obnotra.iov.app.discovery.group.Label label = new cn.obnotra.iov.app.discovery.group.Label();
                        label.labelname = resJO.result.result.get(i).name;
                        // Checking uses exact name membership. For example, with caller labels
                        // {"Music"} and server tags Music and Travel, Music is checked and Travel
                        // is not.
                        if (interestMap.containsKey(label.labelname))
                        {
                            label.check = true;
                        }
                        else
                        {
                            label.check = false;
                        }
                        mLabels.add(label);
                    }
                    mItemAdapter.setData(mLabels);
                }
            }

            @Override
            public void onFailure(GetInterestTagTask.QueryParams queryParams, Void args, GetInterestTagTask.ResJO result)
            {
                // Server failure and transport error pass different tags to showFailState, so the
                // two cases can be told apart.
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable throwable)
            {
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp()
            {
                return !isDestroyedCompat();
            }
        });
    }

    @OnClick(R.id.header_right_title)
    void GoUserInfo()
    {
        List<Label> selectLabel = new ArrayList<>();
        // A list holding only the add item yields no selection. Otherwise the loop stops one short
        // of the end; for 4 entries it examines indices 0 to 2.
        if (mItemAdapter.getList().size() > 1)
        {
            for (int i = 0; i < mItemAdapter.getList().size() - 1; i++)
            {
                // Entries are cast to the discovery Label to read check. Each checked one becomes
                // a user-package Label that carries only the tag name.
                if (((cn.obnotra.iov.app.discovery.group.Label) mItemAdapter.getList().get(i)).check)
                {
                    Label label = new Label();
                    label.name = ((cn.obnotra.iov.app.discovery.group.Label) mItemAdapter.getList().get(i)).labelname;
                    selectLabel.add(label);
                }
            }
        }

        // In edit mode an empty selection shows a hint and keeps the page open. Outside edit mode
        // an empty selection is still sent to the server.
        if (isEditUser && selectLabel.size() == 0)
        {
            ToastUtils.showFailure(mActivity, getString(R.string.interest_hint));
        }
        else if (isEditUser)
        {
            // Edit mode hands the selection back to the caller with RESULT_OK and finishes without
            // contacting the server.
            Intent intent = new Intent();
            IntentExtra.setUserLabels(intent, selectLabel);
            setResult(RESULT_OK, intent);
            finish();
        }
        else
        {
            mBlockDialog.show();
            UserWebService.getInstance().updateMyInfo(true, UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().interestTag(selectLabel), new UpdateMyInfoDynamicFieldTaskCallback()
            {
                @Override
                public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> args, AppServerResJO result)
                {
                    super.onSuccess(queryParams, args, result);
                    mBlockDialog.dismiss();
                    ToastUtils.showSuccess(mActivity, mActivity.getString(R.string.save_success));
                    // After saving, this opens the user's own info page with the current page info
                    // and user id, then closes this page.
                    ActivityNavUser.getInstance().startMyInfo(mActivity, ((BaseActivity) mActivity).getPageInfo(), getUserIdOrEmpty());
                    finish();
                }

                @Override
                public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> args, AppServerResJO result)
                {
                    super.onFailure(queryParams, args, result);
                    mBlockDialog.dismiss();
                    // The failure toast is built from the server's result object rather than a
                    // fixed string.
                    ToastUtils.showFailure(mActivity, result);
                }

                @Override
                public void onError(Throwable throwable)
                {
                    super.onError(throwable);
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp()
                {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // A tag created on the add page comes back as the intent content and is appended
            // already checked.
            case 2052:
                if (resultCode == RESULT_OK)
                {
                    String tag = IntentExtra.getContent(data);
                    cn.obnotra.iov.app.discovery.group.Label label = new cn.obnotra.iov.app.discovery.group.Label();
                    label.check = true;
                    label.labelname = tag;
                    mItemAdapter.addLabel(label);
                }
                break;
            default:
                break;
        }
    }

    public void highlight()
    {
        SpannableStringBuilder spannable = new SpannableStringBuilder(getString(R.string.interest_tag_num));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.group_text_menu_orange));
        // Colours the characters at indices 4 and 5 (the end index 6 is exclusive) of the
        // interest_tag_num string. The string must be at least 6 characters long, or setSpan
        // throws IndexOutOfBoundsException.
        spannable.setSpan(span, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInterestTitle.setText(spannable);
    }

    @Override
    public String[] getStatsPageInfo()
    {
        // Returns a single-element array identifying this page to the statistics code.
        return new String[]{"1920009"};
    }
}
