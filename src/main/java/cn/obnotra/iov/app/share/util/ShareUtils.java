/*
 * Builds the bottom share sheet and routes each tapped platform to a BaseShareListener. It also
 * holds the static helpers that listeners and messages call to hand content to SMS, the clipboard,
 * WeChat, QQ and Weibo. The dialog only decides which buttons show and which listener method runs;
 * the payload comes from the listener. The remaining helpers map a ShareType or a ranking type
 * string to its text, picture resource or saved temp image.
 */
package cn.obnotra.iov.app.share.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.share.listener.BaseShareListener;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The share platform dialog and the hand-off to each platform (SMS, clipboard, WeChat, QQ, Weibo).
 */
public class ShareUtils {

    /**
     * Names what is being shared; the helpers below use it to pick the default text, thumbnail and
     * picture.
     */
    public enum ShareType {
        APP_SHARE, CAR_DYNAMIC, CIRCLE_TEAM, CRASH_BACK, DRIVE_REPORT_DAY, DRIVE_REPORT_MONTH, DRIVE_REPORT_YEAR,
        DRIVE_REPORT_YEAR_CUSTOM, FIND, HISTORY_TRACE, MEDAL_WALL, MSG_LINK, NEAR_PROMPT, NEWS_CARD, REAL_TIME_TRACE,
        SHOW_WAY, PK_FUEL, PK_MILLEAGE, PK_DRIVE_TIME, PK_AVER_SPEED, PK_COMFORT, RANK_ALL, RANK_FUEL, RANK_MILLEAGE,
        RANK_DRIVE_TIME, RANK_AVER_SPEED, RANK_COMFORT
    }

    /**
     * Every id here must exist in the dialog layout, hidden or not, since each one gets the click
     * listener.
     */
    private static final int[] PLATFORM_IDS = {R.id.share_to_peldeno, R.id.share_to_find, R.id.share_to_weixin,
            R.id.share_to_friend_circle, R.id.share_to_qq, R.id.share_to_qzone, R.id.share_to_weibo, R.id.share_to_sms,
            R.id.share_to_copy};

