/*
 * Checks that the main screen's scan button launches the ZXing scanner for a result, and that a
 * successful scan opens the pull screen with the scanned text. The scanner is simulated by
 * answering the recorded request through Robolectric's shadow.
 */
package top.a5niu.dtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import top.a5niu.dtk.ui.MainActivity;
import top.a5niu.dtk.ui.PullActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Taps the scan button and answers the scanner's request as the scanner does. */
    private void scan(int resultCode, String contents) {
        main.findViewById(R.id.tv_btn_scan).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", request.intent.getAction());
        // The same launch is also recorded as an ordinary started activity; draining it here
        // leaves only launches triggered by the result.
        shadowOf(main).getNextStartedActivity();
        Intent result = new Intent();
        if (contents != null) {
            result.putExtra("SCAN_RESULT", contents);
        }
        shadowOf(main).receiveResult(request.intent, resultCode, result);
    }

    @Test
    public void scannedPaperCodeOpensPullScreen() {
        scan(Activity.RESULT_OK, "http://exam.example/paper/C172RJ52MHBHS001");
        Intent pull = shadowOf(main).getNextStartedActivity();
        assertEquals(PullActivity.class.getName(), pull.getComponent().getClassName());
        // The whole scanned text, URL included, is forwarded unchanged as pno.
        assertEquals("http://exam.example/paper/C172RJ52MHBHS001", pull.getStringExtra("pno"));
    }

    @Test
    public void cancelledScanOpensNothing() {
        scan(Activity.RESULT_CANCELED, null);
        // A cancelled result carries no SCAN_RESULT and must start nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
