/*
 * Runs a full-screen capture screen that takes one photo and returns the saved file's path.
 * SurfaceCallback controls the camera's lifetime: it opens and starts the preview when the surface
 * is created, and releases the camera when the surface is destroyed. When the surface changes, it
 * runs one autofocus pass, and a successful pass applies the capture parameters and resizes the
 * preview view. The take button starts a single capture. MyPictureCallback mirrors the image,
 * rotates it, writes it to face.jpg, and then shows the retry and upload buttons; upload hands the
 * stored path back to the caller and finishes.
 */
package com.calterio.weiju.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.utils.ELOG;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Needed because the whole screen is built on the deprecated android.hardware.Camera API.
 */
@SuppressWarnings("deprecation")
public class PhotographyActivity extends Activity {
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private TextView takePhotoBtn, retryBtn, uploadBtn;
	private View tipLayout;
	/**
	 * Set in surfaceCreated and set back to null in surfaceDestroyed; the button handlers use it
	 * between those two points.
	 */
	private Camera camera;
	/**
	 * Filled only inside a successful autofocus callback, from the camera's current settings.
	 */
	private Parameters parameters = null;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Absolute path of the last file written; assigned only after the stream has been closed
	 * without error.
	 */
	private String path;
	/**
	 * Blocks a second takePicture while one capture is pending; only the retry button clears it,
	 * including after a failed save.
	 */
	private Boolean mHasTakePicture = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏显示
		// Keeps the display awake while the user lines up the shot; the surface holder sets the
		// same thing again further down.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_photography);
		surfaceView = (SurfaceView) this.findViewById(R.id.sfv_preview);
		tipLayout = this.findViewById(R.id.tip_layout);
		
		screenWidth = ScreenUtil.getScreenWidth(this);
		screenHeight = ScreenUtil.getScreenHeight(this);
		

		surfaceHolder = surfaceView.getHolder(); // SurfaceHolder是SurfaceView的控制接口
		// Push-buffer type is required for camera preview on old platforms; newer platforms ignore
		// the setting.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.setKeepScreenOn(true);
		// No camera is opened here; the callback opens it once the surface exists, so
		// setPreviewDisplay has a valid holder.
		surfaceHolder.addCallback(new SurfaceCallback());// 为SurfaceView的句柄添加一个回调函数

