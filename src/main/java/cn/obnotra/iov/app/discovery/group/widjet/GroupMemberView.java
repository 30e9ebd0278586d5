/*
 * Shows a row of avatars, for group members or group cars, built from a generic list.
 * onSizeChanged sets how many avatars fit, using the measured width and a slot of dip2px(51).
 * addAll rebuilds the row from scratch using that count; a call made before the first size change
 * uses the default of 5. Each entry is checked against GroupMember and GroupCar to choose the
 * picture URL and the placeholder drawable.
 */
package cn.obnotra.iov.app.discovery.group.widjet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberView<T> extends LinearLayout {
    private LayoutInflater mInflater;
    private float mWidth;
    private float singleWidth;
    /**
     * The number of avatars addAll shows; only onSizeChanged changes it, always to 3, 4 or 5.
     */
    private int number = 5;

    private List<T> mList = new ArrayList<>();
    private List<GetGroupDetailTask.GroupCar> mCarsList = new ArrayList<>();

    public GroupMemberView(Context context) {
        super(context);
        init();
    }

    public GroupMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        singleWidth = ViewUtils.dip2px(getContext(), 51);

        // Picks 5 or 4 when that many slots fit, and otherwise 3, even if fewer fit. For example,
        // if dip2px returns 102 for 51 and the width is 450, the ratio is about 4.4, so 4 avatars
        // are shown.
        if ((mWidth / singleWidth) >= 5) {
            number = 5;
        } else if ((mWidth / singleWidth) >= 4) {
            number = 4;
        } else {
            number = 3;
        }
    }


    private void init() {
        mInflater = LayoutInflater.from(getContext());
    }

    public void addAll(List<T> list) {
        mList.clear();
        removeAllViews();
        mList.addAll(list);
        // The limit counts list entries, so an entry of any other type uses up a slot while adding
        // no view.
        int size = mList.size() >= number ? number : mList.size();
        for (int i = 0; i < size; i++) {
            if (mList.get(i) instanceof GetGroupDetailTask.GroupMember) {
                addMemberView(((GetGroupDetailTask.GroupMember) mList.get(i)).upic, 1);
            }
            if (mList.get(i) instanceof GetGroupDetailTask.GroupCar) {
                addMemberView(((GetGroupDetailTask.GroupCar) mList.get(i)).cpic, 2);
            }
        }
        invalidate();
    }

    private void addMemberView(String url, int type) {
        // Inflating with a null parent leaves the item without layout params, so the 51 by 40
        // fallback below is what sizes it.
        View itemView = mInflater.inflate(R.layout.item_group_member_view, null);
        ImageView mImageHead = (ImageView) itemView.findViewById(R.id.member_image_head);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        itemView.setLayoutParams(layoutParams != null ? layoutParams :
                new ViewGroup.LayoutParams(ViewUtils.dip2px(getContext(), 51),
                        ViewUtils.dip2px(getContext(), 40)));
        // Type 1 gets the user placeholder and any other type gets the car placeholder; the
        // placeholder is set before the URL is handed to the image loader.
        if (type == 1) {
            mImageHead.setImageResource(R.drawable.icon_def_ring_avatar_user);
        } else {
            mImageHead.setImageResource(R.drawable.icon_def_avatar_car);
        }
        ImageLoaderHelper.displayAvatar(url, mImageHead);
        addView(itemView);
    }

}
