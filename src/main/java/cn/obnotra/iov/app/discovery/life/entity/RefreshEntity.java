package cn.obnotra.iov.app.discovery.life.entity;

/**
 * The "seen up to here" row between new and earlier items of the life feed.
 */
public class RefreshEntity {
}
