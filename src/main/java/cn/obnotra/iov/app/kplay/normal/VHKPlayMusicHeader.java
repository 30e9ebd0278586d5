/*
 * Shows the header of a single collection's detail list: a channel background colour, cover, name,
 * introduction, counts, a praise icon and a volume-download button. bindData gets the channel from
 * KMSourceUtil, the praise history for the current user, and the download state from
 * KMDownloadUtil. The download state sets the button's text, colour, icon and clickability.
 * onClick performs a praise or a full download and posts KplayRefershEvent; this holder does not
 * rebind itself afterwards. Click listeners are attached only in bindData, so nothing responds
 * before the first bind.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHKPlayMusicHeader extends RecyclerView.ViewHolder implements View.OnClickListener{

    private ImageView mCollectionAvatar;
    private TextView mCollectionName;
    private TextView mCollectionAuthor;
    private TextView mPlayNumTv;
    private TextView mPraiseNumTv;
    private ImageView mPraiseIcon;
    private TextView mDownloadTv;
    private Context mContext;
    private KMSourceUtil mKMSourceUtil;
    private KMDownloadUtil mKMDownloadUtil;
    /**
     * Made visible in bindData when xmFlag equals "2"; this holder has no call that hides it.
     */
    private LinearLayout mLinearXmFlag;

    private KMusicLst.Collection mCollection;

    private RelativeLayout mCollectBG;

    public VHKPlayMusicHeader(View itemView, Context context) {
        super(itemView);
        mContext=context;
        mKMSourceUtil=KMSourceUtil.getInstance();
        mKMDownloadUtil=KMDownloadUtil.getInstance();
        mCollectionAvatar = (ImageView) itemView.findViewById(R.id.collection_avatar);
        mCollectionName = (TextView) itemView.findViewById(R.id.collection_name);
        mCollectionAuthor = (TextView) itemView.findViewById(R.id.collection_author);
        mPlayNumTv = (TextView) itemView.findViewById(R.id.play_num_tv);
        mPraiseNumTv = (TextView) itemView.findViewById(R.id.kplay_praise_num_tv);
        mPraiseIcon = (ImageView) itemView.findViewById(R.id.kplay_praise_icon);
        mDownloadTv = (TextView) itemView.findViewById(R.id.volume_download_btn);
        mCollectBG = (RelativeLayout) itemView.findViewById(R.id.collect_info_layout);
        mLinearXmFlag = (LinearLayout) itemView.findViewById(R.id.liner_xmflag);

    }

    public void bindData(KMusicLst.Collection collection) {
        if(collection == null) return;
        this.mCollection = collection;
        //取频道的背景颜色
        KMusicLst.BaseInfo baseInfo = mKMSourceUtil.getChannelByid(collection.channelId);
        if(baseInfo != null && baseInfo instanceof KMusicLst.Demand){
            int bgColor = getChannelBgColor(baseInfo.bg);
            mCollectBG.setBackgroundColor(bgColor);
        }

        if ("2".equals(collection.xmFlag)){
            ViewUtils.visible(mLinearXmFlag);
        }

        ImageLoaderHelper.displayImage(collection.ppath, mCollectionAvatar,
                ImageLoaderHelper.OPTIONS_KPLAY_LIST_BG);
        mCollectionName.setText(collection.playname);
        mCollectionAuthor.setText(collection.introduce);
        mPlayNumTv.setText(ViewUtils.getNumStr(mContext,mCollection.pnum));
        mPraiseNumTv.setText(ViewUtils.getNumStr(mContext,mCollection.znum));

        String userId = AppHelper.getInstance().getUserId();
        boolean hasEverZan = mKMSourceUtil.hasEverAction(userId, KMusicPlayer.IDType.Collection, collection.playid);
        if (!hasEverZan) {
            mPraiseIcon.setBackgroundResource(R.drawable.ico_thumb_up);
            mPraiseIcon.setOnClickListener(this);
        } else {
            mPraiseIcon.setBackgroundResource(R.drawable.ico_thumbed_up);
            mPraiseNumTv.setTextColor(mContext.getResources().getColor(R.color.zan_num_color));
            mPraiseIcon.setOnClickListener(null);
        }
        //根据专辑的下载状态，设置下载按钮的文字与状态
        Drawable drawable=null;
        // Checked in order: fully downloaded first, then still downloadable, otherwise only the
        // disabled icon is set and the text stays unchanged.
        if (mKMDownloadUtil.isDownloadSuccess(collection.audioes,"2".equals(collection.xmFlag) ? true : false)){//下载完成
            mDownloadTv.setText(R.string.kplay_downloaded);
            mDownloadTv.setTextColor(mContext.getResources().getColor(R.color.gray));
            drawable=mContext.getResources().getDrawable(R.drawable.music_button_nodownload);
            mDownloadTv.setOnClickListener(null);
        } else if (mKMDownloadUtil.isCanDownload(collection.audioes,"2".equals(collection.xmFlag) ? true : false)){//是否还能下载
            mDownloadTv.setText(R.string.kplay_volume_download);
            mDownloadTv.setTextColor(mContext.getResources().getColor(R.color.black_666));
            drawable=mContext.getResources().getDrawable(R.drawable.music_button_download);
            mDownloadTv.setOnClickListener(this);
        } else {
            drawable=mContext.getResources().getDrawable(R.drawable.music_button_nodownload);
            mDownloadTv.setOnClickListener(null);
        }
        mDownloadTv.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);

    }

    /**
     * Parses "r,g,b" into an opaque colour, falling back to 143,143,143 when bg is empty or does
     * not split into exactly three parts. For example "255,0,0" gives opaque red, while "255,0"
     * gives grey. A part that is not a number makes Integer.valueOf throw NumberFormatException.
     */
    public int getChannelBgColor(String bg){
        String[] split={"143","143","143"};
        if(!TextUtils.isEmpty(bg) && bg.split(",").length == 3) split=bg.split(",");
        return Color.argb(255,Integer.valueOf(split[0]),Integer.valueOf(split[1]),Integer.valueOf(split[2]));
    }


    @Override
    public void onClick(View v) {
        // The praise branch is reached only through the listener set in bindData after mCollection
        // is assigned, so it skips the null check used by the download branch.
        switch (v.getId()){
            case R.id.kplay_praise_icon:
                AnimationUtils.thumbUpAnim(mPraiseIcon);
                boolean isHit = mKMSourceUtil.doActionZan(KMusicPlayer.IDType.Collection, mCollection.playid);
                // The refresh event is posted only on a successful praise; both stats events are
                // sent regardless.
                if (isHit){
                    EventBusManager.global().post(new KplayRefershEvent());
                }
                PeldenoStatsCommonAgent.onEvent(mContext, "1210005003");

                //点赞打点
                PeldenoStatsCommonAgent.onADEvent(mContext, "ad3007", mCollection.channelId, mCollection.playid);
                break;
            case R.id.volume_download_btn:
                if (mCollection != null){
                    // The last argument is true only when xmFlag equals "2", the same flag used
                    // for the download state in bindData.
                    mKMDownloadUtil.volumeDownloadMusics((BaseActivity)mContext,mCollection.audioes,mCollection.channelId,"2".equals(mCollection.xmFlag) ? true : false);
                    EventBusManager.global().post(new KplayRefershEvent());
                    PeldenoStatsCommonAgent.onEvent(mContext, "1210005004");

                    //全部下载打点
                    PeldenoStatsCommonAgent.onADEvent(mContext, "ad3009", mCollection.channelId, mCollection.playid);
                }
                break;

        }
    }
}
