/*
 * Fields grouped for the scan screen: camera view, frame matrices, screen size, top layout.
 */
package top.a5niu.dtk.ui;

import android.widget.LinearLayout;

import org.opencv.core.Mat;

public class MyVariable {
	public WTCamera mOpenCvCameraView;
	public Mat mRgba;
	public Mat mRgbaT;
	public Mat mGray;
	public int screenWidth;
	public int screenHeight;

	public LinearLayout mainToplinearLayout;
}
