/*
 * Renders a placeholder row with an image and a message. Its root view is sized either to a fixed
 * pixel height or to fill the parent. The string-resource overload resolves the text and then
 * delegates to the String overload.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

public class EmptyDataHolder extends RecyclerView.ViewHolder{

    @BindView(R.id.tv_empty_data)
    TextView emptyTv;
    @BindView(R.id.iv_empty_data)
    ImageView emptyIv;
    Context mContext;
    /**
     * The view whose layout params bindData replaces.
     */
    View rootView; // 显示它的root View

    public EmptyDataHolder(View view, Context context) {
        super(view);

        rootView = view;
        mContext = context;
        ButterKnife.bind(this, view);
    }

    public void bindData(@DrawableRes int resId, int strId, int height) {
        // strId must be a valid string resource; it is resolved through the stored Context.
        bindData(resId, mContext.getResources().getString(strId), height);
    }

    public void bindData(@DrawableRes int resId, String text, int height) {
        emptyTv.setText(text);
        emptyIv.setImageResource(resId);
        ViewGroup.LayoutParams layoutParams;
        // A positive height is in pixels, so 300 gives MATCH_PARENT by 300. Zero or a negative
        // value makes the row fill its parent in both directions.
        if (height > 0) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // This replaces the root's params with plain ViewGroup.LayoutParams, which drops any
        // margins the previous params carried.
        rootView.setLayoutParams(layoutParams);
    }
}
