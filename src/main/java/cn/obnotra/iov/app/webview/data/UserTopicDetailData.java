package cn.obnotra.iov.app.webview.data;

/**
 * A link to a topic a user posted.
 */
public class UserTopicDetailData extends BaseDetailData {
}
