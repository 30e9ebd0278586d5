/*
 * Holds a list row that shows one message line: the constructor binds mTextView through
 * ButterKnife, and bindData puts the given string into it unchanged.
 */
package cn.obnotra.iov.app.drive.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

public class NavNoResultOrNoVoiceHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.error_or_have_no_result)
    TextView mTextView;

    public NavNoResultOrNoVoiceHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(String info) {
        mTextView.setText(info);
    }
}
