/*
 * A Toast built from a custom inflated layout, placed 100dp above the bottom and short by default.
 * show sets the text and an optional long duration; showError shows a fixed network-timeout
 * message for the long duration, with any drawables on the text removed.
 */
package cn.obnotra.iov.app.util.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class CommonToastView extends Toast {
    private Context mContext;
    private TextView mToastTv;

    public CommonToastView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Passing false does not reset the duration, so after a long show or showError every later
     * show stays long.
     */
    public void show(String text, boolean isLong) {
        mToastTv.setText(text);
        if (isLong) {
            setDuration(Toast.LENGTH_LONG);
        }
        show();
    }

    public void showError() {
        mToastTv.setCompoundDrawables(null, null, null, null);
        mToastTv.setText(mContext.getString(R.string.net_timed_out_retry));
        setDuration(Toast.LENGTH_LONG);
        show();
    }

    private void init() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.common_toast_view_layout, null);
        mToastTv = (TextView) rootView.findViewById(R.id.show_drawable_txt);
        setDuration(Toast.LENGTH_SHORT);
        setGravity(Gravity.BOTTOM, 0, ViewUtils.dip2px(mContext, 100.0F));
        setView(rootView);
    }

}
