/*
 * Runs short property animations for collect, like and thumb-up buttons and for a fading prompt
 * text. Each method builds ObjectAnimators on the views passed in and starts them at once, mostly
 * inside an AnimatorSet. Views are made visible before an animation and hidden or given their
 * final drawable in an end listener; sendHeartAnim also posts a RefreshDataEvent on the global
 * EventBusManager when it ends. showDownloadPrompt and hideDownloadPrompt chain, the first one's
 * end starting the second. Distances come from the views' current layout, so the views need to be
 * measured before a call.
 */
package cn.obnotra.iov.app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.cstonline.peldeno3.R;

public class AnimationUtils {

    /**
     * Flies mCollectionAnimIv up towards mCollectedIv while spinning once, then hides it and
     * switches mCollectedIv to the pressed icon.
     */
    public static void collectAnim(final Context mContext, final ImageView mCollectionAnimIv,
                                   final ImageView mCollectedIv) {
        ViewUtils.visible(mCollectionAnimIv);
        //移动距离为两个icon间距缩小10dp
        float dpDistance = 10;
        float pxDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpDistance, mContext.getResources()
                .getDisplayMetrics());
        // Vertical gap between the two icons' tops minus 10dp. With density 2 and tops of 300 and
        // 100 px, the icon rises 300 - 100 - 20 = 180 px and stops just short of the target.
        float distance = mCollectionAnimIv.getTop() - mCollectedIv.getTop() - pxDistance;
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mCollectionAnimIv, "rotation", 0f, 360f);
        rotationAnim.setRepeatMode(ObjectAnimator.INFINITE);
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mCollectionAnimIv, "translationY", 0, -distance);
        AnimatorSet animSet = new AnimatorSet();
        // Spin and rise share the 500 ms duration. The listener is added right after start() and
        // still receives onAnimationEnd, which only comes once the duration has run.
        animSet.playTogether(rotationAnim, translationAnim);
        animSet.setDuration(500).start();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.gone(mCollectionAnimIv);
                mCollectedIv.setImageResource(R.drawable.ico_collection_pressed);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Reverses a collect: the target icon returns to its normal drawable at once, while two halves
     * fall apart and fade.
     */
    public static void cancelCollectedAnim(final Context mContext, final ImageView mCollectionLAnimIv,
                                           final ImageView mCollectionRAnimIv, final ImageView mCollectedIv) {
        mCollectedIv.setImageResource(R.drawable.ico_collection_normal);
        ViewUtils.visible(mCollectionLAnimIv, mCollectionRAnimIv);
        //移动距离为30dp
        float dpDistanceY = 30;
        float pxDistanceY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpDistanceY, mContext
                .getResources().getDisplayMetrics());
        // This horizontal offset is used as raw pixels, while the vertical 30dp is scaled by
        // display density.
        float dpDistanceX = 8;//水平移动8px
        // The left half tilts -45 degrees, moves left and down and fades to 0.8 alpha; the right
        // half mirrors it with +45 degrees and a move to the right.
        ObjectAnimator rotationLAnim = ObjectAnimator.ofFloat(mCollectionLAnimIv, "rotation", 0f, -45f);
        ObjectAnimator translationLXAnim = ObjectAnimator.ofFloat(mCollectionLAnimIv, "translationX", 0, -dpDistanceX);
        ObjectAnimator translationLYAnim = ObjectAnimator.ofFloat(mCollectionLAnimIv, "translationY", 0, pxDistanceY);
        ObjectAnimator alphaLAnim = ObjectAnimator.ofFloat(mCollectionLAnimIv, "alpha", 1f, 0.8f);
        AnimatorSet animSetL = new AnimatorSet();
        animSetL.playTogether(rotationLAnim, translationLXAnim, translationLYAnim, alphaLAnim);
        animSetL.setDuration(200).start();

        ObjectAnimator rotationRAnim = ObjectAnimator.ofFloat(mCollectionRAnimIv, "rotation", 0f, 45f);
        ObjectAnimator translationRXAnim = ObjectAnimator.ofFloat(mCollectionRAnimIv, "translationX", 0, dpDistanceX);
        ObjectAnimator translationRYAnim = ObjectAnimator.ofFloat(mCollectionRAnimIv, "translationY", 0, pxDistanceY);
        ObjectAnimator alphaRAnim = ObjectAnimator.ofFloat(mCollectionRAnimIv, "alpha", 1f, 0.8f);
        AnimatorSet animSetR = new AnimatorSet();
        animSetR.playTogether(rotationRAnim, translationRXAnim, translationRYAnim, alphaRAnim);
        animSetR.setDuration(200).start();

        // Only the right set has a listener; both sets start together with 200 ms durations, so
        // its end hides both halves.
        animSetR.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.gone(mCollectionLAnimIv, mCollectionRAnimIv);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Raises the heart by 70% of its height, grows it, shrinks it and lowers it, then posts
     * RefreshDataEvent(true). For a 100 px tall view the rise is 70 px, from 0 to -70 and later
     * back from -70 to 0; an unmeasured view has height 0 and only scales.
     */
    public static void sendHeartAnim(ImageView mSendHeartIv) {
        // 上升的偏移量
        int translationY = (int) (mSendHeartIv.getHeight() * 0.7);

        // 上升动画
        ObjectAnimator heartUpTranslationYAnim = ObjectAnimator.ofFloat(mSendHeartIv, "translationY", 0, -translationY);
        ObjectAnimator heartUpScaleXAnim = ObjectAnimator.ofFloat(mSendHeartIv, "scaleX", 1f, 1.2f);
        ObjectAnimator heartUpScaleYAnim = ObjectAnimator.ofFloat(mSendHeartIv, "scaleY", 1f, 1.2f);

        // 下降动画
        ObjectAnimator heartDownScaleXAnim = ObjectAnimator.ofFloat(mSendHeartIv, "scaleX", 1.2f, 1f);
        ObjectAnimator heartDownScaleYAnim = ObjectAnimator.ofFloat(mSendHeartIv, "scaleY", 1.2f, 1f);
        ObjectAnimator heartDownTranslationYAnim = ObjectAnimator.ofFloat(mSendHeartIv, "translationY", -translationY,
                0);

        // The set chains four stages: rise, then scale up on both axes, then scale down, then
        // descend. setDuration gives each child 300 ms, so the whole run takes about 1200 ms.
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(heartUpTranslationYAnim).before(heartUpScaleXAnim);
        animSet.playTogether(heartUpScaleXAnim, heartUpScaleYAnim);
        animSet.play(heartDownScaleXAnim).with(heartDownScaleYAnim)
                .after(heartUpScaleXAnim);
        animSet.play(heartDownTranslationYAnim).after(heartDownScaleXAnim);

        // 动画执行300毫秒
        animSet.setDuration(300).start();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Posted only on a normal end; onAnimationCancel does nothing, so a cancelled
            // animation sends no refresh.
            @Override
            public void onAnimationEnd(Animator animation) {
                // 点赞完成后重新刷新文章列表
                EventBusManager.global().post(new RefreshDataEvent(true));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Swaps in the thumbed-up icon first, then plays a rise, an arc out to the right with growth
     * and tilt, and a return to rest; no listener is attached.
     */
    public static void thumbUpAnim(ImageView mThumbUpIv) {
        mThumbUpIv.setImageResource(R.drawable.ico_thumbed_up);
        int width = mThumbUpIv.getWidth();
        int height = mThumbUpIv.getHeight();
        // With a 100 px tall view heightTranslationY is 70 and bezierTranslationY is -91. The icon
        // climbs to -70, arcs up to -91 while moving one view width right, then drops back to 0.
        int heightTranslationY = (int) (height * 0.7);
        float bezierTranslationY = -heightTranslationY * 1.3f;
        //第一步上升动画
        ObjectAnimator thumbedUpAnimylUp = ObjectAnimator.ofFloat(mThumbUpIv, "translationY", 0, -heightTranslationY);
        ObjectAnimator heartUpScaleXAnim = ObjectAnimator.ofFloat(mThumbUpIv, "scaleX", 1f, 1.4f);
        ObjectAnimator heartUpScaleYAnim = ObjectAnimator.ofFloat(mThumbUpIv, "scaleY", 1f, 1.4f);
        //第二步成员同时完成
        ObjectAnimator thumbedUpAnimxTranslation = ObjectAnimator.ofFloat(mThumbUpIv, "translationX", 0, width);
        ObjectAnimator thumbedUpAnimyTranslation = ObjectAnimator.ofFloat(mThumbUpIv, "translationY", -heightTranslationY,
                bezierTranslationY);
        ObjectAnimator thumbedUpAnimRotation = ObjectAnimator.ofFloat(mThumbUpIv, "rotation", 0, 25);

        //第三步成员同时完成
        ObjectAnimator thumbedUpAnimxTranslationEnd = ObjectAnimator.ofFloat(mThumbUpIv, "translationX", width, 0);
        ObjectAnimator thumbedUpAnimyTranslationEnd = ObjectAnimator.ofFloat(mThumbUpIv, "translationY", bezierTranslationY,
                0);
        ObjectAnimator thumbedUpAnimRotationEnd = ObjectAnimator.ofFloat(mThumbUpIv, "rotation", 25, 0);

        // 下降动画
        ObjectAnimator heartDownScaleXAnim = ObjectAnimator.ofFloat(mThumbUpIv, "scaleX", 1.4f, 1f);
        ObjectAnimator heartDownScaleYAnim = ObjectAnimator.ofFloat(mThumbUpIv, "scaleY", 1.4f, 1f);

        AnimatorSet animSet = new AnimatorSet();

        // The rise comes first; the arc and scale-up run together after it, and the return with
        // scale-down starts after that. Each child gets 400 ms, about 1200 ms in all.
        animSet.play(thumbedUpAnimylUp).before(heartUpScaleXAnim);
        animSet.playTogether(heartUpScaleXAnim, heartUpScaleYAnim, thumbedUpAnimxTranslation,
                thumbedUpAnimyTranslation, thumbedUpAnimRotation);
        animSet.play(thumbedUpAnimxTranslationEnd).with(thumbedUpAnimyTranslationEnd)
                .with(thumbedUpAnimRotationEnd).with(heartDownScaleXAnim).with(heartDownScaleYAnim)
                .after(heartUpScaleXAnim);

        animSet.setDuration(400).start();
    }

    /**
     * Restores the normal thumb icon immediately and pulses its scale to 1.2 and back, 200 ms per
     * half, about 400 ms in total.
     */
    public static void cancelThumbUpAnim(ImageView mThumbUpIv) {
        mThumbUpIv.setImageResource(R.drawable.ico_thumb_up);
        // 上升动画
        ObjectAnimator heartUpScaleXAnim = ObjectAnimator.ofFloat(mThumbUpIv, "scaleX", 1f, 1.2f);
        ObjectAnimator heartUpScaleYAnim = ObjectAnimator.ofFloat(mThumbUpIv, "scaleY", 1f, 1.2f);

        // 下降动画
        ObjectAnimator heartDownScaleXAnim = ObjectAnimator.ofFloat(mThumbUpIv, "scaleX", 1.2f, 1f);
        ObjectAnimator heartDownScaleYAnim = ObjectAnimator.ofFloat(mThumbUpIv, "scaleY", 1.2f, 1f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(heartUpScaleXAnim).with(heartUpScaleYAnim)
                .before(heartDownScaleXAnim);
        animSet.playTogether(heartDownScaleXAnim, heartDownScaleYAnim);
        // 动画执行200毫秒
        animSet.setDuration(200).start();
    }

    /**
     * Makes the prompt visible and holds it with an alpha 1-to-1 animation that serves only as a
     * 300 ms timer; its end starts hideDownloadPrompt.
     */
    public static void showDownloadPrompt(final TextView mRefreshPromptTxt) {
        ViewUtils.visible(mRefreshPromptTxt);
        // Starting at alpha 1 also restores the 0.4 opacity that an earlier hide leaves behind.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mRefreshPromptTxt, "alpha", 1f, 1f);
        anim.removeAllListeners();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                hideDownloadPrompt(mRefreshPromptTxt);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.setDuration(300).start();
    }

    /**
     * Waits 2000 ms, fades to 0.4 alpha over 300 ms, then clears the text and hides the view.
     * Reached from showDownloadPrompt, the prompt stays on screen about 300 + 2000 + 300 = 2600
     * ms.
     */
    public static void hideDownloadPrompt(final TextView mRefreshPromptTxt) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mRefreshPromptTxt, "alpha", 1f, 0.4f);
        anim.setStartDelay(2000);
        anim.removeAllListeners();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The view ends gone, with alpha 0.4 and empty text.
                mRefreshPromptTxt.setText("");
                ViewUtils.gone(mRefreshPromptTxt);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.setDuration(300).start();
    }

}
