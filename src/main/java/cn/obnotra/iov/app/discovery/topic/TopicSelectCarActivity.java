package cn.obnotra.iov.app.discovery.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.topic.data.TopicCarInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.QuoteSharedPreferencesUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class TopicSelectCarActivity extends BaseActivity {

    @BindView(R.id.select_car_list)
    ListView mListView;
    private TopicSelectCarAdapter mAdapter;
    private List<TopicCarInfo> mList;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_select_car);
        bindHeaderView();
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * The car list and the car id from the intent must be non-null. Null cars are skipped. Every
     * car whose id equals the current one starts selected.
     */
    private void initData() {
        Intent intent = getIntent();
        List<CarInfo> carinfolist = IntentExtra.getCarinfoList(intent);
        String carId = IntentExtra.getCarId(intent);
        mList = new ArrayList<>(carinfolist.size());
        for (CarInfo tmp : carinfolist) {
            if (tmp != null) {
                TopicCarInfo infoTmp = new TopicCarInfo();
                infoTmp.imagePath = tmp.avatarPath;
                infoTmp.carName = tmp.getDisplayName();
                infoTmp.carId = tmp.carId;
                infoTmp.isBind = tmp.isCarDeviceBound();
                if (carId.equals(infoTmp.carId)) {
                    infoTmp.isSelected = true;
                }
                mList.add(infoTmp);
            }
        }
    }

    private void initView() {
        setPageInfoStatic();
        setLeftTitle();
        setRightTitle(getString(R.string.confirm));
        setHeaderTitle(getString(R.string.choose_car));
        mAdapter = new TopicSelectCarAdapter(mActivity, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                TopicCarInfo infoTmp = mList.get(position);
                infoTmp.isSelected = true;
                for (int i = 0; i < mList.size(); i++) {
                    if (position != i) {
                        TopicCarInfo infoTmp1 = mList.get(i);
                        infoTmp1.isSelected = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.header_right_title)
    void commit() {
        for (TopicCarInfo tmp : mList) {
            if (tmp != null) {
                if (tmp.isSelected) {
                    QuoteSharedPreferencesUtils.putQuoteCarId(mActivity, tmp.carId, getUserId_2());
                    break;
                }
            }
        }
        finish();
    }
}
