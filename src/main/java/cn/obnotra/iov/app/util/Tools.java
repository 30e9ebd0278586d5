/*
 * Static helpers for app screens. They share an image file through a system chooser, render one
 * frame of a GIF resource, copy an image into the media gallery or into a directory, and place
 * phone calls with or without a confirmation dialog. They also compute fuel use per 100 km and
 * look up a car's display name. Outcomes reach the user through ToastUtils messages and, for the
 * calling helpers, through an optional OnCallBack. The class keeps no state between calls.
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
import cn.obnotra.iov.app.sys.AppHelper;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Tools {

	/**
	 * Sends tempFilePath as a file Uri stream, with shareSubject as the subject extra and disabled
	 * as the sms_body extra, through a chooser titled from a string resource. If building the
	 * intent or starting the chooser throws, a not-supported failure toast is shown instead.
	 */
	public static void sendMMS(Context context, String disabled,
			String tempFilePath, String shareSubject) {
		try {
			/* 创建Intent */
			Intent intent = new Intent(Intent.ACTION_SEND);
			/* 附加内容 */
			File file = new File(tempFilePath);
			Uri uri = Uri.fromFile(file);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			/* 分享主题 */
			intent.putExtra("subject", shareSubject);
			/* 分享内容组成 */
			intent.putExtra("sms_body", disabled);
			intent.setType("image/*");
			context.startActivity(Intent.createChooser(intent,
					context.getString(R.string.select_please)));
		} catch (Exception e) {
			ToastUtils.showFailure(context,context.getString(R.string.function_nonsupport));
		}
	}

	/**
	 * Returns a still Bitmap of the raw GIF resource, or null when the resource cannot be decoded,
	 * has zero width or height, or the bitmap allocation runs out of memory.
	 */
	public static Bitmap gifPicture(Context context, int expressionResource) {
		Bitmap bitmap = null;
		Movie movie = Movie.decodeStream(context.getResources()
				.openRawResource(expressionResource));
		long moveTime = SystemClock.uptimeMillis();
		if (movie != null) {
			int duration = movie.duration();
			// A zero duration is replaced by 1000 ms so the modulo below never divides by zero.
			if (duration == 0) {
				duration = 1000;
			}
			// Both operands are the same timestamp, so relTime is always 0 and the frame drawn is
			// the first one.
			int relTime = (int) ((moveTime - moveTime) % duration);
			movie.setTime(relTime);
			// 获得图片的宽高
			int width = movie.width();
			int height = movie.height();
			if (width == 0 || height == 0) {
				return null;
			}
			try {
				bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				// After running out of memory a GC is requested and null is returned instead of
				// rethrowing.
				System.gc();
				bitmap = null;
			}
			if (bitmap == null) {
				return null;
			}
			Canvas canvas = new Canvas(bitmap);
			movie.draw(canvas, 0, 0);
		}
		return bitmap;
	}
	/**
     * 将本地图片存到手机相册
     * 
     * @param context
     * @param filePath
     */
    public static void saveImageToPhoto(Context context,String filePath) {
        // 判断SD卡是否已挂载
        String storage = Environment.getExternalStorageState();
        if (storage.equals(Environment.MEDIA_MOUNTED)) {
            // The text after the last slash becomes the gallery title and description, e.g.
            // /a/b/car.jpg gives car.jpg. With no slash, lastIndexOf gives -1 and the whole path
            // is used.
            String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
            try {
                // insertImage copies the file into the system image store. A missing file shows a
                // save-failure toast and an out-of-memory error shows a too-large-image toast.
                String uri = MediaStore.Images.Media.insertImage(
                        context.getContentResolver(), filePath,
                        fileName, fileName);
                Log.i("", "------------>"+uri);
                ToastUtils.showSuccess(context,context.getString(R.string.save_success_to_album));
            } catch (FileNotFoundException e) {
            	ToastUtils.showFailure(context,context.getString(R.string.carData_saveFailure));
            } catch(OutOfMemoryError e) {
                ToastUtils.showFailure(context,context.getString(R.string.save_failure_big_photo));
            }
        } else {
        	ToastUtils.showFailure(context,context.getString(R.string.save_failure_no_cache));
        }
    }

    /**
     * 读取Bitmap资源
     * 
     * @param filepath
     * @return
     */
    public static Bitmap readBitmap(String filepath) {
        // Returns null for a missing file, and BitmapFactory also returns null for a file it
        // cannot decode.
        if(new File(filepath).exists()) {
            return BitmapFactory.decodeFile(filepath);
        }else {
            return null;
        }
    }

    /**
     * 将本地图片保存至sd卡
     * 
     * @param context
     */
    public static void saveBitmap(Context context,String filePath,String dir) {
        // 判断SD卡是否已挂载
        String storage = Environment.getExternalStorageState();
        if (storage.equals(Environment.MEDIA_MOUNTED)) {
            String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
            Bitmap bitmap = readBitmap(filePath);
            // dir is concatenated directly, so it needs a trailing separator: dir /sdcard/pics/
            // and filePath /a/b/car.jpg give /sdcard/pics/car.jpg.
            File file = new File(dir+fileName);
            try {
                file.createNewFile();
            } catch (IOException e) {
            	ToastUtils.showFailure(context,context.getString(R.string.carData_saveFailure));
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
            } catch (Exception e) {
               e.printStackTrace();
            }
            // Re-encodes the bitmap as JPEG at quality 100 whatever the source format was, and the
            // success toast is shown before the stream is flushed and closed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            ToastUtils.showSuccess(context,context.getString(R.string.save_success));
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
        	ToastUtils.showFailure(context,context.getString(R.string.save_failure_no_cache));
        }
    }
    
    public static void dail(final Context context, final String telNum) {
        dail(context, telNum, null);
    }
    /**
     * Asks for confirmation first, with telNum appended to the call-out prompt. The two-argument
     * overload passes a null callBack, which every branch checks before use.
     */
    public static void dail(final Context context, final String telNum, final OnCallBack callBack) {
        DialogUtils.showAlertDialogChoose(
                context,
                context.getString(R.string.tip),
                context.getString(R.string.immediately_call_out) + telNum,
                context.getString(R.string.cancel),
                context.getString(R.string.call_out),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Only BUTTON_NEGATIVE places the call and every other button reports
                        // onFailed. The dialog is dismissed in both cases.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                // Dashes are stripped before the tel: Uri is built, e.g. 12-34-56
                                // becomes tel:123456. ACTION_CALL starts the call directly, and an
                                // exception from starting it is reported as onFailed.
                                intent.setData(Uri.parse("tel:" + telNum.replaceAll("-", "")));
                                context.startActivity(intent);
                                if (callBack != null)
                                    callBack.onSuccess();
                            } catch (Exception e) {
                                if (callBack != null)
                                    callBack.onFailed();
                            }
                        } else {
                            if (callBack != null)
                                callBack.onFailed();
                        }
                        dialogInterface.dismiss();
                    }
                });
    }

    /**
     * which is used as an index into telList, so the dialog items must follow the list order.
     * If the call cannot start, the dialer is opened instead; onFailed is never called.
     */
    public static void multiPhoneDail(final Context context, final ArrayList<ServiceTelData.Item> telList, final OnCallBack callBack) {
        DialogUtils.showMultiPhoneDialog(context, telList, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                int position = which;
                // Dismissed before any intent is tried, so the list closes even if both the call
                // and the dialer fail.
                dialog.dismiss();
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + telList.get(position).tel.replaceAll("-", "")));
                    context.startActivity(intent);
                    if (callBack != null)
                        callBack.onSuccess();
                } catch (Exception e) {
                    try {
                        // The fallback opens the dialer with the number filled in, and a failure
                        // here too is swallowed.
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telList.get(position).tel.replaceAll("-", ""))));
                    } catch (Exception e2) {
                    }
                }
            }
        });
    }
    
    /**
     * Calls at once, with no confirmation and no callback. If the call cannot start (e.g. the
     * CALL_PHONE permission is denied), the dialer is opened with the number instead.
     */
    public static void dailTo(Context context, final String telNum) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + telNum.replaceAll("-", "")));
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNum.replaceAll("-", ""))));
            } catch (Exception e2) {
            }
        }
    }
    
    /**
     * 获取通过里程数与燃油数计算的100公里油耗
     * 
     * @param mileage 里程数
     * @param fuels 燃油数
     * @return 100公里油耗 单位升
     */
    public static double getFuel100Km(double mileage, double fuels) {
        double fk100;
        // No fuel gives 0. Fuel with zero or negative mileage is reported as the maximum 99.9
        // instead of dividing by zero.
        if (fuels <= 0) {
            fk100 = 0;
        } else if (mileage <= 0) {
            fk100 = 99.9;
        } else {
            // E.g. 8 L over 100 km gives 8.0, while 50 L over 20 km gives 250, which is capped to
            // 99.9.
            fk100 = fuels/mileage*100;
            fk100 = Math.min(fk100, 99.9);
        }
        return fk100;
    }
    
    /**
     * 通过carID获取车辆displayName
     * @param carId
     * @return
     */
    public static String getCarDisplayNameById(String carId) {
        // Looks up the car under the current user id held by the AppHelper singleton. The car must
        // exist there, since getDisplayName is called on the lookup result directly.
        AppHelper appHelper = AppHelper.getInstance();
        return appHelper.getCarData().getCarInfo(appHelper.getUserId(),carId).getDisplayName();
    }
    
    /**
     * Result callback for dail and multiPhoneDail: onSuccess runs once the call activity has
     * started. onFailed runs, only from dail, when the user declines or starting the call throws.
     */
    public static interface OnCallBack {
        public void onSuccess();
        
        public void onFailed();
    }
}
