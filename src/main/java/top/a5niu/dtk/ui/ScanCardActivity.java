/*
 * Full-screen camera scanner that feeds preview frames to a native recognizer and opens
 * CardDetailActivity with the first successful result. onResume initializes OpenCV and, on
 * success, enables the WTCamera view; onCameraFrame runs on the camera thread and, while autofocus
 * reports focus, keeps at most one recognizer thread working on a cloned frame. When the
 * recognizer's JSON has status 1, the string is posted to mHandler, which on the main thread stops
 * the camera, releases the frame and starts the detail screen once, guarded by isOpen. A
 * transparent overlay carries an endlessly repeating scan-line animation and routes touches to
 * tap-to-focus.
 */
package top.a5niu.dtk.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.Thread.State;

import org.json.JSONObject;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.CameraBridgeViewBase.CvCameraViewFrame;
import org.opencv.android.CameraBridgeViewBase.CvCameraViewListener2;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

import top.a5niu.dtk.R;
import top.a5niu.dtk.ui.WTCamera.Isautpfocus;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("NewApi")
public class ScanCardActivity extends Activity implements OnTouchListener, CvCameraViewListener2, Isautpfocus {

	/**
	 * Written by onAutoFocus and read on the camera thread in onCameraFrame; recognition starts
	 * only while it is true.
	 */
	private boolean isFocused;
	private Handler mHandler = null;
	LinearLayout lineRoot = null;
	FrameLayout view = null;
	/**
	 * Keeps the detail screen from being launched twice when several success messages queue up;
	 * onResume sets it back to false.
	 */
	private boolean isOpen = false;
	static {
		// Loads native-lib, which supplies recogizerImgWithImg, once when the class is loaded.
		System.loadLibrary("native-lib");
	}
	private MyVariable myVariable = new MyVariable();

