/*
 * Opens the QR-code pages: the shared code page for a user or a group, the scan result page, and
 * the scanner. The two code-page methods both go through QRCodePageActivity.newIntent, differing
 * only in the strings, sex value, invitation and default avatar they pass; scanning is handed to
 * ActivityNav's common navigator.
 */
package cn.obnotra.iov.app.sys.navi;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.user.QRCodePageActivity;
import cn.obnotra.iov.app.user.QRCodeScanResultActivity;
import cn.cstonline.peldeno3.R;

public class ActivityNavQRCode {

    private static ActivityNavQRCode ourInstance = new ActivityNavQRCode();

    private ActivityNavQRCode() {
    }

    public void startUserQRCodePage(Context context, PageInfo pageInfo, String userId,
                                    String userName, String userPhotoUrl, int sex) {

        // Users pass their sex and a null invitation; the argument order is title, name, id, photo
        // URL, prompt, sex, invitation, default avatar.
        Intent intent = QRCodePageActivity.newIntent(context, pageInfo,
                context.getString(R.string.my_qrcode_text), userName, userId, userPhotoUrl,
                context.getString(R.string.user_scan_qrcode_prompt),
                sex, null,
                R.drawable.icon_def_rectangle_avatar_user);

        context.startActivity(intent);
    }

    public void startGroupQRCodePage(Context context, PageInfo pageInfo, String groupId,
                                     String groupName, String groupPhotoUrl, String invitation) {

        // A group has no sex, so the SEX_TYPE_INVAILD constant fills that slot, and the invitation
        // goes where users send null.
        Intent intent = QRCodePageActivity.newIntent(context, pageInfo,
                context.getString(R.string.group_qrcode_text), groupName, groupId, groupPhotoUrl,
                context.getString(R.string.group_scan_qrcode_text),
                QRCodePageActivity.SEX_TYPE_INVAILD, invitation,
                R.drawable.icon_def_rectangle_avatar_group);

        context.startActivity(intent);
    }

    public void startQRCodeScanResultPage(Context context, PageInfo pageInfo, String resultContent) {

        Intent intent = QRCodeScanResultActivity.newIntent(context, pageInfo, resultContent);
        context.startActivity(intent);
    }

    public void startScanQRCodePage(Context context, PageInfo pageInfo) {
        ActivityNav.common().startCaptureCode(context,
                6, null, pageInfo);

    }

    public static ActivityNavQRCode getInstance() {
        return ourInstance;
    }

}
