package cn.obnotra.iov.app.ranking.data;

import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;

/**
 * One measure's ranking detail, posted on a ranking page's own bus to its two board fragments.
 */
public class RankDataEvent {

    private String mRankType;
    private GetRankingDetailTask.ResJO.RankingDetailResult mResult;

    public String getRankType() {
        return mRankType;
    }

    public void setRankType(String rankType) {
        mRankType = rankType;
    }

    public GetRankingDetailTask.ResJO.RankingDetailResult getResult() {
        return mResult;
    }

    public void setResult(GetRankingDetailTask.ResJO.RankingDetailResult result) {
        mResult = result;
    }
}
