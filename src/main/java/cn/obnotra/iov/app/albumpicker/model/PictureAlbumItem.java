/*
 * getImagePaths returns the live list, and queryAlbums adds paths to it directly.
 */
package cn.obnotra.iov.app.albumpicker.model;

import java.util.ArrayList;

/**
 * An album: a folder holding pictures, newest first.
 */
public class PictureAlbumItem {

    private final String mPathName;
    private final ArrayList<String> mImagePaths = new ArrayList<>();

    public PictureAlbumItem(String pathName) {
        mPathName = pathName;
    }

    public String getPathName() {
        return mPathName;
    }

    public ArrayList<String> getImagePaths() {
        return mImagePaths;
    }

    /**
     * Returns null for an album with no paths.
     */
    public String getFirstImagePath() {
        return mImagePaths.isEmpty() ? null : mImagePaths.get(0);
    }

    public int getFileCount() {
        return mImagePaths.size();
    }
}
