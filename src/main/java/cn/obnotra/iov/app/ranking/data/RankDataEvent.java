/*
 * Carries one rank type code and one ranking detail result from SnapshootRankDetailActivity to the
 * fragments registered on its EventBus. Both fields start null and are set before the event is
 * posted.
 */
package cn.obnotra.iov.app.ranking.data;

import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;

public class RankDataEvent {
    private GetRankingDetailTask.ResJO.RankingDetailResult mResult;
    private String mRankType;

    public GetRankingDetailTask.ResJO.RankingDetailResult getResult() {
        return mResult;
    }

    public void setResult(GetRankingDetailTask.ResJO.RankingDetailResult result) {
        mResult = result;
    }

    public String getRankType() {
        return mRankType;
    }

    public void setRankType(String rankType) {
        mRankType = rankType;
    }
}
