/*
 * Pages through a chat's picture messages, one fragment per message in list order. getItem chooses
 * each page's picture source. Every fragment it creates is remembered by position, so
 * getItemPosition can tell the pager which pages are still current.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.Fragment;
import android.app.FragmentManager;

import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.photogallery.BasePhotoPagerAdapter;
import cn.obnotra.iov.app.photogallery.PhotoPagerAdapter;
import cn.obnotra.iov.app.util.MessageUtils;

import java.util.ArrayList;

/**
 * The picture messages of a chat, one page each: the local file when it is there, else the
 * picture's URL.
 */
public class ViewChatPhotosPagerAdapter extends BasePhotoPagerAdapter {

    private final ArrayList<Message> mMessages;
    private final ArrayList<Fragment> mFragments = new ArrayList<>();

    public ViewChatPhotosPagerAdapter(FragmentManager fm, ArrayList<Message> messages, ChatType chatType) {
        super(fm);
        mMessages = messages == null ? new ArrayList<Message>() : messages;
        for (int i = 0; i < mMessages.size(); i++) {
            // One null slot per message, so getItem can set its fragment by position.
            mFragments.add(null);
        }
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Fragment getItem(int position) {
        Message msg = mMessages.get(position);
        String path = null;
        // Uses msgExtraLocalUri when the message's local picture can be shown; otherwise reads the
        // path from the JSON body.
        if (MessageUtils.checkImageMessageCanViewImage(msg)) {
            path = msg.msgExtraLocalUri;
        } else {
            try {
                MessageBody.Image image = MyJsonUtils.jsonToBean(msg.msgBody, MessageBody.Image.class);
                // A null image or cnt leaves path null, and the fragment is still created with
                // null.
                path = image != null && image.cnt != null ? image.cnt.path : null;
            } catch (Exception e) {
                // no picture: the page shows its fail view
            }
        }
        Fragment fragment = PhotoPagerAdapter.PhotoViewFragment.newInstance(path);
        mFragments.set(position, fragment);
        return fragment;
    }

    public Message getItemData(int position) {
        // Out-of-range positions, including -1, return null instead of throwing.
        return position >= 0 && position < mMessages.size() ? mMessages.get(position) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Fragments this adapter made keep their index. Any other object gets POSITION_NONE, so
        // the pager drops it.
        int index = mFragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
