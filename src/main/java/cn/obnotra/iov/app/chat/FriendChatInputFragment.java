/*
 * Builds a chat's input bar and sends all it makes through the app's message controller, by way of
 * factory() and send(); send also closes the panels. onCreateView binds the views, and setParams
 * must follow it, since it chooses the panels from the group type and fills the car radio group.
 * The package-private set methods are the click handlers. They switch between text, smiley, voice
 * and the more panel by changing view visibility. The car actions find their car through
 * getChosenCar, and finished recordings come back through the VoiceRecordListener methods at the
 * end.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.albumpicker.AlbumPathListActivity;
import cn.obnotra.iov.app.chat.ui.ChatExpression;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.home.team.util.GroupRelativeLSUtil;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.BaseVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.ChatVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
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
import java.util.List;

/**
 * The input bar of a chat: text with smileys, hold-to-talk voice, and the "more" panel. In a chat
 * with one of my cars (type "2") the panel asks that car (position, trace, condition, report); in a
 * person chat or circle it shares my chosen car and me (pictures, my position, location sharing,
 * PK in circles, dialling in one-to-one chats).
 */
public class FriendChatInputFragment extends BaseFragment implements BaseVoiceRecordController.VoiceRecordListener {

    /**
     * The two request codes tell the picker's result from the camera's in onActivityResult.
     */
    private static final int REQUEST_PICK_PICTURE = 1;
    private static final int REQUEST_CAPTURE_PHOTO = 2;

    Button mMoreTypeBtn;
    Button mKeyboardPlus;
    EditText mInputEdit;
    VoiceButtonView mVoiceInputBtn;
    Button mExpressBtn;
    Button mKeyboardSmile;
    Button mVoiceBtn;
    Button mSendBtn;
    Button mKeyboardVoice;
    RelativeLayout mMoreTypeLayout;
    LinearLayout mMoreTypeLayoutMe;
    LinearLayout mDailLayout;
    LinearLayout mMoreTypeLayoutCar;
    LinearLayout mFriendChatMorePanelPeople;
    LinearLayout mCarBreakRuleLayout;
    LinearLayout mCarDriveReportLayout;
    RelativeLayout mPkLayout;
    RadioGroup mRadioGroup;
    RelativeLayout mExpressionLayout;
    ViewPager mViewPager;
    CirclePageIndicator mIndicator;
    LinearLayout mExpChooseLinearLayout;
    LinearLayout mExpLinearLayout;

    private Unbinder mUnbinder;
    private String mGroupId;
    private String mGroupType;
    private ChatVoiceRecordController mVoiceRecordController;
    private ChatExpression mChatExpression;
    /**
     * Holds my cars in the same order as the buttons in mRadioGroup, so a button's child index is
     * its car's index. setParams refills both together and leaves this list empty in a car chat.
     */
    private final List<CarInfo> mMyCars = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friend_chat_input_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    /** The chat this bar sends to; called by the screen once it knows it. */
    public void setParams(String groupId, String groupType) {
        mGroupId = groupId;
        mGroupType = groupType;
        // A car chat shows the car actions and hides the car picker. PK shows only in circles
        // ("6"), dialling only in one-to-one chats ("1").
        boolean carChat = isCarChat();
        ViewUtils.setVisible(mMoreTypeLayoutCar, carChat);
        ViewUtils.setVisible(mFriendChatMorePanelPeople, !carChat);
        ViewUtils.setVisible(mRadioGroup, !carChat);
        ViewUtils.setVisible(mPkLayout, "6".equals(groupType));
        ViewUtils.setVisible(mDailLayout, "1".equals(groupType));
        // in a car chat the voice button talks to the car (the screen's speech button)
        ViewUtils.setVisible(mVoiceBtn, !carChat);
        // Both lists are cleared first so they stay in step if setParams runs again.
        mRadioGroup.removeAllViews();
        mMyCars.clear();
        if (!carChat) {
            mMyCars.addAll(getAppHelper().getCarData().getMyCarList(getUserId()));
            for (int i = 0; i < mMyCars.size(); i++) {
                RadioButton button = new RadioButton(mActivity);
                // A generated id makes each button unique, so check() and getCheckedRadioButtonId
                // can single it out.
                button.setId(View.generateViewId());
                button.setText(mMyCars.get(i).getDisplayName());
                mRadioGroup.addView(button);
                // The first car is preselected; with no cars nothing is checked and getChosenCar
                // returns null.
                if (i == 0) {
                    mRadioGroup.check(button.getId());
                }
            }
        }
        // The record controller is created on the first call only and reused after that.
        if (mVoiceRecordController == null) {
            mVoiceRecordController = new ChatVoiceRecordController(mActivity, mVoiceInputBtn, this);
        }
    }

    private boolean isCarChat() {
        return "2".equals(mGroupType);
    }

