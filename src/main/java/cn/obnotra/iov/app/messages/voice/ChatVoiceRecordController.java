/*
 * Uses the base press-to-talk controller with no AudioCallback and the waiting dialog enabled. It
 * adds a full-screen popup prompt whose status view plays an AnimationDrawable background. Callers
 * show and dismiss the prompt; the popup is created lazily by whichever of the two runs first.
 */
package cn.obnotra.iov.app.messages.voice;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.cstonline.peldeno3.R;

public class ChatVoiceRecordController extends BaseVoiceRecordController {

    private PopupWindow mStartRecordView;

    public ChatVoiceRecordController(Activity activity,
                                     VoiceButtonView voiceButton, VoiceRecordListener listener) {
        super(activity, voiceButton, listener, null, true);
    }

    private void initStartRecordView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_start_record_voice, null);
        // Full-screen and not focusable, so it does not take input focus from the activity window.
        mStartRecordView = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, false);
    }

    /**
     * Shows centered over the activity's decor view, then starts the status animation only if that
     * view's background is an AnimationDrawable.
     */
    public void showRecordPromptView() {
        if (mStartRecordView == null) {
            initStartRecordView();
        }
        mStartRecordView.showAtLocation(getActivity().getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);

        View relativeView = mStartRecordView.getContentView().findViewById(R.id.voice_start_record_status_anim);
        Drawable drawableStatus = relativeView.getBackground();
        if (drawableStatus != null && (drawableStatus instanceof AnimationDrawable)) {
            ((AnimationDrawable) drawableStatus).start();
        }

        mStartRecordView.getContentView().invalidate();
    }

    /**
     * Also creates the popup lazily, so calling this before any show stops the animation and
     * dismisses a window that was never shown.
     */
    public void dismissRecordPromptView() {
        if (mStartRecordView == null) {
            initStartRecordView();
        }
        View relativeView = mStartRecordView.getContentView().findViewById(R.id.voice_start_record_status_anim);
        Drawable drawableStatus = relativeView.getBackground();
        if (drawableStatus != null && (drawableStatus instanceof AnimationDrawable)) {
            ((AnimationDrawable) drawableStatus).stop();
        }

        mStartRecordView.dismiss();
    }
}
