/*
 * One car of a topic user, as plain string fields; TopicUserInfo.cars collects these.
 */
package cn.obnotra.iov.app.discovery.topic.data;

public class TopicUserCarInfo {
    public String nick;
    public String cid;
    public String lisence;
    public String band;
    public String cbrand;

}