    /**
     * Scene: 102/202 position share (no link to copy or quote), 204 KPlay collection (no SMS), 205 the app
     * itself (no chat or topic), 200/203 everything.
     */
    public static void showSharePlatformDialog(Context context, int scene, final BaseShareListener listener,
                                               String title, String content) {
        final ActionSheetDialog dialog = new ActionSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.share_platform_dialog, null);
        setTextOrGone((TextView) view.findViewById(R.id.share_dialog_title), title);
        setTextOrGone((TextView) view.findViewById(R.id.share_dialog_content), content);
        // scene % 100 == 2 matches both 102 and 202, since 102 % 100 = 2. 204 gives 4 and 205
        // gives 5, so they reach their own branches, and 200 or 203 hide nothing.
        if (scene % 100 == 2) {
            view.findViewById(R.id.share_to_copy).setVisibility(View.GONE);
            view.findViewById(R.id.share_to_find).setVisibility(View.GONE);
        } else if (scene == 204) {
            view.findViewById(R.id.share_to_sms).setVisibility(View.GONE);
        } else if (scene == 205) {
            view.findViewById(R.id.share_to_peldeno).setVisibility(View.GONE);
            view.findViewById(R.id.share_to_find).setVisibility(View.GONE);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap dismisses the sheet before dispatch; the cancel button matches no
                // branch, so dismissing is all it does.
                dialog.dismiss();
                int id = v.getId();
                if (id == R.id.share_to_peldeno) {
                    listener.shareToPeldeno();
                } else if (id == R.id.share_to_find) {
                    listener.shareToFind();
                } else if (id == R.id.share_to_weixin) {
                    listener.shareToWeiXin();
                } else if (id == R.id.share_to_friend_circle) {
                    listener.shareToFriendCircle();
                } else if (id == R.id.share_to_qq) {
                    listener.shareToQQ();
                } else if (id == R.id.share_to_qzone) {
                    listener.shareToQzone();
                } else if (id == R.id.share_to_weibo) {
                    listener.shareToWeiBo();
                } else if (id == R.id.share_to_sms) {
                    listener.shareToSms();
                } else if (id == R.id.share_to_copy) {
                    listener.shareToCopyLink();
                }
            }
        };
        // Hidden buttons still get the listener; being gone, they cannot be tapped.
        for (int id : PLATFORM_IDS) {
            view.findViewById(id).setOnClickListener(click);
        }
        view.findViewById(R.id.share_dialog_cancel).setOnClickListener(click);
        dialog.setContentView(view);
        dialog.show();
    }

    private static void setTextOrGone(TextView view, String text) {
        view.setText(text);
        // An empty title or content hides its row instead of leaving a blank line in the sheet.
        view.setVisibility(MyTextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static void shareBySMS(Context context, String text) {
        // smsto: with no number opens the SMS composer with the recipient left for the user, and
        // sms_body fills in the text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        // When no app can handle the intent, a failure toast is shown instead of a crash.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showFailure(context, context.getString(R.string.share_failure));
        }
    }

    public static void shareByCopy(Context context, String url) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries no label, only the url text.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, url));
        ToastUtils.showSuccess(context, context.getString(R.string.already_copy));
    }

    public static void shareToWeiXin(Context context, String title, String content, String url, boolean isTimeline,
                                     ShareType type) {
        // If registering with WeChat fails, nothing is shared and no message is shown.
        if (ShareWXFriendsUtils.regToWx(context)) {
            ShareWXFriendsUtils.handShareContent(context, title, content, url, isTimeline, type);
        }
    }

    /** pic: base64 thumbnail from the server (may be empty). */
    public static void shareToWeiXinByFind(Context context, String title, String content, String url, String pic,
                                           boolean isTimeline) {
        if (ShareWXFriendsUtils.regToWx(context)) {
            // pic may be empty; that case is handled by the WeChat helper.
            ShareWXFriendsUtils.handShareContent(context, title, content, url, pic, isTimeline);
        }
    }

    public static void shareByQQ(Activity activity, String title, String content, String url, String img) {
        // Needs an Activity rather than a Context, unlike the WeChat and Weibo helpers.
        ShareQQUtils.shareToQQ(activity, title, content, url, img);
    }

    public static void shareByQzone(Activity activity, String title, String content, String url,
                                    ArrayList<String> imgs) {
        ShareQQUtils.shareToQzone(activity, title, content, url, imgs);
    }

    public static void shareToWeibo(Context context, String url, String content, ShareType type) {
        ShareSinaWeiBoUtil.regToSinaWB(context);
        // Passes null as the picture, while shareToWeiboByFind passes the server image, so both go
        // through the same handler.
        ShareSinaWeiBoUtil.handShareContent(context, url, content, type, null);
    }

    public static void shareToWeibo(Context context, String url, String content, String imageLocalPath) {
        ShareSinaWeiBoUtil.regToSinaWB(context);
        ShareSinaWeiBoUtil.handShareContent(context, url, content, imageLocalPath);
    }

    /** pic: base64 image from the server; empty falls back to the type's picture. */
    public static void shareToWeiboByFind(Context context, String url, String content, String pic, ShareType type) {
        ShareSinaWeiBoUtil.regToSinaWB(context);
        ShareSinaWeiBoUtil.handShareContent(context, url, content, type, pic);
    }

    /** Saves the type's share picture to the share temp file; its path, or "" when it could not be saved. */
    public static String isSaveSuc(Context context, ShareType type) {
        // The type's drawable is decoded to a bitmap on every call and saved as the share temp
        // file; callers compare the result with "" to learn whether saving failed.
        boolean saved = ImageUtils.saveShareImageToTempFile(context,
                BitmapFactory.decodeResource(context.getResources(), getDrawable(type)));
        return saved ? ImageUtils.getShareImageTempFilePath(context) : "";
    }

    /** Saves the given picture bytes to the share temp file; its path, or "". */
    public static String isSaveSuc(byte[] data) {
        // The temp path is read first; null data returns "" without touching the file, and a
        // failed write also returns "".
        String path = ImageUtils.getShareImageTempFilePath(PeldenoApplication.getInstance());
        return data != null && FileUtils.writeBytes(new File(path), data) ? path : "";
    }

    public static String getShareContent(ShareType type) {
        // Only four types have their own text; every other type, and null, fall back to the
        // default string.
        int id = R.string.share_content_default;
        if (type == ShareType.CAR_DYNAMIC) {
            id = R.string.share_content_car_dynamic;
        } else if (type == ShareType.CIRCLE_TEAM) {
            id = R.string.share_content_circle_team;
        } else if (type == ShareType.NEAR_PROMPT) {
            id = R.string.share_content_near_prompt;
        } else if (type == ShareType.REAL_TIME_TRACE) {
            id = R.string.share_content_real_time_trace;
        }
        // Resolved through the application instance, so no screen context is needed.
        return PeldenoApplication.getInstance().getString(id);
    }

    /** type: "0" whole ranking (rank only), "1" fuel, "2" mileage, "3" driving time, "4" speed, "5" comfort. */
    public static String getPKOrRankShareContent(String type, boolean isPk) {
        int id = R.string.rank_share;
        // A null or unknown type keeps the default rank text, and so does "0" in PK mode, which
        // has no text of its own.
        if (type != null) {
            switch (type) {
                case "0":
                    id = isPk ? id : R.string.seven_days_rank;
                    break;
                case "1":
                    id = isPk ? R.string.fuel_pk_share : R.string.seven_days_fuel_rank;
                    break;
                case "2":
                    id = isPk ? R.string.mil_pk_share : R.string.seven_days_mil_rank;
                    break;
                case "3":
                    id = isPk ? R.string.drive_time_pk_share : R.string.seven_days_drive_rank;
                    break;
                case "4":
                    id = isPk ? R.string.speed_pk_share : R.string.seven_days_speed_rank;
                    break;
                case "5":
                    id = isPk ? R.string.comfort_pk_share : R.string.seven_days_comfort_rank;
                    break;
                default:
                    break;
            }
        }
        return PeldenoApplication.getInstance().getString(id);
    }

    /** null for a type that has no share picture (PK "0" or unknown). */
    public static ShareType getPKOrRankShareType(String type, boolean isPk) {
        // Mirrors getPKOrRankShareContent case by case; for example, "3" gives PK_DRIVE_TIME in PK
        // mode and RANK_DRIVE_TIME otherwise.
        if (type == null) {
            return null;
        }
        switch (type) {
            case "0":
                return isPk ? null : ShareType.RANK_ALL;
            case "1":
                return isPk ? ShareType.PK_FUEL : ShareType.RANK_FUEL;
            case "2":
                return isPk ? ShareType.PK_MILLEAGE : ShareType.RANK_MILLEAGE;
            case "3":
                return isPk ? ShareType.PK_DRIVE_TIME : ShareType.RANK_DRIVE_TIME;
            case "4":
                return isPk ? ShareType.PK_AVER_SPEED : ShareType.RANK_AVER_SPEED;
            case "5":
                return isPk ? ShareType.PK_COMFORT : ShareType.RANK_COMFORT;
            default:
                return null;
        }
    }

    /** WeChat thumbnail of a share type. */
    public static int getDrawable(ShareType type) {
        // Only NEWS_CARD has its own thumbnail; every other type, and null, use the launcher icon.
        return type == ShareType.NEWS_CARD ? R.drawable.weixin_share_icon_news_card : R.drawable.app_launcher;
    }

    /** Weibo picture of a share type. */
    public static int getWeiboDrawable(ShareType type) {
        // Returns the same picture as getDrawable for every type.
        return getDrawable(type);
    }
}
