/*
 * Runs the input bar for answering as a public account. Handlers switch between the more-types
 * panel, the smiley panel, voice mode and the keyboard. Text, voice, smileys and pictures all use
 * mGroupId, mSenderId and PUBLIC_TYPE, and they all report to mSendListener. The ids are read at
 * the moment of each send and when the smiley panel is built, so setGroupId and setSenderId must
 * run first. Text and voice go through send() to the app's public-helper message controller.
 * Pictures go through MessageUtils, one message per image.
 */
package cn.obnotra.iov.app.publics.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.albumpicker.AlbumPathListActivity;
import cn.obnotra.iov.app.chat.ui.PublicHelperChatExpression;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.BaseVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.ChatVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.cstonline.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * The input bar of the public helper's chat: the user answers as the public account (sender type
 * "8") with text, smileys, hold-to-talk voice and pictures. Sent messages come back through the
 * chat's pull loop.
 */
public class PublicHeplerChatInputFragment extends BaseFragment implements BaseVoiceRecordController.VoiceRecordListener {

    /**
     * Passed twice, as both type arguments, to the factory and to the expression panel, and once
     * to the image sends.
     */
    private static final String PUBLIC_TYPE = "8";
    /**
     * The two request codes tell the album result from the camera result in onActivityResult.
     */
    private static final int REQUEST_PICK_PICTURE = 1;
    private static final int REQUEST_CAPTURE_PHOTO = 2;

    /**
     * These views are filled by ButterKnife.bind in onCreateView, and their handlers assume that
     * has run.
     */
    Button mPlusMoreTypeBtn;
    Button mKeyboardPlus;
    EditText mInputEdit;
    VoiceButtonView mVoiceInputBtn;
    Button mExpressBtn;
    Button mKeyboardSmile;
    Button mVoiceBtn;
    Button mSendBtn;
    Button mKeyboardVoice;
    RelativeLayout mPlusMoreTypeLayout;
    RelativeLayout mExpressionLayout;
    ViewPager mViewPager;
    CirclePageIndicator mIndicator;
    LinearLayout mExpChooseLinearLayout;
    LinearLayout mExpLinearLayout;

    private Unbinder mUnbinder;
    private String mGroupId;
    private String mSenderId;
    /**
     * Created once per view in onCreateView; it drives mVoiceInputBtn and reports record events
     * back to this fragment.
     */
    private ChatVoiceRecordController mVoiceRecordController;
    private PublicHelperChatExpression mChatExpression;

