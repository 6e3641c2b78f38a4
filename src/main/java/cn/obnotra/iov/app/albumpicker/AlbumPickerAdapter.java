/*
 * Supplies a RecyclerView with picture cells from a list it shares with the caller. Each thumbnail
 * loads through an SDCardImageLoader, and a selected picture gets a checked box and a dark
 * overlay. Each holder keeps its PictureModel's isChoosed flag, the checkbox and mChoosedList in
 * step, both when a row is bound and when its checkbox is tapped. New selections are refused once
 * mMaxChoosePic is reached. Taps are reported to the AlbumPickerItemClickListener with the
 * picture's index in the source list.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.albumpicker.albumwidget.PicSelectView;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class AlbumPickerAdapter extends RecyclerView.Adapter<AlbumPickerAdapter.AlbumPickerHolder>{
	private LayoutInflater mInflater = null;
	private ArrayList<PictureModel> mSourceList = new ArrayList<>();
	/**
	 * Filled only from rows that have been bound or tapped, so it can lack chosen models whose
	 * rows were never shown.
	 */
	private ArrayList<PictureModel> mChoosedList = new ArrayList<>();
	private SDCardImageLoader mImageLoader;
	private AlbumPickerItemClickListener mItemClickListener;
	private Context mContext;
	private int mMaxChoosePic = 9;
	
	public AlbumPickerAdapter(Context context, ArrayList<PictureModel> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// Thumbnails are decoded at a quarter of the screen width in RGB_565, e.g. 270 by 270 px
		// on a 1080 px wide screen.
		mImageLoader = new SDCardImageLoader(Bitmap.Config.RGB_565, ScreenUtils.getScreenW() / 4, ScreenUtils.getScreenW() / 4);
		// Keeps the caller's list rather than a copy, so clearAll also empties the caller's list.
		mSourceList = list;
	}
	
	public void setOnItemClick(AlbumPickerItemClickListener listener){
		mItemClickListener = listener;
	}
	
	public void setMaxChoosePic(int maxNum){
		mMaxChoosePic = maxNum;
	}
	
	@Override
	public AlbumPickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View rootView = mInflater.inflate(R.layout.item_picker_layout, parent, false);
		return new AlbumPickerHolder(rootView);
	}
	
	@Override
	public void onBindViewHolder(AlbumPickerHolder holder, int position) {
		final PictureModel model = mSourceList.get(position);
		if(model != null){
			holder.onBindData(position, model);
			mImageLoader.loadImage(model.getPicUrl(), holder.mImageView);
		}
		
	}
	
	@Override
	public int getItemCount() {
		// A null list reports zero items.
		return mSourceList == null ? 0 : mSourceList.size();
	}
	
	/**
	 * Empties the image cache, the shared source list and the selection without notifying the
	 * RecyclerView.
	 */
	public void clearAll(){
		if(mImageLoader != null){
			mImageLoader.clearCache();
		}
		if(mSourceList != null){
			mSourceList.clear();
		}
		if(mChoosedList != null){
			mChoosedList.clear();
		}
	}
	
	public interface AlbumPickerItemClickListener{
		/**
		 * list is the adapter's own live selection list, not a snapshot.
		 */
		public void onChooseClick(int index, PictureModel model, ArrayList<PictureModel> list);
		
		public void onPicClick(int index, PictureModel model);
	}
	
	public class AlbumPickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public PictureModel mPictureModel;
		public int mPosition;
		public ImageView mImageView;
		public PicSelectView mCheckBox;
		
		public AlbumPickerHolder(View itemView) {
			super(itemView);
			mImageView = (ImageView) itemView.findViewById(R.id.photo_wall_item_photo);
			mCheckBox = (PicSelectView) itemView.findViewById(R.id.id_photo_select);
			mCheckBox.setOnClickListener(this);
			mImageView.setOnClickListener(this);
		}
		
		public void onBindData(int position, PictureModel pictureModel){
			if(pictureModel == null){
				return;
			}
			mPictureModel = pictureModel;
			mPosition = position;
			mImageView.setTag(mPictureModel.getPicUrl());
			// Removing first and re-adding only if chosen keeps a rebound model from appearing
			// twice; the removal relies on PictureModel equality.
			mChoosedList.remove(mPictureModel);
			mCheckBox.setChoosed(mPictureModel.isChoosed());
			
			if(mCheckBox.isChoosed()){
				mChoosedList.add(mPictureModel);
				mImageView.setColorFilter(mContext.getResources().getColor(R.color.black_40));
			}else{
				mImageView.setColorFilter(null);
			}
		}

		@Override
		public void onClick(View v) {
			if(mPictureModel == null){
				return;
			}
			switch (v.getId()) {
			case R.id.id_photo_select:
				// Removing before the limit check means the count excludes this picture. With a
				// limit of 9 and 9 others chosen, a tap on an unchosen one shows the toast and
				// changes nothing.
				mChoosedList.remove(mPictureModel);
				if(mCheckBox.isChoosed()){
					mCheckBox.setChoosed(false);
					mImageView.setColorFilter(null);
				}else{
					//如果超过最大可选照片数，就提示
					if(mChoosedList.size() >= mMaxChoosePic){
                        ToastUtils.show(mContext, mContext.getString(R.string.album_choose_tip,mMaxChoosePic));
						return;
					}
					mCheckBox.setChoosed(true);
					mChoosedList.add(mPictureModel);
					mImageView.setColorFilter(mContext.getResources().getColor(R.color.black_40));
				}
				// Storing the state on the model lets a recycled row show it again on its next
				// bind.
				mPictureModel.setIsChoosed(mCheckBox.isChoosed());
				if(mItemClickListener != null){
					// indexOf gives -1 if the model is no longer in the source list.
					mItemClickListener.onChooseClick(mSourceList.indexOf(mPictureModel),mPictureModel, mChoosedList);
				}
				break;

			case R.id.photo_wall_item_photo:
				if(mItemClickListener != null){
					mItemClickListener.onPicClick(mSourceList.indexOf(mPictureModel), mPictureModel);
				}
				break;
				
			default:
				break;
			}
		}
	}
}
