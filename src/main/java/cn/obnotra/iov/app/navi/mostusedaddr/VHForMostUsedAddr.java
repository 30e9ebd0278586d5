/*
 * Shows one saved-address row in a RecyclerView. bindData fills the name and sub-address, picks
 * the action icon from isFavor, and makes a tap on the row open an address detail screen. The
 * action button is wired through the ButterKnife binding to onAddrOp, which asks the listener to
 * delete a favourite or to collect any other address. Both click handlers read the entity and
 * listener that bindData stores, so taps do nothing useful until it has run.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

public class VHForMostUsedAddr extends RecyclerView.ViewHolder {

    @BindView(R.id.name)
    TextView mNameTv;
    @BindView(R.id.sub_address)
    TextView mSubAddressTv;
    @BindView(R.id.addr_op_btn)
    ImageView mAddrOpBtn;

    private Context mContext;
    private MostUsedAddrListAdapter.DeleteOrCollectListener mListener;
    private MostUsedAddrEntity mEntity;
    //1 删除地址 2 收藏地址
    private int poiType = -1;

    private View mItemView;

    public VHForMostUsedAddr(View itemView, Context context) {
        super(itemView);
        this.mContext  = context;
        mItemView = itemView;
        ButterKnife.bind(this ,itemView);
    }

    public void bindData(MostUsedAddrEntity entity, MostUsedAddrListAdapter.DeleteOrCollectListener
            listener){
        // A null entity returns before anything is set, so the text, icon and listener from an
        // earlier bind stay in place.
        if(entity == null){return;}
        mListener = listener;
        mEntity = entity;
        mNameTv.setText(mEntity.addrInfo.address);
        mSubAddressTv.setText(mEntity.addrInfo.sub_address);
        if(mEntity.isFavor){
            mAddrOpBtn.setImageResource(R.drawable.navi_delete_addr_icon);
            poiType = 1;
        }else {
            mAddrOpBtn.setImageResource(R.drawable.navi_favorite_gray_icon);
            poiType = 2;
        }
        // The click listener is replaced on each bind and reads mEntity and poiType when tapped,
        // not when bound.
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row whose cid is null or blank ignores taps.
                if(mEntity != null && mEntity.addrInfo != null &&
                        MyTextUtils.isNotBlank(mEntity.cid)){
                    // The context is cast to both Activity and BaseActivity here, so the holder
                    // must be built with a BaseActivity or a tap throws ClassCastException.
                    ActivityNav.car().startNaviAddrDetail((Activity) mContext,2 , poiType,
                            mEntity.addrInfo, mEntity.cid,mEntity.isFavor,
                            ((BaseActivity)mContext).getPageInfo());
                }
            }
        });
    }

    @OnClick(R.id.addr_op_btn)
    void onAddrOp(){
        if (mListener != null && mEntity != null) {
            // Follows the same isFavor flag that chose the icon, so a favourite shows the delete
            // icon and calls delete.
            if (mEntity.isFavor) {
                mListener.delete(mEntity.addrInfo);
            } else {
                mListener.collect(mEntity.addrInfo);
            }
        }
    }
}
