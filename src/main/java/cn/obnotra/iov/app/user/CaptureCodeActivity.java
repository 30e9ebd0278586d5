/*
 * Turns a picture into a scanned code and acts on it. onCreate wires the pick button and, when the
 * intent already carries a picture, reads it at once. onActivityResult feeds a picked picture back
 * to onImage, which decodes the bitmap and chooses between handing the text to QRCodeUtils and
 * calling bindDevice. bindDevice either sends a car that is being added on to its settings page,
 * whose OK reply closes this screen, or binds the box through CarWebService and returns the text.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.DeviceBindTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;
import cn.cstonline.peldeno3.R;

import java.io.InputStream;

/**
 * QR scanner without a camera: reads the code from a picked picture (or one given as the
 * intent's data). For a user or group code (viewStatus 6) the text is opened by QRCodeUtils;
 * other scans are a box's code ("din=...&dsn=..."), bound to the given car (a car being added goes on
 * to its settings with the box); on success the text goes back to the caller as the content extra.
 */
public class CaptureCodeActivity extends BaseActivity {
    /**
     * viewStatus value that marks a user or group scan; any other value routes the text to box
     * binding.
     */
    public static final int SOURCE_USER_OR_GROUP = 6;
    /**
     * Request codes for the picture picker and the car settings page; onActivityResult tells the
     * two replies apart by them.
     */
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_ADD_CAR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_code);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(R.string.scan_qrcode);
        setPageInfoStatic();
        findViewById(R.id.capture_pick_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(ActivityIntentHelper.getSelectImageIntent(mActivity), REQUEST_PICK);
            }
        });
        // A picture passed as the intent's data is decoded right away, without waiting for the
        // pick button.
        if (getIntent().getData() != null) {
            onImage(getIntent().getData());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a URI, is ignored, and the scanner stays open for
        // another try.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            onImage(data.getData());
        } else if (requestCode == REQUEST_ADD_CAR && resultCode == RESULT_OK) {
            // The settings page has added the car with its box, so this screen closes with OK but
            // without a content extra.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void onImage(Uri uri) {
        Bitmap bitmap = null;
        // try-with-resources closes the stream whether or not decoding succeeds.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            cn.obnotra.iov.app.util.Log.e(tag, "cannot read " + uri, e);
        }
        String text = QRCodeUtils.decodeQRCodeBitmap(bitmap);
        // When no code is found, a toast is shown and the screen stays open.
        if (text == null) {
            ToastUtils.show(mActivity, getString(R.string.qrcode_not_found));
            return;
        }
        // For a user or group scan, the screen closes right after QRCodeUtils handles the text,
        // with no result set.
        if (IntentExtra.getViewStatus(getIntent()) == SOURCE_USER_OR_GROUP) {
            QRCodeUtils.onScanQRCodeResult(mActivity, text);
            finish();
        } else {
            bindDevice(text);
        }
    }

    /** Binds the box of the code to the car; a failure keeps the scanner open with the server's message. */
    private void bindDevice(final String text) {
        // Prefixing "?" turns the text into a URI query, so getQueryParameter can split it:
        // "din=A1&dsn=B2" becomes "?din=A1&dsn=B2", which gives "A1" for din and "B2" for dsn. A
        // missing key yields null.
        Uri code = Uri.parse("?" + text);
        CarEntity car = IntentExtra.getCarinfo(getIntent());
        if (MyTextUtils.isEmpty(car.getCarId())) { // a car being added: it is added with its box
            car.setDin(code.getQueryParameter("din"));
            car.setDsn(code.getQueryParameter("dsn"));
            // The car, now carrying din and dsn, goes to the settings page under REQUEST_ADD_CAR;
            // nothing is sent to the server here.
            ActivityNav.car().startCompleteCarinfoSettingForResult(mActivity, IntentExtra.getViewStatus(getIntent()),
                    true, REQUEST_ADD_CAR, car, getPageInfo());
            return;
        }
        CarWebService.getInstance().bindDevice(true, car.getCarId(),
                code.getQueryParameter("din"), code.getQueryParameter("dsn"),
                IntentExtra.getIsSuit(getIntent()) ? 1 : 0, new DeviceBindTaskCallback() {
                    @Override
                    public void onSuccess(DeviceBindTask.QueryParams queryData, DeviceBindTask.BodyJO bodyData,
                                          DeviceBindTask.ResJO resJO) {
                        super.onSuccess(queryData, bodyData, resJO);
                        // The car list is fetched again with a plain callback; this screen does
                        // not wait for it before finishing.
                        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                        Intent result = new Intent();
                        IntentExtra.setContent(result, text);
                        setResult(RESULT_OK, result);
                        finish();
                    }

                    @Override
                    public void onFailure(DeviceBindTask.QueryParams queryData, DeviceBindTask.BodyJO bodyData,
                                          DeviceBindTask.ResJO resJO) {
                        // Failure and error only show a toast, so the user can pick another
                        // picture.
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }
                });
    }
}
