/*
 * Lets a page switch between its data layout and three tip views: loading, failed and no data. The
 * constructor adds the three tip views to the main layout once and hides them. Every later state
 * goes through show, which hides the data layout and all tips before making one tip visible, so at
 * most one tip shows at a time; showSuccessState is the only way back to the data layout. Taps on
 * the failed view, or on its reload button, show loading again and ask the Callback for data. Taps
 * on the no-data view reach the empty-view callback only when that view was made clickable.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.widget.custiomDataEmpty.ExceptionLayout;
import cn.obnotra.iov.app.widget.custiomDataEmpty.LoadingLayout;
import cn.obnotra.iov.app.widget.custiomDataEmpty.ResultLayout;
import cn.cstonline.peldeno3.R;

/**
 * Swaps a page's data layout for a loading, failed or no-data view inside the main layout. The
 * three views are added to the main layout once; while one shows, the data layout is gone. A tap
 * on the failed view asks the callback for the data again.
 */
public class ViewTipModule {

    public interface Callback {
        void getData();
    }

    public interface BtnClickCallback {
        void btnClick();
    }

    public interface BtnClickCommonCallback {
        void commonBtnClick1();

        void commonBtnClick2();
    }

    public interface EmptyViewClickCallback {
        void setEmptyViewClick();
    }

    /** When true, a tap on the failed view shows the loading state before asking for data. */
    public boolean isClickShowProcess = true;

    private final Context mContext;
    private final View mDataLayout;
    private final Callback mCallback;
    private final LoadingLayout mLoadingLayout;
    private final ExceptionLayout mExceptionLayout;
    private final ResultLayout mResultLayout;
    private EmptyViewClickCallback mEmptyClickCallback;

    public ViewTipModule(Context context, ViewGroup mainLayout, View dataLayout, Callback callback) {
        this(context, mainLayout, dataLayout, true, callback);
    }