	/**
	 * onResume calls this directly after OpenCVLoader.initDebug succeeds, so the camera view gets
	 * its touch listener and is enabled on each such resume; other statuses go to the default
	 * handling.
	 */
	private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
		@Override
		public void onManagerConnected(int status) {
			switch (status) {
				case LoaderCallbackInterface.SUCCESS: {
					myVariable.mOpenCvCameraView.setOnTouchListener(ScanCardActivity.this);
					myVariable.mOpenCvCameraView.enableView();
				}
				break;
				default: {
					super.onManagerConnected(status);
				}
				break;
			}
		}
	};

	/**
	 * Builds the view tree in code: the inflated FrameLayout root holds a horizontal row
	 * containing the camera view, then a transparent full-size lineRoot that carries the scan line
	 * and takes touches.
	 */
	private void mainInit() {
		view = (FrameLayout) this.getLayoutInflater().inflate(R.layout.activity_scan_card, null);

		LinearLayout frame = new LinearLayout(this);
		frame.setOrientation(LinearLayout.HORIZONTAL);
		myVariable.mainToplinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(myVariable.screenWidth,
				LayoutParams.MATCH_PARENT, 1);
		myVariable.mainToplinearLayout.setLayoutParams(lp);
		myVariable.mainToplinearLayout.setBackgroundColor(Color.BLACK);
		myVariable.mainToplinearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(myVariable.screenWidth, LayoutParams.MATCH_PARENT,
				1);
		myVariable.mOpenCvCameraView.setLayoutParams(lp1);
		myVariable.mOpenCvCameraView.setIsautpfocus(this);
		// Caps the preview at 1920x1080; the camera view picks a supported size no larger than
		// this.
		myVariable.mOpenCvCameraView.setMaxFrameSize(1920, 1080);

		frame.addView(myVariable.mOpenCvCameraView);

		view.addView(frame);

		lineRoot = new LinearLayout(this);
		lineRoot.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		lineRoot.setBackgroundColor(Color.TRANSPARENT);
		// Added after the camera row, so the FrameLayout draws lineRoot on top and gives it
		// touches first.
		view.addView(lineRoot);

		setContentView(view);

		Log.i("test", "init");
		lineRoot.setOnTouchListener(this);
	}

	/**
	 * Runs on every focus change, but the scan line is created only while line is still null. The
	 * animation goes along x from lineRoot's top value to the display width over 6000 ms and
	 * repeats forever, with both y values set to lineRoot's left; with lineRoot at 0,0 on a
	 * 1080-px-wide display, the line slides from x 0 to 1080.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int location[] = new int[2];
		lineRoot.getLocationInWindow(location);
		int x = lineRoot.getLeft();
		int y = lineRoot.getTop();
		int toX = dm.widthPixels;

		if (line == null) {
			TranslateAnimation ta = new TranslateAnimation(y, toX, x, x);
			ta.setDuration(6000);
			ta.setRepeatCount(Animation.INFINITE);// 设置不断重复
			line = new View(this);
			// A 5-px-wide line spanning the full height of lineRoot.
			line.setLayoutParams(new LayoutParams(5, LayoutParams.MATCH_PARENT));
			line.setBackgroundResource(R.drawable.line);
			lineRoot.addView(line);
			line.setAnimation(ta);// 设置动画
			ta.startNow();
		}
	}
	View line = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags and the no-title feature are set before super.onCreate and before mainInit
		// calls setContentView, because requestWindowFeature must come before content is set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 去除状态栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	
		// The camera view must exist before mainInit, which sizes it and adds it to the layout;
		// CAMERA_ID_ANY lets OpenCV choose the camera.
		myVariable.mOpenCvCameraView = new WTCamera(this, CameraBridgeViewBase.CAMERA_ID_ANY);
		myVariable.mOpenCvCameraView.setCvCameraViewListener(this);
		myVariable.mOpenCvCameraView.setFocusable(true);
		mainInit();

		// Created on the main thread, so handleMessage runs there and can start activities. It
		// exists before any frame arrives, because the camera is only enabled later, in onResume.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						if (!isOpen) {
							Intent intent = new Intent(ScanCardActivity.this, CardDetailActivity.class);
							// The recognizer's JSON string goes to the detail screen under extra
							// key dtk.
							intent.putExtra("dtk", msg.obj.toString());
							// Stops the camera thread first, so the frame it draws is not freed under it.
							myVariable.mOpenCvCameraView.disableView();
							myVariable.mRgba.release();
							isOpen = true;
							startActivity(intent);

							finish();
						}
				}
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-arms launching after returning to this screen.
		isOpen = false;

		// initDebug loads the OpenCV copy bundled with the app; if it returns false, nothing here
		// enables the camera.
		if (OpenCVLoader.initDebug()) {
			mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		Log.i("restart", "restart");
	}

	public void onCameraViewStarted(int width, int height) {
		// Allocates a frame buffer at the started preview size, then asks WTCamera to switch to
		// 1920x1080 by editing the Camera.Size it returned.
		myVariable.mRgba = new Mat(height, width, CvType.CV_8UC4);

		Camera.Size rs = myVariable.mOpenCvCameraView.getResolution();
		rs.height = 1080;
		rs.width = 1920;
		myVariable.mOpenCvCameraView.setResolution(rs);
	}

	public void onCameraViewStopped() {
		myVariable.mRgba.release();
	}

	Thread thread = null;
	/**
	 * Called on the camera thread for each frame; the returned Mat is what the view draws.
	 */
	public Mat onCameraFrame(CvCameraViewFrame inputFrame) {
		myVariable.mRgba = inputFrame.rgba();
		if (isFocused) {
			// A new recognizer thread starts only when none exists or the previous one has
			// finished, so frames that arrive meanwhile are only displayed.
			if (thread == null || thread.getState() == State.TERMINATED)
			{
				// The recognizer gets its own copy, as the camera thread refills mRgba with each frame.
				final Mat frame = myVariable.mRgba.clone();
				thread = new Thread()
				{
					String cardRes = "";

					@Override
					public void run() {
						// The native side receives the Mat's native address, and the clone is
						// released as soon as the call returns.
						cardRes = recogizerImgWithImg(frame.getNativeObjAddr());
						frame.release();
						Log.e("\u8fd4\u56de\u62ff\u5230\u7684\u53c2\u6570", "" + cardRes);
						try {
							// A non-JSON reply or a missing status throws and is caught below; a
							// status other than 1 is ignored, and the next focused frame after
							// this thread ends starts a new attempt.
							JSONObject res = new JSONObject(cardRes);
							if (res.getInt("status") == 1) {
								Message message = mHandler.obtainMessage();
								message.what = 1;
								// The raw JSON string is handed to the main thread, which passes
								// it on in the intent.
								message.obj = cardRes;
								mHandler.sendMessage(message);
								Thread.interrupted();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				};
				thread.start();
			}
		}
		return myVariable.mRgba;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Forwards every touch to WTCamera's tap-to-focus and consumes it by returning true.
		myVariable.mOpenCvCameraView.focusOnTouch(event);

		return true;
	}

	public native String recogizerImgWithImg(long inputImage);

	@Override
	public void onAutoFocus(boolean isfocus) {
		Log.e("\u81ea\u52a8\u5bf9\u7126",isfocus+"");

		// Each autofocus report resets the gate, so a false report pauses recognition until focus
		// is reported again.
		isFocused = isfocus;

	}
}
