/*
 * Drives a chat's input bar, with a text row, a plus panel and a service list panel, of which the
 * visibility methods keep one open at a time. The host must set the group id, group type and
 * provider id before anything is sent, because every outgoing message and page url is built from
 * them. Service names and service items are set separately and matched by position. Pictures come
 * back through onActivityResult, either as album paths or as the camera's temp file, and each one
 * is sent as an image message.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.albumpicker.AlbumPathListActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetServiceTypeTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * The input bar of a service provider's chat: text, pictures, and the provider's service list (a
 * service with an instruct asks for it in the chat, one with a url opens its page).
 */
public class ServiceProviderChatInputFragment extends BaseFragment {

    /**
     * Request codes that onActivityResult uses to tell the album result from the camera result.
     */
    private static final int REQUEST_PICK_PICTURE = 1;
    private static final int REQUEST_CAPTURE_PHOTO = 2;

    /**
     * Filled by ButterKnife.bind in onCreateView.
     */
    LinearLayout mPanelNorInputLayout;
    Button mMorePlusBtn;
    Button mKeyBoardPlusBtn;
    EditText mInputEdit;
    Button mSendBtn;
    RelativeLayout mPanelPlusLayout;
    LinearLayout mPanelListLayout;
    LinearLayout mMore4SLayout;
    LinearLayout mMoreInformationLayout;
    LinearLayout mMoreMallLayout;

    private Unbinder mUnbinder;
    private String mGroupId;
    private String mGroupType;
    private String mServiceProviderId;
    private String mMerchantName;
    /**
     * Parallel to the names given to setServieItem: entry i is the service behind the i-th name.
     */
    private final ArrayList<GetServiceTypeTask.ResJO.Result.ResultItem> mServiceItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_provider_chat_input_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setGroupType(String groupType) {
        mGroupType = groupType;
    }

    public void setServiceProviderId(String serviceProviderId) {
        mServiceProviderId = serviceProviderId;
    }

    public void setMerchantName(String merchantName) {
        mMerchantName = merchantName;
    }

