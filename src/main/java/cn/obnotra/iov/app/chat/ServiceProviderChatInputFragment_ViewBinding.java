/*
 * Binds the views of a chat input fragment's layout to that fragment, sends their clicks to its
 * handler methods, and later undoes both. The constructor looks up each required view under a root
 * view and stores ten of them in the fragment's fields. It attaches a debouncing click listener to
 * eleven views and keeps each of those views in a private field of this binding. unbind() may run
 * at most once, after the constructor: it clears the fragment's fields and detaches every
 * listener, so this binding no longer links the fragment and its views.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ServiceProviderChatInputFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind(); a null value marks the bindings as already
     * cleared.
     */
    private ServiceProviderChatInputFragment target;

    /**
     * Views that received a click listener, kept so unbind() can remove it; some of them, such as
     * the chat list button, have no field on the fragment and are reachable only here.
     */
    private View viewChatPlusBtn;
    private View viewChatPlusKeyBoard;
    private View viewMessageSend;
    private View viewSendBtn;
    private View viewMore4S;
    private View viewMoreInformation;
    private View viewMoreMall;
    private View viewChatListBtn;
    private View viewMoreListPanelKeyboard;
    private View viewChoosePic;
    private View viewCapturePhoto;

    /**
     * Must run on the UI thread with source as the inflated layout root. Each lookup throws if the
     * id is absent, or has the wrong class for typed lookups, and the quoted description names the
     * field or method in that error. Because target is final, each listener calls the fragment
     * that was bound here.
     */
    @UiThread
    public ServiceProviderChatInputFragment_ViewBinding(final ServiceProviderChatInputFragment target, View source) {
        this.target = target;

        View view;
        // Layout-only fields such as this one are bound without a listener, so they need no
        // private view field.
        target.mPanelNorInputLayout = Utils.findRequiredViewAsType(source, R.id.service_provider_nor_input, "field 'mPanelNorInputLayout'", LinearLayout.class);
        // Pattern repeated below: find the view once, cast it for the fragment field, remember it
        // for unbind(), then attach the listener. The debouncing listener ignores repeat clicks
        // until a reset posted to the main thread has run, so a fast double tap does not run the
        // handler twice.
        view = Utils.findRequiredView(source, R.id.chat_plus_btn, "field 'mMorePlusBtn' and method 'setPlusBtn'");
        target.mMorePlusBtn = Utils.castView(view, R.id.chat_plus_btn, "field 'mMorePlusBtn'", Button.class);
        viewChatPlusBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setPlusBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_plus_key_board, "field 'mKeyBoardPlusBtn' and method 'setPlusKeyboardBtn'");
        target.mKeyBoardPlusBtn = Utils.castView(view, R.id.chat_plus_key_board, "field 'mKeyBoardPlusBtn'", Button.class);
        viewChatPlusKeyBoard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setPlusKeyboardBtn();
            }
        });
        // The text field itself gets a click listener, so a tap on it calls setInputEditText().
        view = Utils.findRequiredView(source, R.id.message_send_tv, "field 'mInputEdit' and method 'setInputEditText'");
        target.mInputEdit = Utils.castView(view, R.id.message_send_tv, "field 'mInputEdit'", EditText.class);
        viewMessageSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setInputEditText();
            }
        });
        view = Utils.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'setSendBtn'");
        target.mSendBtn = Utils.castView(view, R.id.send_btn, "field 'mSendBtn'", Button.class);
        viewSendBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setSendBtn();
            }
        });
        target.mPanelPlusLayout = Utils.findRequiredViewAsType(source, R.id.plus_more_panel, "field 'mPanelPlusLayout'", RelativeLayout.class);
        target.mPanelListLayout = Utils.findRequiredViewAsType(source, R.id.more_list_panel, "field 'mPanelListLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.service_provider_more_4s, "field 'mMore4SLayout' and method 'setMore4SBtn'");
        target.mMore4SLayout = Utils.castView(view, R.id.service_provider_more_4s, "field 'mMore4SLayout'", LinearLayout.class);
        viewMore4S = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setMore4SBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.service_provider_more_information, "field 'mMoreInformationLayout' and method 'setMoreInformationBtn'");
        target.mMoreInformationLayout = Utils.castView(view, R.id.service_provider_more_information, "field 'mMoreInformationLayout'", LinearLayout.class);
        viewMoreInformation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setMoreInformationBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.service_provider_more_mall, "field 'mMoreMallLayout' and method 'setMoreMallBtn'");
        target.mMoreMallLayout = Utils.castView(view, R.id.service_provider_more_mall, "field 'mMoreMallLayout'", LinearLayout.class);
        viewMoreMall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setMoreMallBtn();
            }
        });
        // From here on, views are bound for their click only: no fragment field is assigned, so
        // unbind() has no fragment field to clear for them.
        view = Utils.findRequiredView(source, R.id.chat_list_btn, "method 'setMoreListBtn'");
        viewChatListBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setMoreListBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.more_list_panel_keyboard, "method 'setMoreListPanelKeyboardBtn'");
        viewMoreListPanelKeyboard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setMoreListPanelKeyboardBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_more_type_msg_choose_pic, "method 'setPicBtn'");
        viewChoosePic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setPicBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_more_type_msg_capture_photo, "method 'setCapturePhotoBtn'");
        viewCapturePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setCapturePhotoBtn();
            }
        });
    }

    /**
     * Subclasses overriding this must call super so these references are released.
     */
    @CallSuper
    @Override
    public void unbind() {
        ServiceProviderChatInputFragment target = this.target;
        // A second call throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the guard above rejects any later call.
        this.target = null;

        target.mPanelNorInputLayout = null;
        target.mMorePlusBtn = null;
        target.mKeyBoardPlusBtn = null;
        target.mInputEdit = null;
        target.mSendBtn = null;
        target.mPanelPlusLayout = null;
        target.mPanelListLayout = null;
        target.mMore4SLayout = null;
        target.mMoreInformationLayout = null;
        target.mMoreMallLayout = null;

        // Each listener is removed before its view reference is dropped; otherwise the view would
        // keep a listener that still calls the fragment.
        viewChatPlusBtn.setOnClickListener(null);
        viewChatPlusBtn = null;
        viewChatPlusKeyBoard.setOnClickListener(null);
        viewChatPlusKeyBoard = null;
        viewMessageSend.setOnClickListener(null);
        viewMessageSend = null;
        viewSendBtn.setOnClickListener(null);
        viewSendBtn = null;
        viewMore4S.setOnClickListener(null);
        viewMore4S = null;
        viewMoreInformation.setOnClickListener(null);
        viewMoreInformation = null;
        viewMoreMall.setOnClickListener(null);
        viewMoreMall = null;
        viewChatListBtn.setOnClickListener(null);
        viewChatListBtn = null;
        viewMoreListPanelKeyboard.setOnClickListener(null);
        viewMoreListPanelKeyboard = null;
        viewChoosePic.setOnClickListener(null);
        viewChoosePic = null;
        viewCapturePhoto.setOnClickListener(null);
        viewCapturePhoto = null;
    }
}
