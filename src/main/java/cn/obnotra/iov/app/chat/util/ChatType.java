/*
 * Two constants with no fields or behaviour; callers compare or switch on them.
 */
package cn.obnotra.iov.app.chat.util;

/**
 * Which message store a chat screen reads: group chats or the public-account helper.
 */
public enum ChatType {
    GROUP, PUBLIC_HELPER
}
