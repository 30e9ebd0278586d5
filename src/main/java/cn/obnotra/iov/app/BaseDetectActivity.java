/*
 * Fills the strip under the header on detection-style screens, using either a title text or a
 * custom view added to the under-layout. The strip is coloured to match the header or the page
 * status.
 */
package cn.obnotra.iov.app;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class BaseDetectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setDetectTitle(CharSequence title) {
        // The layout is assumed to contain head_under_title; unlike setHeaderBackground, there is
        // no null check here.
        TextView detectTitleLayout = (TextView) findViewById(R.id.head_under_title);
        detectTitleLayout.setText(title);
        ViewUtils.visible(detectTitleLayout);
    }

    @Override
    protected void setHeaderBackground(@ColorRes int color) {
        super.setHeaderBackground(color);
        // The under-title may be absent, so it is recoloured only when found, which keeps it the
        // same colour as the header.
        TextView detectTitleLayout = (TextView) findViewById(R.id.head_under_title);
        if (detectTitleLayout != null) {
            detectTitleLayout.setBackgroundColor(getResources().getColor(color));
        }
    }

    protected void setDetectUnderView(View view) {
        LinearLayout detectTitleLayout = (LinearLayout) findViewById(R.id.head_under_layout);

        // The background comes from the status colour of the intent's PageInfo, so the intent must
        // carry one.
        detectTitleLayout.setBackgroundResource(IntentExtra.getPageInfo(getIntent()).getStatus().getColor());

        // Views are appended, so calling this twice leaves both views in the layout.
        detectTitleLayout.addView(view);
        ViewUtils.visible(detectTitleLayout);
    }
}
