/*
 * Shows one radio channel, live or on demand, in a list and handles taps on the row and on its
 * play button. bindData stores the channel in mChannelInfo, fills the icon, name, intro and
 * counts, and paints the button and row as playing or not. onClick then acts on that stored
 * channel. The playing look comes from a KplayStateEvent when it carries music info, and from the
 * shared KMusicPlayer otherwise, matched by channelid.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * One listener instance serves both the row layout and the select button, told apart by view id in
 * onClick.
 */
public class VHForKPlayChannel extends RecyclerView.ViewHolder implements View.OnClickListener {
    private RelativeLayout mItemLayout;
    private Context mContext;
    private KMusicLst.BaseInfo mChannelInfo;

    private ImageView mChannelIcon;
    private TextView mChannelName;
    private TextView mChannelAuthor;
    private TextView mPlayNum;
    private TextView mPraiseNum;
    private ImageView mSelectBtn;

    public VHForKPlayChannel(View view,Context context) {
        super(view);
        this.mContext = context;
        mItemLayout =(RelativeLayout) view.findViewById(R.id.item_layout);
        mChannelIcon =(ImageView)view.findViewById(R.id.item_icon);
        mChannelName =(TextView)view.findViewById(R.id.item_name_tv);
        mChannelAuthor =(TextView)view.findViewById(R.id.item_description_tv);
        mPlayNum =(TextView)view.findViewById(R.id.item_play_num_tv);
        mPraiseNum =(TextView)view.findViewById(R.id.item_praise_num_tv);

        mSelectBtn = (ImageView)view.findViewById(R.id.item_select_btn);
        mSelectBtn.setOnClickListener(this);
        mItemLayout.setOnClickListener(this);
    }

    /**
     * Info that is null or has an empty channelid is ignored entirely, so mChannelInfo and the
     * views keep the previous binding.
     */
    public void bindData(KMusicLst.BaseInfo info,KplayStateEvent event){

        if(info != null && !TextUtils.isEmpty(info.channelid)){
            this.mChannelInfo = info;
            if(info instanceof KMusicLst.Live){
                ViewUtils.gone(mPraiseNum);
            }else{
                ViewUtils.visible(mPraiseNum);
            }
            ImageLoaderHelper.displayImage(info.channelpath,mChannelIcon, ImageLoaderHelper.OPTIONS_KPLAY_LIST_BG);
            mChannelName.setText(info.cname);
            mChannelAuthor.setText(TextUtils.isEmpty(info.introduce) ? "" : info.introduce);

            mPlayNum.setText(ViewUtils.getNumStr(mContext,mChannelInfo.pnum));
            mPraiseNum.setText(ViewUtils.getNumStr(mContext,info.znum));

            KMusicPlayer player = KMusicPlayer.getInstance();

            // An event that carries music decides on its own. A matching channelid with play state
            // 1 shows the pause icon on playing_bg. Anything else, including an event for another
            // channel, shows the play selector on white.
            if(event != null && event.getMusicInfo() != null) {

                final MusicInfo musicInfo = event.getMusicInfo();

                if(info.channelid.equals(musicInfo.channelid)){

                    // play state 1 means playing
                    if(event.getPlayState() == 1){
                        mSelectBtn.setImageResource(R.drawable.kplaylist_button_pause);
                        mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.playing_bg));
                    }else{
                        mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        mSelectBtn.setImageResource(R.drawable.channel_play_btn_selector);
                    }
                }else{
                    mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    mSelectBtn.setImageResource(R.drawable.channel_play_btn_selector);
                }
            }else{
                // Without event music, the player is asked whether this channelid is playing as a
                // channel.
                if (player.isPlaying(KMusicPlayer.IDType.Channel, info.channelid)){
                    mSelectBtn.setImageResource(R.drawable.kplaylist_button_pause);
                    mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.playing_bg));
                }else{
                    mSelectBtn.setImageResource(R.drawable.channel_play_btn_selector);
                    mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        KMusicPlayer player = KMusicPlayer.getInstance();
        switch (v.getId()) {
            // The row tap casts mContext to BaseActivity, so a context of any other type fails
            // here.
            case R.id.item_layout:
                // On-demand channels open the collection screen with the current page info instead
                // of playing.
                if (mChannelInfo instanceof KMusicLst.Demand) {
                    ActivityNav.kPlay().startCollectform(mContext, mChannelInfo.channelid,((BaseActivity)mContext).getPageInfo());
                } else if (mChannelInfo instanceof KMusicLst.Live) {
                    // A live channel is started only if it is not already playing, and the
                    // activity is finished either way.
                    if (player.isPlaying(KMusicPlayer.IDType.Channel, mChannelInfo.channelid)) {
                        ((BaseActivity)mContext).finish();
                    } else {
                        player.playChannel(mChannelInfo.channelid, mContext);
                        ((BaseActivity)mContext).finish();
                    }
                }
                break;
            case R.id.item_select_btn:
                KMSourceUtil.getInstance();
                // The button toggles: it pauses if this channel is playing, and otherwise starts
                // it and records a stats event, so only starts are counted.
                if (player.isPlaying(KMusicPlayer.IDType.Channel, mChannelInfo.channelid)) {
                    player.pause();
                } else {
                    player.playChannel(mChannelInfo.channelid, mContext);
                    PeldenoStatsCommonAgent.onEvent(mContext,"1210003001");
                }
                break;
        }
    }
}
