/*
 * Event wrapping one changed Message, stored by reference as given.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.data.content.Message;

/**
 * 聊天界面中的消息改变事件。
 */
public class MessageChangeEvent {

    private final Message message;

    public MessageChangeEvent(Message m) {
        message = m;
    }

    public Message getMessage() {
        return message;
    }
}
