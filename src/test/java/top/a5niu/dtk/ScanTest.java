/*
 * Follows the step from a pulled paper to the answer-card scanner and checks the scanner screen's
 * layout: a WTCamera inside the root frame's first child, with an overlay above it. The overlay
 * stays empty until the window gains focus. It then holds an animated scan line and takes touches.
 */
package top.a5niu.dtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import top.a5niu.dtk.ui.PullActivity;
import top.a5niu.dtk.ui.ScanCardActivity;
import top.a5niu.dtk.ui.WTCamera;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    @Before
    public void startServer() {
        TestSupport.server();
    }

    @Test
    public void scanButtonOpensCameraViewOverlayAndScanLine() {
        // Uses a real pull so that the scan button is shown.
        PullActivity pull = PullTest.pull("C172RJ52MHBHS001");
        pull.findViewById(R.id.tv_btn_to_scan).performClick();
        assertTrue(pull.isFinishing());
        Intent scan = shadowOf(pull).getNextStartedActivity();
        assertEquals(ScanCardActivity.class.getName(), scan.getComponent().getClassName());

        ActivityController<ScanCardActivity> controller =
                Robolectric.buildActivity(ScanCardActivity.class, scan).create().start().resume().visible();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        FrameLayout root = (FrameLayout) content.getChildAt(0);
        assertTrue(((ViewGroup) root.getChildAt(0)).getChildAt(0) instanceof WTCamera);
        ViewGroup overlay = (ViewGroup) root.getChildAt(1);
        assertEquals(0, overlay.getChildCount());

        // Gaining focus is what adds the scan line.
        controller.windowFocusChanged(true);
        assertEquals(1, overlay.getChildCount());
        assertNotNull(overlay.getChildAt(0).getAnimation());
        assertEquals(R.drawable.line, shadowOf(overlay.getChildAt(0).getBackground()).getCreatedFromResId());

        // The overlay consumes the touch, so dispatch returns true.
        assertTrue(overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));
    }
}
