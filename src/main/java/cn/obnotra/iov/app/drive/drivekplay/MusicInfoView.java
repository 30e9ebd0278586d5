/*
 * A RecyclerView holder for one track card. setMusicInfo stores the MusicInfo and loads its cover
 * image. A tap pauses or starts that item on the shared KMusicPlayer and logs a stats event. The
 * owner drives the spinning cover and the pause overlay through the remaining methods. The
 * rotation animator is created on the first startCircleAnim and reused; before that, stop, reset
 * and reInit do nothing.
 */
package cn.obnotra.iov.app.drive.drivekplay;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class MusicInfoView extends RecyclerView.ViewHolder {
    private final static String TAG = "MusicInfoView";
    /**
     * One full turn of the cover takes 8000 ms, going from 0 to 359 degrees with a linear
     * interpolator and repeating without end.
     */
    private final static long ANIMATION_DURATION = 8000L;

    private RelativeLayout mContainView;
    private ImageView mImageView; //海报
    private ImageView mPauseImg;
    private Context mContext;

    /**
     * Tracks whether the pause overlay is showing; it follows only addPauseImg and removePauseImg,
     * not the player's real state.
     */
    private boolean mHasPauseImg = false;
    private MusicInfo mMusicInfo;
    private KMusicPlayer mKMusicPlayer;
    private ObjectAnimator mRotateAnimator;

    public MusicInfoView(final Context context, View view) {
        super(view);
        this.mContext = context;
        this.mContainView = (RelativeLayout) view;
        mKMusicPlayer = KMusicPlayer.getInstance();
        mImageView = (ImageView) mContainView.findViewById(R.id.audio_cover);
        mPauseImg = (ImageView) mContainView.findViewById(R.id.pause_img);

        // Tagging the root view with this holder lets code that only has the view get back to the
        // holder.
        mContainView.setTag(this);

        mContainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("BMA", "MusicInfoView.OnClick");
                // When the player is busy and isActPlaying is false for this card's adid, the tap
                // is ignored, so one card cannot interrupt another item's playback.
                if (mKMusicPlayer.isPlaying() && !mKMusicPlayer.isActPlaying(KMusicPlayer.IDType.Audio, mMusicInfo.adid)) {
                    return;
                }

                // Otherwise the tap toggles: it pauses if this audio id is playing and starts this
                // item if not.
                if (mKMusicPlayer.isPlaying(KMusicPlayer.IDType.Audio, mMusicInfo.adid)) {
                    mKMusicPlayer.pause();
                } else {
                    mKMusicPlayer.playMusic(mMusicInfo, context);
                }
                // The event follows whatever getCurrentPlay returns after the toggle; Demand and
                // Live channels each log their own event id, and any other channel type or a
                // missing channel logs nothing.
                MusicInfo musicInfo = mKMusicPlayer.getCurrentPlay();
                if (musicInfo != null) {
                    KMusicLst.BaseInfo channel = KMSourceUtil.getInstance().getChannelByid(musicInfo.channelid);
                    if (channel != null) {
                        if (channel instanceof KMusicLst.Demand) {
                            PeldenoStatsCommonAgent.onEvent(mContext, "200704");
                        } else if (channel instanceof KMusicLst.Live) {
                            PeldenoStatsCommonAgent.onEvent(mContext, "200705");
                        }
                    }
                }
            }
        });
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        if (musicInfo == null) {
            Log.e("BMA", "[setMusicInfo]传入参数为空！");
            return;
        }
        this.mMusicInfo = musicInfo;

        // Clearing the bitmap first keeps a recycled holder from showing the previous cover while
        // the new image loads.
        mImageView.setImageBitmap(null);
        ImageLoaderHelper.displayImage(musicInfo.adpath, mImageView, ImageLoaderHelper.OPTIONS_KPLAY_DRIVE_BG);
        // Ends any rotation carried over from the previous item.
        if (mRotateAnimator != null)
            mRotateAnimator.end();
    }

    public void reInitCircleAnim() {
        if (mRotateAnimator != null && mRotateAnimator.isRunning()) {
            mRotateAnimator.start();
        }
    }

    public void resetHolderAnim() {
        if (mRotateAnimator != null) {
            mRotateAnimator.end();
        }
    }

    public void startCircleAnim() {
        if (mImageView == null) {
            Log.e(TAG, "[startCircleAnim] null == mImageView ");
            return;
        }

        if (mRotateAnimator == null) {
            mRotateAnimator = ObjectAnimator.ofFloat(mImageView, "rotation", 0f, 359F);
            mRotateAnimator.setDuration(ANIMATION_DURATION);
            mRotateAnimator.setInterpolator(new LinearInterpolator());
            mRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        // From API 19, a paused animator resumes at its current angle; otherwise it starts only if
        // it is not already running, so repeated calls do not restart the spin.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && mRotateAnimator.isPaused()) {
            mRotateAnimator.resume();
        } else if (!mRotateAnimator.isRunning()) {
            mRotateAnimator.start();
        }
    }

    public void stopCircleAnim() {
        if (mImageView == null || mRotateAnimator == null) {
            return;
        }
        // pause keeps the current angle so startCircleAnim can resume from it; below API 19 the
        // animator is ended instead, and the next start begins again at 0 degrees.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mRotateAnimator.pause();
        } else {
            mRotateAnimator.end();
        }
    }

    public void addPauseImg() {
        if (mPauseImg == null || mHasPauseImg) {
            return;
        }
        ViewUtils.visible(mPauseImg);
        mHasPauseImg = true;
    }

    public void removePauseImg() {
        if (mPauseImg == null || !mHasPauseImg) {
            return;
        }

        ViewUtils.invisible(mPauseImg);
        mHasPauseImg = false;
    }

    public boolean isPause() {
        return mHasPauseImg;
    }
}
