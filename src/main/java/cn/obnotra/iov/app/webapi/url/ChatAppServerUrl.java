/*
 * Builds chat and message endpoint addresses: six fields come from hostChat, while
 * UPDATE_UNREAD_MESSAGE_COUNT and SEND_MESSAGE come from hostMessage, so both hosts must be set
 * before initUrl. Fields stay null until then and change only when initUrl is called again.
 */
package cn.obnotra.iov.app.webapi.url;

public class ChatAppServerUrl extends BaseAppServerUrl{

    public static String MESSAGES_GET;
    public static String CONFIRM_MESSAGE_RECEIVED;
    public static String GET_CAR_IMPORTANT_MESSAGE;
    public static String CLEAR_CAR_IMPORTANT_MESSAGE;

    public static String SERVER_SOUND_URL;
    public static String POST_SOUND_URL;
    public static String UPDATE_UNREAD_MESSAGE_COUNT;
    public static String SEND_MESSAGE;

    public static void initUrl() {
        MESSAGES_GET = hostChat + "/message/get";
        CONFIRM_MESSAGE_RECEIVED = hostChat + "/message/got";
        GET_CAR_IMPORTANT_MESSAGE = hostChat + "/message_important_last";
        CLEAR_CAR_IMPORTANT_MESSAGE = hostChat + "/message_important_clean";

        SERVER_SOUND_URL = hostChat + "/car/message/audio/list";
        POST_SOUND_URL = hostChat + "/car/message/audio/upload";
        // The last two fields switch from hostChat to hostMessage.
        UPDATE_UNREAD_MESSAGE_COUNT = hostMessage+"/message/unread/edit";
        SEND_MESSAGE = hostMessage+"/message/send_v48";
    }
}
