/*
 * Shows pushed app messages in a banner that slides down from above, and merges messages that
 * arrive close together into one count. addMessageToQueue queues a message and posts one of two
 * runnables on a single Handler. showSingleMessage shows the head of the queue and removes it,
 * while showMultipleMessages shows a count and empties the queue. Each show posts
 * dismissNotifyView five seconds later. The queue, the two showing flags and the last show time
 * are shared by these steps, and the Handler runs them on the looper of the thread that built this
 * object.
 */
package cn.obnotra.iov.app.drive.data;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.sys.data.AppPushMessage;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.LinkedList;

public class DriveModeNotifyHolder {
    private static final long TWO_SECONDS = 2000L;
    private static final long FOUR_SECONDS = 4000L;
    private static final long FIVE_SECONDS = 5000L;

    @BindView(R.id.notify_iv)
    ImageView mNotifyIv;
    @BindView(R.id.notify_app_name_tv)
    TextView mNotifyAppNameTv;
    @BindView(R.id.notify_time_tv)
    TextView mNotifyTimeTv;
    @BindView(R.id.notify_message_tv)
    TextView mNotifyMessageTv;

    private RelativeLayout mNotifyLayout;

    private Context mContext;
    /**
     * Time of the last show, used to decide how long a newly queued message must wait.
     */
    private long mLastNotifyMsgTime;
    private boolean mNotifyViewIsShowing;

    /**
     * True from a count banner until its slide-out ends or a single message is shown; while true,
     * new messages are dropped.
     */
    private boolean mMultipleMsgShowing;

    private Handler mHandler = new Handler();

    private Runnable mShowSingleMsgRunnable = new Runnable() {
        @Override
        public void run() {
            showSingleMessage();
        }
    };

    private Runnable mShowMultiMsgRunnable = new Runnable() {
        @Override
        public void run() {
            showMultipleMessages();
        }
    };

    private Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissNotifyView();
        }
    };

    private LinkedList<AppPushMessage> mMessagesQueue = new LinkedList<>();

    public DriveModeNotifyHolder(View view) {
        ButterKnife.bind(this, view);
        mNotifyLayout = (RelativeLayout) view;
        mContext = view.getContext();
    }

    public void addMessageToQueue(AppPushMessage message) {
        // Messages that arrive while a count banner is up are dropped, not queued for later.
        if (message == null || mMultipleMsgShowing) {
            return;
        }

        mMessagesQueue.add(message);
        int size = mMessagesQueue.size();

        if (mNotifyViewIsShowing) {
            long currentMillis = System.currentTimeMillis();
            long intervalMillis = currentMillis - mLastNotifyMsgTime;

            // Within two seconds of the last show, a first queued message waits for the rest of
            // those two seconds. A second one replaces that with a count banner due four seconds
            // after the last show. Example: a show at t and messages at t+500 and t+800 first plan
            // a single show at t+2000, then a count banner at t+4000. A third or later message
            // schedules nothing and is counted by that pending banner.
            if (intervalMillis < TWO_SECONDS) {
                if (size == 1) {
                    // Removing all callbacks also cancels the pending dismiss, so the banner stays
                    // up until the new show posts its own.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(mShowSingleMsgRunnable, TWO_SECONDS - intervalMillis);
                } else if (size == 2) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(mShowMultiMsgRunnable, FOUR_SECONDS - intervalMillis);
                }
            } else if (intervalMillis >= TWO_SECONDS && intervalMillis <= FIVE_SECONDS) {
                mHandler.removeCallbacksAndMessages(null);
                if (size == 1) {
                    mHandler.postDelayed(mShowSingleMsgRunnable, 0);
                } else {
                    mHandler.postDelayed(mShowMultiMsgRunnable, 0);
                }
            } else {
                mHandler.removeCallbacksAndMessages(null);
                if (size == 1) {
                    mHandler.postDelayed(mShowSingleMsgRunnable, 0);
                } else {
                    mHandler.postDelayed(mShowMultiMsgRunnable, 0);
                }
            }
        } else {
            mHandler.removeCallbacksAndMessages(null);
            if (size == 1) {
                mHandler.postDelayed(mShowSingleMsgRunnable, 0);
            } else {
                mHandler.postDelayed(mShowMultiMsgRunnable, 0);
            }
        }
    }

    private void showSingleMessage() {
        mMultipleMsgShowing = false;
        ViewUtils.visible(mNotifyLayout);
        mLastNotifyMsgTime = System.currentTimeMillis();
        // The head is read before it is removed. Each post of this runnable follows an add that
        // left exactly one message.
        AppPushMessage message = mMessagesQueue.get(0);
        // TODO: 具体时间
        mNotifyTimeTv.setText(mContext.getString(R.string.common_text_just_now));
        mNotifyMessageTv.setText(message.getText());
        mMessagesQueue.remove(0);

        // The slide-in runs only when the banner is hidden, so a message replacing a visible one
        // just swaps the text.
        if (!mNotifyViewIsShowing) {
            mNotifyViewIsShowing = true;
            ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mNotifyLayout,
                    "translationY", -mNotifyLayout.getHeight(), 0);
            translationAnim.setDuration(200);
            translationAnim.start();
        }
        mHandler.postDelayed(mDismissRunnable, FIVE_SECONDS);
    }

    private void showMultipleMessages() {
        mMultipleMsgShowing = true;
        ViewUtils.visible(mNotifyLayout);
        mLastNotifyMsgTime = System.currentTimeMillis();
        // TODO: 具体时间
        mNotifyTimeTv.setText(mContext.getString(R.string.common_text_just_now));
        mNotifyMessageTv.setText(mContext.getResources()
                .getString(R.string.have_multiple_messages, mMessagesQueue.size()));
        mMessagesQueue.clear();

        if (!mNotifyViewIsShowing) {
            mNotifyViewIsShowing = true;
            ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mNotifyLayout,
                    "translationY", -mNotifyLayout.getHeight(), 0);
            translationAnim.setDuration(200);
            translationAnim.start();
        }

        mHandler.postDelayed(mDismissRunnable, FIVE_SECONDS);
    }

    public void dismissNotifyView() {
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mNotifyLayout,
                "translationY", 0, -mNotifyLayout.getHeight());
        translationAnim.setDuration(200);
        translationAnim.start();
        // The flags are reset and the view hidden only once the 200 ms slide-out has ended.
        translationAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mNotifyViewIsShowing = false;
                mMultipleMsgShowing = false;
                ViewUtils.gone(mNotifyLayout);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public boolean isMultipleMsgShowing() {
        return mMultipleMsgShowing;
    }

    public void clear() {
        // Cancels any pending show or dismiss and drops queued messages, but leaves the banner's
        // visibility and flags as they are.
        mHandler.removeCallbacksAndMessages(null);
        mMessagesQueue.clear();
    }
}
