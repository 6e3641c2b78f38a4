/*
 * Lets the user pick one car from a list passed in the intent and, on confirm, saves the chosen
 * car id as the quote car for the current user. initData turns each CarInfo into a TopicCarInfo
 * row and preselects the row whose id matches the intent's car id. Item clicks keep exactly one
 * row selected, and commit writes the first selected row, then finishes whatever the outcome.
 */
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

    private void initData() {
        Intent intent = getIntent();
        List<CarInfo> carinfolist = IntentExtra.getCarinfoList(intent);
        String carId = IntentExtra.getCarId(intent);
        // The size is only a starting capacity: null entries are skipped, so mList can end up
        // shorter than the source list.
        mList = new ArrayList<>(carinfolist.size());
        for (CarInfo car : carinfolist) {
            if (car != null) {
                TopicCarInfo topicCar = new TopicCarInfo();
                topicCar.imagePath = car.avatarPath;
                topicCar.carName = car.getDisplayName();
                topicCar.carId = car.carId;
                topicCar.isBind = car.isCarDeviceBound();
                // If no id matches, no row starts selected, and confirming without a tap saves
                // nothing.
                if (carId.equals(topicCar.carId)) {
                    topicCar.isSelected = true;
                }
                mList.add(topicCar);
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
                // position indexes mList directly because the adapter was built from this same
                // list. Example: tapping row 2 of four selects it and clears rows 0, 1 and 3.
                TopicCarInfo selectedCar = mList.get(position);
                selectedCar.isSelected = true;
                for (int i = 0; i < mList.size(); i++) {
                    if (position != i) {
                        TopicCarInfo otherCar = mList.get(i);
                        otherCar.isSelected = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.header_right_title)
    void commit() {
        // The first selected row wins; with none selected nothing is written, but the activity
        // still closes.
        for (TopicCarInfo topicCar : mList) {
            if (topicCar != null) {
                if (topicCar.isSelected) {
                    QuoteSharedPreferencesUtils.putQuoteCarId(mActivity, topicCar.carId, getUserIdOrEmpty());
                    break;
                }
            }
        }
        finish();
    }
}
