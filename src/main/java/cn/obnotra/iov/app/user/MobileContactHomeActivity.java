/*
 * Shows one contact received in the intent and lets the user send that contact an SMS invite.
 * onCreate sets the layout and binds the views. It then reads the MobileContact with getIntentData
 * before initView, which fills in the avatar, name and phone and loads the current user's info.
 * Pressing the send button formats the invite text with the current user's nickname and hands it
 * to the SMS app.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * Shows one phone contact who is not a Peldeno user and sends them an SMS invite.
 */
public class MobileContactHomeActivity extends BaseActivity {

    @BindView(R.id.mobile_contact_avatar)
    ImageView mContactAvatar;

    @BindView(R.id.mobile_contact_nickName_tv)
    TextView mContactNickName;

    @BindView(R.id.mobile_contact_phone_tv)
    TextView mContactPhone;

    private MobileContact mMobileContact;
    /**
     * Loaded in initView and read only by onSendBtn for the nickname used in the invite text.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_contact_home_activity);
        bindHeaderView();
        // Binding runs after setContentView, so the layout's views can be found.
        ButterKnife.bind(MobileContactHomeActivity.this);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        mMobileContact = IntentExtra.getMobileContact(getIntent());
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.phone_friend));
        setPageInfoStatic();
        // Looks up the signed-in user's own info by id; the contact's fields come only from the
        // intent.
        userInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        ImageLoaderHelper.displayAvatar(mMobileContact.getAvatarPath(), mContactAvatar);
        mContactNickName.setText(mMobileContact.getContactName());
        mContactPhone.setText(mMobileContact.getContactPhone());
    }

    @OnClick(R.id.mobile_contact_send_btn)
    void onSendBtn() {
        //发送短信
        String share_content = String.format(getString(R.string.sms_share_content), userInfo.getNickname());
        // The smsto: scheme puts the contact's number in the recipient field, so a phone of
        // 5551234 gives the URI smsto:5551234.
        Uri smsToUri = Uri.parse("smsto:" + mMobileContact.getContactPhone());
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        // ACTION_SENDTO opens an SMS app to that address, and the sms_body extra fills in the
        // message text for the user to send.
        sendIntent.putExtra("sms_body", share_content);
        startActivity(sendIntent);
    }
}
