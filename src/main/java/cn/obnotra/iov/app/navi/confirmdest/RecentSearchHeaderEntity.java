package cn.obnotra.iov.app.navi.confirmdest;

/**
 * Row "recent searches" heading the search history in the destination list.
 */
public class RecentSearchHeaderEntity {
}
