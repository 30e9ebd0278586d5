package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import java.io.InputStream;

/**
 * QR scanner without a camera: reads the code from a picked picture (or one given as the
 * intent's data). For a user or group code (viewStatus 6) the text is opened by QRCodeUtils;
 * for other scans (a device code) it goes back to the caller as the content extra.
 */
public class CaptureCodeActivity extends BaseActivity {
    public static final int SOURCE_USER_OR_GROUP = 6;
    private static final int REQUEST_PICK = 1;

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
        if (getIntent().getData() != null) {
            onImage(getIntent().getData());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            onImage(data.getData());
        }
    }

    private void onImage(Uri uri) {
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            cn.obnotra.iov.app.util.Log.e(tag, "cannot read " + uri, e);
        }
        String text = QRCodeUtils.decodeQRCodeBitmap(bitmap);
        if (text == null) {
            ToastUtils.show(mActivity, getString(R.string.qrcode_not_found));
            return;
        }
        if (IntentExtra.getViewStatus(getIntent()) == SOURCE_USER_OR_GROUP) {
            QRCodeUtils.onScanQRCodeResult(mActivity, text);
        } else {
            Intent result = new Intent();
            IntentExtra.setContent(result, text);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
