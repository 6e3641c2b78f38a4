/*
 * Keeps the comment bar's state and drives it: onCreateView wires the smiley pager and the car
 * radio group, onResume rebuilds the car list, and the button handlers switch between the
 * keyboard, the smiley panel and the quote panel. A quote starts in one of the quote methods,
 * which first pass canQuote and then open a screen with a request code. The result comes back
 * through onActivityResult, or a PK result through the event bus, and setQuote stores it as the
 * one pending quote and picks its preview. publishComments hands text, reply id and quote to the
 * host, uploading a local quote picture first, and the host's clearInput resets everything for the
 * next comment.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.topic.ui.QuoteBreakRuleView;
import cn.obnotra.iov.app.discovery.topic.ui.ShowStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SmallQuoteBreakRuleView;
import cn.obnotra.iov.app.discovery.topic.ui.SmallStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.util.TopicExpression;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentAddEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.QuoteSharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.cstonline.peldeno3.R;

/**
 * Comment input at the bottom of a topic or activity detail: text with smileys, a reply target,
 * and one quote of the chosen car's data (track, position, report, condition). The host activity
 * implements OnCommentListener, sends the comment and calls clearInput when it is stored; it also
 * hands its activity results to this fragment.
 */
public class QuoteFragment extends BaseFragment {

    /**
     * Implemented by the host activity; publishComments calls it only when the activity implements
     * it. content is trimmed and may be empty when a quote is attached, replyId is null unless
     * setReply was called, and quote is null when nothing is quoted.
     */
    public interface OnCommentListener {
        void onSendComment(String content, String replyId, CommentQuoteData quote);
    }

    LinearLayout mQuoteLayout;
    TextView mNoCarQuoteContent;
    LinearLayout mQuoteContentLayout;
    Button mLeftTextBtn;
    Button mRightTextBtn;
    Button mMoreBtn;
    RelativeLayout mReplyLayout;
    Button mExpressionBtn;
    RelativeLayout mExpressionLayout;
    EditText mInputEdit;
    LinearLayout mExpLinearLayout;
    LinearLayout mExpChooseLinearLayout;
    ViewPager mViewPager;
    CirclePageIndicator mIndicator;
    RadioGroup mRadioGroup;
    TextView mReplyContent;
    Button mSendBtn;
    Button mHistoryBtn;
    Button mCarPositionBtn;
    Button mCarReportBtn;
    Button mCarConditionBtn;
    SquareQuoteView mPreviewLinear;
    ShowStartPkView mStartPkView;
    SmallStartPkView mSmallPkView;
    QuoteBreakRuleView mBreakRuleView;
    SmallQuoteBreakRuleView mSmallBreakRuleView;

