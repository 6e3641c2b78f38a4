/*
 * Static helpers for screens: sharing an image through an ACTION_SEND chooser, drawing a raw GIF
 * resource into a Bitmap, adding an image file to the media gallery or re-encoding it as a JPEG
 * into a directory, placing phone calls with or without a confirmation dialog, computing fuel per
 * 100 km, and looking up a car's display name. No state is kept between calls, and each method
 * reports its outcome itself, through ToastUtils messages or an OnCallBack. The two dial
 * overloads, multiPhoneDail and dailTo follow the same call sequence: strip hyphens, build a tel:
 * URI, then start an ACTION_CALL intent.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;

import cn.obnotra.iov.app.customized.data.ServiceTelData;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Tools {

	/**
	 * 彩信数据传输
	 */
	public static void sendMMS(Context context, String smsBody, String imagePath, String smsTheme) {
		// 通过android.content.Intent.ACTION_SEND选择发送方式
		try {
			// Any exception while building or launching the share, such as no activity being able
			// to handle it, is caught below and shown as a failure toast instead of propagating.
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			// The attachment is a file URI built directly from imagePath, so the path must point
			// at a readable file for the receiving app.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
			// 彩信主题
			intent.putExtra("subject", smsTheme);
			// 彩信内容
			intent.putExtra("sms_body", smsBody);
			// 数据类型是图片
			intent.setType("image/*");
			context.startActivity(Intent.createChooser(intent, context.getString(R.string.select_please)));

		} catch (Exception e) {
			ToastUtils.showFailure(context, context.getString(R.string.function_nonsupport));
		}
	}

	/**
	 * 显示Gif图片
	 *
	 * @param context
	 * @param resId 图片资源id
	 */
	public static Bitmap gifPicture(Context context, int resId) {

		// 以下是加载Gif图的代码。
		Bitmap bm = null;
		// The stream is only needed for decoding and is closed before any drawing; a failure to
		// close is just logged.
		InputStream is = context.getResources().openRawResource(resId);
		Movie mMovie = Movie.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		long mMovieStart = 0;
		long curTime = SystemClock.uptimeMillis();
		// mMovieStart was just set to 0, so it always takes curTime here, relTime below comes out
		// 0, and the bitmap holds the frame at time 0.
		if (mMovieStart == 0) {
			mMovieStart = curTime;
		}
		if (mMovie != null) {
			int dur = mMovie.duration();
			// A zero duration is replaced by 1000 so the modulo below never divides by zero.
			if (dur == 0) {
				dur = 1000;
			}
			int relTime = (int) ((curTime - mMovieStart) % dur);
			mMovie.setTime(relTime);

			int w = mMovie.width();
			int h = mMovie.height();
			// A movie that reports no size yields null rather than an empty bitmap.
			if (w == 0 || h == 0)
				return null;
			try {
				bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError ex) {
				// After an OutOfMemoryError bm stays null, so the method asks for a collection and
				// then returns null just below.
				System.gc();
			}
			if (bm == null) {
				return null;
			}
			Canvas cv = new Canvas(bm);
			mMovie.draw(cv, 0, 0);
		}
		// Also null when the stream could not be decoded into a Movie.
		return bm;
	}

	/**
	 * seveImage
	 *
	 * @param context
	 * @param fileName
	 */
	public static void saveImageToPhoto(Context context, String fileName) {

		// 判断sdcard是否挂载
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			// The part after the last slash, e.g. "/sdcard/a/b.jpg" gives "b.jpg"; with no slash
			// lastIndexOf is -1 and the whole name is kept.
			String baseName = fileName.substring(fileName.lastIndexOf("/") + 1);
			try {
				// The file is added to MediaStore with baseName as both title and description; a
				// null URL means the insert did not happen.
				String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), fileName, baseName, baseName);
				Log.i("", "------------>" + url);
				if (url == null) {
					ToastUtils.showFailure(context, context.getString(R.string.carData_saveFailure));
				} else {
					ToastUtils.showSuccess(context, context.getString(R.string.save_success_to_album));
				}
			} catch (FileNotFoundException e) {
				ToastUtils.showFailure(context, context.getString(R.string.carData_saveFailure));
			} catch (java.lang.OutOfMemoryError ex) {
				// An image too large to load in memory gets its own failure message instead of
				// crashing.
				ToastUtils.showFailure(context, context.getString(R.string.save_failure_big_photo));
			}
		} else {
			// 手机存储空间不足
			ToastUtils.showFailure(context, context.getString(R.string.save_failure_no_cache));
		}

	}

	/**
	 * Returns null for a missing file; BitmapFactory.decodeFile also returns null for a file it
	 * cannot decode.
	 */
	public static Bitmap readBitmap(String path) {
		File mfile = new File(path);
		if (mfile.exists()) {
			return BitmapFactory.decodeFile(path);
		} else {
			return null;
		}
	}

	public static void saveBitmap(Context context, String fileName, String path) {
		// 判断sdcard是否挂载
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			String baseName = fileName.substring(fileName.lastIndexOf("/") + 1);

			// The source is decoded fully before the target file is touched, so a missing or
			// undecodable source stops here with no file created.
			Bitmap bitmap = readBitmap(fileName);
			if (bitmap == null) {
				ToastUtils.showFailure(context, context.getString(R.string.carData_saveFailure));
				return;
			}

			FileOutputStream fOut = null;

			// path and baseName are joined with no separator, so path must end with one: "/x/y/"
			// plus "b.jpg" gives "/x/y/b.jpg", but "/x/y" would give "/x/yb.jpg".
			File file = new File(path + baseName);
			try {
				// A failure here only shows a toast; the code still goes on to open the stream,
				// which decides the outcome.
				file.createNewFile();
			} catch (IOException e1) {
				ToastUtils.showFailure(context, context.getString(R.string.carData_saveFailure));
			}
			try {
				fOut = new FileOutputStream(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null stream means the open failed, so the method returns before compressing.
			if (fOut == null) {
				ToastUtils.showFailure(context, context.getString(R.string.carData_saveFailure));
				return;
			}

			// JPEG at quality 100; the toast reflects only the compress result, because flush and
			// close come after it and their failures are only logged.
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
				ToastUtils.showSuccess(context, context.getString(R.string.save_success));
			} else {
				ToastUtils.showFailure(context, context.getString(R.string.carData_saveFailure));
			}
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.showFailure(context, context.getString(R.string.save_failure_no_cache));
		}
	}

	/**
	 * 拨号
	 *
	 * @Title: dail
	 * @param context
	 * @param telNum
	 * @return: void
	 */
	public static void dail(Context context, String telNum) {
		// With a null callback the caller gets no notification of the outcome.
		dail(context, telNum, null);
	}

	/**
	 * 拨号
	 *
	 * @Title: dail
	 * @param context
	 * @param telNum
	 * @param callBack 回调
	 * @return: void
	 */

	public static void dail(final Context context, final String telNum, final OnCallBack callBack) {
		DialogUtils.showAlertDialogChoose(context, context.getString(R.string.tip), context.getString(R.string.immediately_call_out) + telNum, context.getString(R.string.cancel),
				context.getString(R.string.call_out), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the BUTTON_NEGATIVE choice dials; which label sits on that button
						// is decided by DialogUtils from the cancel and call_out strings passed
						// above. Any other button reports onFailed.
						if (which == DialogInterface.BUTTON_NEGATIVE) {
							try {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_CALL);
								// Hyphens are removed before forming the URI, e.g. "010-1234"
								// becomes "tel:0101234".
								String data = telNum.replaceAll("-", "");
								intent.setData(Uri.parse("tel:" + data));
								context.startActivity(intent);

								if (callBack != null) {
									callBack.onSuccess();
								}

							} catch (Exception e) {
								if (callBack != null) {
									callBack.onFailed();
								}
							}
						} else {
							if (callBack != null) {
								callBack.onFailed();
							}
						}
						// The dialog is dismissed in every branch, after the callback has run.
						dialog.dismiss();

					}
				});
	}

	/**
	 * 拨打多个号码
	 *
	 * @Title: multiPhoneDail
	 * @param context
	 * @param telList
	 * @param callBack
	 * @return: void
	 */
	public static void multiPhoneDail(final Context context, final ArrayList<ServiceTelData.Item> telList, final OnCallBack callBack) {
		DialogUtils.showMultiPhoneDialog(context, telList, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismissed before dialling; a failed call reports onFailed to callBack.
				dialog.dismiss();
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					// which is used as an index into telList, so the dialog must list the numbers
					// in telList order.
					String data = telList.get(which).tel.replaceAll("-", "");
					intent.setData(Uri.parse("tel:" + data));
					context.startActivity(intent);

					if (callBack != null) {
						callBack.onSuccess();
					}
				} catch (Exception e) {
					if (callBack != null) {
						callBack.onFailed();
					}
				}
			}
		});
	}

	/**
	 * 直接拨打电话
	 *
	 * @param context
	 * @param telNum
	 */
	public static void dailTo(Context context, String telNum) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			// Any failure, such as no permission or no dialer, is swallowed without feedback.
			String data = telNum.replaceAll("-", "");
			intent.setData(Uri.parse("tel:" + data));
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * 回调
	 *
	 * @ClassName: OnCallBack
	 */
	public interface OnCallBack {
		/**
		 * 成功回调
		 *
		 * @return: void
		 */
		public void onSuccess();

		/**
		 * 失败回调
		 *
		 * @Title: onFailed
		 * @return: void
		 */
		public void onFailed();
	}

	/**
	 * 百公里油耗
	 *
	 * @param mile 里程
	 * @param fuel 油耗
	 */
	public static double getFuel100Km(double mile, double fuel) {
		double fuel100Km = 0.0;

		// No fuel gives 0 regardless of mileage; fuel with zero or negative mileage gives the 99.9
		// ceiling.
		if (fuel <= 0.0) {
			fuel100Km = 0.0;
		} else {
			if (mile <= 0.0) {
				fuel100Km = 99.9;
			} else {
				// e.g. fuel 8 over mile 100 gives 8.0, while fuel 5 over mile 2 gives 250, capped
				// to 99.9.
				fuel100Km = Math.min((fuel / mile) * 100, 99.9);
			}
		}

		return fuel100Km;
	}

	/**
	 * 根据Id获取车辆display_Name
	 *
	 * @param carId
	 * @return
	 */
	public static String getCarDisplayNameById(String carId){
		final AppHelper appHelper = AppHelper.getInstance();
		// The car is looked up under the current user's id, and must be found, because its display
		// name is read without a null check.
		final CarInfo car = appHelper.getCarData().getCarInfo(appHelper.getUserId(), carId);
		return car.getDisplayName();
	}
}
