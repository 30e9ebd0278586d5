/*
 * Animates a voice button through three states that callers drive. startSpeaking shows four ring
 * images and plays intro animations. startDeal plays outro animations and then switches to a
 * processing icon with a ring. toNormalStatus stops everything and restores the plain speak icon.
 * Each of the seven Animation objects is shared by the views that play it, and listeners on the
 * right-side start and stop animations chain the next step when they end. The mDeal flag is shared
 * by startDeal, toNormalStatus and the stop listener, and it decides whether that chained
 * processing step still runs.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cstonline.peldeno3.R;

public class SpeakView extends LinearLayout {
    private Animation mAnimDeep;
    private Animation mAnimPale;
    private Animation mAnimDeal;
    private Animation mAnimLeftStop;
    private Animation mAnimRightStop;
    private Animation mAnimLeftStart;
    private Animation mAnimRightStart;

    private ImageView mImg1;
    private ImageView mImg2;
    private ImageView mImg3;
    private ImageView mImg4;
    private ImageView mSpeakIv;
    private ImageView mDealIv;

    /**
     * Set by startDeal and cleared by toNormalStatus; it is checked when the right-stop animation
     * ends, so a reset made in the meantime is not overridden by the processing icon.
     */
    private boolean mDeal = true;

    public SpeakView(Context context) {
        this(context, null);
    }

    public SpeakView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeakView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.gradient_view_layout, this);
        mImg1 = view.findViewById(R.id.img_1);
        mImg2 = view.findViewById(R.id.img_2);
        mImg3 = view.findViewById(R.id.img_3);
        mImg4 = view.findViewById(R.id.img_4);
        mSpeakIv = view.findViewById(R.id.speak_button);
        mDealIv = view.findViewById(R.id.dealing_button);
        mAnimDeep = AnimationUtils.loadAnimation(context, R.anim.nav_voice_speaking_deep);
        mAnimPale = AnimationUtils.loadAnimation(context, R.anim.nav_voice_speaking_pale);
        mAnimDeal = AnimationUtils.loadAnimation(context, R.anim.circle_team_voice_btn_ring_sending);
        mAnimLeftStop = AnimationUtils.loadAnimation(context, R.anim.nav_voice_speaking_stop_left);
        mAnimRightStop = AnimationUtils.loadAnimation(context, R.anim.nav_voice_speaking_stop_right);
        mAnimLeftStart = AnimationUtils.loadAnimation(context, R.anim.nav_voice_speaking_start_left);
        mAnimRightStart = AnimationUtils.loadAnimation(context, R.anim.nav_voice_speaking_start_right);

        // Only the right-side start animation carries this listener, so the looping animations
        // begin once img_3 and img_4 finish their intro; img_1 and img_4 get the deep one, img_2
        // and img_3 the pale one.
        mAnimRightStart.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mImg1.startAnimation(mAnimDeep);
                mImg2.startAnimation(mAnimPale);
                mImg3.startAnimation(mAnimPale);
                mImg4.startAnimation(mAnimDeep);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mAnimRightStop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mDeal) {
                    mSpeakIv.setImageResource(R.drawable.nav_voice_speak_deal_button);
                    mDealIv.startAnimation(mAnimDeal);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    public void toNormalStatus() {
        // Cleared before the cancels so that the right-stop end callback, if it still runs, does
        // not switch to the processing icon.
        mDeal = false;
        mAnimLeftStart.cancel();
        mAnimRightStart.cancel();
        mAnimLeftStop.cancel();
        mAnimRightStop.cancel();
        mDealIv.clearAnimation();
        mImg1.clearAnimation();
        mImg2.clearAnimation();
        mImg3.clearAnimation();
        mImg4.clearAnimation();
        // GONE rather than INVISIBLE, so the ring images take no layout space until startSpeaking
        // shows them again.
        mImg1.setVisibility(View.GONE);
        mImg2.setVisibility(View.GONE);
        mImg3.setVisibility(View.GONE);
        mImg4.setVisibility(View.GONE);
        mSpeakIv.setImageResource(R.drawable.nav_voice_speak_button);
    }

    public void startSpeaking() {
        // Removes any processing ring left by startDeal and restores the speak icon before the
        // intro starts.
        mDealIv.clearAnimation();
        mSpeakIv.setImageResource(R.drawable.nav_voice_speak_button);
        mImg1.setVisibility(View.VISIBLE);
        mImg2.setVisibility(View.VISIBLE);
        mImg3.setVisibility(View.VISIBLE);
        mImg4.setVisibility(View.VISIBLE);
        mImg1.startAnimation(mAnimLeftStart);
        mImg2.startAnimation(mAnimLeftStart);
        mImg3.startAnimation(mAnimRightStart);
        mImg4.startAnimation(mAnimRightStart);
    }

    public void startDeal() {
        // Must be set before the stop animations start, since their end callback reads it.
        mDeal = true;
        mImg1.startAnimation(mAnimLeftStop);
        mImg2.startAnimation(mAnimLeftStop);
        mImg3.startAnimation(mAnimRightStop);
        mImg4.startAnimation(mAnimRightStop);
    }
}
