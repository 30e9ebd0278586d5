/*
 * Shows a scanned text on a page of its own. newIntent packs the caller's PageInfo and the text
 * into Intent extras, and onCreate builds the header, then reads the text back from the same
 * content extra into the result view.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.cstonline.peldeno3.R;

/**
 * Shows the text of a scanned code that names nothing the app opens.
 */
public class QRCodeScanResultActivity extends BaseActivity {

    /**
     * The text goes in the content extra, which onCreate reads with IntentExtra.getContent, so
     * both sides must keep using that pair of helpers.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, String resultContent) {
        Intent intent = new Intent(context, QRCodeScanResultActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setContent(intent, resultContent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan_result);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(R.string.qrcode_scan_result);
        setPageInfoStatic();
        ((TextView) findViewById(R.id.qrcode_result_text)).setText(IntentExtra.getContent(getIntent()));
    }
}
