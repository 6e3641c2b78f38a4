/*
 * Shows the list of abnormal OBD items passed in the launching Intent, under a header whose title
 * and subtitle also come from that Intent. onCreate reads the extras first, then sets the header
 * texts, and only then hands the list to a CarBreakdownAdapter for the ListView.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障码页面
 */
public class CarBreakdownActivity extends BaseDetectActivity {
    @BindView(R.id.car_breakdown_list)
    ListView mListView;
    private List<GetCarConditionTask.NoticeObd.Item> mList;
    private CarBreakdownAdapter mAdapter;
    private String mSubtitle;//副标题
    private String title;//标题
    private GetCarConditionTask.NoticeObd data;//本页面的数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_breakdown_layout);
        bindHeaderView();
        ButterKnife.bind(this);
        getIntentData();
        initView();
        mAdapter = new CarBreakdownAdapter(mActivity, mList);
        mListView.setAdapter(mAdapter);
    }

    private void getIntentData(){
        Intent intent = getIntent();
        // The list starts empty, so the adapter gets a non-null list even when the NoticeObd extra
        // or its abnormals list is absent.
        mList = new ArrayList<>();
        data = IntentExtra.getNoticeObd(intent);
        if(data != null && data.abnormals != null) {
            // The adapter is given the extra's own list object, not a copy of it.
            mList = data.abnormals;
        }
        mSubtitle = IntentExtra.getDetectionDes(intent);
        title = IntentExtra.getDetectionTitle(intent);
    }
    //初始化页面布局
    private void initView(){
        setLeftTitle();
        setDetectTitle(mSubtitle);
        setHeaderTitle(title);
    }

}
