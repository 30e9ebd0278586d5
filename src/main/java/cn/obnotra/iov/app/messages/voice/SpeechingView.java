/*
 * A full-screen dialog shown while the user speaks a voice command. It animates a waveform from
 * volume callbacks, shows up to four suggestion lines with highlighted keywords, and passes back
 * and finish taps to the controller. The finish label moves through three states: please_speaking
 * on show, click_complete once a 2000 ms runnable posted on a main-looper handler fires, then
 * progress_speaking when completeSpeech runs. A finish tap stops recognition only while the label
 * reads click_complete. dismiss stops the wave and removes the pending runnable, so a hidden
 * dialog is not relabelled.
 */
package cn.obnotra.iov.app.messages.voice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.obnotra.iov.app.messages.voice.wave.AudioMiView;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public class SpeechingView extends Dialog {
    private Context mContext;
    private VoiceCarChatController mVoiceCarChatController;
    private TextView mTip1, mTip2, mTip3, mTip4, mFinish;
    private AudioMiView mMiView;
    private final Handler mHandler;
    /**
     * Delay in milliseconds before the finish label becomes the tappable click_complete text.
     */
    private static final int SHOW_SECOND = 2000;

    public SpeechingView(Context context, int layout, int style, VoiceCarChatController controller) {
        super(context, style);
        mContext = context;
        mVoiceCarChatController = controller;
        // Bound to the main looper so the delayed label change runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        setContentView(layout);
        mTip1 = (TextView) findViewById(R.id.you_can_say_1);
        mTip2 = (TextView) findViewById(R.id.you_can_say_2);
        mTip3 = (TextView) findViewById(R.id.you_can_say_3);
        mTip4 = (TextView) findViewById(R.id.you_can_say_4);
        mFinish = (TextView) findViewById(R.id.finish);
        mMiView = (AudioMiView) findViewById(R.id.waveView);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels recognition through the controller, then closes the dialog; the dismiss
                // override also stops the wave and the pending label change.
                controller.cancelSpeech();
                dismiss();
            }
        });
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the gate. Before the 2000 ms runnable fires it reads
                // please_speaking, and after completeSpeech it reads progress_speaking, so taps in
                // either state do nothing.
                if (mContext.getResources().getString(R.string.click_complete).equals(mFinish.getText())) {
                    controller.stopSpeech();
                    completeSpeech();
                }
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    public SpeechingView(Context context, VoiceCarChatController controller) {
        this(context, R.layout.view_car_chat_start_record_voice, R.style.Theme_dialog, controller);
        // Outside touches do not close this dialog. It closes only through the back button, the
        // back key or a dismiss from the controller.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // The cast needs an Activity context. show is skipped while that activity is finishing,
        // because a dialog cannot be attached to a window that is going away.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            super.show();
            mFinish.setText(mContext.getResources().getString(R.string.please_speaking));
            // Each show resets the label and schedules the switch to click_complete again; dismiss
            // removes this callback.
            mHandler.postDelayed(mClickCompleteRunnable, SHOW_SECOND);
            // Posted on the wave view's own queue rather than mHandler, so the removeCallbacks in
            // dismiss does not cancel it.
            mMiView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMiView.startWave();
                }
            }, 50);
        }
    }

    /**
     * The controller calls this on every recognizer volume callback; the level and raw bytes go
     * straight to the wave view.
     */
    public void setVolume(int volume, byte[] bytes) {
        mMiView.onVolume(volume, bytes);
    }

    /**
     * Switches to the processing state. The new label no longer matches click_complete, which also
     * makes further finish taps inert.
     */
    public void completeSpeech() {
        mFinish.setText(mContext.getResources().getString(R.string.progress_speaking));
        mMiView.startLoading();
    }

    @Override
    public void dismiss() {
        // The wave is stopped and the pending relabel removed before the window goes, so neither
        // acts on a closed dialog.
        mMiView.completeWave();
        if (mHandler != null) {
            mHandler.removeCallbacks(mClickCompleteRunnable);
        }
        super.dismiss();
    }

    private Runnable mClickCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            mFinish.setText(mContext.getResources().getString(R.string.click_complete));
        }
    };

    /**
     * Picks up to four tips. With more than four, it draws random indexes and keeps only unseen
     * ones. A repeated index decrements i, so that slot is drawn again. For example, size 6
     * drawing 2,5,2,0,3 yields tips 2,5,0,3. With four or fewer, all tips are copied in order.
     * Text views beyond the tip count are not set.
     */
    public void setView(ArrayList<VoiceCarChatController.TipText> data) {
        if(data == null){
            return;
        }
        int size = data.size();
        ArrayList<VoiceCarChatController.TipText> tip = new ArrayList<VoiceCarChatController.TipText>();
        if (size > 4) {
            HashSet<Integer> hash = new HashSet<Integer>();
            for (int i = 0; i < 4; i++) {
                int random = new Random().nextInt(size);
                if (!hash.contains(random)) {
                    hash.add(random);
                    VoiceCarChatController.TipText tipText = data.get(random);
                    tip.add(tipText);
                } else {
                    i--;
                }
            }
        } else {
            tip.addAll(data);
        }
        // Position i in the chosen list fills the i-th tip view, mTip1 to mTip4.
        for (int i = 0; i < tip.size(); i++) {
            switch (i) {
                case 0:
                    mTip1.setText(highlightString(tip.get(0).key, tip.get(0).text));
                    break;
                case 1:
                    mTip2.setText(highlightString(tip.get(1).key, tip.get(1).text));
                    break;
                case 2:
                    mTip3.setText(highlightString(tip.get(2).key, tip.get(2).text));
                    break;
                case 3:
                    mTip4.setText(highlightString(tip.get(3).key, tip.get(3).text));
                    break;
            }
        }
    }

    /**
     * Colours the key inside the text with the search keyword match colour, through ViewUtils.
     */
    private SpannableStringBuilder highlightString(String key, String text) {
        return ViewUtils.highlightString(key, text, mContext.getResources().getColor(R.color.search_keywords_match_result));
    }

    @Override
    public void onBackPressed() {
        // After the default back handling closes the dialog, recognition is cancelled, as the
        // on-screen back button does.
        super.onBackPressed();
        mVoiceCarChatController.cancelSpeech();
    }
}
