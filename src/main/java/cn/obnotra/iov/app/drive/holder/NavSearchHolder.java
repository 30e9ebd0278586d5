/*
 * Shows the spoken search text in a row and picks the row's background from whether that text is
 * empty.
 */
package cn.obnotra.iov.app.drive.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

public class NavSearchHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.nav_search_tv)
    TextView mSearchTv;

    public NavSearchHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(String content) {
        mSearchTv.setText(content);
        // A null or empty string selects the speaking-normal background, and any other text gets
        // the speak background.
        if (TextUtils.isEmpty(content)) {
            mSearchTv.setBackgroundResource(R.drawable.chat_nav_speaking_normal_bg);
        } else {
            mSearchTv.setBackgroundResource(R.drawable.chat_nav_speak_bg);
        }
    }
}
