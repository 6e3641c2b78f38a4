/*
 * Lets the user enter a device ID and serial number and looks up which organization a valid ID
 * belongs to. A TextWatcher built in initView, once setID has attached it to the ID field, checks
 * each edit with MyRegExUtils and, when it passes, queries CarWebService. The listener from
 * setOnFragmentCallBackListener then gets the lookup result, or null for an invalid ID, a failed
 * request or an error. setID and setSN fill the fields from outside and need the view to exist,
 * since they use the bound EditTexts.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QueryBelongTask;
import cn.cstonline.peldeno3.R;

public class GetDeviceCodeFragment extends Fragment {
    @BindView(R.id.car_device_id)
    EditText mCarDeviceID;
    @BindView(R.id.car_device_sn)
    EditText mCarDeviceSN;

    private FragmentCallBackListener mBackListener;
    private TextWatcher mTextWatcher;
    /**
     * Last ID read by the watcher; starts empty.
     */
    private String din = "";
    /**
     * Captured in onCreate; the casts to BaseActivity elsewhere require the host to be a
     * BaseActivity.
     */
    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.get_device_code_fragment, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {

        // Only created here; it is added to mCarDeviceID in setID, so typing triggers no lookup
        // until setID has run with a non-null ID.
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the trimmed text, so leading or trailing spaces never reach the check.
                din = getID();
                //再次检查din值
                if (MyRegExUtils.checkDeviceId(din)) {
                    getBelongByCarId(din);
                } else {
                    // This branch does not check mBackListener, so a listener has to be set before
                    // the watcher can fire.
                    mBackListener.fragmentCallback(null);
                }
            }
        };
    }

    private void getBelongByCarId(String did) {
        // Each edit that passes the check starts its own request, so the listener may be called
        // once per request.
        CarWebService.getInstance()
                .queryCarBelongOrganization(true,
                        did, new MyAppServerTaskCallback<QueryBelongTask.QueryParams, QueryBelongTask.BodyJO, QueryBelongTask.QueryBelongResJo>() {
                    @Override
                    public void onSuccess(QueryBelongTask.QueryParams params, QueryBelongTask.BodyJO bodyJO, QueryBelongTask.QueryBelongResJo resJo) {
                        // Only a response carrying a result reaches the listener. Failures and
                        // errors report null, so any earlier result is cleared.
                        if (resJo != null) {
                            if (resJo.result != null) {
                                QueryBelongTask.QueryBelongResJo.Result mResult = resJo.result;
                                if (mBackListener != null) {
                                    mBackListener.fragmentCallback(mResult);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(QueryBelongTask.QueryParams params, QueryBelongTask.BodyJO bodyJO, QueryBelongTask.QueryBelongResJo resJo) {
                        if (mBackListener != null) {
                            mBackListener.fragmentCallback(null);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (mBackListener != null) {
                            mBackListener.fragmentCallback(null);
                        }
                    }

                    // Reports false once the hosting activity is destroyed.
                    @Override
                    public boolean acceptResp() {
                        return !((BaseActivity) mActivity).isDestroyedCompat();
                    }
                });
    }

    public void setOnFragmentCallBackListener(FragmentCallBackListener listener) {
        mBackListener = listener;
    }

    /**
     * 返回车台din号
     */
    public String getID() {
        return mCarDeviceID.getText().toString().trim();
    }

    /**
     * Null is ignored, leaving the field and watcher unchanged. Removing before adding also keeps
     * the watcher from being registered twice when setID is called again.
     */
    public void setID(String id) {
        if (id != null) {
            mCarDeviceID.removeTextChangedListener(mTextWatcher);//避免无意义的监听调用设置
            mCarDeviceID.setText(id);
            // Places the cursor after the last character, e.g. index 8 for an 8-character ID.
            mCarDeviceID.setSelection(id.length());
            mCarDeviceID.addTextChangedListener(mTextWatcher);//恢复页面输入框监听
        }
    }

    public String getSN() {
        return mCarDeviceSN.getText().toString().trim();
    }

    /**
     * No watcher sits on the serial field, so setting it starts no lookup; null is ignored.
     */
    public void setSN(String sn) {
        if (sn != null) {
            mCarDeviceSN.setText(sn);
            mCarDeviceSN.setSelection(sn.length());
        }
    }

    @OnClick(R.id.relative_tips)
    void deviceTipsClick() {
        // The current page info is copied onto the intent for the tips screen.
        Intent intent = new Intent(mActivity, BindDeviceImgTipsActivity.class);
        IntentExtra.setPageInfo(intent, ((BaseActivity) mActivity).getPageInfo());
        mActivity.startActivity(intent);

    }

    public void hiddenKeyboard() {
        ViewUtils.hideSoftInput(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the watcher so later text changes start no lookups.
        if (mTextWatcher != null) {
            mCarDeviceID.removeTextChangedListener(mTextWatcher);
        }
    }

    /**
     * 通知activity回调的接口
     */
    public interface FragmentCallBackListener {
        /**
         * Receives a Result on a successful lookup that carries one, or null otherwise.
         */
        void fragmentCallback(QueryBelongTask.QueryBelongResJo.Result result);
    }

    /**
     * Screen opened by deviceTipsClick to show the device tips layout.
     */
    public static class BindDeviceImgTipsActivity extends BaseActivity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_bind_device_img_tips);
            bindHeaderView();
            setLeftTitle();
            setPageInfoStatic();
        }

        @Override
        public String[] getStatsPageInfo() {
            return new String[]{"1020008"};
        }
    }
}
