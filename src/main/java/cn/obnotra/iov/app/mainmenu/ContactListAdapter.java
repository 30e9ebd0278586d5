/*
 * Supplies the ListView rows for three row kinds chosen by contactType: an index label, an
 * empty/add-friend row, or a friend with avatar, car info and name. setData swaps in a new list
 * and index map, and puts in one placeholder row when the list is empty.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.widget.CarHeadView;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {
	/**
	 * Row kinds stored in PeldenoContact.contactType. In ContactActivity the EMPTY type also marks
	 * car entries.
	 */
	public static final int CONTACT_TYPE_FRIEND = 1;
	public static final int CONTACT_TYPE_EMPTY = 2;
	public static final int CONTACT_TYPE_INDEX = 3;
	
	private LayoutInflater mInflater = null;
	
	private List<PeldenoContact> mContactList;
	private final QuickAlphabeticBar mAlphabeticBar;
	private Context mContext;
	private int mEmptyHeight;
	
	public ContactListAdapter(Context context, QuickAlphabeticBar alphabeticBar) {
		mContext = context;
		mAlphabeticBar = alphabeticBar;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mContactList != null ? mContactList.size() : 0;
	}

	/**
	 * Reuses one backing list and copies the caller's rows into it, so later changes to the
	 * caller's list do not reach the adapter. emptyHeight is the height used for EMPTY-type rows.
	 */
	public void setData(List<PeldenoContact> contactList, LinkedHashMap<String, Integer> alphaIndexer, int emptyHeight) {
		mEmptyHeight = emptyHeight;
		if (null == mContactList) {
			mContactList = new ArrayList<PeldenoContact>();
		}
		
		mContactList.clear();
		
		if (null != contactList && 0 != contactList.size()) {
			mContactList.addAll(contactList);
		} else {
			// With no rows, a single EMPTY-type contact is added so the add-friend row is shown.
			PeldenoContact tempfriend = new PeldenoContact();
			tempfriend.contactType = ContactListAdapter.CONTACT_TYPE_EMPTY;
			mContactList.add(tempfriend);
		}

		// The alphabet bar gets the same label-to-position map that was built for these rows.
		mAlphabeticBar.setAlphaIndexer(alphaIndexer);
		
		notifyDataSetChanged();
	}
	
	@Override
	public PeldenoContact getItem(int position) {
		// If setData has never run, getCount is 0, so the fallback object is only returned if a
		// caller passes a position anyway.
		return mContactList != null ? mContactList.get(position) : new PeldenoContact();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps by ranges: any type of 3 or more becomes INDEX, 2 becomes EMPTY, and 1 or less
		// becomes FRIEND.
		PeldenoContact item = getItem(position);

		if (item.contactType > CONTACT_TYPE_EMPTY) {
			return CONTACT_TYPE_INDEX;
		} else if (getItem(position).contactType > CONTACT_TYPE_FRIEND) {
			return CONTACT_TYPE_EMPTY;
		} else {
			return CONTACT_TYPE_FRIEND;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		PeldenoContact friend = getItem(position);
		
		if (getItemViewType(position) == CONTACT_TYPE_INDEX) {
			view = mInflater.inflate(R.layout.friend_list_item_header, parent, false);
			ContactIndexHolder holder = new ContactIndexHolder(view);
			holder.bindData(friend.friendRemark);
		} else if (getItemViewType(position) == CONTACT_TYPE_EMPTY) {
			view = mInflater.inflate(R.layout.friend_empty_item, parent, false);
			Button addFriendBtn = ViewHolder.get(view, R.id.add_friend_btn);

			Log.e("height", parent.getLayoutParams().height + "width" + parent.getLayoutParams().width + "w");
			// EMPTY-type rows fill the width and take the height from setData. ContactActivity
			// passes 0.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, mEmptyHeight);
			view.setLayoutParams(params);
			// The button opens the add-friend screen. This assumes the adapter's context is a
			// BaseActivity, for getPageInfo.
			addFriendBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 添加好友
					ActivityNav.user().startAddFriend(mContext, ((BaseActivity)mContext).getPageInfo(), false);
				}
			});
		} else {
			view = mInflater.inflate(R.layout.contact_list_item, parent, false);

			CircularImage avatar = ViewHolder.get(view, R.id.common_car_avatar);
			TextView name = ViewHolder.get(view, R.id.menu_right_friend_name);
			CarHeadView carView = ViewHolder.get(view, R.id.menu_right_friend_car);

			// A pending load for this image view is cancelled and the default avatar is set before
			// avatarPath is requested, so the default shows until the new image is displayed.
			ImageLoaderHelper.cancelDisplayTask(avatar);
			avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
			ImageLoaderHelper.displayAvatar(friend.avatarPath, avatar);
			carView.setCarInfo(friend);
			name.setText(friend.getContactListDisplayName());
		}
		
		return view;
	}

}
