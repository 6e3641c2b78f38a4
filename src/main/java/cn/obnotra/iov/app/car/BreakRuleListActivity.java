/*
 * Shows the violation list for one car by hosting a BreakRuleListFragment built from the car id in
 * the intent, and offers a header icon that opens an FAQ web page. The fragment is replaced on
 * every resume, so the list is rebuilt each time the screen returns to the foreground.
 */
package cn.obnotra.iov.app.car;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class BreakRuleListActivity extends BaseActivity {

    private String carId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_rule_list_act);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        carId = IntentExtra.getCarId(getIntent());
        setRightIcon(R.drawable.break_rule_query);
        setPageInfoStatic();
        setPushNotifyDialog(false);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1260001"};
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing the tagged fragment and adding the new one in one transaction keeps a single
        // list in lin_content; without the remove, each resume would stack another fragment under
        // the same tag.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        BreakRuleListFragment breakRLFrag = (BreakRuleListFragment) fm.findFragmentByTag(getString(R.string.break_rule_list));
        if (breakRLFrag != null) {
            tx.remove(breakRLFrag);
        }
        breakRLFrag = new BreakRuleListFragment();
        Bundle bun = new Bundle();
        bun.putString("carId", carId);
        // HOME falls into the adapter's default branch, which keeps the quote button hidden.
        bun.putSerializable("type", BreakRuleListFragment.BreakType.HOME);
        breakRLFrag.setArguments(bun);
        tx.add(R.id.lin_content, breakRLFrag, getString(R.string.break_rule_list));
        // commitAllowingStateLoss lets the commit go through even after state has been saved,
        // accepting that this transaction may not be restored.
        tx.commitAllowingStateLoss();
    }
    @OnClick(R.id.header_right_icon)
    void query(){
        PeldenoStatsCommonAgent.onEvent(mActivity, "1260001004");
        CommonWebViewActivity.CommonWebviewHeaderController h =new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNavCommon.getInstance().startCommonWebView(mActivity, WebViewUrl.VIOLATION_FAQ, mPageInfo, h);
        StatisticsUtils.onEvent(mActivity, "main_violation_question");
    }

}
