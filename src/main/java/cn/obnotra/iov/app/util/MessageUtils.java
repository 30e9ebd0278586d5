/*
 * Builds and sends chat messages through the AppHelper singleton. Source images are scaled into
 * new files under a media root on external storage and measured, then OutgoingMessageFactory turns
 * the result into a Message that the message controller or the public-helper controller sends.
 * Stored messages are also inspected: their attachment type is classified, the attachment path in
 * a serialized body is replaced by an uploaded URL, and images are checked before they are viewed,
 * saved or forwarded. Text, image and news-card messages can be forwarded. Most failures come back
 * as false or null rather than as exceptions, and the last method clears message records and the
 * attachment root together.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.messages.controller.MessageController;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class MessageUtils {

    private static final String IMAGE_TYPE_STRING = ".jpg";
    private static final String VOICE_TYPE_STRING = ".spx";

    private static final String IMAGE_DIR = "/images/";
    private static final String VOICE_DIR = "/voice/";

    /**
     * Appended to the external storage path to form the attachment root; IMAGE_DIR or VOICE_DIR
     * plus a generated file name go beneath it.
     */
    private static final String PREFIX_USE_TO_SAVE_FILE = "/peldeno/media";

    /**
     * 消息附件根目录
     * <p/>
     * /sdcard/peldeno/media/
     */
    public static final String getMessageExtraLocalRootDir() {
        // Recomputed on every call. Any exception while building the path or creating folders is
        // printed, and an empty string is returned instead.
        String filePath = "";
        try {
            filePath = Environment.getExternalStorageDirectory()
                    .getPath() + PREFIX_USE_TO_SAVE_FILE;
            // mkdirs on the .nomedia path creates both the root folder and a .nomedia entry inside
            // it when they are missing; its boolean result is ignored.
            File file = new File(filePath + "/.nomedia");
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            filePath = "";
        }
        return filePath;
    }

    public static final String getImageLocalPath() {
        // Each call appends a fresh random UUID, so repeated calls give different names: root +
        // /images/ + UUID + .jpg. Only the root is ensured here; the images folder is not created
        // by this method.
        StringBuilder sb = new StringBuilder();
        sb.append(getMessageExtraLocalRootDir()).append(IMAGE_DIR)
                .append(UUID.randomUUID()).append(IMAGE_TYPE_STRING);
        return sb.toString();
    }

    public static final String getVoiceLocalPath() {
        // Same scheme as getImageLocalPath, but under VOICE_DIR and with a .spx suffix.
        StringBuilder sb = new StringBuilder();
        sb.append(getMessageExtraLocalRootDir()).append(VOICE_DIR)
                .append(UUID.randomUUID()).append(VOICE_TYPE_STRING);
        return sb.toString();
    }

    public static boolean sendImageMessage(Context context, String sessionId, String sessionType, String imagePath) {
        boolean sendResult = false;
        // The current user id goes into createImageMessage's qid slot with a null message type, so
        // the factory constructor without a type is used. A null result, meaning scaling or
        // measuring failed, skips sending and returns false.
        String userId = AppHelper.getInstance().getUserId();
        Message imageMessage = createImageMessage(context, sessionId, sessionType, imagePath, null, userId);
        if (imageMessage != null) {
            AppHelper appHelper = AppHelper.getInstance();
            sendResult = appHelper.getMessageController().sendMessage(appHelper.getUserId(), imageMessage);
        }
        return sendResult;
    }

    public static void sendPublicHelperImageMessage(Context context, String sessionId, String sessionType, String imagePath, String qid, SendPublicHelperMessageListener listener) {
        // Unlike sendImageMessage, a fixed message type "8" and the caller's qid are passed, and
        // the public-helper controller receives the listener along with the message. The listener
        // is told of failure here only when the message could not be built.
        Message imageMessage = createImageMessage(context, sessionId, sessionType, imagePath, "8", qid);
        if (imageMessage != null) {
            AppHelper appHelper = AppHelper.getInstance();
            appHelper.getPublicHelperMessageController().sendMessage(imageMessage, listener);
        } else if (listener != null) {
            listener.onFailure();
        }
    }

    private static Message createImageMessage(Context context, String sessionId, String sessionType, String imagePath, String messageType, String qid) {
        // Works on a copy: the source image is scaled into a new path, and the Message points at
        // that copy, not at imagePath.
        String localPath = getImageLocalPath();

        try {
            boolean transformSuccess = ImageUtils.scaleImageByShortSide(
                    context, imagePath, localPath);
            if (transformSuccess) {
                ImageUtils.BitmapBoundsInfo info = new ImageUtils.BitmapBoundsInfo(
                        context, Uri.fromFile(new File(localPath)));
                // Width and height are read back from the scaled file; if either is not positive,
                // no message is built and null is returned.
                int imageWidth = info.getWidth();
                int imageHeight = info.getHeight();
                if (imageWidth > 0 && imageHeight > 0) {
                    Message imageMessage = null;
                    // A null messageType selects the factory constructor without a type, and any
                    // other value is passed through; in both branches qid is the factory's first
                    // argument.
                    if (messageType == null) {
                        imageMessage = new OutgoingMessageFactory(qid,
                                sessionId, sessionType).createImageMessage(localPath, imageWidth, imageHeight);
                    } else {
                        imageMessage = new OutgoingMessageFactory(qid,
                                sessionId, sessionType, messageType).createImageMessage(localPath, imageWidth, imageHeight);
                    }
                    return imageMessage;
                }
            }
        } catch (Exception e) {
            // An exception is only printed, so the caller sees null just as it does for a failed
            // scale.
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 发送服务站请求
     */
    public static boolean sendPublicRequestServiceMessage(Context context, String sessionId, String sessionType,
                                                          String serviceId, String problemType, String problemContent,
                                                          String imagePath, String callBack, String remark) {
        // When no image is attached, the request is still sent with a null local URI and a 0x0
        // size.
        int imageWidth = 0;
        int imageHeight = 0;
        String imageLocalUri = null;
        // When MyTextUtils.isNotBlank rejects imagePath, this whole image step is skipped.
        if (MyTextUtils.isNotBlank(imagePath)) {
            imageLocalUri = getImageLocalPath();
            try {
                boolean transformSuccess = ImageUtils.scaleImageByShortSide(context, imagePath, imageLocalUri);
                if (transformSuccess) {
                    ImageUtils.BitmapBoundsInfo info = new ImageUtils.BitmapBoundsInfo(context, Uri.fromFile(new File(imageLocalUri)));
                    imageWidth = info.getWidth();
                    imageHeight = info.getHeight();
                } else {
                    // A failed scale aborts the whole request and returns false. An exception, by
                    // contrast, is only printed and sending continues with whatever size had been
                    // read (0 if none).
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AppHelper appHelper = AppHelper.getInstance();

        // The current user id is both the factory's first argument and the id given to the
        // controller.
        Message message = new OutgoingMessageFactory(appHelper.getUserId(), sessionId, sessionType).createInstructPublicRequestService(
                serviceId, problemType, problemContent, imageLocalUri, imageWidth, imageHeight, callBack, remark
        );

        String userId = appHelper.getUserId();
        return appHelper.getMessageController().sendMessage(userId, message);
    }

    /**
     * 自定义消息 CarPush 推送的 最新历史点踪消息
     */
    public static boolean isCarPushLatestHistoryTraceMessage(Message msg) {
        if (msg == null) {
            return false;
        }

        // True only for msgType "4" from senderType "2" with a non-null body whose instruct code
        // is "10010012"; any other combination, or a null message, gives false.
        String msgType = msg.msgType;
        if ("4".equals(msgType)
                && "2".equals(msg.senderType)
                && msg.msgBody != null) {

            String instructCode = MessageBody.getInstructCode(msg.msgBody);
            return "10010012".equals(instructCode);
        }
        return false;
    }

    /**
     * 附件类型
     */
    public static UploadFileTask.FileType getExtraFileType(Message msg) {
        // Defaults to OTHER: "3" maps to IMAGE, "2" to VOICE, and "4" to IMAGE only for instruct
        // code "80010001". msgType must not be null, because a switch on a null String throws
        // NullPointerException; the same holds for the instruct code under "4".
        UploadFileTask.FileType fileType = UploadFileTask.FileType.OTHER;
        String msgType = msg.msgType;
        switch (msgType) {
            case "3":
                fileType = UploadFileTask.FileType.IMAGE;
                break;

            case "2":
                fileType = UploadFileTask.FileType.VOICE;
                break;

            case "4":
                String instructCode = MessageBody.getInstructCode(msg.msgBody);
                switch (instructCode) {
                    case "80010001":
                        fileType = UploadFileTask.FileType.IMAGE;
                        break;
                }
                break;
        }
        return fileType;
    }

    /**
     * 附件字段
     */
    public static String getExtraMessageBody(Message msg, String url) {
        // Parses the body for the message's type, sets its cnt.path to url and serializes it
        // again, so a body pointing at a local file comes back pointing at url. Null is returned
        // when parsing fails, cnt is missing, or the type or instruct code is not one handled
        // here.
        String newMsgBody = null;
        String msgType = msg.msgType;
        switch (msgType) {
            case "3": {
                MessageBody.Image image = MessageBody.Image.parse(msg.msgBody);
                if (image != null && image.cnt != null) {
                    image.cnt.path = url;
                    newMsgBody = MessageBody.Image.toString(image);
                } else {
                    return null;
                }
                break;
            }
            case "2": {
                MessageBody.Voice voice = MessageBody.Voice.parse(msg.msgBody);
                if (voice != null && voice.cnt != null) {
                    voice.cnt.path = url;
                    newMsgBody = MessageBody.Voice.toString(voice);
                } else {
                    return null;
                }
                break;
            }
            case "4": {
                String instructCode = MessageBody.getInstructCode(msg.msgBody);
                switch (instructCode) {
                    case "80010001":
                        MessageBody.InstructPublicRequestService instructPublicRequestService = MessageBody.InstructPublicRequestService.parse(msg.msgBody);
                        if (instructPublicRequestService != null && instructPublicRequestService.cnt != null) {
                            instructPublicRequestService.cnt.path = url;
                            newMsgBody = MessageBody.InstructPublicRequestService.toString(instructPublicRequestService);
                        } else {
                            return null;
                        }
                        break;
                }
                break;
            }
        }

        // An empty serialized body is treated as a failure and also gives null.
        if (newMsgBody != null && newMsgBody.length() >= 1) {
            return newMsgBody;
        }
        return null;
    }

    public static boolean checkImageMessageUseFuncSave(Message msg) {
        // Saving is allowed under exactly the same condition as viewing.
        return checkImageMessageCanViewImage(msg);
    }

    public static boolean checkImageMessageUseFuncForward(Message msg) {
        // Forwarding is allowed under exactly the same condition as viewing.
        return checkImageMessageCanViewImage(msg);
    }

    public static boolean checkImageMessageCanViewImage(Message msg) {
        if (msg == null) {
            return false;
        }

        // Only image messages ("3") whose msgExtraLocalUri passes MyTextUtils.isNotBlank can
        // qualify.
        if (!"3".equals(msg.msgType) || !MyTextUtils.isNotBlank(msg.msgExtraLocalUri)) {
            return false;
        }

        // File.length() returns 0 for a missing file, so a recorded path whose file is gone is
        // rejected. Outgoing images need only a non-empty file.
        if (msg.isOutgoingMsg()) {
            if (new File(msg.msgExtraLocalUri).length() > 0) {
                return true;
            }
        } else {
            // 接收的图片需附件状态为 "10" 才可查看
            if ("10".equals(msg.msgExtraStatus)) {
                if (new File(msg.msgExtraLocalUri).length() > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 转发消息
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 转发文本消息
     */
    public static boolean forwardTextMessage(Message srcMessage, String userId, String sessionId, String sessionType) {
        if (srcMessage == null) {
            return false;
        }

        // The text is re-sent as a new outgoing message built for userId; a body that does not
        // parse as text returns false without sending.
        MessageBody.Text text = MessageBody.parseTextMsgBody(srcMessage.msgBody);
        if (text != null) {
            OutgoingMessageFactory msgFactory = new OutgoingMessageFactory(userId, sessionId, sessionType);
            Message message = msgFactory.createTextMessage(text.txt);
            return AppHelper.getInstance().getMessageController().sendMessage(userId, message);
        } else {
            return false;
        }
    }

    /**
     * 转发图片消息
     */
    public static boolean forwardImageMessage(Message srcMessage, String userId, String sessionId, String sessionType) {
        if (srcMessage == null) {
            return false;
        }

        AppHelper appHelper = AppHelper.getInstance();
        Context context = appHelper.getContext();
        // The source's existing local file is reused as-is, with no scaling or copying; only its
        // dimensions are read.
        String localPath = srcMessage.msgExtraLocalUri;

        try {
            ImageUtils.BitmapBoundsInfo info = new ImageUtils.BitmapBoundsInfo(context, Uri.fromFile(new File(localPath)));
            int imageWidth = info.getWidth();
            int imageHeight = info.getHeight();
            if (imageWidth > 0 && imageHeight > 0) {
                OutgoingMessageFactory msgFactory = new OutgoingMessageFactory(userId, sessionId, sessionType);
                Message message = msgFactory.createImageMessage(localPath, imageWidth, imageHeight);
                // The factory receives the userId argument, while the controller receives the
                // current app user id.
                return appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
            } else {
                // A non-positive size, such as one read from a missing file, is logged and the
                // method returns false.
                Log.e("forwardImageMessage", "image size invalid w:" + imageWidth + ", h:" + imageHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 转发新闻卡片消息
     */
    public static boolean forwardNewsCardMessage(Message srcMessage, String userId, String sessionId, String sessionType) {
        AppHelper appHelper = AppHelper.getInstance();

        final MessageBody.NewsCard newsCard;
        MessageBody.InstructCardNewsShare instructCardNewsShare =
                MessageBody.parseInstructCardNewsShare(srcMessage.msgBody);
        // Follows msgBody to cnt, then cardmessage, then its cnt list; a null at any step leaves
        // the list null, and false is returned.
        if (instructCardNewsShare != null && MyObjectUtils.isAllNotNull(instructCardNewsShare, instructCardNewsShare.cnt)) {
            newsCard = instructCardNewsShare.cnt.cardmessage;
        } else {
            newsCard = null;
        }
        final ArrayList<MessageBody.NewsCard.CardData> newsCardList = newsCard != null ? newsCard.cnt : null;
        if (newsCardList != null && newsCardList.size() > 0) {
            // Only the first card's summary is used as the message text, while the whole news card
            // is attached.
            MessageBody.NewsCard.CardData cardData = newsCardList.get(0);
            if (cardData != null) {
                //使用卡片消息发送资讯消息
                OutgoingMessageFactory msgFactory = new OutgoingMessageFactory(appHelper.getUserId(), sessionId, sessionType);
                // Both the factory and the controller use the current app user id.
                Message message = msgFactory.createInstructCardNews(cardData.summary, newsCard);
                return appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
            }
        }

        return false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // save image
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 保存聊天图片到本地相册
     *
     * @param showUserTip 是否显示用户提示（Toast）
     * @return 保存结果
     */
    public static boolean saveImageMessageImageToLocal(Message msg, boolean showUserTip) {
        if (msg == null) {
            return false;
        }

        // The copy keeps the source file's name, taken after the last slash, so a source ending in
        // /images/abc.jpg is saved as abc.jpg in the chat image save folder. A null srcPath throws
        // inside the try and yields false.
        String srcPath = msg.msgExtraLocalUri;
        boolean saveResult;
        String saveUri = LocalFliePathConfig.getChatImageSavePath();
        try {
            String imageName = srcPath.substring(srcPath.lastIndexOf("/") + 1);
            saveResult = FileUtils.copyFile(srcPath, saveUri, imageName);
        } catch (Exception e) {
            e.printStackTrace();
            saveResult = false;
        }

        // Toasts and the media-scanner broadcast happen only when showUserTip is set; the
        // broadcast targets the save folder, not the copied file.
        if (showUserTip) {
            Context context = AppHelper.getInstance().getContext();

            if (saveResult) {
                ToastUtils.showToast(context, context.getString(R.string.album_save_file, saveUri), true);

                // 刷新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri imageUri = Uri.fromFile(new File(saveUri));
                intent.setData(imageUri);
                AppHelper.getInstance().getContext().sendBroadcast(intent);
            } else {
                ToastUtils.showToast(context, context.getString(R.string.album_save_file_fail), false);
            }
        }

        return saveResult;
    }

    /**
     * 清空所有消息记录。
     */
    public static boolean deleteAllMessage(String userId) {
        AppHelper appHelper = AppHelper.getInstance();
        // Each step runs and its result is stored before they are combined, so one failing step
        // does not stop later ones; true only if all five succeed. The whole attachment root is
        // deleted, including every image and voice file under it.
        boolean deleteGroupMessageResult = appHelper.getMessageController().deleteAllGroupMessage(userId);
        boolean deletePublicMessageResult =
                appHelper.getPublicHelperMessageController().deleteAllMessage(userId);
        boolean deleteAttachmentsResult =
                FileUtils.deleteDir(getMessageExtraLocalRootDir());
        boolean deleteGroupChatResult = appHelper.getMessageController().deleteGroupChatsExceptPersonToCar(userId); //删除组，车会话除外
        boolean setGroupChatReadResult = MessageController.setAllGroupChatRead(userId); //把组会话未读数清零。

        return deleteGroupMessageResult && deletePublicMessageResult
                && deleteAttachmentsResult && deleteGroupChatResult && setGroupChatReadResult;
    }
}
