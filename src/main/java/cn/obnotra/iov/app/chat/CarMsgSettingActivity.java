/*
 * Lists the per-message notification switches of a car within a chat group and sends changes to
 * the server. The launching intent supplies the car id, the group id and a Switch, whose root
 * names the page and whose chain of child entries is flattened in order into adapter items. When
 * the adapter reports a change through its callback, every item is sent as an id and status pair;
 * the server's reply changes nothing on screen.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.SetCarMessageConfigTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CarMsgSettingActivity extends BaseActivity {

    @BindView(R.id.message_config_lv)
    ListView mMessageConfigLv;
    CarMsgSettingAdapter mCarMsgSettingAdapter;
    List<CarMsgSettingAdapter.Item> settingList;
    /**
     * Must be present in the intent: onCreate reads its root and init reads its child without null
     * checks.
     */
    GetCarMessageConfigTask.ResJO.Result.Group.Switch mSwitch;
    String pCarId;
    String pGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_message_config);
        bindHeaderView();
        ButterKnife.bind(this);

        setLeftTitle();
        getParameter();
        // The page title comes from the switch's root field, so getParameter must run before this
        // line.
        setHeaderTitle(mSwitch.root);
        init();
    }

    void getParameter() {
        Intent i = getIntent();
        pCarId = IntentExtra.getCarId(i);
        pGroupId = IntentExtra.getGroupId(i);
        mSwitch = IntentExtra.getCarMsgSwitch(i);
    }

    void init() {
        settingList = new ArrayList<CarMsgSettingAdapter.Item>();
        // The list is filled before the adapter is created, so the adapter starts with every item.
        processData(mSwitch.child);


        mCarMsgSettingAdapter = new CarMsgSettingAdapter(mActivity, settingList);
        mCarMsgSettingAdapter.addCallBack(new CarMsgSettingAdapter.AdapterCallBack() {
            @Override
            public void requestUpdateConfig() {
                updateMessageConfig();
            }
        });
        mMessageConfigLv.setAdapter(mCarMsgSettingAdapter);
    }

    /**
     * Recurses along each child's own child link: a chain A, B, C becomes items A, B, C in that
     * order. A null child ends the chain, a null start leaves the list empty, and each level adds
     * one stack frame.
     */
    void processData(GetCarMessageConfigTask.ResJO.Result.Group.Switch.Child theChild) {
        if (theChild != null) {
            CarMsgSettingAdapter.Item newItem = new CarMsgSettingAdapter.Item();
            newItem.msgId = theChild.mid;
            newItem.msgName = theChild.mna;
            newItem.msgDesc = theChild.des;
            newItem.status = theChild.status;
            settingList.add(newItem);
            processData(theChild.child);

        }
    }

    /**
     * Sends the whole list read back from the adapter, changed or not, so the server receives the
     * complete current state.
     */
    void updateMessageConfig() {
        ArrayList<SetCarMessageConfigTask.BodyJO.Set> setList = new ArrayList<SetCarMessageConfigTask.BodyJO.Set>();
        List<CarMsgSettingAdapter.Item> itemList = mCarMsgSettingAdapter.getItemList();
        int Len = itemList.size();
        for (int i = 0; i < Len; i++) {
            CarMsgSettingAdapter.Item tempItem = itemList.get(i);
            SetCarMessageConfigTask.BodyJO.Set newSet = new SetCarMessageConfigTask.BodyJO.Set();
            newSet.mid = tempItem.msgId;
            newSet.status = tempItem.status;
            setList.add(newSet);
        }
        // None of the callbacks updates the list or shows a message, whatever the server replies.
        CarWebService.getInstance().setCarMsgConfig(true, pCarId, pGroupId, setList, new
                MyAppServerTaskCallback<SetCarMessageConfigTask.QueryParams,
                        SetCarMessageConfigTask.BodyJO,
                        AppServerResJO>() {
                    @Override
                    public void onSuccess(SetCarMessageConfigTask.QueryParams queryParams,
                                          SetCarMessageConfigTask.BodyJO bodyJO, AppServerResJO
                                                  resJO) {

                    }

                    @Override
                    public void onFailure(SetCarMessageConfigTask.QueryParams queryParams,
                                          SetCarMessageConfigTask.BodyJO bodyJO, AppServerResJO
                                                  resJO) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public boolean acceptResp() {
                        // Replies are ignored once the activity is destroyed.
                        return !(isDestroyedCompat());
                    }
                });
    }
}
