/*
 * Event describing a change to a topic, tagged with an update, delete or add type code. Depending
 * on the constructor, it carries a full TopicResJo, an id alone, or an id with praise, comment and
 * view counts plus a source-screen code. Subscribers can read only the fields their constructor
 * filled; the rest keep their defaults.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.webapi.entity.TopicResJo;

/**
 * <p>
 * 话题信息变更的事件。
 * </p>
 */
public class TopicInfoEvent {
    /**
     * Codes for currentAct, the screen the event was published from. The numbers are not
     * contiguous.
     */
    public static final int VALUE_CURRENT_ACTIVITY_TOPIC_LIST = 0;
    public static final int VALUE_CURRENT_ACTIVITY_LIFE = 1;
    public static final int VALUE_CURRENT_ACTIVITY_TOPIC_DETAIL = 3;
    public static final int VALUE_CURRENT_ACTIVITY_NEWEST_DYNAMIC = 5;
    public static final int VALUE_CURRENT_ACTIVITY_TOPIC_MY_PUBLISH = 6;
    public static final int VALUE_CURRENT_ACTIVITY_TOPIC_MY_COLLECT = 7;
    public static final int VALUE_CURRENT_ACTIVITY_ACTIVITY_DETAIL = 8;
    public static final int VALUE_CURRENT_ACTIVITY_TOPIC_DETAIL_COMMENT = 31;

    public static final int VALUE_EVENT_TYPE_UPDATE = 1;
    public static final int VALUE_EVENT_TYPE_DELETE = 2;
    public static final int VALUE_EVENT_TYPE_ADD = 3;

    private int currentAct; // 当前发布地址
    private int type;
    /**
     * Defaults to an empty string, so the TopicResJo constructor leaves a non-null id. The other
     * constructors overwrite it with whatever they are given, null included.
     */
    private String id = "";
    private TopicResJo mTopicInfo;
    /**
     * Boxed so that null can mean "not supplied". All four stay null when the event is built from
     * a TopicResJo or from an id alone.
     */
    private Integer praise;
    private Integer praiseNum;
    private Integer commentNum;
    private Integer seeNum;

    public TopicInfoEvent(int currentAct, int type,
                          String id, Integer hasPraise, Integer praiseNum,
                          Integer commentNum, Integer seeNum) {
        this.currentAct = currentAct;
        this.type = type;
        this.id = id;
        this.praise = hasPraise;
        this.praiseNum = praiseNum;
        this.commentNum = commentNum;
        this.seeNum = seeNum;
    }

    /**
     * Leaves currentAct at 0, which equals VALUE_CURRENT_ACTIVITY_TOPIC_LIST, and leaves id as an
     * empty string.
     */
    public TopicInfoEvent(int type, TopicResJo topicInfo) {
        this.type = type;
        this.mTopicInfo = topicInfo;
    }

    /**
     * Also leaves currentAct at 0 and mTopicInfo null.
     */
    public TopicInfoEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int getCurrentAct() {
        return currentAct;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the hasPraise constructor argument, not a count; the count comes from getPraiseNum.
     */
    public Integer getPraise() {
        return praise;
    }

    public Integer getPraiseNum() {
        return praiseNum;
    }

    public Integer getSeeNum() {
        return seeNum;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public TopicResJo getTopicInfo() {
        return mTopicInfo;
    }
}
