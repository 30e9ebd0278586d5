/*
 * Holds one city row's address text and the divider line above it, bound from the row view.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

public class CityHolder {
    @BindView(R.id.tv_addr)
    TextView addrTv;

    @BindView(R.id.top_horizontal_line)
    View topLine;

    public CityHolder(View view) {
        ButterKnife.bind(this, view);
    }

    public void bindData(String addr, boolean showTopLine) {
        addrTv.setText(addr);
        // GONE rather than INVISIBLE, so a row without a divider takes up no space for it.
        topLine.setVisibility(showTopLine ? View.VISIBLE : View.GONE);
    }
}
