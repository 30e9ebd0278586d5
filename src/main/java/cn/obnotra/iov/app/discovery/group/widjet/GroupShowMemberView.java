/*
 * Builds a row of round avatars from a list of picture URLs, for members or cars, with an optional
 * add button at the end. setView rebuilds the row on each call. When isMe is true it shows at most
 * MAX_NUMBER - 1 avatars plus the button; otherwise it shows at most MAX_NUMBER avatars and no
 * button. The button's click reports the type last passed to setView to the listener passed in
 * that same call.
 */
package cn.obnotra.iov.app.discovery.group.widjet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupShowMemberView extends LinearLayout {
    private LayoutInflater mInflater;
    private OnAddButtonListener mAddButtonListener;
    /**
     * The total number of slots; with isMe one slot is kept for the add button. For example, seven
     * URLs with isMe give four avatars and the button, and seven URLs without it give five
     * avatars.
     */
    private int MAX_NUMBER = 5;
    private final int TYPE_MEMBER = 1;
    private final int TYPE_CAR = 2;
    private final int TYPE_BUTTON = 3;
    /**
     * The type from the latest setView call, read when the add button is clicked.
     */
    private int CLICK_TYPE;
    private List<String> mList = new ArrayList<>();

    public GroupShowMemberView(Context context) {
        super(context);
        init();
    }

    public GroupShowMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupShowMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(getContext());
    }


    public void setView(List<String> list, int type, boolean isMe, OnAddButtonListener listener) {
        mAddButtonListener = listener;
        CLICK_TYPE = type;
        mList.clear();
        removeAllViews();
        // A null list leaves mList empty, so both loop bounds become 0 and list is never read.
        if (list != null) {
            mList.addAll(list);
        }
        if (isMe) {
            int size;
            if (mList.size() > (MAX_NUMBER - 1)) {
                size = MAX_NUMBER - 1;
            } else {
                size = mList.size();
            }
            // Both branches add entries the same way, passing type through so addMemberView can
            // pick the member or car placeholder.
            if (type == 1) {
                for (int i = 0; i < size; i++) {
                    addMemberView(list.get(i), type);
                }
            } else {
                for (int i = 0; i < size; i++) {
                    addMemberView(list.get(i), type);
                }
            }
            // The button is added after the avatars, so it is the last view in the row.
            addMemberView("", TYPE_BUTTON);
        } else {
            int size;
            if (mList.size() > MAX_NUMBER) {
                size = MAX_NUMBER;
            } else {
                size = mList.size();
            }
            if (type == 1) {
                for (int i = 0; i < size; i++) {
                    addMemberView(list.get(i), type);
                }
            } else {
                for (int i = 0; i < size; i++) {
                    addMemberView(list.get(i), type);
                }
            }
        }
    }

    private void addMemberView(String url, int type) {
        // Inflated without a parent, so the item has no layout params and gets the 50 by 40
        // fallback size.
        View itemView = mInflater.inflate(R.layout.add_car_member_item, null);
        CircularImage mImageHead = (CircularImage) itemView.findViewById(R.id.member_image_head);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        itemView.setLayoutParams(layoutParams != null ? layoutParams :
                new ViewGroup.LayoutParams(ViewUtils.dip2px(getContext(), 50),
                        ViewUtils.dip2px(getContext(), 40)));

        // A type other than the three constants gets no placeholder and no click handling, only
        // the image loader call.
        if (type == TYPE_MEMBER) {
            mImageHead.setImageResource(R.drawable.icon_def_ring_avatar_user);
        } else if (type == TYPE_CAR) {
            mImageHead.setImageResource(R.drawable.icon_def_avatar_car);
        } else if (type == TYPE_BUTTON) {
            mImageHead.setImageResource(R.drawable.add_car_member_icon);
            mImageHead.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the listener and type stored by the latest setView call.
                    mAddButtonListener.Onclick(CLICK_TYPE);
                }
            });
        }
        ImageLoaderHelper.displayAvatar(url, mImageHead);
        addView(itemView);
    }

    public interface OnAddButtonListener {
        void Onclick(int type);
    }
}