    /** The names of the provider's services, in the order of setServiceItemList. */
    public void setServieItem(String[] names) {
        // Clearing first makes each call replace the list instead of appending to it.
        mPanelListLayout.removeAllViews();
        for (int i = 0; i < names.length; i++) {
            // A final copy of i for the listener, so each row reports its own position.
            final int index = i;
            TextView item = new TextView(mActivity);
            item.setText(names[i]);
            // 10 dp is converted to pixels, so the padding looks the same on every screen density.
            int pad = ViewUtils.dip2px(mActivity, 10);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onServiceClick(index);
                }
            });
            mPanelListLayout.addView(item);
        }
    }

    /**
     * Copies the items into this fragment's own list, so later changes to the caller's list are
     * not seen.
     */
    public void setServiceItemList(ArrayList<GetServiceTypeTask.ResJO.Result.ResultItem> items) {
        mServiceItems.clear();
        mServiceItems.addAll(items);
    }

    private void onServiceClick(int index) {
        // A name with no matching item, for example a third name when only two items were set,
        // does nothing.
        if (index >= mServiceItems.size()) {
            return;
        }
        GetServiceTypeTask.ResJO.Result.ResultItem item = mServiceItems.get(index);
        hidePanleForTouch();
        // An instruct takes precedence over a url. An item with neither only closes the panels.
        if (MyTextUtils.isNotBlank(item.instruct)) {
            // Sends the service's name as the text, with the provider id and the instruct; the
            // other request fields are left null or 0.
            getAppHelper().getMessageController().sendMessage(getUserId(), new OutgoingMessageFactory(getUserId(),
                    mGroupId, mGroupType).createInstructPublicRequestService(item.name, mServiceProviderId,
                    item.instruct, null, 0, 0, null, null));
        } else if (MyTextUtils.isNotBlank(item.url)) {
            ActivityNav.common().startCommonWebView(mActivity, item.url, null);
        }
    }

    /** Closes the panels when the message list is touched. */
    public void hidePanleForTouch() {
        // Returns the bar to its default state: the plus and list panels are gone, the text row
        // and the plus button are shown, and the keyboard is hidden when the fragment still has an
        // activity.
        ViewUtils.gone(mPanelPlusLayout, mPanelListLayout, mKeyBoardPlusBtn);
        ViewUtils.visible(mPanelNorInputLayout, mMorePlusBtn);
        if (mActivity != null) {
            ViewUtils.hideSoftInput(mActivity);
        }
    }

    void setSendBtn() {
        String text = mInputEdit.getText().toString();
        // Blank text is not sent and the field keeps it. Otherwise the text is sent as typed and
        // the field is cleared.
        if (MyTextUtils.isBlank(text)) {
            return;
        }
        getAppHelper().getMessageController().sendMessage(getUserId(),
                new OutgoingMessageFactory(getUserId(), mGroupId, mGroupType).createTextMessage(text));
        mInputEdit.setText("");
    }

    void setInputEditText() {
        // Closes the panels but, unlike hidePanleForTouch, leaves the keyboard alone.
        ViewUtils.gone(mPanelPlusLayout, mPanelListLayout, mKeyBoardPlusBtn);
        ViewUtils.visible(mMorePlusBtn);
    }

    void setPlusBtn() {
        // Resets first, so the plus panel never shows together with the list panel; the keyboard
        // button then takes the plus button's place.
        hidePanleForTouch();
        ViewUtils.visible(mPanelPlusLayout, mKeyBoardPlusBtn);
        ViewUtils.gone(mMorePlusBtn);
    }

    void setPlusKeyboardBtn() {
        setInputEditText();
        // Closes the plus panel and brings the keyboard up on the text field.
        ViewUtils.openSoftInput(mActivity, mInputEdit);
    }

    void setMoreListBtn() {
        hidePanleForTouch();
        // With no services loaded the user gets a toast and every panel stays closed.
        if (mServiceItems.isEmpty()) {
            ToastUtils.show(mActivity, getString(R.string.return_service_list_null));
            return;
        }
        ViewUtils.visible(mPanelListLayout);
        // The list panel takes the place of the text row.
        ViewUtils.gone(mPanelNorInputLayout);
    }

    void setMoreListPanelKeyboardBtn() {
        hidePanleForTouch();
    }

    /** The provider's own pages: its 4S shop, its news and its shop, on its home page. */
    void setMore4SBtn() {
        openMerchantHome();
    }

    void setMoreInformationBtn() {
        openMerchantHome();
    }

    void setMoreMallBtn() {
        openMerchantHome();
    }

    private void openMerchantHome() {
        hidePanleForTouch();
        // The page url is built from the provider id and the group type, so both must be set
        // before this runs.
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.getMerchantHomeUrl(mServiceProviderId, mGroupType), null);
    }

    void setPicBtn() {
        hidePanleForTouch();
        // The picker returns its chosen paths under EXTRA_PATHS.
        startActivityForResult(new Intent(mActivity, AlbumPathListActivity.class), REQUEST_PICK_PICTURE);
    }

    void setCapturePhotoBtn() {
        hidePanleForTouch();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to the temp file's uri, so the result intent is not needed
        // to find it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.getCaptureImageUri());
        // Without an app that handles the capture intent, starting it would throw, so a toast is
        // shown instead.
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
        } else {
            ToastUtils.show(mActivity, getString(R.string.chat_no_camera));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results send nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK_PICTURE && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(AlbumPathListActivity.EXTRA_PATHS);
            if (paths != null) {
                // Each path is sent as its own image message, in the order the picker returned
                // them.
                for (String path : paths) {
                    MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType, path);
                }
            }
        } else if (requestCode == REQUEST_CAPTURE_PHOTO) {
            // The photo is read from the temp capture path rather than from data, which can be
            // null when EXTRA_OUTPUT was given.
            MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType,
                    TempFileProvider.getTempFilePath(mActivity, TempFileProvider.CODE_CAPTURE_IMAGE));
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinds before the view goes away, so the bound fields stop pointing at the destroyed
        // views.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }
}
