/*
 * Tests pulling a paper's details from the local exam server on the pull screen, which stores the
 * paper and offers the scan step. pull is shared with ScanTest. It opens the screen with a scanned
 * code, taps pull, and polls until either a toast or the scan button appears, since the answer
 * arrives off the main thread.
 */
package top.a5niu.dtk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static top.a5niu.dtk.TestSupport.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import top.a5niu.dtk.greendao.PaperDao;
import top.a5niu.dtk.ui.PullActivity;
import top.a5niu.dtk.utils.DataUtils;

@RunWith(RobolectricTestRunner.class)
public class PullTest {
    @Before
    public void startServer() {
        TestSupport.server();
    }


    /** Opens the pull screen for a scanned code and pulls the paper, as the teacher does. */
    static PullActivity pull(String scanned) {
        Intent intent = new Intent().putExtra("pno", scanned);
        PullActivity pull = Robolectric.buildActivity(PullActivity.class, intent).setup().get();
        pull.findViewById(R.id.tv_btn_pull).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null
                || pull.findViewById(R.id.tv_btn_to_scan).getVisibility() == View.VISIBLE);
        return pull;
    }

    @Test
    public void pulledPaperIsStoredOnceAndScanButtonShown() {
        PullActivity first = pull("http://exam.example/paper/C172RJ52MHBHS001");
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_btn_to_scan).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tv_btn_pull).getVisibility());
        // A scanned URL is stored as its last path segment, the bare paper code.
        assertEquals("C172RJ52MHBHS001", new DataUtils(first, "exampaper").get("paper"));

        // Pulling the same paper again, this time by its bare code, must not add a second row.
        pull("C172RJ52MHBHS001");
        PaperDao papers = MyApp.getApp().getDaoSession().getPaperDao();
        assertEquals(1, papers.count());
        assertEquals("期末模拟考试考试", papers.loadAll().get(0).getExam_name());
    }

    @Test
    public void unknownPaperShowsFailureAndRetry() {
        PullActivity pull = pull("NOSUCHPAPER");
        // The toast is the app's own failure text, not the server's msg.
        assertEquals("获取试卷信息失败,请联系后台管理员!", ShadowToast.getTextOfLatestToast());
        assertEquals("重新获取试卷信息", ((TextView) pull.findViewById(R.id.tv_btn_pull)).getText().toString());
        // A failed pull stores nothing.
        assertEquals(0, MyApp.getApp().getDaoSession().getPaperDao().count());
    }
}
