/*
 * Lets the user pick one report reason from a list and send a report about a discovery item, a
 * group or a user. initData reads the report type and target ids from the launching intent and
 * fills the reason list from one of two paired resource arrays, and initView shows that list. Taps
 * on the list record the chosen reason, and the confirm button sends it through one of two web
 * services, depending on the type. A blocking dialog covers the screen from the moment of sending
 * until a callback dismisses it, and a successful report closes the screen.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetDiscoveryInformTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInformActivitesTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * 圈子或者用户的举报界面
 */
public class PublicInformActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Report type codes, compared against the type from the intent and passed to the server
     * unchanged; codes 0 to 3 go through the discovery service, while 4 and 5 go through the group
     * service.
     */
    public static final String VALUE_INFORM_TYPE_TOPIC = "0";
    public static final String VALUE_INFORM_TYPE_ACTIVITY = "1";
    public static final String VALUE_INFORM_TYPE_TOPIC_COMMENT = "2";
    public static final String VALUE_INFORM_TYPE_ACTIVITY_COMMENT = "3";
    public static final String VALUE_INFORM_TYPE_GROUP = "4";
    public static final String VALUE_INFORM_TYPE_USER = "5";

    /**
     * Server error code on which a failed report still closes the screen; any other error leaves
     * the screen open so the user can try again.
     */
    public static final int VALUE_ERROR_NUMBER = 9998;

    @BindView(R.id.inform_list)
    ListView mListView;
    @BindView(R.id.btn_confirm)
    Button mBtn_confirm;

    private PublicInformAdapter mInformAdapter;
    private String mInformType;
    private String mDiscoveryId;
    /**
     * Target id sent with group-service reports: the group id from the intent, or the user id when
     * the group id is blank.
     */
    private String mid;

    /**
     * The reason last tapped; its id and text are copied into the next two fields and sent with
     * the report.
     */
    private PublicInformAdapter.Inform mInformContent;
    private int mInformId;
    private String mInformString;

    /**
     * Position of the selected row, which stays -1 until the user taps one; confirm refuses to
     * send while it is -1.
     */
    private int index = -1;
    /**
     * Rows shown in the list, built once in initData from the paired string and id arrays.
     */
    private ArrayList<PublicInformAdapter.Inform> informList = new ArrayList<PublicInformAdapter.Inform>();
    private String[] mInformStr = null;
    private int[] mInformIds = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here: the views must be bound before initView uses mListView, and
        // initData must fill informList before initView hands it to the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_inform_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.groups_inform));
        initData();
        initView();
    }

    private void initData() {
        final Intent intent = getIntent();
        mInformType = IntentExtra.getInformType(intent);
        mDiscoveryId = IntentExtra.getDiscoveryId(intent);
        mid = IntentExtra.getGroupId(intent);
        if(TextUtils.isBlank(mid)){
            mid = IntentExtra.getUserId(intent);
        }

        // Activity and group reports use the group reason set; topic, both comment types and user
        // reports use the other set.
        if (mInformType.equals(VALUE_INFORM_TYPE_ACTIVITY) || mInformType.equals(VALUE_INFORM_TYPE_GROUP)) {
            mInformStr = getResources().getStringArray(R.array.group_inform_string);
            mInformIds = getResources().getIntArray(R.array.group_inform_id);
        } else {
            mInformStr = getResources().getStringArray(R.array.user_topics_inform_string);
            mInformIds = getResources().getIntArray(R.array.user_topics_inform_id);
        }

        // Strings and ids are paired by index, so the id array needs at least as many entries as
        // the string array; for example, string 2 and id 2 form the third row.
        for (int i = 0; i < mInformStr.length; i++) {
            PublicInformAdapter.Inform inform = new PublicInformAdapter.Inform();
            inform.InformId = mInformIds[i];
            inform.InformString = mInformStr[i];
            informList.add(inform);
        }

    }

    private void initView() {
        // The dialog is created here, before any confirm tap can call show on it.
        mBlockDialog = new BlockDialog(mActivity);
        mInformAdapter = new PublicInformAdapter(mActivity, informList);
        mListView.setAdapter(mInformAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is told about the selection only when it changes, so tapping the same row
        // twice does not notify it again.
        if (index != position) {
            mInformAdapter.setSelectID(position);
        }
        mInformContent = (PublicInformAdapter.Inform) parent.getItemAtPosition(position);
        mInformId = mInformContent.InformId;
        mInformString = mInformContent.InformString;
        index = position;
    }

    @OnClick(R.id.btn_confirm)
    void setBtn_confirm() {
        if (index != -1) {
            mBlockDialog.show();
            switch (mInformType) {
                case VALUE_INFORM_TYPE_TOPIC:
                    getOtherInform();
                    break;
                case VALUE_INFORM_TYPE_ACTIVITY:
                    getOtherInform();
                    break;
                case VALUE_INFORM_TYPE_TOPIC_COMMENT:
                    getOtherInform();
                    break;
                case VALUE_INFORM_TYPE_ACTIVITY_COMMENT:
                    getOtherInform();
                    break;
                case VALUE_INFORM_TYPE_GROUP:
                    getGroupInform();
                    break;
                case VALUE_INFORM_TYPE_USER:
                    getGroupInform();
                    break;
            }

        } else {
            ToastUtils.show(mActivity, getString(R.string.inform_not_select));
        }

    }

    /**
     * Reports a group or a user by sending mid, the type code, the reason text and the reason id
     * through the group service. On success it toasts and closes the screen; on failure it shows
     * the server's message and closes only on VALUE_ERROR_NUMBER; on a thrown error it shows a
     * generic toast and keeps the screen open.
     */
    private void getGroupInform() {
        GroupWebService.getInstance().getInformGroup(true,
                mid,
                mInformType,
                mInformString,
                mInformId,
                new MyAppServerTaskCallback<GetGroupInformActivitesTask.QueryParams, GetGroupInformActivitesTask.Body, AppServerResJO>() {

                    @Override
                    public void onSuccess(GetGroupInformActivitesTask.QueryParams queryParams,
                                          GetGroupInformActivitesTask.Body body,
                                          AppServerResJO json) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.inform_success));
                        finish();
                    }

                    @Override
                    public void onFailure(GetGroupInformActivitesTask.QueryParams queryParams,
                                          GetGroupInformActivitesTask.Body body,
                                          AppServerResJO json) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, json);
                        if (json.getError() == VALUE_ERROR_NUMBER) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Accepts the response only while the activity is not destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Reports a discovery item or comment by mDiscoveryId, with the same callback handling as
     * getGroupInform; the reason id and text are passed in the opposite order to the group call.
     */
    private void getOtherInform() {
        // A statistics event is logged only for topic and topic-comment reports, before the
        // request is sent.
        if (VALUE_INFORM_TYPE_TOPIC.equals(mInformType) || VALUE_INFORM_TYPE_TOPIC_COMMENT.equals(mInformType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "040311");

        }
        DiscoveryWebService.getInstance().getDiscoveryInform(
                true,
                mDiscoveryId,
                mInformType,
                mInformId,
                mInformString,
                new MyAppServerTaskCallback<GetDiscoveryInformTask.QueryParams, GetDiscoveryInformTask.Body, AppServerResJO>() {
                    @Override
                    public void onSuccess(GetDiscoveryInformTask.QueryParams queryParams,
                                          GetDiscoveryInformTask.Body body,
                                          AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.inform_success));
                        finish();

                    }

                    @Override
                    public void onFailure(GetDiscoveryInformTask.QueryParams queryParams,
                                          GetDiscoveryInformTask.Body body,
                                          AppServerResJO json) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, json);
                        if (json.getError() == VALUE_ERROR_NUMBER) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
