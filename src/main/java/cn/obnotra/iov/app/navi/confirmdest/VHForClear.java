/*
 * Row holder for the clear entry. bindData uses the entity's empty flag to choose which of two
 * views to show. A tap on the clear view reports the row's adapter position to the listener given
 * at construction. ButterKnife fills the views in the constructor, so bindData must run after it.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class VHForClear extends RecyclerView.ViewHolder {

    private View mItemView;
    private Context mContext;
    private ClearSearchEntity mEntity;
    private RecyclerItemClickListener mClearListener;

    @BindView(R.id.clear)
    View mClear;
    @BindView(R.id.cannot_clear)
    View mNotClear;


    public VHForClear(View itemView, Context context, RecyclerItemClickListener listener) {
        super(itemView);
        this.mContext = context;
        this.mItemView = itemView;
        ButterKnife.bind(this, itemView);

        this.mClearListener = listener;
    }

    public void bindData(ClearSearchEntity entity) {
        if (entity == null) {
            return;
        }

        mEntity = entity;
        // Exactly one of the two views is shown: empty true shows mNotClear and hides mClear, and
        // false does the reverse.
        if (mEntity.empty) {
            ViewUtils.visible(mNotClear);
            ViewUtils.gone(mClear);
        } else {
            ViewUtils.visible(mClear);
            ViewUtils.gone(mNotClear);
        }
    }

    @OnClick(R.id.clear)
    void onClear() {
        if (mClearListener != null) {
            // The position is read at tap time and can be RecyclerView.NO_POSITION while the
            // holder is between layouts.
            mClearListener.onRecyclerItemClick(getAdapterPosition());
        }
    }

}
