/*
 * Lets the user pick pictures from the device in one RecyclerView with two modes. The album list
 * appears at once, empty, while a background AsyncTask queries the media store and fills mAlbums.
 * Tapping an album switches the same view to a four-column grid of that album's pictures, and a
 * non-null mPictures marks grid mode. Tapping a picture opens PictureChooseActivity with the whole
 * album, the tapped path and the pick limit. Its results either update the choose flags in the
 * grid or end the picker with the chosen paths.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureAlbumItem;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The phone's picture albums; an album shows its pictures, a picture opens PictureChooseActivity
 * to preview and choose. The chosen files come back as EXTRA_PATHS with RESULT_OK.
 */
public class AlbumPathListActivity extends BaseActivity {

    /**
     * Under this key the caller gets a String ArrayList of chosen file paths.
     */
    public static final String EXTRA_PATHS = "paths";
    private static final int REQUEST_CHOOSE = 1;

    @BindView(R.id.id_pic_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Final and handed to the album adapter, so new albums are copied into this same list instead
     * of replacing it.
     */
    private final ArrayList<PictureAlbumItem> mAlbums = new ArrayList<>();
    /**
     * Null while the album list is shown and non-null while an album's grid is shown;
     * onBackPressed switches on this.
     */
    private ArrayList<PictureModel> mPictures;
    private AlbumPathListAdapter mAlbumAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_path_list);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(R.string.album_title);
        setRightTitle(getString(R.string.cancel));
        ButterKnife.bind(this);
        mAlbumAdapter = new AlbumPathListAdapter(this, mAlbums);
        mAlbumAdapter.setOnItemClick(new AlbumPathListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, PictureAlbumItem pictureAlbum) {
                showPictures(pictureAlbum);
            }
        });
        // Runs before the query ends, so the list starts empty and fills when onPostExecute
        // notifies the adapter.
        showAlbums();
        // queryAlbums runs on a worker thread, and the result is applied on the main thread in
        // onPostExecute.
        new AsyncTask<Void, Void, ArrayList<PictureAlbumItem>>() {
            @Override
            protected ArrayList<PictureAlbumItem> doInBackground(Void... params) {
                return queryAlbums();
            }

            @Override
            protected void onPostExecute(ArrayList<PictureAlbumItem> albums) {
                mAlbums.clear();
                mAlbums.addAll(albums);
                mAlbumAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /** Pictures from the media store, grouped by folder, newest first. */
    private ArrayList<PictureAlbumItem> queryAlbums() {
        // LinkedHashMap keeps albums in the order their first (newest) picture was seen, and paths
        // in each album stay newest first. Example: rows a/1.jpg, b/2.jpg, a/3.jpg give albums a
        // [1, 3] then b [2].
        LinkedHashMap<String, PictureAlbumItem> albums = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty album list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path, or a path with no parent folder, are skipped.
                File parent = path == null ? null : new File(path).getParentFile();
                if (parent == null) {
                    continue;
                }
                PictureAlbumItem album = albums.get(parent.getPath());
                if (album == null) {
                    album = new PictureAlbumItem(parent.getPath());
                    albums.put(parent.getPath(), album);
                }
                album.getImagePaths().add(path);
            }
            cursor.close();
        }
        return new ArrayList<>(albums.values());
    }

    private void showAlbums() {
        mPictures = null;
        setHeaderTitle(R.string.album_title);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAlbumAdapter);
    }

    private void showPictures(PictureAlbumItem album) {
        // Fresh PictureModels are built on each visit, so choose flags from an earlier visit to
        // the album are not kept.
        mPictures = new ArrayList<>();
        for (String path : album.getImagePaths()) {
            mPictures.add(new PictureModel(path));
        }
        setHeaderTitle(mAlbumAdapter.getPathNameToShow(album.getPathName()));
        SinglePicAdapter adapter = new SinglePicAdapter(this, mPictures);
        adapter.setOnItemClick(new SinglePicAdapter.SinglePickerItemClickListener() {
            @Override
            public void onPicClick(int position, PictureModel pictureModel) {
                Intent intent = new Intent(mActivity, PictureChooseActivity.class);
                // The whole album is passed along with the tapped path.
                intent.putParcelableArrayListExtra(PictureChooseActivity.INTENT_EXTRA_LIST, mPictures);
                intent.putExtra(PictureChooseActivity.INTENT_CURRENT_FILEPATH, pictureModel.getPicUrl());
                // Forwards the limit this activity was started with, or 9 when the starting intent
                // has none.
                intent.putExtra(PictureChooseActivity.INTENT_EXTRA_MAXPICK,
                        getIntent().getIntExtra(PictureChooseActivity.INTENT_EXTRA_MAXPICK, 9));
                startActivityForResult(intent, REQUEST_CHOOSE);
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, and results with no data intent, are ignored.
        if (requestCode != REQUEST_CHOOSE || data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // back from the preview: keep the choices made there
            ArrayList<PictureModel> list = data.getParcelableArrayListExtra(PictureChooseActivity.INTENT_EXTRA_LIST);
            if (list != null) {
                // Refilled in place because the grid's adapter holds this same list object.
                mPictures.clear();
                mPictures.addAll(list);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        } else if (resultCode == 91) {
            ArrayList<String> paths = new ArrayList<>();
            ArrayList<PictureModel> chosen = data.getParcelableArrayListExtra("chooselist");
            PictureModel single = data.getParcelableExtra("pictureModel");
            if (chosen != null) {
                for (PictureModel model : chosen) {
                    paths.add(model.getPicUrl());
                }
            } else if (single != null) {
                paths.add(single.getPicUrl());
            }
            // Always reports RESULT_OK, even when the path list is empty.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PATHS, paths));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // In grid mode, back returns to the album list instead of closing the activity.
        if (mPictures != null) {
            showAlbums();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.header_right_title)
    void clickCancel() {
        onBackBtnClick();
    }
}
