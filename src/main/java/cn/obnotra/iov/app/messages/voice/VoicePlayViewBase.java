/*
 * Shows one voice message as a play icon on a background whose width grows with the voice
 * duration. Subclasses supply the root view, which must contain views with ids bg and icon, and
 * the three icon background resources. The base class adds the root in its constructor and looks
 * up the two views in onFinishInflate. setVoiceFile and clearVoiceFile refresh both the icon and
 * the width, and the icon animates while the shared music VoicePlayUtils instance reports this
 * view's voice id as playing.
 */
package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public abstract class VoicePlayViewBase extends FrameLayout {

    private int mVoiceDuration; // 语音时长
    private int mVoiceId; // 语音id
    private boolean mVoiceCanPlay; // 是否可以播放
    private View mRoot;
    private View mBgView;
    private View mPlayIconView;
    /**
     * The bg view's layout width read at inflation; it is restored when the duration lies outside
     * 1 to 60.
     */
    private int mOriginalBgViewWidth;

    public VoicePlayViewBase(Context context) {
        super(context);
        init(context);
    }

    public VoicePlayViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mRoot = makeRootView(context);
        addView(mRoot);
    }

    /**
     * The bg and icon views are assigned only here, after the root has been inflated.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (mRoot != null) {
            initView(mRoot);
        }
    }

    private void initView(View root) {
        mBgView = root.findViewById(R.id.bg);
        mPlayIconView = root.findViewById(R.id.icon);
        mOriginalBgViewWidth = mBgView.getLayoutParams().width;
    }

    /**
     * Id 0 and duration 0 make the width fall back to the original layout width, and the icon
     * shows the can't-play resource.
     */
    public void clearVoiceFile() {
        mVoiceCanPlay = false;
        mVoiceDuration = 0;
        mVoiceId = 0;
        updatePlayIconStatus();
        updateMsgViewWidth();
    }

    public void setVoiceFile(int intDuration, int mediaId) {
        mVoiceCanPlay = true;
        mVoiceDuration = intDuration;
        mVoiceId = mediaId;
        updatePlayIconStatus();
        updateMsgViewWidth();
    }

    public void updatePlayIconStatus() {
        if (mVoiceCanPlay) {
            // Any running animation is stopped before its background is replaced; a play resource
            // that is an AnimationDrawable is then started.
            final Drawable anim = mPlayIconView.getBackground();
            if (anim != null && anim instanceof AnimationDrawable) {
                ((AnimationDrawable) anim).stop();
            }
            if (isOnPlaying()) {
                mPlayIconView.setBackgroundResource(getPlayIconViewPlayResId());
                final Drawable anim2 = mPlayIconView.getBackground();
                if (anim2 != null && anim2 instanceof AnimationDrawable) {
                    ((AnimationDrawable) anim2).start();
                }
            } else {
                mPlayIconView.setBackgroundResource(getPlayIconViewStopResId());
            }
        } else {
            mPlayIconView.setBackgroundResource(getPlayIconViewCantPlayResId());
        }
    }

    /**
     * 当前语音是否正在播放
     *
     * @return true正在播放中，false没在播
     */
    public boolean isOnPlaying() {
        // Checked against the music-stream instance only, comparing its current id with this
        // view's mVoiceId.
        return VoicePlayUtils.getInstanceForMusic().isOnPlaying(mVoiceId);
    }

    public boolean isCanPlay() {
        return mVoiceCanPlay;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateMsgViewWidth();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The icon state is re-read from the player whenever the window regains focus.
        if (hasFocus) {
            updatePlayIconStatus();
        }
    }

    protected abstract int getPlayIconViewPlayResId();

    protected abstract int getPlayIconViewStopResId();

    protected abstract int getPlayIconViewCantPlayResId();

    protected abstract View makeRootView(Context context);

    @SuppressWarnings("checkstyle:magicnumber")
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @SuppressWarnings("checkstyle:magicnumber")
    private void updateMsgViewWidth() {
        int duration = mVoiceDuration;
        if (mBgView != null) {
            ViewGroup.LayoutParams params = mBgView.getLayoutParams();
            // Durations of 1 to 2 get 65 dp. From 3 to 29 the width is (67.103 + 94.088 ln d) / 2
            // dp, so 10 gives about 141.9 dp. From 30 to 60 it is (360 + 0.8 d) / 2 dp: 192 dp at
            // 30 and 204 dp at 60. Because 29 gives about 192 dp, the two ranges meet.
            if (duration <= 2 && duration > 0) {
                params.width = ViewUtils.dip2px(getContext(), 65);
            } else if (duration > 2 && duration < 30) {
                double width = 67.103f + 94.088f * Math.log(duration);
                params.width = ViewUtils.dip2px(getContext(), (float) (width / 2));
            } else if (duration >= 30 && duration <= 60) {
                double width = 360 + 0.8 * duration;
                params.width = ViewUtils.dip2px(getContext(), (float) (width/ 2));
            } else {
                params.width = mOriginalBgViewWidth;
            }
            // Setting the params back makes the view lay out again with the new width.
            mBgView.setLayoutParams(params);
        }
    }
}
