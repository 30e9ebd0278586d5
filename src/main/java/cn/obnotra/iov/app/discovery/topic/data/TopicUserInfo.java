/*
 * Holds a topic author's profile, their list of cars and the rule for their display name.
 */
package cn.obnotra.iov.app.discovery.topic.data;

import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;

public class TopicUserInfo {
	public String uid;
	public String nickname;
	public String remark;
	public int sex;
	/**
	 * A boxed Long, so it can be null when unset, unlike the int sex.
	 */
	public Long birthday;
	public String path;
	public ArrayList<TopicUserCarInfo> cars;

	/**
	 * Uses isNotEmpty, unlike the isNotBlank check in MyCommentInfo.CommentTopic, and falls back
	 * to nickname.
	 */
	public String getDisplayName() {
		return MyTextUtils.isNotEmpty(remark) ? remark : nickname;
	}
}