    /** The car the panel's car buttons are about: the chat's car, or my car chosen in the bar. */
    private CarInfo getChosenCar() {
        if (isCarChat()) {
            return getAppHelper().getGroupData().getCarInfoInPersonToCarGroup(getUserId(), mGroupId);
        }
        // The checked button is found by id, and its child index picks the car. For example, with
        // the third button checked this returns mMyCars.get(2). It returns null when nothing is
        // checked.
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            if (mRadioGroup.getChildAt(i).getId() == mRadioGroup.getCheckedRadioButtonId()) {
                return mMyCars.get(i);
            }
        }
        return null;
    }

    /**
     * A new factory for each message, bound to the current user and this chat's id and type.
     */
    private OutgoingMessageFactory factory() {
        return new OutgoingMessageFactory(getUserId(), mGroupId, mGroupType);
    }

    private void send(Message message) {
        getAppHelper().getMessageController().sendMessage(getUserId(), message);
        // After each send the bar goes back to its plain text state.
        hidePanels();
    }

    /** Hides the panels and the keyboard, e.g. when the message list is touched. */
    public void hidePanels() {
        // Both panels and their keyboard toggles are hidden, and the more and smiley buttons are
        // shown again.
        ViewUtils.gone(mMoreTypeLayout, mExpressionLayout, mKeyboardPlus, mKeyboardSmile);
        ViewUtils.visible(mMoreTypeBtn, mExpressBtn);
        // The keyboard step is skipped while mActivity is null.
        if (mActivity != null) {
            ViewUtils.hideSoftInput(mActivity);
        }
    }

    /** Puts "@name " into the input, to address a member. */
    public void appendAtName(String name) {
        if (MyTextUtils.isNotBlank(name)) {
            // Switches from voice back to text input first, so the name lands in a visible field.
            setVoiceKeyboardBtn();
            mInputEdit.append("@" + name + " ");
        }
    }

    void setSendBtn() {
        String text = mInputEdit.getText().toString();
        // Text that is empty or only spaces sends nothing and stays in the field; after a send the
        // field is cleared.
        if (MyTextUtils.isBlank(text)) {
            return;
        }
        send(factory().createTextMessage(text));
        mInputEdit.setText("");
    }

    void setInputEditText() {
        // Makes the same view reset as hidePanels but leaves the keyboard alone.
        ViewUtils.gone(mMoreTypeLayout, mExpressionLayout, mKeyboardPlus, mKeyboardSmile);
        ViewUtils.visible(mMoreTypeBtn, mExpressBtn);
    }

    void setMoreTypeBtn() {
        hidePanels();
        ViewUtils.visible(mMoreTypeLayout, mKeyboardPlus);
        ViewUtils.gone(mMoreTypeBtn);
    }

    void setMoreTypeKeyboardBtn() {
        setInputEditText();
        // Closing the panel and opening the keyboard replace one another.
        ViewUtils.openSoftInput(mActivity, mInputEdit);
    }

    void setExpressBtn() {
        hidePanels();
        ViewUtils.visible(mExpressionLayout, mKeyboardSmile);
        ViewUtils.gone(mExpressBtn);
        // The smileys are built only once. While mChatExpression is still null, each opening asks
        // the server again, and a failure or error still builds the view with null data.
        if (mChatExpression == null) {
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
    }

    private void buildExpression(PeldenoEmotionData data) {
        // Prevents a second build when two requests both answer, and any build after the fragment
        // is destroyed.
        if (mChatExpression == null && !isDestroyedCompat()) {
            mChatExpression = new ChatExpression(mActivity, mGroupId, mGroupType, mInputEdit, mViewPager,
                    mIndicator, data, mExpLinearLayout, mExpChooseLinearLayout, getChildFragmentManager());
        }
    }

    void setExpressKeyboardBtn() {
        // Leaving the smiley panel works the same as leaving the more panel.
        setMoreTypeKeyboardBtn();
    }

    void setVoiceBtn() {
        hidePanels();
        // Voice mode shows the hold-to-talk button and the toggle back to the keyboard, in place
        // of the text field, the voice button and send.
        ViewUtils.visible(mVoiceInputBtn, mKeyboardVoice);
        ViewUtils.gone(mInputEdit, mVoiceBtn, mSendBtn);
    }

    void setVoiceKeyboardBtn() {
        ViewUtils.gone(mVoiceInputBtn, mKeyboardVoice);
        ViewUtils.visible(mInputEdit, mSendBtn);
        // The voice button stays hidden in a car chat, as setParams set it.
        ViewUtils.setVisible(mVoiceBtn, !isCarChat());
    }

    void setCarPlaceBtn() {
        // Each car action sends one instruct message with a localized label as its text and the
        // chosen car's id; with no chosen car nothing is sent and the panel stays open.
        CarInfo car = getChosenCar();
        if (car != null) {
            send(factory().createInstructCarPosition(getString(R.string.car_position), car.carId));
        }
    }

    void setTrackBtn() {
        CarInfo car = getChosenCar();
        if (car != null) {
            send(factory().createInstructNewHistoryTrace(getString(R.string.chat_more_track), car.carId));
        }
    }

    void setCarConditionBtn() {
        CarInfo car = getChosenCar();
        if (car != null) {
            send(factory().createInstructCarCondition(getString(R.string.chat_more_car_condition), car.carId));
        }
    }

    void setDriveReportBtn() {
        CarInfo car = getChosenCar();
        if (car != null) {
            send(factory().createInstructTrafficReportNew(getString(R.string.chat_more_drive_report), car.carId));
        }
    }

    void setLocationSharingBtn() {
        hidePanels();
        new GroupRelativeLSUtil(mActivity).createOrJoinLS(mActivity, mGroupId,
                GroupRelativeLSUtil.ActionType.CREATE_JOIN_OPEN);
    }

    /** Starts a PK of my chosen car in the circle; the kind is picked from a list. */
    void setPkBtn() {
        final CarInfo car = getChosenCar();
        // With no chosen car, a toast is shown instead of the list.
        if (car == null) {
            ToastUtils.show(mActivity, getString(R.string.you_have_no_car_can_not_pk));
            return;
        }
        // The order of this array is the list order, and a picked row's position plus one is the
        // type sent; for example the third row, pk_time, sends 3.
        final int[] kinds = {R.string.pk_oil, R.string.pk_mile, R.string.pk_time, R.string.pk_speed, R.string.pk_comfort};
        List<DialogListAdapter.Item> items = new ArrayList<>();
        for (int kind : kinds) {
            DialogListAdapter.Item item = new DialogListAdapter.Item();
            item.des = getString(kind);
            items.add(item);
        }
        DialogUtils.showListItenChooseDiadog(mActivity, items, new DialogListAdapter.CallBack() {
            @Override
            public void onItemClick(int position, DialogListAdapter.Item item) {
                // PK types are numbered 1 (fuel) to 5 (driving behaviour)
                send(factory().createInstructCarStartPk(item.des, car.carId, position + 1));
            }
        });
    }

    void setPersionPositionBtn() {
        hidePanels();
        // Opens DevicePositionActivity for this chat; nothing is sent from here.
        Intent intent = new Intent(mActivity, DevicePositionActivity.class);
        IntentExtra.setGroupId(intent, mGroupId);
        IntentExtra.setGroupType(intent, mGroupType);
        startActivity(intent);
    }

    /** Calls the other person of a one-to-one chat. */
    void setDailBtn() {
        UserInfo peer = getAppHelper().getGroupData().getUserInfoInPersonToPersonGroup(getUserId(), mGroupId);
        // A missing peer or a blank number shows a toast. ACTION_DIAL only fills in the dialler
        // and does not place the call.
        if (peer == null || MyTextUtils.isBlank(peer.getMobileNum())) {
            ToastUtils.show(mActivity, getString(R.string.chat_no_phone_number));
            return;
        }
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + peer.getMobileNum())));
    }

    void setPicBtn() {
        hidePanels();
        // The picked paths come back in onActivityResult.
        startActivityForResult(new Intent(mActivity, AlbumPathListActivity.class), REQUEST_PICK_PICTURE);
    }

    void setCapturePhotoBtn() {
        hidePanels();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes into the temp file's URI, and onActivityResult later reads that same
        // file by path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.getCaptureImageUri());
        // When no app can take the picture, a toast is shown and nothing starts.
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
        } else {
            ToastUtils.show(mActivity, getString(R.string.chat_no_camera));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result sends nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK_PICTURE && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(AlbumPathListActivity.EXTRA_PATHS);
            if (paths != null) {
                // Each picked path goes out as its own image message, in list order.
                for (String path : paths) {
                    MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType, path);
                }
            }
        } else if (requestCode == REQUEST_CAPTURE_PHOTO) {
            // The camera result needs no data; the picture is read from the temp file set up in
            // setCapturePhotoBtn.
            MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType,
                    TempFileProvider.getTempFilePath(mActivity, TempFileProvider.CODE_CAPTURE_IMAGE));
        }
    }

    // ------------------- voice messages -------------------

    @Override
    public void onVoiceButtonStatusChanged(Button voiceButton, boolean isPress) {
        // The label follows the press: release to send while held, hold to talk otherwise.
        voiceButton.setText(isPress ? R.string.chat_voice_release_to_send : R.string.chat_voice_hold_to_talk);
    }

    @Override
    public void onVoiceRecordStart() {
        // The record prompt shows at start and is dismissed on save, cancel or failure.
        mVoiceRecordController.showRecordPromptView();
    }

    @Override
    public void onVoiceRecordSuccess(String filename, int filetime) {
        // The recorded file and its length go into one voice message.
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
        // mUnbinder is null if onCreateView never ran.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }
}
