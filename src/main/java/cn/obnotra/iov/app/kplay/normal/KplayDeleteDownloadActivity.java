/*
 * Shows a list of downloaded or favourite music entries and lets the user pick and remove several
 * at once. The intent's batch-remove type selects the source: 3 loads favourites, and any other
 * value asks KMDownloadUtil for that type's list. The selection lives in mChoosedList: the
 * select-all box replaces it, and CheckBoxStateChangeEvent events from the event bus add or remove
 * single items. Each change refreshes the bottom delete button and the select-all box. Deleting
 * favourites closes the page once the callback reports success; the download path closes it from
 * the DeleteDownloadFailShowDialogEvent handler, directly or after a dialog.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * 批量删除
 */
public class KplayDeleteDownloadActivity extends BaseActivity {
    @BindView(R.id.delete_download_list)
    RecyclerView mDeleteList;
    @BindView(R.id.delete_all_selete)
    CheckBox mAllChecked;
    @BindView(R.id.right_delete_layout)
    LinearLayout mDeleteLayout;//底部的删除按钮
    @BindView(R.id.right_delete_icon)
    ImageView mRightDeleteIcon;
    @BindView(R.id.right_delete_text)
    TextView mRightDeleteText;

    /**
     * Batch-remove type from the intent; 3 sends both loading and deleting down the favourites
     * path.
     */
    private int type;
    /**
     * Rows to display; the adapter copies them when it is built, so changes made here later do not
     * reach the list.
     */
    private ArrayList<MusicInfo> mMusicInfos = new ArrayList<>();
    /**
     * Items the user has ticked, in the order they were ticked; it is the input to deleteAll.
     */
    private ArrayList<MusicInfo> mChoosedList = new ArrayList<>();
    private KplayDeleteDownloadAdapter mDeleteDownloadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kplay_delete_download_activity);
        bindHeaderView();
        // Binding runs after setContentView so the ids resolve inside the inflated layout.
        ButterKnife.bind(this);
        // Registers only when not already registered, so a repeated call does not subscribe this
        // page twice.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        initView();
    }

    private void initView() {
        setLeftTitle();
        type = IntentExtra.getBatchRemoveType(getIntent());
        if (type == 3) {//收藏
            getFavouriteData();
        } else {
            // Any non-favourite type, for example a download list, takes its rows from the
            // download helper keyed by the same type value.
            mMusicInfos.addAll(KMDownloadUtil.getInstance().getVolumeDeleteData(type));
        }
        mDeleteList.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is built after the rows are loaded so that it copies the filled list and
        // marks each position unchecked.
        mDeleteDownloadAdapter = new KplayDeleteDownloadAdapter(mActivity, mMusicInfos);
        mDeleteList.setAdapter(mDeleteDownloadAdapter);
    }

    /**
     * 监听顶部的全选按钮
     */
    @OnClick(R.id.delete_all_selete)
    void setAllChecked() {
        // On a CheckBox click the state has already toggled, so isChecked is the new value the
        // user asked for.
        if (mAllChecked.isChecked()) {
            for (int i = 0; i < mMusicInfos.size(); i++) {
                // Writes straight into the adapter's static position map; notifyDataSetChanged
                // below rebinds every row so its box reads the new value.
                KplayDeleteDownloadAdapter.getCheckBoxStatus().put(i, true);
            }
            mChoosedList.clear();
            mChoosedList.addAll(mMusicInfos);
        } else {
            for (int i = 0; i < mMusicInfos.size(); i++) {
                KplayDeleteDownloadAdapter.getCheckBoxStatus().put(i, false);
            }
            mChoosedList.clear();
        }
        mDeleteDownloadAdapter.notifyDataSetChanged();
        setRightTip();
    }

    //通过eventbus监听item的选中与取消选中状态
    public void onEventMainThread(CheckBoxStateChangeEvent checkBoxStateChangeEvent) {
        if (checkBoxStateChangeEvent != null) {

            if (checkBoxStateChangeEvent.isChecked()) {
                mChoosedList.add(checkBoxStateChangeEvent.getMusicInfo());
            } else {
                mChoosedList.remove(checkBoxStateChangeEvent.getMusicInfo());
            }
            setRightTip();
            // setChecked does not fire the box's click listener, so syncing it here never loops
            // back into setAllChecked.
            setAllCheckedStatus();
        }
    }

    private void setAllCheckedStatus() {
        // Only counts are compared: with 5 rows and 5 selected the box is ticked, and with 4 it is
        // cleared.
        if (mDeleteDownloadAdapter.getItemCount() == mChoosedList.size()) {
            mAllChecked.setChecked(true);
        } else {
            mAllChecked.setChecked(false);
        }
    }

    private void setRightTip() {
        // The bottom layout accepts clicks only while something is selected; its icon and text
        // colour change to match.
        if (mChoosedList.size() != 0) {
            mRightDeleteIcon.setImageResource(R.drawable.kplay_delete_download_delete_clickable);
            mRightDeleteText.setTextColor(getResources().getColor(R.color.kplay_delete_download_delete_text));
            mDeleteLayout.setClickable(true);
        } else {
            mRightDeleteIcon.setImageResource(R.drawable.kplay_delete_download_delete_unclick);
            mRightDeleteText.setTextColor(getResources().getColor(R.color.kplay_delete_text_unclick));
            mDeleteLayout.setClickable(false);
        }
    }

    /**
     * Outcome of a download deletion; it decides whether the page shows a dialog before closing.
     */
    public void onEventMainThread(DeleteDownloadFailShowDialogEvent dialogEvent) {
        if (dialogEvent == null) {
            return;
        }

        if (dialogEvent.isShowDialog()) { //需要展示dialog
            // A dialog is shown only when the activity value is 2; for any other value with a
            // dialog requested, this page stays open.
            if (dialogEvent.getActivityInfo() == 2) {

                // The message depends on whether the failed item was the one playing or paused;
                // either dialog closes the page from its button.
                if (dialogEvent.isPlayOrPauseFail()) {//删除的正好是暂停或者播放的dialog
                    DialogUtils.showAlertDialog(mActivity, getResources().getString(R.string.tip), getResources().getString(R.string.kplay_delete_download_fail_play_or_pause), getResources().getString(R.string.know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();//关闭dialog之后finish页面
                        }
                    });
                } else {
                    DialogUtils.showAlertDialog(mActivity, getResources().getString(R.string.tip), getResources().getString(R.string.kplay_delete_download_fail_normal), getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            }
        } else {//不需要展示dialog
            // No dialog requested, so the page closes straight away.
            finish();
        }
    }


    /**
     * 底部的删除按钮监听
     */
    @OnClick(R.id.right_delete_layout)
    void deleteAll() {

        // Favourites path: gathers the adid of each non-null selected item and sends them with
        // false to the favourites helper.
        if (type == 3) {
            ArrayList<String> adIds = new ArrayList<>();
            for (MusicInfo musicInfo : mChoosedList) {
                if (musicInfo != null) {
                    adIds.add(musicInfo.adid);
                }
            }
            KMSourceUtil.getInstance().favouriteAddOrdel(false, adIds, new KMSourceUtil.FavouriteCallBack() {
                @Override
                public void onSuccess() {
                    // The page closes only on success; failure and error show a toast and keep the
                    // selection on screen.
                    finish();
                }

                @Override
                public void onFail() {
                    ToastUtils.showFailure(mActivity, getString(R.string.common_text_opera_fail));
                }

                @Override
                public void onError() {
                    ToastUtils.showError(mActivity);
                }
            });
        } else {
            // Download path: the page does not close here, but from the
            // DeleteDownloadFailShowDialogEvent handler.
            KMDownloadUtil.getInstance().deleteMusics(mActivity, mChoosedList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed page.
        EventBusManager.global().unregister(this);
    }

    private void getFavouriteData() {
        ArrayList<MusicInfo> favoriteList = KMSourceUtil.getInstance().getFavoriteList();
        // A null or empty favourites list leaves mMusicInfos unchanged, so the list stays empty.
        if (favoriteList != null && favoriteList.size() > 0) {
            mMusicInfos.clear();
            mMusicInfos.addAll(favoriteList);
        }
    }
}
