/*
 * Wraps the path of one picture attached to a topic; TopicInfo.subpic holds a list of these.
 */
package cn.obnotra.iov.app.discovery.topic.data;

public class TopicImage {
    public String path;
}
