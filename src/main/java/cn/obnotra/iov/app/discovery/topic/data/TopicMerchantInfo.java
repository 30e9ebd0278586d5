/*
 * Holds a merchant shown as a topic or comment author: id, name, a path and a url.
 */
package cn.obnotra.iov.app.discovery.topic.data;

public class TopicMerchantInfo {
    public String merchantid;
    public String name;
    public String path;
    public String url;
}
