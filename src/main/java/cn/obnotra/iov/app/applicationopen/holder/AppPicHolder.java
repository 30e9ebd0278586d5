/*
 * Holds one picture cell. ButterKnife binds the image view from the inflated layout. bindData
 * clears the old bitmap, starts loading the picture from its string, and sets a click handler that
 * reports the row position to the optional listener.
 */
package cn.obnotra.iov.app.applicationopen.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class AppPicHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.pic_iv)
    ImageView mPicIv;

    private RecyclerItemClickListener mItemClickListener = null;

    public AppPicHolder(View itemView, RecyclerItemClickListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mItemClickListener = listener;
    }

    public void bindData(String pic, final int position) {
        // Clearing first keeps a recycled cell from showing the previous row's picture while the
        // new one loads.
        mPicIv.setImageBitmap(null);
        ImageLoaderHelper.displayPhotoImage(pic, mPicIv);
        // The handler captures the position at bind time and does nothing when no listener was
        // given.
        mPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onRecyclerItemClick(position);
                }
            }
        });
    }
}
