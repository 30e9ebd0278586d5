/*
 * The returned Message replaces sourceMessage, so returning the same object keeps the message
 * unchanged.
 */
package cn.obnotra.iov.app.messages.controller.manager;

import cn.obnotra.iov.app.data.content.Message;

/**
 * Rewrites a message before it is stored; returns the message to keep.
 */
public interface MessageProcesser {
    Message process(Message sourceMessage);
}