		takePhotoBtn = (TextView) this.findViewById(R.id.tip_btn);
		takePhotoBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A first tap sets the flag and captures; later taps do nothing until retry resets
				// the flag.
				if (!mHasTakePicture) {
					mHasTakePicture = true;
					camera.takePicture(null, null, new MyPictureCallback());
					// 点击拍照回调
				}
			}
		});

		retryBtn = (TextView) this.findViewById(R.id.retry_btn);
		retryBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mHasTakePicture = false;
				retryBtn.setVisibility(View.GONE);
				uploadBtn.setVisibility(View.GONE);
				takePhotoBtn.setVisibility(View.VISIBLE);
				// The picture callback stopped the preview, so it has to be restarted before
				// another capture.
				camera.startPreview();
			}
		});

		uploadBtn = (TextView) this.findViewById(R.id.upload_btn);
		uploadBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("photo_path", path);
				// The caller receives 258 as the result code and reads the file path from the
				// "photo_path" extra.
				setResult(258, intent);
				PhotographyActivity.this.finish();
			}
		});
	}

	/**
	 * 获取预览角度
	 *
	 */
	private int getPreviewDegree(Activity activity) {
		// 获得手机的方向
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		// Stays 0 if the rotation matches no case; for example, ROTATION_90 (landscape) maps to 0
		// and ROTATION_0 maps to 90.
		int degree = 0;
		// 根据手机的方向计算相机预览画面应该选择的角度
		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 90;
			break;
		case Surface.ROTATION_90:
			degree = 0;
			break;
		case Surface.ROTATION_180:
			degree = 270;
			break;
		case Surface.ROTATION_270:
			degree = 180;
			break;
		}
		return degree;
	}

	/**
	 * 将拍下来的照片存放在SD卡中
	 *
	 * @param data
	 * @throws IOException
	 */
	private void saveToSDCard(byte[] data) throws IOException {
		File storageDirectory;
		// API 30 及以上使用应用专属外部目录
		if (Build.VERSION.SDK_INT < 30) {
			storageDirectory = new File(FileStorageUtility.getAppStorageDirectory());
		} else {
			storageDirectory = getApplication().getExternalFilesDir(null);
		}
		// The file name is fixed, so every capture overwrites the previous face.jpg.
		File file = new File(storageDirectory, "face.jpg");
		BitmapFactory.Options options=new BitmapFactory.Options();
		// A sample size of 1 decodes the JPEG at full resolution, with no downscaling.
		options.inSampleSize=1;
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length,options);
		// Scaling by (-1, 1) sends x to -x, and translating by the width turns that into width -
		// x. For a 640-pixel width, column 0 lands at 640 and column 640 lands at 0.
		Matrix matrix = new Matrix();
		matrix.setScale(-1, 1); // 使图像左右反转
		matrix.postTranslate(bm.getWidth(), 0); // 位图位置调整,不加的话翻转后显示不全
		Bitmap mirrorBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
				bm.getHeight(), matrix, true);

		// Rotation happens after mirroring and swaps the dimensions; for example, a 640x480
		// mirrored bitmap becomes 480x640.
		Matrix matrix2 = new Matrix();
		matrix2.preRotate(90);
		bm = Bitmap.createBitmap(mirrorBm, 0, 0, mirrorBm.getWidth(),
                mirrorBm.getHeight(), matrix2, true);

		// 初始化一个要传递的文件的输出流
		FileOutputStream outputStream = new FileOutputStream(file);
		try {
			// 把这些数转成bitmap对象并使用压缩方法
			bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			// 将数据刷出到文件输出流中
			outputStream.flush();
		} finally {
			// 关闭文件输出流
			outputStream.close();
		}
		// 回收照片所占内存
		bm.recycle();
		// If any step above throws, path keeps its earlier value.
		path = file.getAbsolutePath();
	}

	/**
	 * Runs once the JPEG data arrives, after takePicture.
	 */
	private final class MyPictureCallback implements PictureCallback {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// A successful save shows retry and upload. A failed save shows only retry, so a path
			// that was not written can never be uploaded.
			try {
				saveToSDCard(data);
				camera.stopPreview();
				retryBtn.setVisibility(View.VISIBLE);
				uploadBtn.setVisibility(View.VISIBLE);
				takePhotoBtn.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
				retryBtn.setVisibility(View.VISIBLE);
				takePhotoBtn.setVisibility(View.GONE);
			}
		}
	}

	private final class SurfaceCallback implements SurfaceHolder.Callback {
		/**
		 * Returns early when the open in surfaceCreated failed and camera stayed null.
		 */
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if (camera == null) {
				return;
			}
			// The parameters are applied and the view resized only if autofocus reports success; a
			// failed focus leaves the earlier setup untouched.
			camera.autoFocus(new AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					if (success) {
						parameters = camera.getParameters();
						
						// Reads the current preview size before any parameter is changed.
						int width = parameters.getPreviewSize().width;
						int height = parameters.getPreviewSize().height;
						// Picture size equals preview size when the camera supports it, so the saved
						// photo has the same aspect as what was shown.
						if (parameters.getSupportedPictureSizes().contains(parameters.getPreviewSize())) {
							parameters.setPictureSize(width, height);
						}

						ELOG.logInfoMessage("BaseLoader", width + " " + height);
						ELOG.logInfoMessage("BaseLoader", screenWidth + "/ " + screenHeight);
						// The preview width is placed along the screen's height. For a 640x480
						// preview on a 1080-pixel-wide screen, the height is 1080 * 640 / 480 =
						// 1440, with integer division.
						RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(screenWidth,
								screenWidth * width / height);
						surfaceView.setLayoutParams(layoutParams1);

						// Rebuilds the tip layout at its current measured size and pins it to the
						// bottom of the parent.
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(tipLayout.getWidth(),
								tipLayout.getHeight());
						lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						tipLayout.setLayoutParams(lp);
						parameters.setPictureFormat(ImageFormat.JPEG);
						parameters.setJpegQuality(100);// 设置照片质量
						if (parameters.getSupportedFocusModes().contains(
								Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
							parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);// 连续对焦
						}
						if (parameters.getSupportedColorEffects() != null
								&& parameters.getSupportedColorEffects().contains(Camera.Parameters.EFFECT_NONE)) {
							parameters.setColorEffect(Camera.Parameters.EFFECT_NONE);
						}
						// Applies all the changes at once, restarts the preview, and then cancels
						// the finished autofocus cycle so the focus mode set above takes over.
						camera.setParameters(parameters);
						camera.startPreview();
						camera.cancelAutoFocus();
					}
				}
			});

		}

		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// If an exception is thrown, it is only printed; if the open itself fails, camera
				// stays null and surfaceChanged skips its work.
				camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);// 打开摄像头
				camera.setPreviewDisplay(holder); // 设置用于显示拍照影像的SurfaceHolder对象
				camera.setDisplayOrientation(getPreviewDegree(PhotographyActivity.this)); // 按屏幕方向旋转预览
				camera.startPreview(); // 开始预览

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Releasing the camera frees the hardware for other users; setting the field to null makes
		 * later callbacks skip it.
		 */
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		}
	}
}
