/*
 * Plays queued Message objects one at a time as speech through an MscTtsControl. Messages are
 * appended with addQueue; play takes the head, parses its JSON body into a text body and speaks
 * its txt. When a speech completes or fails, the inner listener reports the message to
 * TtsPlayCallback and calls play again. The queue therefore drains on its own until it is empty or
 * messageCanPlay refuses.
 */
package cn.obnotra.iov.app.messages.voice.msc.synthesizer;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.LinkedList;

public class MscTtsMessagePlayer implements ITtsPlayer<Message> {

    private LinkedList<Message> mTTSVoicePlayQueue = new LinkedList<>();
    private Context mContext;
    private MscTtsControl mTtsControl;
    private SpeechListener mListener = new SpeechListener();
    /**
     * Message most recently taken from the queue; it stays set after playback ends and is what the
     * completion callbacks report.
     */
    private Message mCurrent;
    private TtsPlayCallback mCallback;

    public interface TtsPlayCallback {
        void onMessageCompete(Message msg);

        boolean messageCanPlay();
    }

    public MscTtsMessagePlayer(Context context, TtsPlayCallback callback) {
        mContext = context;
        mCallback = callback;
        // The null bundle is passed through to MscTtsControl.onCreate, which does not read it.
        mTtsControl = new MscTtsControl(mContext, null, mListener);
    }

    @Override
    public void addQueue(Message t) {
        if (mTTSVoicePlayQueue != null) {
            mTTSVoicePlayQueue.add(t);
        }
    }

    @Override
    public void play() {
        if (mTtsControl == null) {
            return;
        }
        if (mTTSVoicePlayQueue == null || mTTSVoicePlayQueue.isEmpty()) {
            return;
        }

        // A refusal discards every pending message, not just the head, and none of them is
        // reported to onMessageCompete.
        if (!mCallback.messageCanPlay()) {
            mTTSVoicePlayQueue.clear();
            return;
        }

        mCurrent = mTTSVoicePlayQueue.remove(0);

        try {
            MessageBody.Text textBody = MyJsonUtils.jsonToBean(mCurrent.msgBody, MessageBody.Text.class);
            if (textBody != null && MyTextUtils.isNotBlank(textBody.txt)) {
                mTtsControl.startSpeech(textBody.txt);
            } else {
                // A message without parsable, non-blank text is skipped by recursing to the next
                // one without an onMessageCompete call; each skip adds one stack frame.
                play();
            }
        } catch (Exception e) {
            play();
        }
    }

    @Override
    public boolean isPlaying() {
        return mTtsControl != null ? mTtsControl.isSpeech() : false;
    }

    @Override
    public Message getPlayM() {
        return mCurrent;
    }

    @Override
    public void cancel() {
        if (mTtsControl != null) {
            mTtsControl.cancelSpeech();
            // Stops the current speech and drops all pending messages; onSpeechStop does nothing
            // here, so no play call follows the cancel.
            mTTSVoicePlayQueue.clear();
        }
    }

    @Override
    public void destroy() {
        if (mTtsControl != null) {
            mTtsControl.destroySpeech();
        }
    }


    private class SpeechListener implements OnSpeechSynthesizerListener {

        @Override
        public void onSpeechStart() {

        }

        @Override
        public void onSpeakProgress(int bufferProgress, int speakProgress) {

        }

        @Override
        public void initSpeechSuccess() {

        }

        @Override
        public void onSpeechStop() {

        }

        @Override
        public void onSpeechComplete() {
            // Completion and error are handled alike: the finished message is reported, then the
            // next queued one is started.
            mCallback.onMessageCompete(mCurrent);
            play();
        }

        @Override
        public void onSpeechError(String errorMessage) {
            mCallback.onMessageCompete(mCurrent);
            play();
        }
    }
}
