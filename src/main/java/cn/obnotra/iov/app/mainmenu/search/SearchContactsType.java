package cn.obnotra.iov.app.mainmenu.search;

/**
 * One kind of contact the local search looks through (friends, cars, groups, public accounts).
 */
public interface SearchContactsType<T> {
    /** Whether data matches keyword. */
    boolean isFind(T data, String keyword);

    /** The key results of this kind are sorted by. */
    String getSortKey(T data);
}
