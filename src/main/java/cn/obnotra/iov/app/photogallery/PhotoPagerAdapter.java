/*
 * Pages through a fixed array of photo paths, one PhotoViewFragment per page, and exposes the
 * bitmap of the page currently shown. Each fragment reads its path from its arguments, then either
 * decodes a local file directly or loads a remote image through ImageLoader, switching between
 * loading, failure and success views as it goes. The host activity, cast to IPhotoViewActivity,
 * receives clicks and long clicks. It also sends swipe checks to fragments registered as screen
 * listeners while they are resumed, and only the fragment the host reports as active answers them.
 */
package cn.obnotra.iov.app.photogallery;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.UrlUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public final class PhotoPagerAdapter extends BasePhotoPagerAdapter {
    private String[] mPhotoFullFilePaths;
    private PhotoViewFragment mCurrentFragment;

    public PhotoPagerAdapter(FragmentManager fm, String[] photoFullFilePaths) {
        super(fm);
        // A null array leaves the field null, which getCount treats as zero pages.
        if (photoFullFilePaths != null) {
            mPhotoFullFilePaths = photoFullFilePaths;
        }
    }

    @Override
    public int getCount() {
        return mPhotoFullFilePaths == null ? 0 : mPhotoFullFilePaths.length;
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoViewFragment.newInstance(mPhotoFullFilePaths[position]);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this with the visible page's fragment, so that fragment is remembered
        // for getItemData before the base class handles the call.
        mCurrentFragment = (PhotoViewFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Returns null until a primary page is known, or while that page has no bitmap loaded yet.
     */
    public Bitmap getItemData() {
        return mCurrentFragment == null ? null : mCurrentFragment.getItemBitmap();
    }

    public static final class PhotoViewFragment extends Fragment implements IPhotoViewActivity.OnScreenListener {
        private static final String ARG_FILEPATH = "filePath";

        private String mFilePath;

        @BindView(R.id.photo_view)
        PhotoView mPhotoView;
        /**
         * Guards refreshViews so a photo that is already bound is not loaded again. It is reset in
         * onCreateView because a new view has no photo yet.
         */
        private boolean mIsPhotoShowed;
        @BindView(R.id.fail_view)
        ImageView mFailView;
        @BindView(R.id.loading)
        View mLoadingView;
        @BindView(R.id.click_mask_view)
        View mClickMaskView;
        /**
         * The last bitmap bound to the photo view, handed out through the adapter's getItemData.
         */
        private Bitmap mBitmap;


        public static PhotoViewFragment newInstance(String filePath) {
            PhotoViewFragment fragment = new PhotoViewFragment();
            // The path is stored in the fragment arguments rather than a field, so it survives the
            // platform recreating the fragment.
            Bundle args = new Bundle();
            args.putString(ARG_FILEPATH, filePath);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mFilePath = getArguments() != null ? getArguments().getString(ARG_FILEPATH) : null;

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mIsPhotoShowed = false;
            View view = inflater.inflate(R.layout.fragment_view_chat_photo, container, false);
            ButterKnife.bind(this, view);
            mPhotoView.enableImageTransforms(true);
            mPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((IPhotoViewActivity) getActivity()).onPhotoViewClick();
                }
            });
            // Both the photo and the mask over it forward clicks to the host. Long presses on the
            // photo notify the host and are then consumed.
            mPhotoView.setOnLoneClickListener(v -> {
                ((IPhotoViewActivity) getActivity()).OnPhotoViewLongClick();
                return true;
            });
            mClickMaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((IPhotoViewActivity) getActivity()).onPhotoViewClick();
                }
            });
            refreshViews();
            return view;
        }

        public Bitmap getItemBitmap() {
            return mBitmap;
        }

        private void refreshViews() {
            if (mIsPhotoShowed) {
                return;
            }
            if (mFilePath == null || MyTextUtils.isEmpty(mFilePath)) {
                showFailView();
                return;
            }
            // A path without a scheme, such as "/sdcard/a.jpg", is decoded from disk
            // synchronously; a path with a scheme, such as a URL, goes to ImageLoader.
            String scheme = Uri.parse(mFilePath).getScheme();
            if (scheme == null || scheme.isEmpty()) {
                // A null result from decoding means the file could not be read as an image, so the
                // failure view is shown.
                Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
                if (bitmap != null) {
                    showSuccessView();
                    if (mPhotoView != null) {
                        mBitmap = bitmap;
                        mPhotoView.bindPhoto(mBitmap);
                        mIsPhotoShowed = true;
                    }
                } else {
                    showFailView();
                }
            } else {
                // The thumbnail URL is requested first. If it arrives while the photo view is
                // hidden (still loading or failed), it is shown in the failure view as a preview;
                // its other callbacks do nothing.
                ImageLoader.getInstance().loadImage(UrlUtils.getThumbnailUrl(mFilePath), ImageLoaderHelper.OPTIONS_SERVER_IMAGE,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                if (bitmap != null && mPhotoView != null && mPhotoView.getVisibility() == View.GONE) {
                                    mFailView.setImageBitmap(bitmap);
                                    mFailView.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                // The full image load drives the state views. Its success path hides the failure
                // view, and with it any thumbnail preview.
                ImageLoader.getInstance().loadImage(mFilePath, ImageLoaderHelper.OPTIONS_SERVER_IMAGE,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                showLoadingView();
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                                showFailView();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap bitmap) {
                                if (bitmap != null) {
                                    showSuccessView();
                                    // The photo view is null here if the view was destroyed before
                                    // the load finished; then nothing is bound and mIsPhotoShowed
                                    // stays false.
                                    if (mPhotoView != null) {
                                        mBitmap = bitmap;
                                        mPhotoView.bindPhoto(mBitmap);
                                        mIsPhotoShowed = true;
                                    }
                                } else {
                                    showFailView();
                                }
                            }
                        });
            }
        }

        /**
         * The three show methods set the visibility of the mask, loading, failure and photo views
         * together. The mask stays visible in every state, so clicks on it still reach the host.
         */
        private void showLoadingView() {
            mClickMaskView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
            if (mPhotoView != null) {
                mPhotoView.setVisibility(View.GONE);
            }
        }

        private void showSuccessView() {
            mClickMaskView.setVisibility(View.VISIBLE);
            mFailView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            if (mPhotoView != null) {
                mPhotoView.setVisibility(View.VISIBLE);
            }
        }

        private void showFailView() {
            mClickMaskView.setVisibility(View.VISIBLE);
            mFailView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            if (mPhotoView != null) {
                mPhotoView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDestroyView() {
            // The photo view is cleared and dropped here, which is why every later use checks it
            // for null.
            if (mPhotoView != null) {
                mPhotoView.clear();
                mPhotoView = null;
            }
            super.onDestroyView();
        }

        @Override
        public void onPause() {
            // The fragment is registered as a screen listener only between resume and pause, so
            // paused pages receive no swipe checks.
            super.onPause();
            ((IPhotoViewActivity) getActivity()).removeScreenListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            ((IPhotoViewActivity) getActivity()).addScreenListener(this);
        }

        // OnScreenListener

        @Override
        public void onViewActivated() {
            // When the host reports another page as active, this page's photo transformations are
            // reset, so returning to it shows the photo untransformed.
            if (!((IPhotoViewActivity) getActivity()).isFragmentActive(this)) {
                if (mPhotoView != null) {
                    mPhotoView.resetTransformations();
                }
            }
        }

        @Override
        public boolean onInterceptMoveLeft(final float mScale, final float distance) {
            // Only the active page may intercept a move; it asks its photo view, passing the
            // current scale and distance, and every other page declines.
            if (((IPhotoViewActivity) getActivity()).isFragmentActive(this)) {
                return mPhotoView != null && mPhotoView.interceptMoveLeft(mScale, distance);
            }
            return false;
        }

        @Override
        public boolean onInterceptMoveRight(final float mScale, final float distance) {
            if (((IPhotoViewActivity) getActivity()).isFragmentActive(this)) {
                return mPhotoView != null && mPhotoView.interceptMoveRight(mScale, distance);
            }
            return false;
        }
    }


}
