package cn.obnotra.iov.app.share;

import android.content.Intent;
import android.net.Uri;

import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.outshare.SharePicToFriendActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class OutShareTest extends ShareTestBase {

    private Intent sendImage() throws Exception {
        File pic = File.createTempFile("shared", ".png");
        new FileOutputStream(pic).close();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pic));
        return intent;
    }

    /** Job 2: an image shared from another app goes on to picking the chat to send it to. */
    @Test
    public void sharedImageGoesToChatPicker() throws Exception {
        Intent send = sendImage();
        SharePicToFriendActivity in = start(SharePicToFriendActivity.class, send);
        Intent next = nextStarted(in);
        assertEquals(SelectSharingPlatformActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SelectSharingPlatformActivity.USE_TYPE_OUT_SHARE_PIC,
                next.getIntExtra(SelectSharingPlatformActivity.SELECT_SHARE_PAGE_USE_TYPE, -1));
        ArrayList<CharSequence> pics = IntentExtra.getOutSharePicList(next);
        assertEquals(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath(), pics.get(0).toString());
    }

    /** Job 2: without an account the shared image leads to the launcher. */
    @Test
    public void notLoggedInGoesToLauncher() throws Exception {
        AppHelper.getInstance().logout();
        SharePicToFriendActivity in = start(SharePicToFriendActivity.class, sendImage());
        assertEquals(LaunchActivity.class.getName(), nextStarted(in).getComponent().getClassName());
    }
}
