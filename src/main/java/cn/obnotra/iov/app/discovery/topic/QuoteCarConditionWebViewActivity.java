/*
 * Lets the user quote a car's condition report into a topic. onCreate reads the car id from the
 * intent and requests the condition, showing a blocking dialog until a callback dismisses it. The
 * response status decides what happens next: it either loads a report page into the WebView and
 * labels the header's right button, or shows the failure message and closes the activity. A quote
 * is built from the header button or from a call made by the web page, returned to the caller as
 * the "data" extra with RESULT_OK, and the activity then finishes. Statistics events are sent on
 * load, on later resumes and on destroy.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteCarConditionTask;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.app.webview.appcall.AppCallProcesser;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class QuoteCarConditionWebViewActivity extends BaseActivity{
    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;

    @BindView(R.id.loading)
    ProgressBar mProgressBar;

    @BindView(R.id.web_text)
    TextView mTextView;

    @BindView(R.id.load_web_wv)
    WebView mWebView;

    /**
     * Reference link from the response's refurl; quoteAll puts it into the quote's data.url.
     */
    private String mUrl;

    /**
     * The response's viewurl, the page that loadStartURL opens in the WebView.
     */
    private String mLoadUrl;

    private WebViewController mWebViewController;

    /**
     * Reference description from refdes; it stays null until a successful response with a result
     * arrives.
     */
    private String mDes;

    private String mCid;

    /**
     * Server status string compared with the constants below; while it is null, quoteAll still
     * returns a quote, but with no image and null des and url.
     */
    private String status;

    private String mFailStr;

    /**
     * Status values are compared as strings against result.status. Any value other than "2" is
     * handled like "3" in the success callback.
     */
    public static final String NO_PROBLEM = "1";
    public static final String CONDITION_FAILE = "2";
    public static final String HAVE_PROBLEM = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_car_condition_web);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.vehicle_condition));
        // getData must run first, because the request in getCarCondition sends mCid.
        getData();
        getCarCondition();

    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @OnClick(R.id.header_right_title)
    void quoteAll(){
        CommentQuoteData carConditionCommentQuoteData = new CommentQuoteData();
        carConditionCommentQuoteData.des = mDes;
        carConditionCommentQuoteData.data.url = mUrl;
        if (NO_PROBLEM.equals(status) || HAVE_PROBLEM.equals(status)){
            // The layout is drawn into a bitmap whose width and height are both the layout's
            // width, so a 1080-pixel-wide layout gives a 1080 by 1080 image.
            Bitmap carConditionQuoteCanvas = ViewUtils.getBitmapFromView(mMainLayout, mMainLayout.getWidth(), mMainLayout.getWidth());
            // img is set only when the temp file was saved. If saving fails, the quote is still
            // returned, with text and link only.
            boolean isSuccuss = ImageUtils.saveQuoteImageTempFilePath(mActivity,carConditionQuoteCanvas);
            if (isSuccuss){
                carConditionCommentQuoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
            }
        }
        getQuote(carConditionCommentQuoteData);
    }

    private void getData(){
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
    }

    private void getCarCondition(){
        // The dialog stays up until one of onSuccess, onFailure or onError dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
        QuoteCarConditionTask.Data mData = new QuoteCarConditionTask.Data();
        mData.cid = mCid;
        mBlockDialog.show();

        DiscoveryWebService.getInstance().getQuoteCarCondition(true, mCid,mData,
                new MyAppServerTaskCallback<QuoteCarConditionTask.QueryParams, QuoteCarConditionTask.BodyJO,QuoteCarConditionTask.ResJO>() {

                    @Override
                    public void onSuccess(QuoteCarConditionTask.QueryParams queryParams, QuoteCarConditionTask.BodyJO bodyJO, QuoteCarConditionTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A response without a result leaves the page empty and status null. The
                        // header keeps no quote label set by this code.
                        if (resJO.result != null){
                            status = resJO.result.status;
                            if (NO_PROBLEM.equals(status)){
                                mLoadUrl = resJO.result.viewurl;
                                loadStartURL();
                                setRightTitle(getString(R.string.quote));
                            } else if (CONDITION_FAILE.equals(status)){
                                mFailStr = resJO.result.failmsg;
                                DialogUtils.showAlertDialog(mActivity, getString(R.string.tip), mFailStr, getString(R.string.confirm),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mActivity.finish();
                                            }
                                        });
                            } else {
                                mLoadUrl = resJO.result.viewurl;
                                loadStartURL();
                                setRightTitle(getString(R.string.topic_all_quote));
                            }
                            // These are stored for every status, including the failure branch, but
                            // only quoteAll reads them.
                            mDes = resJO.result.refdes;
                            mUrl = resJO.result.refurl;
                        }
                    }

                    @Override
                    public void onFailure(QuoteCarConditionTask.QueryParams queryParams, QuoteCarConditionTask.BodyJO bodyJO, QuoteCarConditionTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        Log.e("onFailure" , resJO.getMsg());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        Log.e("onError" , "onError");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });

    }

    private void loadStartURL() {
        // Each call builds a new controller over the same WebView, progress bar and layout.
        // onStatsPage reports later pages with the same event id, while the call below reports the
        // start page.
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView,
                mProgressBar, mLoadUrl, new WebViewController.WebViewCallback() {
            @Override
            public void onTitleUpdate(String title) {
            }

            @Override
            public void onPageStarted(String url) {
            }

            @Override
            public void onStatsPage(String url) {
                PeldenoStatsCommonAgent.onH5PageEvnet(QuoteCarConditionWebViewActivity.this,
                        "19990010", url, "2");
            }
        });

        PeldenoStatsCommonAgent.onH5PageEvnet(QuoteCarConditionWebViewActivity.this,
                "19990010", mLoadUrl, "1");
        mWebViewController.loadStartPage();

        // A page action with this name builds a quote from the url and des query parameters, with
        // no image. Parameters that are absent arrive as null.
        mWebViewController.addAppCallProcessers("get-topic-car-condition-item-ref", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                String url = appCallUri.getQueryParameter("url");
                String des = appCallUri.getQueryParameter("des");
                CommentQuoteData carConditionCommentQuoteData = new CommentQuoteData();
                carConditionCommentQuoteData.des = des;
                carConditionCommentQuoteData.data.url = url;
                getQuote(carConditionCommentQuoteData);
            }
        });
    }

    /**
     * Used for both the header button and the page action. The caller gets RESULT_OK with the
     * quote under the "data" key, and the activity finishes.
     */
    public void getQuote(CommentQuoteData carConditionCommentQuoteData){
        Intent intent = new Intent();
        intent.putExtra("data",carConditionCommentQuoteData);
        setResult(RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities started by the web page are passed to the controller so it can
        // finish that flow.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // The first resume is skipped because the page has not loaded yet; later resumes send the
        // current controller with the event.
        if(!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(this,
                    "19990009", mWebViewController);
        }
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // The event is sent before super.onDestroy, while the controller and activity are still in
        // place.
        PeldenoStatsCommonAgent.onH5PageEvnet(this,
                "19990011", mWebViewController);
        super.onDestroy();
    }
}