    private Unbinder mUnbinder;
    /**
     * The user's cars sorted by add time; a car's index here is also its radio button's id, which
     * is how the radio listener finds the chosen car.
     */
    private final List<CarInfo> mCars = new ArrayList<>();
    /**
     * The car that quotes are taken from; null while the user has no cars, which makes canQuote
     * refuse quietly.
     */
    private CarInfo mCarInfo;
    /**
     * The single pending quote, sent with the next comment; while it is non-null, canQuote and the
     * PK event refuse a new quote.
     */
    private CommentQuoteData mQuote;
    /**
     * Id of the comment being replied to, or null for a plain comment.
     */
    private String mReplyId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quote_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        TopicExpression.setup(mActivity, mInputEdit, mViewPager, mIndicator);
        // Every panel, both return-to-keyboard buttons, the reply bar and all quote previews start
        // hidden; only the panel and quote methods below show them.
        ViewUtils.gone(mQuoteLayout, mExpressionLayout, mLeftTextBtn, mRightTextBtn, mReplyLayout, mPreviewLinear,
                mStartPkView, mSmallPkView, mBreakRuleView, mSmallBreakRuleView);
        // Radio ids are car indexes, so checkedId 2 picks mCars.get(2); the range check drops ids
        // outside the list, such as the -1 RadioGroup reports when nothing is checked. The chosen
        // car id is saved per user so the next loadCars checks it again.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId >= 0 && checkedId < mCars.size()) {
                    mCarInfo = mCars.get(checkedId);
                    QuoteSharedPreferencesUtils.putQuoteCarId(mActivity, mCarInfo.carId, getUserId());
                }
            }
        });
        // Registered here and unregistered in onDestroyView, so onEventMainThread only runs while
        // the views exist.
        EventBusManager.global().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the cars on every resume so a car added or removed on another screen shows up
        // here.
        loadCars();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before unbinding so no event can reach setQuote after the views are
        // released.
        EventBusManager.global().unregister(this);
        mUnbinder.unbind();
        super.onDestroyView();
    }

    /**
     * One radio button per car, in add-time order; the car saved for quoting (else the first) is
     * checked. Without cars the quote buttons give way to a tip.
     */
    private void loadCars() {
        // The list is rebuilt from scratch, and mCarInfo is reset below so a removed car is never
        // left selected.
        mCars.clear();
        mCars.addAll(getAppHelper().getCarData().getMyCarList(getUserId()));
        ListSortUtils.sort(mCars, new CarInfo.CarAddTimeComparator());
        mRadioGroup.removeAllViews();
        mCarInfo = null;
        if (mCars.isEmpty()) {
            ViewUtils.visible(mNoCarQuoteContent);
            ViewUtils.gone(mQuoteContentLayout);
            return;
        }
        ViewUtils.gone(mNoCarQuoteContent);
        ViewUtils.visible(mQuoteContentLayout);
        // With no match checked stays 0 and the first car is used; if several cars matched, the
        // last would win. Example: the saved id equals the third car's id, so checked becomes 2.
        String savedId = QuoteSharedPreferencesUtils.getQuoteCarId(mActivity, getUserId());
        int checked = 0;
        for (int i = 0; i < mCars.size(); i++) {
            RadioButton rb = new RadioButton(mActivity);
            // The id is the index in mCars; the radio listener relies on this.
            rb.setId(i);
            rb.setText(mCars.get(i).getDisplayName());
            mRadioGroup.addView(rb);
            if (mCars.get(i).carId.equals(savedId)) {
                checked = i;
            }
        }
        // check fires the radio listener, which saves this car id again.
        mRadioGroup.check(checked);
        mCarInfo = mCars.get(checked);
    }

    /**
     * Closes the quote panel and brings the keyboard back; mLeftTextBtn stands in for mMoreBtn
     * while the quote panel is open and is swapped back here.
     */
    void showLeftTextKeyboard() {
        ViewUtils.gone(mQuoteLayout, mLeftTextBtn);
        ViewUtils.visible(mMoreBtn);
        getRequestFocus();
    }

    /**
     * Same for the smiley panel: mRightTextBtn stands in for mExpressionBtn while smileys show.
     */
    void showRightTestKeyboard() {
        ViewUtils.gone(mExpressionLayout, mRightTextBtn);
        ViewUtils.visible(mExpressionBtn);
        getRequestFocus();
    }

    /**
     * Hides the keyboard so the quote panel takes its place, and closes the smiley panel and its
     * return button.
     */
    void showQuotePanel() {
        ViewUtils.hideSoftInput(mActivity);
        ViewUtils.gone(mExpressionLayout, mRightTextBtn, mMoreBtn);
        ViewUtils.visible(mQuoteLayout, mLeftTextBtn, mExpressionBtn);
    }

    /**
     * The mirror of showQuotePanel: the keyboard and the quote panel close and the smiley panel
     * opens.
     */
    void showExpressionPanel() {
        ViewUtils.hideSoftInput(mActivity);
        ViewUtils.gone(mQuoteLayout, mLeftTextBtn, mExpressionBtn);
        ViewUtils.visible(mExpressionLayout, mRightTextBtn, mMoreBtn);
    }

    void getRequestFocus() {
        mInputEdit.requestFocus();
        ViewUtils.openSoftInput(mActivity, mInputEdit);
    }

    /**
     * Refuses only when both the text and the quote are empty; a quote alone can be sent with
     * empty text.
     */
    void publishComments() {
        String content = mInputEdit.getText().toString().trim();
        if (MyTextUtils.isEmpty(content) && mQuote == null) {
            ToastUtils.show(mActivity, getString(R.string.comment_empty_tip));
            return;
        }
        // A quote's picture that is a file on this phone goes up first; the comment carries its URL.
        if (mQuote != null && mQuote.img != null && mQuote.img.startsWith("/")) {
            // The quote object is captured so that, when the upload ends, the retry runs only if
            // the same quote is still pending; if the user removed or replaced it meanwhile, the
            // URL goes into the old object and nothing is sent.
            final CommentQuoteData quote = mQuote;
            CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE, mQuote.img, new UploadFileTaskCallback() {
                @Override
                public void onSuccess(String url) {
                    // With img now the returned URL, the re-run of publishComments skips the
                    // upload and sends, as long as that URL does not start with '/'. The text sent
                    // is what the input holds at that moment.
                    quote.img = url;
                    if (mQuote == quote) {
                        publishComments();
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp() {
                    // Reports whether the fragment is still alive to take the response, as
                    // isDestroyedCompat tells.
                    return !isDestroyedCompat();
                }
            });
            return;
        }
        // If the host does not implement OnCommentListener, nothing is sent and no message is
        // shown.
        if (mActivity instanceof OnCommentListener) {
            ((OnCommentListener) mActivity).onSendComment(content, mReplyId, mQuote);
        }
    }

    /**
     * Makes the next comment a reply to the given comment.
     */
    public void setReply(String commentId, String name) {
        // Replaces any earlier reply target; cancelReply or clearInput drop it.
        mReplyId = commentId;
        mReplyContent.setText(getString(R.string.comment_reply_to, name));
        ViewUtils.visible(mReplyLayout);
        getRequestFocus();
    }

    /**
     * Only the reply target is dropped; the typed text stays.
     */
    void cancelReply() {
        mReplyId = null;
        ViewUtils.gone(mReplyLayout);
    }

    /**
     * After the comment is stored: empties the input, the reply and the quote.
     */
    public void clearInput() {
        mInputEdit.setText("");
        cancelReply();
        // setQuote(null) clears mQuote and hides the three previews it uses.
        setQuote(null);
        // Back to the start state: keyboard mode with the more and smiley buttons showing.
        ViewUtils.gone(mQuoteLayout, mExpressionLayout, mLeftTextBtn, mRightTextBtn);
        ViewUtils.visible(mMoreBtn, mExpressionBtn);
        ViewUtils.hideSoftInput(mActivity);
    }

    public void focusInput() {
        getRequestFocus();
    }

    /**
     * Shows the quote in the preview its kind uses (a null quote hides them all); tapping the
     * preview drops the quote.
     */
    private void setQuote(CommentQuoteData quote) {
        // The stored quote changes even when null, so removing the preview also removes what
        // publishComments sends.
        mQuote = quote;
        // All previews are hidden first so only the one chosen below shows, e.g. when a PK result
        // replaces a report.
        ViewUtils.gone(mPreviewLinear, mSmallPkView, mSmallBreakRuleView);
        if (quote == null) {
            return;
        }
        String kind = quote.data == null ? null : quote.data.type;
        // All three are SquareQuoteView subclasses: "pk_result" uses the small PK view,
        // "violation" the small violation view, and every other kind, including a quote without
        // data, the square preview.
        SquareQuoteView view = "pk_result".equals(kind) ? mSmallPkView
                : "violation".equals(kind) ? mSmallBreakRuleView : mPreviewLinear;
        view.setCommentQuote(quote);
        view.setOnQuotePreviewListener(new SquareQuoteView.OnQuotePreviewListener() {
            @Override
            public void onPreview() {
                setQuote(null);
                ToastUtils.show(mActivity, getString(R.string.quote_removed));
            }
        });
        ViewUtils.visible(view);
        // The quote panel closes once a quote is set, since only one quote is allowed.
        ViewUtils.gone(mQuoteLayout, mLeftTextBtn);
        ViewUtils.visible(mMoreBtn);
    }

    /**
     * Only one quote at a time, and quoting car data needs a car with a bound device.
     */
    private boolean canQuote() {
        // The duplicate case tells the user; the no-car case returns quietly because the no-car
        // tip is already shown in place of the buttons.
        if (mQuote != null) {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
            return false;
        }
        if (mCarInfo == null) {
            return false;
        }
        // A car without a bound device gets a dialog for that car and no quote screen.
        if (!mCarInfo.isCarDeviceBound()) {
            CarPromptUtils.showNoCarDeviceDialog(mActivity, mCarInfo.carId);
            return false;
        }
        return true;
    }

    void quoteHistory() {
        if (canQuote()) {
            // Passes the current time in seconds; like the other quote methods, the cast needs the
            // host to be a BaseActivity.
            ActivityNav.car().startTrackListActivity(mActivity, mCarInfo.carId, getUserId(), System.currentTimeMillis() / 1000,
                    TrackListActivity.StartType.QUOTATION, ((BaseActivity) mActivity).getPageInfo());
        }
    }

    void quoteCarPosition() {
        if (canQuote()) {
            // Request code 2044 brings the chosen position back to onActivityResult as a "loc"
            // quote.
            ActivityNavChat.getInstance().startMapLocation(mActivity, getString(R.string.car_position), 0.0, 0.0, 19,
                    mCarInfo.carId, 2044, ((BaseActivity) mActivity).getPageInfo());
        }
    }

    void quoteCarReport() {
        if (!canQuote()) {
            return;
        }
        final CommonActionDialog dialog = new CommonActionDialog(mActivity);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        items.add(new ActionDialogAdapter.FontColor(getString(R.string.day_report)));
        items.add(new ActionDialogAdapter.FontColor(getString(R.string.month_report)));
        items.add(new ActionDialogAdapter.FontColor(getString(R.string.year_report)));
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                dialog.dismiss();
                // Day report (position 0) opens with request code 2036; month (1) and year (2)
                // open the report web view with position + 1, so 2 and 3, and codes 2045 and 2046.
                // All three come back as a "report" quote.
                if (position == 0) {
                    ActivityNav.car().startCarInformForResult(mActivity, mCarInfo.carId, 1, 1, 2036, ((BaseActivity) mActivity).getPageInfo());
                } else {
                    ActivityNav.car().startDriveReportWebView(mActivity, mCarInfo.carId, position + 1, 1,
                            position == 1 ? 2045 : 2046, ((BaseActivity) mActivity).getPageInfo());
                }
            }
        });
        dialog.show();
    }

    void quoteCarCondition() {
        if (canQuote()) {
            // Request code 2047 brings back the condition quote.
            ActivityNavDiscovery.getInstance().startQuoteCarCondition(mActivity, mCarInfo.carId, 2047);
        }
    }

    void quoteBreakRule() {
    }

    void quotePk() {
    }

    /**
     * Results of the quote screens (handed on by the host): 2035 track, 2036/2045/2046 report,
     * 2044 position, 2047 condition; each carries the quote under "data".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and results without a CommentQuoteData under "data".
        if (resultCode != Activity.RESULT_OK || data == null || !(data.getSerializableExtra("data") instanceof CommentQuoteData)) {
            return;
        }
        CommentQuoteData quote = (CommentQuoteData) data.getSerializableExtra("data");
        // Every quote from these screens is shown as "view".
        quote.type = "view";
        // The request code sets data.type; 2035 keeps the type the track screen sent, and any
        // other code leaves the current quote alone. A matching result replaces any pending quote,
        // since setQuote does not check mQuote.
        switch (requestCode) {
            case 2036:
            case 2045:
            case 2046:
                quote.data.type = "report";
                break;
            case 2044:
                quote.data.type = "loc";
                break;
            case 2047:
                quote.data.type = "condition";
                break;
            case 2035:
                break;
            default:
                return;
        }
        setQuote(quote);
    }

    /**
     * A PK result quoted on the PK page (other quotes come back as activity results).
     */
    public void onEventMainThread(CommentAddEvent event) {
        // Only a PK result is taken, and only while no quote is pending; otherwise the event is
        // dropped without a message, unlike in canQuote.
        CommentQuoteData quote = event.getQuoteData();
        if (quote != null && quote.data != null && "pk_result".equals(quote.data.type) && mQuote == null) {
            setQuote(event.getQuoteData());
        }
    }

    public static QuoteFragment newInstance() {
        return new QuoteFragment();
    }
}
