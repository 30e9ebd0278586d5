/*
 * Built when a link's type is merchant_topic_detail.
 */
package cn.obnotra.iov.app.webview.data;

/**
 * A link to a topic a merchant posted; it carries the topic's title.
 */
public class MerchantTopicDetailData extends BaseDetailData {
    public String title;
}
