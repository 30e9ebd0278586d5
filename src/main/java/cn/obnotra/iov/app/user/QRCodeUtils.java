/*
 * Draws and reads QR codes with zxing, and routes a scanned text to a page. decodeQRCodeBitmap
 * turns a bitmap into ARGB pixels, binarizes them and tries two decoder passes. createQRCodeBitmap
 * does the reverse, from a BitMatrix to a black-and-white bitmap. onScanQRCodeResult sends the
 * text to the server in a DecodeQRCodeContentTask. Whatever the answer, success, failure or error,
 * ends in open, which picks a page from the decoded value when there is one and from the raw text
 * otherwise.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DecodeQRCodeContentTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes with zxing: drawing the user's or group's code and reading a code from a picture. A
 * scanned text goes to the server, which names the user or group of the app's own codes
 * ("user:&lt;id&gt;", "group:&lt;id&gt;"); web addresses open in the web view, other text on
 * the scan result page.
 */
public final class QRCodeUtils {
    /**
     * open matches these prefixes against the server's decoded value and takes the id as the rest
     * of it: "user:42" gives "42".
     */
    private static final String USER = "user:";
    private static final String GROUP = "group:";

    private QRCodeUtils() {
    }

    /** The text of the QR code in bitmap, or null when there is none. */
    public static String decodeQRCodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // getPixels fills the array row by row with a stride of width, so pixel (x, y) lands at y
        // * width + x; a 300x200 bitmap needs 60000 ints.
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // HybridBinarizer turns the luminance of the RGB pixels into the black-and-white image the
        // reader needs; both passes below reuse this one image.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes the reader spend more time searching, and CHARACTER_SET has the code's
        // bytes read as UTF-8, which matches what createQRCodeBitmap writes.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(image, hints).getText();
        } catch (Exception e) {
            // A saved or drawn code (nothing else in the picture) is read as a pure code.
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            // The second pass keeps the first pass's hints and adds PURE_BARCODE, so null comes
            // back only when both passes throw.
            try {
                return new QRCodeReader().decode(image, hints).getText();
            } catch (Exception pureFailed) {
                return null;
            }
        }
    }

    /** A black-on-white QR code of content, size pixels square. */
    public static Bitmap createQRCodeBitmap(String content, int size) {
        // Writing in UTF-8 lets non-ASCII content round-trip through decodeQRCodeBitmap, which
        // reads with the same character set.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // The writer scales the code, quiet zone included, to fill size by size; any exception
            // it throws makes the method return null.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // BitMatrix.get takes the column first, while the array is row-major: with
                    // size 4, (x=1, y=2) goes to index 9.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }

    /** Opens what a scanned code names. */
    public static void onScanQRCodeResult(final Activity activity, final String text) {
        // Blank text makes no request and opens nothing.
        if (MyTextUtils.isBlank(text)) {
            return;
        }
        DecodeQRCodeContentTask.QueryParams params = new DecodeQRCodeContentTask.QueryParams();
        // The account's user id and session go along as query parameters of the decode request.
        params.userId = AppHelper.getInstance().getAccountData().getUserId();
        params.sessionId = AppHelper.getInstance().getAccountData().getSessionId();
        DecodeQRCodeContentTask.BodyJO body = new DecodeQRCodeContentTask.BodyJO();
        body.content = text;
        DecodeQRCodeContentTask task = new DecodeQRCodeContentTask(params, body,
                new MyAppServerTaskCallback<DecodeQRCodeContentTask.QueryParams, DecodeQRCodeContentTask.BodyJO,
                        DecodeQRCodeContentTask.ResJO>() {
                    @Override
                    public void onSuccess(DecodeQRCodeContentTask.QueryParams queryParams,
                                          DecodeQRCodeContentTask.BodyJO body, DecodeQRCodeContentTask.ResJO resJO) {
                        // A success whose result is missing passes null, so open falls back to the
                        // raw text, just as after a failure.
                        open(activity, text, resJO.result == null ? null : resJO.result.content);
                    }

                    @Override
                    public void onFailure(DecodeQRCodeContentTask.QueryParams queryParams,
                                          DecodeQRCodeContentTask.BodyJO body, DecodeQRCodeContentTask.ResJO resJO) {
                        // Server failure and network error still open a page from the raw text
                        // alone, so every non-blank scan leads somewhere.
                        open(activity, text, null);
                    }

                    @Override
                    public void onError(Throwable tr) {
                        open(activity, text, null);
                    }
                });
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    static void open(Activity activity, String text, String decoded) {
        // Only a BaseActivity caller passes its PageInfo on; any other activity passes null to
        // every page below.
        PageInfo pageInfo = activity instanceof BaseActivity ? ((BaseActivity) activity).getPageInfo() : null;
        if (decoded != null && decoded.startsWith(USER)) {
            String userId = decoded.substring(USER.length());
            // A code naming the signed-in user opens their own info page instead of the profile
            // page used for others.
            if (AppHelper.getInstance().isMyself(userId)) {
                ActivityNav.user().startMyInfo(activity, pageInfo, userId);
            } else {
                ActivityNav.user().startUserInfo(activity, userId, null, false, pageInfo);
            }
        } else if (decoded != null && decoded.startsWith(GROUP)) {
            ActivityNav.discovery().startGroupDetailActivity(activity, decoded.substring(GROUP.length()), pageInfo);
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            ActivityNav.common().startCommonWebView(activity, text, pageInfo);
        } else {
            ActivityNav.qrcode().startQRCodeScanResultPage(activity, pageInfo, text);
        }
    }
}
