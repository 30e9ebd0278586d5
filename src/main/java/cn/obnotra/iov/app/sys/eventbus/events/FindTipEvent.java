/*
 * Event object that carries two int values, topic tips and activity tips. Both are set once in the
 * constructor and are only read back through the getters.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 点击发现tab 话题推荐,活动推荐提示事件消息
 */
public class FindTipEvent {

    private int mTopicTips;

    private int mActTips;

    public FindTipEvent(int topicTips, int actTips) {
        mTopicTips = topicTips;
        mActTips = actTips;
    }

    public int getTopicTips() {
        return mTopicTips;
    }

    public int getActTips() {
        return mActTips;
    }
}
