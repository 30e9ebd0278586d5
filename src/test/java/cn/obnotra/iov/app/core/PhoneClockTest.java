/*
 * Calls getAppInitData while the phone's clock reads far in the past, and checks two results. The
 * server's message, which must mention "server time", reaches onTimestampInvalid. The request must
 * then end in onError with the string resource callback_RuntimeException_05, not in onSuccess.
 */
package cn.obnotra.iov.app.core;

import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;
import cn.cstonline.peldeno3.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric's clock answers System.currentTimeMillis() in the loopj stack's timestamp builder,
 * so that phone's clock reads near 1970.
 */
@Config(instrumentedPackages = "cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder")
public class PhoneClockTest extends CoreTestBase {

    /** A wrong phone clock: the server answers timestamp-invalid with its time; the caller gets the error. */
    @Test
    public void wrongClockIsRefusedAsTimestampInvalid() {
        loginAs(addUser("Ann"));
        // Slot 0 keeps the server's message and slot 1 the outcome; an array is used because the
        // anonymous callback can only write through a captured final reference.
        String[] got = new String[2];
        CommonDataWebService.getInstance().getAppInitData(true, new GetAppInitDataCallback() {
            @Override
            public void onTimestampInvalid(String serverMsg) {
                got[0] = serverMsg;
                super.onTimestampInvalid(serverMsg);
            }

            @Override
            public void onSuccess(GetAppInitDataTask.QueryParams q, Void b, GetAppInitDataTask.ResJO r) {
                got[1] = "success";
            }

            @Override
            public void onError(Throwable error) {
                got[1] = error.getMessage();
            }
        });
        // Waits on slot 1 alone, so the test goes on once the request ends either way; a success
        // stores "success", and the equality below then fails.
        await(() -> got[1] != null);
        assertTrue(String.valueOf(got[0]), got[0] != null && got[0].contains("server time"));
        assertEquals(app().getString(R.string.callback_RuntimeException_05), got[1]);
    }
}
