/*
 * Same toast as CommonToastView but inflated from the honey toast layout and its own text view. It
 * sits 100dp above the bottom, is short by default, and its show and showError set the text and
 * duration.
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

public class HoneyToastView extends Toast {
    private Context mContext;
    private TextView mToastTv;

    public HoneyToastView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Passing false keeps the duration last set, so after a long show or showError every later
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
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.common_honey_toast_view_layout, null);
        mToastTv = (TextView) rootView.findViewById(R.id.show_drawable_txt1);
        setDuration(Toast.LENGTH_SHORT);
        setGravity(Gravity.BOTTOM, 0, ViewUtils.dip2px(mContext, 100.0F));
        setView(rootView);
    }

}
