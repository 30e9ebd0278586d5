/*
 * Shows the user's album in a four-column grid: a leading tile, one tile per picture, and whatever
 * else the adapter adds in edit mode. mImages holds the album as last set. showImages rebuilds the
 * adapter list from it and reports the tile count to the host for sizing. In edit mode a tap opens
 * a menu. The add path runs camera or gallery, then crop, then upload, then saveAlbum. The picture
 * path sets the avatar or background through the host callback, or deletes the picture through
 * saveAlbum. saveAlbum sends the whole album, then reloads the profile and replaces mImages with
 * the server's albums.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.bean.UserImagesInfo;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddUserAlbumTask;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The user's album as a grid (avatar tile, pictures, add button). When editable, a new picture is
 * picked or taken, cropped, uploaded and saved to the album; a picture can become the avatar or
 * the background, or be removed.
 */
public class UserImagesFragment extends BaseFragment {
    /**
     * Each startActivityForResult uses its own code so onActivityResult can tell camera, gallery
     * and crop results apart.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 20121;
    private static final int REQUEST_SELECT_IMAGE = 20122;
    private static final int REQUEST_CROP_IMAGE = 20123;
    private static final int COLUMNS = 4;

    /**
     * Implemented by the host. initFragment must set it before any picture menu is used, because
     * the avatar and background actions call it without a null check.
     */
    public interface BackGroundSettingCallBack {
        void setBackGround(String url);

        /** size: the number of tiles shown. */
        void setViewHeight(int size);

        void setAvatar(String url);
    }

    private UserImagesAdapter mAdapter;
    private BackGroundSettingCallBack mCallBack;
    private boolean mEditable;
    private final ArrayList<UserImage> mImages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout root is the RecyclerView itself, and it is returned as the
        // fragment's view.
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.user_images_fragment, container, false);
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), COLUMNS));
        mAdapter = new UserImagesAdapter(inflater.getContext());
        grid.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                UserImagesInfo item = mAdapter.getItem(position);
                if (item != null && mEditable) {
                    // Position 0 holds the type-0 tile, so picture i sits at position i + 1 and
                    // position - 1 maps back to mImages: position 3 gives index 2. Type-2 items
                    // give -1 (the add menu), and so does the tile at position 0.
                    showMenu(item.type == 2 ? -1 : position - 1);
                }
            }
        });
        return grid;
    }

    /**
     * Needs onCreateView to have run first, since showImages uses mAdapter.
     */
    public void initFragment(boolean editable, BackGroundSettingCallBack callBack) {
        mEditable = editable;
        mCallBack = callBack;
        showImages();
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the grid.
     */
    public void setImages(ArrayList<UserImage> images) {
        mImages.clear();
        mImages.addAll(images);
        showImages();
    }

    /**
     * Rebuilt in full on every change. The host receives the adapter's item count, not the picture
     * count.
     */
    private void showImages() {
        ArrayList<UserImagesInfo> data = new ArrayList<>();
        data.add(new UserImagesInfo(0));
        for (UserImage image : mImages) {
            UserImagesInfo info = new UserImagesInfo(1);
            info.album_url = image.album_url;
            data.add(info);
        }
        mAdapter.setData(data, mEditable);
        if (mCallBack != null) {
            mCallBack.setViewHeight(mAdapter.getItemCount());
        }
    }

    /** index: the picture tapped, -1 for the add button. */
    private void showMenu(final int index) {
        final CommonActionDialog dialog = new CommonActionDialog(mActivity);
        // A negative index gets the take-photo and album actions; any other index gets avatar,
        // background and delete for that picture.
        final int[] actions = index < 0 ? new int[]{R.string.takephoto, R.string.album}
                : new int[]{R.string.user_image_set_avatar, R.string.user_image_set_background, R.string.delete};
        ArrayList<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        for (int action : actions) {
            items.add(new ActionDialogAdapter.FontColor(getString(action)));
        }
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                dialog.dismiss();
                // The tapped row maps back through actions to a string id, and that id picks the
                // branch; delete is the only one left to default.
                switch (actions[position]) {
                    case R.string.takephoto:
                        startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(mActivity), REQUEST_CAPTURE_IMAGE);
                        break;
                    case R.string.album:
                        startActivityForResult(ActivityIntentHelper.getSelectImageIntent(mActivity), REQUEST_SELECT_IMAGE);
                        break;
                    case R.string.user_image_set_avatar:
                        // index was fixed when the menu opened, and refers to mImages as it stood
                        // then.
                        mCallBack.setAvatar(mImages.get(index).album_url);
                        break;
                    case R.string.user_image_set_background:
                        mCallBack.setBackGround(mImages.get(index).album_url);
                        break;
                    default:
                        // Deletion sends a copy without the picture; mImages only changes when the
                        // server's album comes back through setImages.
                        ArrayList<UserImage> rest = new ArrayList<>(mImages);
                        rest.remove(index);
                        saveAlbum(rest);
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results of any request are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAPTURE_IMAGE:
                // The camera result is cropped from temp path 101, not from data.
                crop(Uri.fromFile(new File(TempFileProvider.getTempFilePath(mActivity, 101))));
                break;
            case REQUEST_SELECT_IMAGE:
                // A gallery result without data is ignored.
                if (data != null) {
                    crop(data.getData());
                }
                break;
            case REQUEST_CROP_IMAGE:
                // The cropped picture is read from temp path 102 and uploaded.
                upload(TempFileProvider.getTempFilePath(mActivity, 102));
                break;
        }
    }

    private void crop(Uri uri) {
        startActivityForResult(ActivityIntentHelper.getCropUserAvatarIntent(mActivity, uri,
                TempFileProvider.CONTENT_URI_CROP_IMAGE), REQUEST_CROP_IMAGE);
    }

    private void upload(String filePath) {
        // Album pictures are uploaded with FileType.AVATAR, the same type used for avatars.
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.AVATAR, filePath,
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String url) {
                        // An upload that returns an empty URL adds nothing and shows no message.
                        if (MyTextUtils.isNotEmpty(url)) {
                            UserImage image = new UserImage();
                            image.album_url = url;
                            // The new picture goes at the end of a copy of the album; its id stays
                            // unset, unlike the existing pictures.
                            ArrayList<UserImage> all = new ArrayList<>(mImages);
                            all.add(image);
                            saveAlbum(all);
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /** The server keeps the whole album as sent and numbers new pictures: its album is kept. */
    private void saveAlbum(final ArrayList<UserImage> album) {
        ArrayList<UserImageRequest> requests = new ArrayList<>();
        for (UserImage image : album) {
            UserImageRequest request = new UserImageRequest();
            request.id = image.id;
            request.album_url = image.album_url;
            requests.add(request);
        }
        UserWebService.getInstance().addAlbum(true, requests,
                new MyAppServerTaskCallback<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(AddUserAlbumTask.QueryParams queryParams, AddUserAlbumTask.BodyJO body,
                                          AppServerResJO resJO) {
                        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
                            @Override
                            public void onSuccess(GetMyInfoTask_V32.QueryParams queryData, Void bodyData,
                                                  GetMyInfoTask_V32.ResJO resJO) {
                                if (resJO.result != null && resJO.result.albums != null) {
                                    setImages(resJO.result.albums);
                                }
                            }

                            @Override
                            public boolean acceptResp() {
                                return !isDestroyedCompat();
                            }
                        });
                    }

                    @Override
                    public void onFailure(AddUserAlbumTask.QueryParams queryParams, AddUserAlbumTask.BodyJO body,
                                          AppServerResJO resJO) {
                        // A rejected save shows the server's failure and leaves mImages unchanged.
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable tr) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
