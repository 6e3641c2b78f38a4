package cn.obnotra.iov.app.ranking;

import android.app.Activity;

import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;

/**
 * The top list of the board of everyone, in the rows of FriendRankingAdapter.
 */
public class KatorRankingAdapter extends FriendRankingAdapter {

    public KatorRankingAdapter(String type, Activity activity) {
        super(type, activity);
    }

    public void setPeldeno(GetRankingDetailTask.ResJO.RankingDetailResult.Peldeno peldeno) {
        setRows(peldeno == null ? null : peldeno.top);
    }
}