    /** A failed send is told; a sent one is picked up by the chat's pull loop. */
    private final SendPublicHelperMessageListener mSendListener = new SendPublicHelperMessageListener() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure() {
            // The send may finish after the fragment is gone, and getString needs an attached
            // fragment, so the toast is skipped then.
            if (!isDestroyedCompat()) {
                ToastUtils.show(mActivity, getString(R.string.sending_failure));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_hepler_chat_input, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Created after bind so that mVoiceInputBtn is already found.
        mVoiceRecordController = new ChatVoiceRecordController(mActivity, mVoiceInputBtn, this);
        return view;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    /** The public account the user answers for. */
    public void setSenderId(String senderId) {
        mSenderId = senderId;
    }

    /** Loads the smileys into the expression panel (call after the ids are set). */
    public void initExpression() {
        // Failure and error still build the panel, with null data, so the expression panel is set
        // up even when the smiley list cannot be fetched.
        CommonDataWebService.getInstance().getPeldenoEmotionData(true,
                new MyAppServerGetTaskCallback<Void, PeldenoEmotionData>() {
                    @Override
                    public void onSuccess(Void q, Void b, PeldenoEmotionData data) {
                        buildExpression(data);
                    }

                    @Override
                    public void onFailure(Void q, Void b, PeldenoEmotionData data) {
                        buildExpression(null);
                    }

                    @Override
                    public void onError(Throwable tr) {
                        buildExpression(null);
                    }
                });
    }

    private void buildExpression(PeldenoEmotionData data) {
        // The panel is built at most once: a second initExpression answer, or one arriving after
        // destruction, is ignored. mGroupId and mSenderId are captured here.
        if (mChatExpression == null && !isDestroyedCompat()) {
            mChatExpression = new PublicHelperChatExpression(mActivity, mGroupId, PUBLIC_TYPE, mInputEdit, mViewPager,
                    mIndicator, data, mExpLinearLayout, mExpChooseLinearLayout, getChildFragmentManager(), mSenderId,
                    PUBLIC_TYPE, mSendListener);
        }
    }

    private void send(Message message) {
        getAppHelper().getPublicHelperMessageController().sendMessage(message, mSendListener);
    }

    private OutgoingMessageFactory factory() {
        // A new factory per message, so each message carries the ids as they are at send time.
        return new OutgoingMessageFactory(mSenderId, mGroupId, PUBLIC_TYPE, PUBLIC_TYPE);
    }

    /** Closes the panels and the keyboard. */
    public void hidePanle() {
        // Back to the idle bar: both panels and their keyboard toggles hidden, the plus and smiley
        // buttons shown.
        ViewUtils.gone(mPlusMoreTypeLayout, mExpressionLayout, mKeyboardPlus, mKeyboardSmile);
        ViewUtils.visible(mPlusMoreTypeBtn, mExpressBtn);
        if (mActivity != null) {
            ViewUtils.hideSoftInput(mActivity);
        }
    }

    void setSendBtn() {
        String text = mInputEdit.getText().toString();
        // Text that MyTextUtils.isBlank rejects is not sent, and the field keeps what was typed.
        if (MyTextUtils.isBlank(text)) {
            return;
        }
        send(factory().createTextMessage(text));
        // Cleared as soon as the message is handed off, not on server success; a later failure
        // only shows a toast, and the text is not restored.
        mInputEdit.setText("");
    }

    void setInputEditText() {
        // The same view reset as hidePanle, but the soft keyboard is left as it is.
        ViewUtils.gone(mPlusMoreTypeLayout, mExpressionLayout, mKeyboardPlus, mKeyboardSmile);
        ViewUtils.visible(mPlusMoreTypeBtn, mExpressBtn);
    }

    void setMoreTypeBtn() {
        // hidePanle first closes the smiley panel and keyboard; then the plus panel and its
        // keyboard toggle replace the plus button.
        hidePanle();
        ViewUtils.visible(mPlusMoreTypeLayout, mKeyboardPlus);
        ViewUtils.gone(mPlusMoreTypeBtn);
    }

    void setMoreTypeKeyboardBtn() {
        setInputEditText();
        // Leaves the panels and opens the keyboard on the text field.
        ViewUtils.openSoftInput(mActivity, mInputEdit);
    }

    void setExpressBtn() {
        hidePanle();
        ViewUtils.visible(mExpressionLayout, mKeyboardSmile);
        ViewUtils.gone(mExpressBtn);
    }

    void setExpressKeyboardBtn() {
        // The smiley panel's keyboard toggle behaves exactly like the plus panel's.
        setMoreTypeKeyboardBtn();
    }

    void setVoiceBtn() {
        hidePanle();
        ViewUtils.visible(mVoiceInputBtn, mKeyboardVoice);
        // Voice mode swaps the field, voice and send buttons for the hold-to-talk button and a
        // keyboard toggle; setVoiceKeyboardBtn swaps them back.
        ViewUtils.gone(mInputEdit, mVoiceBtn, mSendBtn);
    }

    void setVoiceKeyboardBtn() {
        ViewUtils.gone(mVoiceInputBtn, mKeyboardVoice);
        ViewUtils.visible(mInputEdit, mVoiceBtn, mSendBtn);
    }

    void setPicBtn() {
        hidePanle();
        // The chosen paths come back in onActivityResult under REQUEST_PICK_PICTURE.
        startActivityForResult(new Intent(mActivity, AlbumPathListActivity.class), REQUEST_PICK_PICTURE);
    }

    void setCapturePhotoBtn() {
        hidePanle();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is told to write to the temp capture uri, which is the file onActivityResult
        // later sends through TempFileProvider's CODE_CAPTURE_IMAGE path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.getCaptureImageUri());
        // Starting the capture only when some app can handle it avoids the
        // ActivityNotFoundException startActivityForResult would throw.
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
        } else {
            ToastUtils.show(mActivity, getString(R.string.chat_no_camera));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or captures send nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK_PICTURE && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(AlbumPathListActivity.EXTRA_PATHS);
            if (paths != null) {
                // One image message per chosen path, in the order returned; an empty list sends
                // nothing.
                for (String path : paths) {
                    MessageUtils.sendPublicHelperImageMessage(mActivity, mGroupId, PUBLIC_TYPE, path, mSenderId, mSendListener);
                }
            }
        } else if (requestCode == REQUEST_CAPTURE_PHOTO) {
            // Capture sends from the temp file rather than from the returned intent, so data may
            // be null here.
            MessageUtils.sendPublicHelperImageMessage(mActivity, mGroupId, PUBLIC_TYPE,
                    TempFileProvider.getTempFilePath(mActivity, TempFileProvider.CODE_CAPTURE_IMAGE), mSenderId, mSendListener);
        }
    }

    // ------------------- voice messages -------------------

    @Override
    public void onVoiceButtonStatusChanged(Button voiceButton, boolean isPress) {
        // While pressed the label asks to release to send; otherwise it asks to hold to talk.
        voiceButton.setText(isPress ? R.string.chat_voice_release_to_send : R.string.chat_voice_hold_to_talk);
    }

    @Override
    public void onVoiceRecordStart() {
        mVoiceRecordController.showRecordPromptView();
    }

    @Override
    public void onVoiceRecordSuccess(String filename, int filetime) {
        // A finished recording goes out as a voice message with its file name and time.
        send(factory().createVoiceMessage(filename, filetime));
    }

    @Override
    public void onVoiceRecordSave() {
        mVoiceRecordController.dismissRecordPromptView();
    }

    @Override
    public void onVoiceRecordCancel() {
        mVoiceRecordController.dismissRecordPromptView();
    }

    @Override
    public void onVoiceRecordFailed() {
        mVoiceRecordController.dismissRecordPromptView();
    }

    @Override
    public void onDestroyView() {
        // Null when onCreateView never ran, since it is only assigned there.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }
}