    /**
     * @param showLoading whether the loading state shows at once
     */
    public ViewTipModule(Context context, ViewGroup mainLayout, View dataLayout, boolean showLoading, Callback callback) {
        mContext = context;
        mDataLayout = dataLayout;
        mCallback = callback;
        mLoadingLayout = new LoadingLayout(context);
        mExceptionLayout = new ExceptionLayout(context);
        mResultLayout = new ResultLayout(context);
        // Each tip view gets its own copy of the match-parent params, so a later change to one
        // view's params does not change the others.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.addView(mLoadingLayout, lp);
        mainLayout.addView(mExceptionLayout, new ViewGroup.LayoutParams(lp));
        mainLayout.addView(mResultLayout, new ViewGroup.LayoutParams(lp));
        mExceptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        mResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmptyClickCallback != null) {
                    mEmptyClickCallback.setEmptyViewClick();
                }
            }
        });
        // This is set after the listener because giving a view a click listener makes it
        // clickable; the no-data view therefore starts untappable until the other constructor
        // turns it on.
        mResultLayout.setClickable(false);
        // Tips start hidden, so with showLoading false the data layout stays as the page left it.
        ViewUtils.gone(mLoadingLayout, mExceptionLayout, mResultLayout);
        if (showLoading) {
            showLodingState();
        }
    }

    /**
     * @param emptyClickable whether a tap on the no-data view goes to the callback
     */
    public ViewTipModule(Context context, ViewGroup mainLayout, View dataLayout, boolean showLoading,
                         boolean emptyClickable, EmptyViewClickCallback emptyViewClickCallback) {
        // No data Callback is given here, so a tap on the failed view shows loading (if enabled)
        // but asks no one for data.
        this(context, mainLayout, dataLayout, showLoading, (Callback) null);
        if (emptyClickable) {
            mEmptyClickCallback = emptyViewClickCallback;
            mResultLayout.setClickable(true);
        }
    }

    /**
     * Loading is shown before getData is called so that a state getData sets at once is not
     * covered again by the loading view.
     */
    private void reload() {
        if (isClickShowProcess) {
            showLodingState();
        }
        if (mCallback != null) {
            mCallback.getData();
        }
    }

    private void show(View tipView) {
        // Hiding all four first means the chosen tip always shows alone, with the data layout
        // gone.
        ViewUtils.gone(mDataLayout, mLoadingLayout, mExceptionLayout, mResultLayout);
        ViewUtils.visible(tipView);
    }

    /** Hides the data and every tip; the caller's next call shows what it wants. */
    public void changeToEmpty() {
        ViewUtils.gone(mDataLayout, mLoadingLayout, mExceptionLayout, mResultLayout);
    }

    public void showLodingState() {
        mLoadingLayout.setText(null, null);
        show(mLoadingLayout);
    }

    public void showSuccessState() {
        // Only the tips are hidden; the data layout is made visible again whatever state came
        // before.
        ViewUtils.gone(mLoadingLayout, mExceptionLayout, mResultLayout);
        ViewUtils.visible(mDataLayout);
    }

    /**
     * @param errorType "error_2" for a request that got no answer (network), anything else for a
     *                  failure the server reported
     */
    public void showFailState(String errorType) {
        // A null or any other type picks the load-failure text; this state has no button, but the
        // failed view itself still reloads on tap.
        mExceptionLayout.show(R.drawable.tip_no_data_cry, mContext.getString("error_2".equals(errorType)
                ? R.string.common_text_tip_net_error : R.string.common_text_tip_load_fail), null, null);
        show(mExceptionLayout);
    }

    public void loadFailedWithButton(int imgRes, int textRes) {
        // Both the button and a tap on the view itself run reload.
        mExceptionLayout.show(imgRes, mContext.getString(textRes), mContext.getString(R.string.common_text_reload),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reload();
                    }
                });
        show(mExceptionLayout);
    }

    public void showNoDataState() {
        showNoDataState(mContext.getString(R.string.common_text_no_data));
    }

    public void showNoDataState(String text) {
        showResult(R.drawable.tip_no_data_sweat, text, null, null, null);
    }

    /**
     * Same as showNoDataState with the common no-data text.
     */
    public void showDefaultEmptyStatus() {
        showNoDataState();
    }

    public void showDefaultImage() {
        // Shows only the picture, with all texts null.
        showResult(R.drawable.tip_no_data_sweat, null, null, null, null);
    }

    public void showEmptyStatus(int imgRes, String text) {
        showResult(imgRes, text, null, null, null);
    }

    /**
     * Makes the same call as showEmptyStatus.
     */
    public void showNoDataStateWithImgAndText(int imgRes, String text) {
        showResult(imgRes, text, null, null, null);
    }

    public void showNoDataStateWithImgAndTwoText(int imgRes, String text1, String text2) {
        showResult(imgRes, text1, text2, null, null);
    }

    public void showSuccessNoDataStatusWithMain(String mainText, String deputyText, String btnText, int imgRes,
                                                final BtnClickCallback callback) {
        showResult(imgRes, mainText, deputyText, null, null);
        // The one-button form uses the first text-and-listener pair and leaves the other two pairs
        // null; a null callback makes the tap do nothing.
        mResultLayout.setButtons(btnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.btnClick();
            }
        }, null, null, null, null);
    }

    public void showSuccessStatusWithTwoCommonButton(int imgRes, String mainText, String deputy1, String deputy2,
                                                     String extra, String btn1Text, String btn2Text,
                                                     final BtnClickCommonCallback callback) {
        showResult(imgRes, mainText, deputy1, deputy2, extra);
        // This form fills the second and third pairs instead, and each button reports to its own
        // callback method.
        mResultLayout.setButtons(null, null, btn1Text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.commonBtnClick1();
            }
        }, btn2Text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.commonBtnClick2();
            }
        });
    }

    private void showResult(int imgRes, String main, String deputy1, String deputy2, String extra) {
        // The content is replaced before the view is made visible, so the old texts are gone by
        // the time it shows.
        mResultLayout.setContent(imgRes, main, deputy1, deputy2, extra);
        show(mResultLayout);
    }
}
