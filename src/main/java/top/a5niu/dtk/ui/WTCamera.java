package top.a5niu.dtk.ui;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;

import java.util.Collections;

import org.opencv.android.JavaCameraView;

/**
 * The scan screen's camera view: OpenCV's JavaCameraView with tap-to-focus, a settable preview
 * resolution, and an autofocus once the camera is up whose result goes to {@link Isautpfocus}.
 * With no camera open its calls do nothing.
 */
public class WTCamera extends JavaCameraView {

    public interface Isautpfocus {
        void onAutoFocus(boolean isfocus);
    }

    private Isautpfocus isautpfocus;

    public WTCamera(Context context, int cameraId) {
        super(context, cameraId);
        // The app targets SDK 22, so the manifest's camera permission is granted at install.
        setCameraPermissionGranted();
    }

    public void setIsautpfocus(Isautpfocus isautpfocus) {
        this.isautpfocus = isautpfocus;
    }

    @Override
    protected boolean connectCamera(int width, int height) {
        boolean connected = super.connectCamera(width, height);
        if (connected) {
            autoFocus();
        }
        return connected;
    }

    public Camera.Size getResolution() {
        return mCamera == null ? null : mCamera.getParameters().getPreviewSize();
    }

    /**
     * Reconnects the camera with the given preview size.
     */
    public void setResolution(Camera.Size resolution) {
        if (mCamera == null) {
            return;
        }
        disconnectCamera();
        mMaxWidth = resolution.width;
        mMaxHeight = resolution.height;
        connectCamera(getWidth(), getHeight());
    }

    /**
     * Focuses and meters on the area around the touched point, then autofocuses.
     */
    public void focusOnTouch(MotionEvent event) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(Collections.singletonList(
                    new Camera.Area(tapArea(event.getX(), event.getY(), 200), 1000)));
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(Collections.singletonList(
                    new Camera.Area(tapArea(event.getX(), event.getY(), 300), 1000)));
        }
        mCamera.setParameters(parameters);
        autoFocus();
    }

    /**
     * A square of the given size around the point, in the camera's -1000..1000 coordinates.
     */
    private Rect tapArea(float x, float y, int size) {
        int centerX = (int) (x / getWidth() * 2000 - 1000);
        int centerY = (int) (y / getHeight() * 2000 - 1000);
        int left = Math.max(-1000, Math.min(1000 - size, centerX - size / 2));
        int top = Math.max(-1000, Math.min(1000 - size, centerY - size / 2));
        return new Rect(left, top, left + size, top + size);
    }

    private void autoFocus() {
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (isautpfocus != null) {
                    isautpfocus.onAutoFocus(success);
                }
            }
        });
    }
}
