/*
 * Assigns each topic front label a fixed int code, which getInt returns.
 */
package cn.obnotra.iov.app.discovery.life.entity;

public enum TopicFrontLabel {
    NONE(0),
    TOP(1), // 置顶
    ESSENCE(2),// 精
    VOTE(3),// 投票
    HOT(4),// 火
    CITY(5),
    EVENT(6); //  事件贴

    private int mType;

    TopicFrontLabel(int type) {
        mType = type;
    }

    public int getInt() {
        return mType;
    }
}
