/*
 * Shows the QR code for a user or a group together with an avatar, name, optional sex icon, prompt
 * and optional invitation text. Callers build the launch intent with newIntent, which stores every
 * value as an intent extra. onCreate reads those extras back and fills each view, generating the
 * QR bitmap from the content extra. Views whose data is missing or invalid are hidden; the avatar
 * instead falls back to a default image.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * A user's or group's QR code with its avatar, name, sex (users), a prompt and, for groups, the
 * invitation text.
 */
public class QRCodePageActivity extends BaseActivity {
    /**
     * Marks that no valid sex is given; it is also what onCreate uses when the sex extra is
     * missing, so the sex icon is hidden.
     */
    public static final int SEX_TYPE_INVAILD = -1;
    private static final String EXTRA_PROMPT = "qrPrompt";
    private static final String EXTRA_SEX = "qrSex";
    private static final String EXTRA_INVITATION = "qrInvitation";
    private static final String EXTRA_DEFAULT_AVATAR = "qrDefaultAvatar";

    /** id is the text the code holds. */
    public static Intent newIntent(Context context, PageInfo pageInfo, String title, String name, String id,
                                   String photoUrl, String prompt, int sex, String invitation, int defaultAvatarRes) {
        Intent intent = new Intent(context, QRCodePageActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setDisplayName(intent, name);
        // The id is stored as the intent's content extra, which onCreate encodes into the QR
        // bitmap.
        IntentExtra.setContent(intent, id);
        IntentExtra.setImagePath(intent, photoUrl);
        intent.putExtra(EXTRA_PROMPT, prompt);
        intent.putExtra(EXTRA_SEX, sex);
        intent.putExtra(EXTRA_INVITATION, invitation);
        intent.putExtra(EXTRA_DEFAULT_AVATAR, defaultAvatarRes);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_page);
        bindHeaderView();
        setLeftTitle();
        Intent intent = getIntent();
        setHeaderTitle(IntentExtra.getTitle(intent));
        setPageInfoStatic();

        ImageView avatar = (ImageView) findViewById(R.id.qrcode_avatar);
        // Sets the caller's default image first, or the user default if none was passed, so
        // something is shown when no photo URL is given or while the photo loads.
        avatar.setImageResource(intent.getIntExtra(EXTRA_DEFAULT_AVATAR, R.drawable.icon_def_rectangle_avatar_user));
        // Loads the remote photo only when a URL is present; otherwise the default image set above
        // stays.
        if (MyTextUtils.isNotEmpty(IntentExtra.getImagePath(intent))) {
            ImageLoaderHelper.displayAvatar(IntentExtra.getImagePath(intent), avatar);
        }
        ((TextView) findViewById(R.id.qrcode_name)).setText(IntentExtra.getDisplayName(intent));
        int sex = intent.getIntExtra(EXTRA_SEX, SEX_TYPE_INVAILD);
        ImageView sexView = (ImageView) findViewById(R.id.qrcode_sex);
        // Only 2 (woman icon) and 1 (man icon) show an icon; any other value, including -1, hides
        // the view.
        if (sex == 1 || sex == 2) {
            sexView.setImageResource(sex == 2 ? R.drawable.friend_home_sex_woman : R.drawable.friend_home_sex_man);
        } else {
            ViewUtils.gone(sexView);
        }
        // The code is drawn at 240 dp converted to pixels, so its size on screen follows the
        // display density.
        int size = ViewUtils.dip2px(mActivity, 240);
        // Encodes the id passed to newIntent; the code holds that text exactly.
        Bitmap code = QRCodeUtils.createQRCodeBitmap(IntentExtra.getContent(intent), size);
        ((ImageView) findViewById(R.id.qrcode_image)).setImageBitmap(code);
        ((TextView) findViewById(R.id.qrcode_prompt)).setText(intent.getStringExtra(EXTRA_PROMPT));
        TextView invitation = (TextView) findViewById(R.id.qrcode_invitation);
        invitation.setText(intent.getStringExtra(EXTRA_INVITATION));
        // The invitation line is shown only when its text is non-empty; for users, who normally
        // pass none, it stays hidden.
        ViewUtils.setVisible(invitation, MyTextUtils.isNotEmpty(intent.getStringExtra(EXTRA_INVITATION)));
    }
}
