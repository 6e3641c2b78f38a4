/*
 * Shows a list of photo paths one page at a time, creating a PhotoViewFragment for each path and
 * remembering the page the pager marks as primary, so getItemData can return the bitmap that page
 * is showing. Each fragment loads its photo through ImageLoader when the path parses with a URI
 * scheme, or decodes a local file directly when it has none. It then switches between loading,
 * failure and success views. While resumed, a fragment is registered as a screen listener with its
 * host, which must implement IPhotoViewActivity. Through it the host resets the zoom of pages that
 * become inactive and asks the active page whether it wants a horizontal move before the pager
 * swipes.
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

    /**
     * Stays null when the constructor gets null, and then getCount reports zero pages.
     */
    private String[] mPhotoFullFilePaths;

    private PhotoViewFragment mCurrentFragment;

    public PhotoPagerAdapter(FragmentManager fm, String[] fileNames) {
        super(fm);
        if (fileNames != null) {
            this.mPhotoFullFilePaths = fileNames;
        }
    }

    @Override
    public int getCount() {
        return mPhotoFullFilePaths == null ? 0 : mPhotoFullFilePaths.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment for the path at this position; the fragment gets only the path,
        // through its arguments.
        PhotoViewFragment fragment = PhotoViewFragment
                .newInstance(mPhotoFullFilePaths[position]);
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem only ever creates PhotoViewFragment pages.
        mCurrentFragment = (PhotoViewFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Returns null before any page is primary, and also while the primary page has not yet bound a
     * bitmap.
     */
    public Bitmap getItemData() {
        return mCurrentFragment == null ? null : mCurrentFragment.getItemBitmap();
    }

    public static final class PhotoViewFragment extends Fragment implements IPhotoViewActivity.OnScreenListener {

        private static final String ARG_FILEPATH = "filePath";

        private String mFilePath;

        /**
         * Set true only once a bitmap is bound. refreshViews returns early when it is set, and
         * onCreateView resets it so a rebuilt view loads again.
         */
        private boolean mIsPhotoShowed;
        private Bitmap mBitmap;

        @BindView(R.id.fail_view)
        ImageView mFailView;
        @BindView(R.id.loading)
        View mLoadingView;
        @BindView(R.id.click_mask_view)
        View mClickMaskView;
        @BindView(R.id.photo_view)
        PhotoView mPhotoView;

        /**
         * An empty public constructor lets the framework recreate the fragment; the path survives
         * in the arguments Bundle set by newInstance.
         */
        public PhotoViewFragment() {

        }

        public static PhotoViewFragment newInstance(String filePath) {
            PhotoViewFragment f = new PhotoViewFragment();

            Bundle args = new Bundle();
            args.putString(ARG_FILEPATH, filePath);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments the path stays null, and refreshViews then shows the failure view.
            mFilePath = getArguments() != null ? getArguments()
                    .getString(ARG_FILEPATH) : null;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mIsPhotoShowed = false;
            View rootView = inflater.inflate(R.layout.fragment_view_chat_photo, container, false);
            // Binding must come before the views below are used, since it fills the four @BindView
            // fields from rootView.
            ButterKnife.bind(this, rootView);
            mPhotoView.enableImageTransforms(true);
            // Taps on the photo and on the mask both go to the host activity, which must implement
            // IPhotoViewActivity or the cast fails.
            mPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((IPhotoViewActivity) getActivity()).onPhotoViewClick();
                }
            });
            mClickMaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((IPhotoViewActivity) getActivity()).onPhotoViewClick();
                }
            });

            refreshViews();
            return rootView;
        }

        public Bitmap getItemBitmap() {
            return mBitmap;
        }

        private void refreshViews() {
            if (mIsPhotoShowed) {
                return;
            }

            // A null path, or one that MyTextUtils.isEmpty reports as empty, goes straight to the
            // failure view.
            if (mFilePath != null && !MyTextUtils.isEmpty(mFilePath)) {
                Uri uri = Uri.parse(mFilePath);
                String scheme = uri.getScheme();
                if (scheme != null && !scheme.isEmpty()) {
                    // The thumbnail load changes no state except on completion, when it places the
                    // thumbnail in the failure view as a preview. It does this only while the
                    // photo view is hidden, that is, during loading or after a failure.
                    ImageLoader.getInstance().loadImage(UrlUtils.getThumbnailUrl(mFilePath),
                            ImageLoaderHelper.OPTIONS_SERVER_IMAGE, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    if(bitmap != null && mPhotoView != null && mPhotoView.getVisibility() == View.GONE) {
                                        mFailView.setImageBitmap(bitmap);
                                        mFailView.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {
                                }
                            });
                    // The full-size load drives the view states; only a non-null bitmap with a
                    // live photo view is stored and marks the photo as shown.
                    ImageLoader.getInstance().loadImage(mFilePath,
                            ImageLoaderHelper.OPTIONS_SERVER_IMAGE, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                    showLoadingView();
                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    showFailView();
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    if (bitmap != null) {
                                        showSuccessView();
                                        // mPhotoView is null after onDestroyView, so a load that
                                        // finishes later does not store or bind its bitmap.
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
                } else {
                    // The file is decoded synchronously; decodeFile gives null for a missing or
                    // undecodable file, which leads to the failure view.
                    Bitmap bmp = BitmapFactory.decodeFile(mFilePath);
                    if (bmp != null) {
                        showSuccessView();
                        if (mPhotoView != null) {
                            mBitmap = bmp;
                            mPhotoView.bindPhoto(mBitmap);
                            mIsPhotoShowed = true;
                        }
                    } else {
                        showFailView();
                    }
                }
            } else {
                showFailView();
            }
        }

        private void showLoadingView() {
            mClickMaskView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
            // Only the photo view is null-checked, because onDestroyView sets just that field to
            // null.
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
            if (mPhotoView != null) {
                // The photo view is cleared and dropped here, before the base class tears the view
                // down, so late loader callbacks see null and skip binding.
                mPhotoView.clear();
                mPhotoView = null;
            }
            super.onDestroyView();
        }

        @Override
        public void onPause() {
            // The screen listener is held only between onResume and onPause, so a paused page gets
            // no move or activation calls.
            super.onPause();
            ((IPhotoViewActivity) getActivity()).removeScreenListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            ((IPhotoViewActivity) getActivity()).addScreenListener(this);
        }

        @Override
        public void onViewActivated() {
            // Pages that are not the active one have their zoom and pan reset, so a page the user
            // returns to starts untransformed.
            if (!((IPhotoViewActivity) getActivity()).isFragmentActive(this) && mPhotoView != null) {
                mPhotoView.resetTransformations();
            }
        }

        @Override
        public boolean onInterceptMoveLeft(float activatedX, float activatedY) {
            // Only the active page can claim a move, by asking its PhotoView with the touch point;
            // inactive pages, or pages without a view, return false and leave the swipe to the
            // pager.
            if (((IPhotoViewActivity) getActivity()).isFragmentActive(this)) {
                return mPhotoView != null ? mPhotoView.interceptMoveLeft(activatedX,
                        activatedY) : false;
            }
            return false;
        }

        @Override
        public boolean onInterceptMoveRight(float activatedX, float activatedY) {
            if (((IPhotoViewActivity) getActivity()).isFragmentActive(this)) {
                return mPhotoView != null ? mPhotoView.interceptMoveRight(activatedX,
                        activatedY) : false;
            }
            return false;
        }
    }
}
