/*
 * Binds one downloaded track to a selectable row in a delete list and reports each selection
 * change two ways: through the DeleteDownloadCallback given at construction, and as a
 * CheckBoxStateChangeEvent posted on the global event bus. The caller owns the checked state.
 * bindData only copies isChecked onto the box, and each click sends the new state back out so the
 * caller can store it.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.cstonline.peldeno3.R;

public class VHForDelete extends RecyclerView.ViewHolder {

    /**
     * Receives the adapter position and the box's new checked state after each toggle, whether it
     * came from a row click or a box click.
     */
    public interface DeleteDownloadCallback{

        void getCheckBoxStatus(int position, boolean checked);
    }
    private View mItemView;
    private Context mContext;

    public CheckBox mCheckBox;
    private TextView mMusicName;
    private TextView mMusicIssueName;
    private LinearLayout mDeleteItem;
    private TextView mMusicSize;
    private DeleteDownloadCallback mCallback;

    private <T extends View> T findById(int id) {
        return MyViewUtils.findById(mItemView, id);
    }

    public VHForDelete(View itemView,Context context,DeleteDownloadCallback deleteDownloadCallback) {
        super(itemView);
        this.mItemView = itemView;
        this.mContext = context;
        this.mCallback = deleteDownloadCallback;
        mCheckBox = findById(R.id.item_check_box);
        mMusicName = findById(R.id.music_name_tv);
        mMusicIssueName = findById(R.id.music_issue_tv);
        mDeleteItem = findById(R.id.delete_download_item);
        mMusicSize = findById(R.id.music_size_tv);
    }

    /**
     * Rebinding replaces both click listeners, so they act on the musicInfo and position from the
     * latest call. A null musicInfo returns early and leaves the previous text and listeners in
     * place.
     */
    public void bindData(final MusicInfo musicInfo,final int position,boolean isChecked) {


        if (musicInfo == null) {
            return;
        }
        mMusicName.setText(musicInfo.adname);
        mMusicIssueName.setText(musicInfo.colectionName);

        if(musicInfo.fileSizeStr == null){
            mMusicSize.setText("");
        }else{
            mMusicSize.setText(musicInfo.fileSizeStr);
        }


        mCheckBox.setChecked(isChecked);
        mDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap flips the box in code, so both notifications below carry the state
                // after the flip.
                mCheckBox.toggle();
                if(mCallback != null){
                    mCallback.getCheckBoxStatus(position,mCheckBox.isChecked());
                }
                EventBusManager.global().post(new CheckBoxStateChangeEvent(musicInfo,mCheckBox.isChecked()));
            }
        });
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    mCallback.getCheckBoxStatus(position,mCheckBox.isChecked());
                }
                EventBusManager.global().post(new CheckBoxStateChangeEvent(musicInfo,mCheckBox.isChecked()));
            }
        });

    }

}
