/*
 * A comment by the current user that also carries the topic it was posted under, whose display
 * name prefers a non-blank remark over the name.
 */
package cn.obnotra.iov.app.discovery.topic.data;

import cn.obnotra.iov.app.util.MyTextUtils;

public class MyCommentInfo extends CommentInfo {
	public CommentTopic subject;

	public static class CommentTopic {
		public String subid;
		public String coll;
		public String subtype;
		public String title;
		private String name;
		private String remark;

		/**
		 * Returns remark when MyTextUtils.isNotBlank accepts it; otherwise returns name, which may
		 * itself be null.
		 */
		public String getDisplayName() {
			return MyTextUtils.isNotBlank(remark) ? remark : name;
		}
	}
}
