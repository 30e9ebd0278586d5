/*
 * Feeds a RecyclerView grid of UserImagesInfo entries, where each entry's type picks how it is
 * drawn: 0 an avatar, 1 an album image and 2 an add button. setData fills the list and may append
 * an add-button entry, then add, delete, update and move edit the list in place and send matching
 * change notifications. Every row uses one view holder that binds by type and passes clicks on
 * image and add rows to the registered listener. The listener must be set before rows bind to take
 * effect.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.bean.UserImagesInfo;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.SquareRoundedImageView;

import java.util.ArrayList;

public class UserImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<UserImagesInfo> mData = new ArrayList<>();

    private Context mContext;
    private LayoutInflater inflater;
    private RecyclerItemClickListener mMyItemClickListener;
    /**
     * setClick reads this only at bind time, so rows bound before it is set stay without a click
     * handler until they are bound again.
     */
    public void setOnItemClickListener(RecyclerItemClickListener listener){
        mMyItemClickListener = listener;
    }

    /**
     * Read only for type-0 rows flagged as a group, where it loads the group avatar over the
     * default picture.
     */
    private String mGroupId;

    public UserImagesAdapter(Context ctx) {
        mContext = ctx;
        this.inflater = LayoutInflater.from(ctx);
    }

    public UserImagesAdapter(Context ctx, String groupId) {
        mContext = ctx;
        this.inflater = LayoutInflater.from(ctx);
        mGroupId = groupId;
    }

    public void setData(ArrayList<UserImagesInfo> data, boolean addButton) {
        mData.clear();

        if (data != null) {
            mData.addAll(data);
            if (addButton) {
                // Caps the grid at eight entries: with 7 images the button makes 8 entries, and
                // with 8 or more no button is added.
                if (data.size() < 8) {
                    mData.add(new UserImagesInfo(2));
                }
            }
        }

        notifyDataSetChanged();
    }

    public void add(UserImagesInfo item) {
        if (item == null) {
            return;
        }
        // Inserts before the last entry so a trailing add button stays last; the list must be
        // non-empty. With 7 images plus the button, adding gives 9 entries, so the last one, the
        // button, is removed, leaving 8 images.
        mData.add(mData.size() - 1, item);
        if (mData.size() > 8) {
            mData.remove(mData.size() - 1);
        }
        notifyDataSetChanged();
    }

    public void delete(int index) {
        mData.remove(index);
        notifyItemRemoved(index);
        // A trailing image (type 1) means the button was dropped when the list was full, so it is
        // added back after a removal; the list must still hold an entry here.
        UserImagesInfo last = mData.get(mData.size() - 1);
        if (last.type == 1) {
            mData.add(new UserImagesInfo(2));
            notifyItemInserted(mData.size() - 1);
        }
    }

    public void update(int index, String url) {
        if (MyTextUtils.isEmpty(url)) {
            return;
        }
        // Changes the entry in place; an empty url leaves it unchanged.
        mData.get(index).album_url = url;
        notifyItemChanged(index);
    }

    public void move(int fromIndex) {
        UserImagesInfo item = mData.get(fromIndex);
        // Marks the chosen entry as head and puts it first, then clears the flag on the former
        // first entry, now at index 1. For example, move(3) on A,B,C,D gives D,A,B,C with D as
        // head and A no longer head.
        item.is_head = true;
        mData.remove(fromIndex);
        mData.add(0, item);
        mData.get(0 + 1).is_head = false;
        notifyItemMoved(fromIndex, 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHForImage(inflater.inflate(R.layout.images_fragment_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHForImage) {
            VHForImage vh = (VHForImage) holder;
            vh.bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public UserImagesInfo getItem(int position) {
        if (position < 0) {
            return null;
        }
        // Gives null for a negative position or an empty list; any other position must be inside
        // the list.
        return mData.size() > 0 ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an entry's id changes when it moves.
        return position;
    }

    public class VHForImage extends RecyclerView.ViewHolder {
        private SquareRoundedImageView mSquareImage;

        public VHForImage(final View view) {
            super(view);
            mSquareImage = (SquareRoundedImageView) view.findViewById(R.id.image_btn);
        }

        public void bindData(final int position) {
            UserImagesInfo data = mData.get(position);
            // Holders are reused, so the old bitmap is cleared before the new image or resource is
            // set.
            mSquareImage.setImageBitmap(null);
            switch (data.type) {
                //头像
                case 0:
                    if(data.isGroup){
                        mSquareImage.setImageResource(R.drawable.icon_def_rectangle_avatar_group);
                        if(MyTextUtils.isNotEmpty(mGroupId)){
                            ImageLoaderHelper.displayCircleAvatar(mGroupId, mSquareImage);
                        }
                    }else {
                        mSquareImage.setImageResource(R.drawable.icon_def_rectangle_avatar_user);
                    }
                    // Removes any handler left by an earlier bind of this reused holder, so avatar
                    // rows are not clickable.
                    mSquareImage.setOnClickListener(null);
                    break;
                //图片
                case 1:
                    ImageLoaderHelper.displayThumbnail(true, data.album_url, mSquareImage, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
                    setClick();
                    break;
                //添加
                case 2:
                    mSquareImage.setImageResource(R.drawable.add_avatar_btn_selector);
                    setClick();
                    break;
            }
        }

        private void setClick() {
            if(mMyItemClickListener != null){
                mSquareImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, so it stays correct after
                        // moves or removals that did not rebind this row.
                        mMyItemClickListener.onRecyclerItemClick(VHForImage.this.getAdapterPosition());
                    }
                });
            }
        }
    }
}
