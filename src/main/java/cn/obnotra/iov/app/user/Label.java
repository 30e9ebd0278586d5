package cn.obnotra.iov.app.user;

/**
 * An interest label of a user's profile: the same label (id and name) groups are tagged with.
 */
public class Label extends cn.obnotra.iov.app.discovery.group.Label {
}
