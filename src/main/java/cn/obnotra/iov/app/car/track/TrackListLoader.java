/*
 * Runs one of three server calls chosen by the tab type and turns each reply into the same three
 * Listener calls. The ALL tab asks by page number and time, and says there is more when a full
 * page came back. MERGE and COLLECT send back the cursor from the previous reply, and say there is
 * more while the reply carries a non-empty next cursor. Every callback's acceptResp returns the
 * negation of the listener's isGone, so the listener's own state decides whether a late reply is
 * still taken.
 */
package cn.obnotra.iov.app.car.track;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCollectTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetTrackListTask;

import java.util.List;

/**
 * Loads one page of a car's trips of a TrackListActivity tab: ALL pages by number from a time
 * (seconds, 0 = now), MERGE and COLLECT by the cursor the server gave with the previous page
 * (null = first page).
 */
final class TrackListLoader {
    /**
     * Used both as the requested size and as the full-page test for hasMore. A last page of
     * exactly 20 trips therefore still reports more, and one extra request follows.
     */
    static final int PAGE_SIZE = 20;

    interface Listener {
        /** param: the cursor of the next page; hasMore: another page can be asked for. */
        void onPage(List<TrackListData> page, String param, boolean hasMore);

        /** failure: the server's answer, null for a network error. */
        void onFailed(AppServerResJO failure);

        /**
         * Polled by acceptResp on every reply. Return true once the owner can no longer take
         * pages.
         */
        boolean isGone();
    }

    private TrackListLoader() {
    }

    /**
     * Any type other than ALL or MERGE falls through to COLLECT. time and page are used only on
     * the ALL branch, and param only on the other two.
     */
    static void load(String cid, int type, long time, int page, String param, final Listener l) {
        if (type == TrackListActivity.ALL) {
            CarWebService.getInstance().getCarTrackList(true, cid, time, page, PAGE_SIZE, 0,
                    new MyAppServerGetTaskCallback<GetTrackListTask.QueryParams, GetTrackListTask.ResJO>() {
                        @Override
                        public void onSuccess(GetTrackListTask.QueryParams p, Void v, GetTrackListTask.ResJO resJO) {
                            // param is always null here because ALL pages by number. Example: 20
                            // trips gives hasMore true, 13 gives false, and a null result gives
                            // false with a null page passed on.
                            l.onPage(resJO.result, null, resJO.result != null && resJO.result.size() == PAGE_SIZE);
                        }

                        @Override
                        public void onFailure(GetTrackListTask.QueryParams p, Void v, GetTrackListTask.ResJO resJO) {
                            // A server-side failure hands its reply on, while onError below passes
                            // null, so listeners tell the two apart by null.
                            l.onFailed(resJO);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            l.onFailed(null);
                        }

                        @Override
                        public boolean acceptResp() {
                            return !l.isGone();
                        }
                    });
        } else if (type == TrackListActivity.MERGE) {
            CarWebService.getInstance().getMergeTrackList(true, cid, param,
                    new MyAppServerTaskCallback<GetMergeTrackListTask.QueryParams, Void, GetMergeTrackListTask.ResJO>() {
                        @Override
                        public void onSuccess(GetMergeTrackListTask.QueryParams p, Void v, GetMergeTrackListTask.ResJO resJO) {
                            // A missing result gives a null cursor. isNotEmpty then yields false,
                            // so a reply without result ends paging and passes a null list.
                            String next = resJO.result == null ? null : resJO.result.param;
                            l.onPage(resJO.result == null ? null : resJO.result.tracelist, next, MyTextUtils.isNotEmpty(next));
                        }

                        @Override
                        public void onFailure(GetMergeTrackListTask.QueryParams p, Void v, GetMergeTrackListTask.ResJO resJO) {
                            l.onFailed(resJO);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            l.onFailed(null);
                        }

                        @Override
                        public boolean acceptResp() {
                            return !l.isGone();
                        }
                    });
        } else {
            // Same handling as MERGE, only through the GET-style callback type.
            CarWebService.getInstance().getCollectTrackList(true, cid, param,
                    new MyAppServerGetTaskCallback<GetCollectTrackListTask.QueryParams, GetCollectTrackListTask.ResJO>() {
                        @Override
                        public void onSuccess(GetCollectTrackListTask.QueryParams p, Void v, GetCollectTrackListTask.ResJO resJO) {
                            String next = resJO.result == null ? null : resJO.result.param;
                            l.onPage(resJO.result == null ? null : resJO.result.tracelist, next, MyTextUtils.isNotEmpty(next));
                        }

                        @Override
                        public void onFailure(GetCollectTrackListTask.QueryParams p, Void v, GetCollectTrackListTask.ResJO resJO) {
                            l.onFailed(resJO);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            l.onFailed(null);
                        }

                        @Override
                        public boolean acceptResp() {
                            return !l.isGone();
                        }
                    });
        }
    }
}
