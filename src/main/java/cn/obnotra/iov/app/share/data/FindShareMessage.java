/*
 * Shares a discovery item known only by its id: each outside channel first fetches the item's card
 * from the server, copies its text, page and picture into the inherited fields, and only then runs
 * the base class's sending code. withCard holds the shared sequence: a blocking dialog is shown
 * and the request is made with mObjId. On success the fields are overwritten and the given
 * Runnable runs; on failure or error the dialog goes and a toast shows instead. Every channel call
 * makes a fresh request. shareByMessage and shareByFind are not overridden and read the fields as
 * they stand at that moment.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteActivityDetailTask;

/**
 * Something of the discovery pages (mObjType 1: an activity) shared by its id. The outside channels
 * first ask the server for its card (text, page and picture) and share that.
 */
public abstract class FindShareMessage extends BaseSendMessage {

    /**
     * Value of mObjType for an activity; the constructor stores whatever type it is given.
     */
    public static final int OBJ_TYPE_ACTIVITY = 1;

    protected String mObjId;
    protected int mObjType;

    public FindShareMessage(String objId, int objType) {
        // Title, text, page and picture start null and are filled only by a successful card fetch;
        // the share type is ACTIVITY whatever objType is.
        super(null, null, null, null, ShareUtils.ShareType.ACTIVITY);
        mObjId = objId;
        mObjType = objType;
    }

    /** Fills title, text, page and picture from the server's card, then runs share. */
    protected void withCard(final Context context, final Runnable share) {
        // The dialog stays up until one of the success, failure or error callbacks dismisses it.
        final BlockDialog blockDialog = new BlockDialog(context);
        blockDialog.show();
        QuoteActivityDetailTask.Data data = new QuoteActivityDetailTask.Data();
        data.actid = mObjId;
        DiscoveryWebService.getInstance().getQuoteActivityDetail(true, data,
                new MyAppServerTaskCallback<QuoteActivityDetailTask.QueryParams, QuoteActivityDetailTask.BodyJO,
                        QuoteActivityDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(QuoteActivityDetailTask.QueryParams queryParams,
                                          QuoteActivityDetailTask.BodyJO bodyJO, QuoteActivityDetailTask.ResJO resJO) {
                        blockDialog.dismiss();
                        // With no card the share ends silently: the dialog is gone and share is
                        // never run.
                        if (resJO == null || resJO.result == null) {
                            return;
                        }
                        // The card's des fills both the title and the text.
                        mTitle = resJO.result.des;
                        mContent = resJO.result.des;
                        mUrl = resJO.result.url;
                        mPicUrl = resJO.result.img;
                        share.run();
                    }

                    @Override
                    public void onFailure(QuoteActivityDetailTask.QueryParams queryParams,
                                          QuoteActivityDetailTask.BodyJO bodyJO, QuoteActivityDetailTask.ResJO resJO) {
                        blockDialog.dismiss();
                        ToastUtils.showFailure(context, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        blockDialog.dismiss();
                        ToastUtils.showError(context);
                    }

                    // Returns false only when the context is a BaseActivity that is already
                    // destroyed; any other context gives true.
                    @Override
                    public boolean acceptResp() {
                        return !(context instanceof BaseActivity) || !((BaseActivity) context).isDestroyedCompat();
                    }
                });
    }

    @Override
    public void shareBySMS(final Context context) {
        withCard(context, new Runnable() {
            public void run() {
                FindShareMessage.super.shareBySMS(context);
            }
        });
    }

    @Override
    public void shareByWeiXin(final Context context, final boolean isCircle) {
        withCard(context, new Runnable() {
            public void run() {
                FindShareMessage.super.shareByWeiXin(context, isCircle);
            }
        });
    }

    @Override
    public void shareByQQ(final Context context) {
        withCard(context, new Runnable() {
            public void run() {
                FindShareMessage.super.shareByQQ(context);
            }
        });
    }

    @Override
    public void shareByQzone(final Context context) {
        withCard(context, new Runnable() {
            public void run() {
                FindShareMessage.super.shareByQzone(context);
            }
        });
    }

    @Override
    public void shareByWeibo(final Context context) {
        withCard(context, new Runnable() {
            public void run() {
                // Calls ShareUtils directly with the fields just filled, the same call the base
                // shareByWeibo makes.
                ShareUtils.shareToWeibo((Activity) context, mUrl, mContent, mShareType);
            }
        });
    }

    @Override
    public void shareByCopy(final Context context) {
        withCard(context, new Runnable() {
            public void run() {
                FindShareMessage.super.shareByCopy(context);
            }
        });
    }
}
