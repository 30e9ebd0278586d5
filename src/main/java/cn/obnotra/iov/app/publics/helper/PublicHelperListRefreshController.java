/*
 * Repeats a fetch of the public helper message list through a HandlerLoopExecutor. Each round
 * calls the web service and passes a successful result to the Callback. Every outcome then calls
 * executor.next(), so one failed round never ends the loop. The start and stop methods only
 * forward to the executor. acceptResp ties whether an in-flight answer is taken to whether the
 * loop is still started.
 */
package cn.obnotra.iov.app.publics.helper;

import cn.obnotra.iov.app.util.execute.HandlerLoopExecutor;
import cn.obnotra.iov.app.util.execute.LoopExecutor;
import cn.obnotra.iov.app.util.execute.LoopRunnable;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.callback.GetPublicHelperMessageInfoListCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;

import java.util.ArrayList;

/**
 * Asks for the public helper's inbox now and then every REFRESH_INTERVAL while started; each
 * answer goes to the callback. A failed round is simply tried again at the next one.
 */
public class PublicHelperListRefreshController {

    public interface Callback {
        void onSuccess(ArrayList<GetPublicHelperMessageInfoListTask.ResJO.ResultItem> list);
    }

    /**
     * 10 * 1000 = 10000, the interval handed to the executor between rounds.
     */
    private static final long REFRESH_INTERVAL = 10 * 1000L;

    private final Callback mCallback;

    private final LoopExecutor mLoopExecutor = new HandlerLoopExecutor(new LoopRunnable() {
        @Override
        public void run(final LoopExecutor executor) {
            PublicHelperWebService.getInstance().GetPublicHelperMessageInfoList(true,
                    new GetPublicHelperMessageInfoListCallback() {
                        @Override
                        public void onSuccess(GetPublicHelperMessageInfoListTask.QueryParams q, Void v,
                                              GetPublicHelperMessageInfoListTask.ResJO resJO) {
                            // resJO.result is passed on as is; the controller keeps no copy of its
                            // own.
                            mCallback.onSuccess(resJO.result);
                            executor.next();
                        }

                        @Override
                        public void onFailure(GetPublicHelperMessageInfoListTask.QueryParams q, Void v,
                                              GetPublicHelperMessageInfoListTask.ResJO resJO) {
                            // Failure and error both end the round without telling the callback,
                            // so the caller only ever hears about good lists.
                            executor.next();
                        }

                        @Override
                        public void onError(Throwable error) {
                            executor.next();
                        }

                        @Override
                        public boolean acceptResp() {
                            // An answer is taken only while the executor is started, so one
                            // arriving after stopGetPublicHelperMessageInfo is refused rather than
                            // delivered.
                            return executor.isStarted();
                        }
                    });
        }

        @Override
        public void cancel(LoopExecutor executor) {
        }
    }, REFRESH_INTERVAL);

    public PublicHelperListRefreshController(Callback callback) {
        mCallback = callback;
    }

    public void startGetPublicHelperMessageInfo() {
        mLoopExecutor.start();
    }

    public void stopGetPublicHelperMessageInfo() {
        mLoopExecutor.stop();
    }
}
