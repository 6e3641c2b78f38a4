/*
 * Matches car models from a free-text description. The search icon stays disabled until the text
 * field is non-empty. A tap on it sends the trimmed text to GetCarTypeFind, and every outcome ends
 * in showDataLayout, which shows either the result list or the no-data layout. Tapping a result
 * returns the model id, name, fuel type, interval mileage and image path with RESULT_OK and closes
 * the screen. CarTypeChooseActivity starts it with request code 1004 and passes this result on.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarTypeFindTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class FastMatchCarModelActivity extends BaseActivity {
    @BindView(R.id.header_layout)
    CommonHeaderView mHeaderLayout;
    @BindView(R.id.fast_match_editText)
    EditText mEditText;
    @BindView(R.id.fast_match_search)
    ImageView mSearch;
    @BindView(R.id.car_match_result_listView)
    ListView mListView;
    @BindView(R.id.activity_fast_match_car_model)
    LinearLayout mCarModel;
    @BindView(R.id.car_match_result_layout)
    LinearLayout mHaveDataLayout;
    @BindView(R.id.default_show_pic)
    ImageView mDefaultShowPic;
    @BindView(R.id.result_no_data_layout)
    LinearLayout mNoDataLayout;

    private Context mContext;
    private CarTypeAdapter mAdapter;

    /**
     * The PageInfo goes under the literal key "pageInfo".
     */
    public static Intent newIntent(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, FastMatchCarModelActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fast_match_car_model);
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    private void initView() {
        // It starts disabled because the field starts empty. From then on mWatcher keeps it in
        // step with the text length.
        mSearch.setEnabled(false);
        setLeftTitle();
        setHeaderTitle(getString(R.string.fast_match_car));
        mAdapter = new CarTypeAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mEditText.addTextChangedListener(mWatcher);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from the list that showDataLayout last passed to mAdapter.setData.
                GetCarTypeFindTask.ResJo.CarInfo carInfo = mAdapter.getItem(position);
                setResultData(carInfo);
            }
        });
    }

    /**
     * 选中自动识别车型返回结果
     */
    private void setResultData(GetCarTypeFindTask.ResJo.CarInfo carInfo) {
        Intent intent = new Intent();

        // kid is returned as the model id and tna as the model name.
        IntentExtra.setModelId(intent, carInfo.kid);
        IntentExtra.setModelName(intent, carInfo.tna);
        IntentExtra.setFuelType(intent, carInfo.fuelType);
        IntentExtra.setIntervalMile(intent, carInfo.interval);
        IntentExtra.setImagePath(intent, carInfo.path);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 根据车型描述自动匹配车型集合
     */
    @OnClick(R.id.fast_match_search)
    public void onClick() {
        // mWatcher checks the untrimmed length, so text of only spaces enables the icon and is
        // sent here as an empty string.
        String modelName = mEditText.getText().toString().trim();

        CarWebService.getInstance().GetCarTypeFind(true, modelName, new MyAppServerGetTaskCallback<GetCarTypeFindTask.QueryParams, GetCarTypeFindTask.ResJo>() {
            @Override
            public void onSuccess(GetCarTypeFindTask.QueryParams queryParams, Void aVoid, GetCarTypeFindTask.ResJo resJo) {
                // Success and failure both show whatever result list came back. A null or empty
                // list gives the no-data layout.
                showDataLayout(resJo.result);
            }

            @Override
            public void onFailure(GetCarTypeFindTask.QueryParams queryParams, Void aVoid, GetCarTypeFindTask.ResJo resJo) {
                showDataLayout(resJo.result);
            }

            @Override
            public void onError(Throwable e) {
                // An error passes null, which shows the no-data layout.
                showDataLayout(null);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * 是否显示listView列表
     */
    public void showDataLayout(ArrayList<GetCarTypeFindTask.ResJo.CarInfo> result) {
        // The keyboard is hidden first so the result area it covered is visible.
        ViewUtils.hideSoftInput(mActivity);
        // Null and empty lists are treated alike. Example: an empty list hides the picture and the
        // list and shows the no-data layout. The default picture is hidden in both branches, so it
        // does not come back after the first search.
        if (null != result && !result.isEmpty()) {
            ViewUtils.gone(mDefaultShowPic, mNoDataLayout);
            ViewUtils.visible(mHaveDataLayout, mListView);
            // On the no-data branch the adapter keeps its previous rows, but the list is hidden.
            mAdapter.setData(result);
        } else {
            ViewUtils.gone(mDefaultShowPic, mListView);
            ViewUtils.visible(mHaveDataLayout, mNoDataLayout);
        }
    }

    TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A length of 0 disables the search icon, and any other length enables it.
            mSearch.setEnabled(s.length() == 0 ? false : true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the watcher when the activity is destroyed.
        mEditText.removeTextChangedListener(mWatcher);
    }
}
