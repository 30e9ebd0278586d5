/*
 * Holds a user id and a create flag, fixed by the constructor since the class has no setters.
 */
package cn.obnotra.iov.app.mainmenu;

public class ChooseFriendEvent {
	private String mUserId;
	private boolean mIsCreate;

	public ChooseFriendEvent(String userId, boolean isCreate){
		mUserId = userId;
		mIsCreate = isCreate;
	}

	public String getUserId() {
		return mUserId;
	}

	public boolean isCreate() {
		return mIsCreate;
	}
}
