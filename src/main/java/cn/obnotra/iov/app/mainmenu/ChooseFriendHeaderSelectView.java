/*
 * A header view for the choose-friend list that inflates its layout into itself and binds two
 * click handlers. Each handler hides the activity's input method, records a statistics event and
 * opens a screen through ActivityNavUser or ActivityNav, passing the activity's page info. It must
 * be created with a ChooseFriendActivity as its context.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

/**
 * 选择好友页ListView 的顶部视图
 */
public class ChooseFriendHeaderSelectView extends LinearLayout {
	private ChooseFriendActivity mActivity;

	public ChooseFriendHeaderSelectView(Context context) {
		super(context);
		// Any other kind of context throws ClassCastException here.
		mActivity = (ChooseFriendActivity) context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, the layout's views are added under this LinearLayout, and
		// bind then connects the two @OnClick methods to them.
		View view = inflater.inflate(R.layout.choose_friend_list_header, this, true);
		ButterKnife.bind(this, view);
	}

	@OnClick(R.id.init_chat_group)
	void onGroup() {
		mActivity.hideInputMethod();
		PeldenoStatsCommonAgent.onEvent(mActivity, "290201");
		ActivityNavUser.getInstance().startFocusCirclesForAddfriend(mActivity, mActivity.getPageInfo());
	}

	@OnClick(R.id.init_chat_public)
	void onPublic() {
		mActivity.hideInputMethod();
		PeldenoStatsCommonAgent.onEvent(mActivity, "290202");
		ActivityNav.publicAccount().startPublicAccount(mActivity, null, mActivity.getPageInfo(), false);
	}
}
