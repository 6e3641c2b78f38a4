/*
 * Shows a list of break-rule entries passed in through the launching Intent by hosting a
 * BreakRuleListFragment in preview-quote mode. The header's right icon opens a violation FAQ web
 * page. onCreate reads the Intent's list and car id into fields, and onResume hands them to a
 * fresh fragment.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.BreakRuleEntity;
import cn.obnotra.iov.app.car.BreakRuleListFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class QuotePreviewBreakRuleActivity extends BaseActivity {
    private ArrayList<BreakRuleEntity> mDataList = new ArrayList<>();
    private String mCid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which needs header_right_icon to exist
        // in it.
        setContentView(R.layout.break_rule_list_act);
        bindHeaderView();
        ButterKnife.bind(this);
        getData();
        initView();
    }

    private void getData() {
        Intent intent = getIntent();
        // A missing list extra leaves mDataList empty rather than null, so the fragment always
        // receives a list.
        if (IntentExtra.getPreviewQuoteData(intent) != null) {
            mDataList.addAll(IntentExtra.getPreviewQuoteData(intent));
        }
        mCid = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.common_text_title_break_info));
        setRightIcon(R.drawable.break_rule_query);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FragmentManager manager  = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        BreakRuleListFragment breakRuleListFragment = new BreakRuleListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("paramPreviewQuoteList", mDataList);
        bundle.putSerializable("type", BreakRuleListFragment.BreakType.PREVIEW_QUOTE);
        bundle.putString("carId", mCid);
        breakRuleListFragment.setArguments(bundle);
        // Uses replace rather than add, so each resume swaps in a new fragment built from the same
        // list instead of stacking copies in lin_content.
        transaction.replace(R.id.lin_content, breakRuleListFragment);
        transaction.commit();
    }

    /**
     * Bound to the header's right icon; opens the violation FAQ in the shared web view with a
     * default header controller, then logs a statistics event.
     */
    @OnClick(R.id.header_right_icon) void query() {
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNavCommon.getInstance().startCommonWebView(mActivity, WebViewUrl.VIOLATION_FAQ, mPageInfo, headerController);
        StatisticsUtils.onEvent(mActivity, "main_violation_question");
    }
}
