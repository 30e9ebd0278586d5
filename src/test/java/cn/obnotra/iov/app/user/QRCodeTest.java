/*
 * Checks QR codes both ways. The QR page must show a bitmap that decodes to the code text qrcodeOf
 * builds, and the scanner, given a PNG of a friend's code as its intent data, must open that
 * friend's home. A second test round-trips a hundred texts through create and decode and expects
 * null from a blank bitmap. Native graphics mode makes bitmaps hold real pixels that the decoder
 * can read.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeTest extends UserTestBase {

    private static String qrcodeOf(JsonObject user) {
        return sServer.baseUrl() + "/qrcode/user/" + Json.str(user, "uid");
    }

    /** My QR page shows my code; scanning a friend's code opens their home. */
    @Test
    public void myCodeAndScanning() throws Exception {
        JsonObject me = addUser("Max");
        String myCode = qrcodeOf(me);
        JsonObject other = addUser("Nia");
        String otherCode = qrcodeOf(other);
        loginAs(me);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.user().startAddFriend(from, null, false);
        FriendSearchActivity search = start(FriendSearchActivity.class, nextStarted(from));
        click(search, R.id.my_qr_layout);
        QRCodePageActivity page = start(QRCodePageActivity.class, nextStarted(search));
        Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();
        // The code is checked by decoding the pixels actually shown, not by reading a stored
        // string.
        assertEquals(myCode, QRCodeUtils.decodeQRCodeBitmap(shown));

        click(search, R.id.scan_layout);
        Intent capture = nextStarted(search);
        File picture = new File(search.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            QRCodeUtils.createQRCodeBitmap(otherCode, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The capture intent the search screen started is given the picture's file URI as its data
        // before the scanner is built from it.
        capture.setData(Uri.fromFile(picture));
        CaptureCodeActivity scanner = start(CaptureCodeActivity.class, capture);
        Intent opened = nextStarted(scanner);
        assertEquals(FriendHomeActivity.class.getName(), opened.getComponent().getClassName());
        // The scanner must pass the decoded uid on to the friend home it opens.
        assertEquals(Json.str(other, "uid"), IntentExtra.getUserId(opened));
    }

    @Test
    public void drawnCodesDecodeAndBlankPicturesDoNot() {
        // Ports 30000 to 30099 vary the text, so a hundred different codes are drawn at 240 px,
        // and each must decode to exactly its own text.
        for (int port = 30000; port < 30100; port++) {
            String text = "http://127.0.0.1:" + port + "/qrcode/user/10001";
            assertEquals(text, QRCodeUtils.decodeQRCodeBitmap(QRCodeUtils.createQRCodeBitmap(text, 240)));
        }
        // An all-transparent 50x50 bitmap holds no code, and decoding it must give null rather
        // than throw.
        assertNull(QRCodeUtils.decodeQRCodeBitmap(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
    }
}
