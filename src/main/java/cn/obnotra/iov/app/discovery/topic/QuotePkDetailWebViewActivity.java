/*
 * Shows a PK detail page in a WebView and lets the user enter one of their own cars into that PK
 * from the header's right title. getData reads the page URL, PK id and batch, the two car ids and
 * the winner code from the launching Intent, and initView then hands the URL to a
 * WebViewController. A header tap checks the signed-in user's car list: with no car it offers to
 * add one, with one car it goes straight to startPk, and with more it shows a picker where the
 * current winner's car is disabled. startPk asks the web service for the PK result under a
 * blocking dialog. When a result comes back, it posts the result as a comment quote and closes the
 * screen.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentAddEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuotePkWinnerTask;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class QuotePkDetailWebViewActivity extends BaseActivity {

    @BindView(R.id.loading)
    ProgressBar mProgressBar;
    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.load_web_wv)
    WebView mWebView;
    private WebViewController mWebViewController;
    private String mLoadUrl;
    private String mUid;
    /**
     * championCid, carCid and winner come from the Intent; getWinnerCId uses the winner code to
     * pick one of the two ids as the car that may not join the PK.
     */
    private String championCid;
    private String carCid;
    private String pkId;
    private String pkbatch;
    private String winner;
    /**
     * Kept as a field so the picker's item callback can dismiss the same dialog that showCarList
     * opened.
     */
    AlertDialog carDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_pk_detail_web);
        bindHeaderView();
        // ButterKnife.bind must come after setContentView, because it looks up the bound ids in
        // the inflated layout.
        ButterKnife.bind(this);
        // getData must run before initView: loadStartURL needs mLoadUrl, and startPk later relies
        // on the mBlockDialog created there.
        getData();
        initView();
    }

    private void getData() {
        Intent intent = getIntent();
        pkbatch = IntentExtra.getPkbatch(intent);
        championCid = IntentExtra.getChampionCid(intent);
        carCid = IntentExtra.getCarId(intent);
        mLoadUrl = IntentExtra.getWebViewUrl(intent);
        winner = IntentExtra.getWinner(intent);
        mUid = AppHelper.getInstance().getUserId();
        pkId = IntentExtra.getPkId(intent);
        // mBlockDialog is an inherited field; creating it here makes it ready before any header
        // tap can reach startPk.
        mBlockDialog = new BlockDialog(mActivity);
    }

    private void initView() {
        setHeaderTitle("PK详情");
        setLeftTitle();
        loadStartURL();
    }

    private void loadStartURL() {
        // The controller drives loading and the progress bar inside mMainLayout; its callback only
        // reacts to onStatsPage, sending a page event with the same event id used for the start
        // page.
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView,
                mProgressBar,
                mLoadUrl,
                new WebViewController.WebViewCallback() {

                    @Override
                    public void onTitleUpdate(String title) {

                    }

                    @Override
                    public void onPageStarted(String url) {

                    }

                    @Override
                    public void onStatsPage(String url) {
                        PeldenoStatsCommonAgent.onH5PageEvnet(QuotePkDetailWebViewActivity.this,
                                "19990010", url, "2");
                    }
                });
        mWebViewController.loadStartPage();
        // The start page is reported here with the last argument "1", while pages reported through
        // onStatsPage use "2".
        PeldenoStatsCommonAgent.onH5PageEvnet(this,
                "19990010", mLoadUrl, "1");
    }

    @Override
    public boolean isStatsPage() {
        // Reports false to the base activity's stats flag; this screen sends its page events
        // itself through onH5PageEvnet in loadStartURL, onResume and onDestroy.
        return false;
    }

    @OnClick(R.id.header_right_title)
    void viewPkDetail() {
        // The switch on the size of the current user's car list picks the flow: 0 cars leads to
        // the add-car prompt, 1 car to a direct PK, and 2 or more to the picker.
        List<CarInfo> list = AppHelper.getInstance().getCarData().getMyCarList(mUid);
        switch (list.size()) {
            case 0:
                // With no car, the positive button opens add-car with this page's info; either
                // button dismisses the dialog.
                DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                        getString(R.string.car_pk_not_car),
                        getString(R.string.add_car),
                        getString(R.string.common_text_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityNav.car().startAddCar(mActivity, ((BaseActivity) mActivity).getPageInfo());
                                    dialogInterface.dismiss();
                                } else {
                                    dialogInterface.dismiss();
                                }
                            }
                        });
                break;
            case 1:
                CarInfo car = list.get(0);
                if (car == null) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.car_info_error));
                    return;
                }
                // Example: with winner "1" and carCid "A", a single car whose carId is "A" gets
                // the "can not PK with self" alert, and no request is sent.
                String winnerId = getWinnerCId();
                if (winnerId != null && winnerId.equals(car.carId)) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.can_not_pk_with_self));
                    return;
                }
                startPk(car.carId);
                break;
            default:
                // Only sizes of two or more reach this branch.
                if (list.size() > 1) {
                    showCarList(mActivity, list);
                }
                break;
        }
    }

    /**
     * Maps the winner code to the car id that is barred from the PK: "1" gives carCid, "2" or "3"
     * gives championCid, and an empty or unknown code gives null, so no car is barred.
     */
    private String getWinnerCId() {
        String winnerId = null;
        if (MyTextUtils.isNotEmpty(winner)) {
            switch (winner) {
                case "1":
                    winnerId = carCid;
                    break;
                case "2":
                    winnerId = championCid;
                    break;
                case "3":
                    winnerId = championCid;
                    break;
            }
        }
        return winnerId;
    }

    /**
     * Builds one dialog item per car in list order, so the clicked position indexes carInfoList
     * directly; the winner's car is flagged isNotClick.
     */
    private void showCarList(final Activity context, final List<CarInfo> carInfoList) {
        List<DialogListAdapter.Item> mListData = new ArrayList<>();
        String winnerId = getWinnerCId();
        for (int i = 0; i < carInfoList.size(); i++) {
            DialogListAdapter.Item item = new DialogListAdapter.Item();
            item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
            item.des = carInfoList.get(i).getDisplayName();

            if (winnerId != null && winnerId.equals(carInfoList.get(i).carId)) {
                item.isNotClick = true;
            }
            mListData.add(item);
        }

        carDialog = DialogUtils.showListItenChooseDiadog(mActivity,
                mListData, new DialogListAdapter.CallBack() {
                    @Override
                    public void onItemClick(int posion, DialogListAdapter.Item data) {
                        // Tapping a disabled item shows a toast and leaves the picker open.
                        if (data.isNotClick) {
                            ToastUtils.showFailure(context, getString(R.string.can_not_pk_with_self));
                        } else {
                            if (carDialog != null) {
                                carDialog.dismiss();
                            }
                            CarInfo info = carInfoList.get(posion);
                            // A chosen car without a bound device gets the no-device prompt
                            // instead of a PK request.
                            if (!info.isCarDeviceBound()) {
                                CarPromptUtils.showNoCarDeviceDialog(context, info.carId);
                            } else {
                                startPk(carInfoList.get(posion).carId);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the chosen car id together with this page's batch and PK id, showing mBlockDialog
     * until the request ends; each callback path dismisses it.
     */
    private void startPk(final String cId) {
        QuotePkWinnerTask.Data data = new QuotePkWinnerTask.Data();
        data.cid = cId;
        data.pkbatch = pkbatch;
        data.pkid = pkId;
        mBlockDialog.show();
        DiscoveryWebService.getInstance().getPkWinner(true, cId, data,
                new MyAppServerTaskCallback<QuotePkWinnerTask.QueryParams, QuotePkWinnerTask.BodyJO, QuotePkWinnerTask.ResJO>() {

                    @Override
                    public void onSuccess(QuotePkWinnerTask.QueryParams queryParams,
                                          QuotePkWinnerTask.BodyJO bodyJO, QuotePkWinnerTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // If result is null, the blocking dialog is still dismissed, but the
                        // activity stays open and shows nothing.
                        if (resJO.result != null) {
                            // Wraps the result text and URL as a "view" quote of data type
                            // "pk_result", posts it on the global event bus in a CommentAddEvent,
                            // then finishes this screen.
                            CommentQuoteData quoteData = new CommentQuoteData();
                            quoteData.des = resJO.result.des;
                            quoteData.data.url = resJO.result.url;
                            quoteData.type = "view";
                            quoteData.data.type = "pk_result";
                            EventBusManager.global().post(new CommentAddEvent(quoteData));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(QuotePkWinnerTask.QueryParams queryParams, QuotePkWinnerTask.BodyJO bodyJO,
                                          QuotePkWinnerTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable tr) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the base class first and is then forwarded to the web
        // controller.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // isFirstTimeEnterResume is inherited; event "19990009" is sent only on resumes after the
        // first, and before super.onResume.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(this,
                    "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Event "19990011" is sent before super.onDestroy, while mWebViewController is still set.
        PeldenoStatsCommonAgent.onH5PageEvnet(this,
                "19990011", mWebViewController);
        super.onDestroy();
    }

}
