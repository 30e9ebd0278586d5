/*
 * Holds the TextView of an index row and sets the row's label text on it.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

public class ContactIndexHolder {

    @BindView(R.id.menu_right_list_header_tv)
    TextView mIndexTv;

    public ContactIndexHolder(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    public void bindData(String index) {
        mIndexTv.setText(index);
    }

}
