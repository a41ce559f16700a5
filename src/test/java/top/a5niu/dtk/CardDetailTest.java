/*
 * Drives CardDetailActivity under Robolectric with the sample scan TmpUtils.json and checks what
 * it shows, stores and sends. Before each test a paper is pulled so a PAPER row exists, and db is
 * the app's shared DaoSession. Expected scores come from CardUtils.analysisScore on the same data
 * rather than from fixed numbers. Screen updates arrive asynchronously, so each step waits on
 * visible text with waitFor before asserting, and the submit tests read the marks the server
 * recorded.
 */
package top.a5niu.dtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static top.a5niu.dtk.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import top.a5niu.dtk.greendao.DaoSession;
import top.a5niu.dtk.model.Dtk;
import top.a5niu.dtk.model.Paper;
import top.a5niu.dtk.ui.CardDetailActivity;
import top.a5niu.dtk.utils.CardUtils;
import top.a5niu.dtk.utils.DataUtils;
import top.a5niu.dtk.utils.TmpUtils;

@RunWith(RobolectricTestRunner.class)
public class CardDetailTest {
    private DaoSession db;

    @Before
    public void pullPaper() {
        TestSupport.server();
        // Pulls the paper numbered C172RJ52MHBHS001, the number the submit test later expects in
        // paper_no.
        PullTest.pull("C172RJ52MHBHS001");
        db = MyApp.getApp().getDaoSession();
    }

    private static CardDetailActivity open(String scan) {
        Intent intent = new Intent().putExtra("dtk", scan);
        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
    }

    private static CardDetailActivity opened() {
        CardDetailActivity card = open(TmpUtils.json);
        // tv_num fills only after the scan is analysed, so non-empty text marks the screen as
        // ready.
        waitFor(() -> text(card, R.id.tv_num).length() > 0);
        return card;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types a new value into the row's field and leaves it, as the teacher does. */
    private static void edit(ListView list, int position, int field, String value) {
        // Rows become children only once they are laid out. getChildAt indexes visible children,
        // which match positions while the list sits at its top.
        waitFor(() -> list.getChildCount() > position);
        EditText edit = list.getChildAt(position).findViewById(field);
        // Focus is taken before setText and cleared after it because the rows act on focus loss,
        // as SubAdapter does; setText alone would only change the row map.
        edit.requestFocus();
        edit.setText(value);
        edit.clearFocus();
    }

    @Test
    public void scanIsScoredAgainstStoredPaperAndKept() throws Exception {
        CardDetailActivity card = opened();
        Paper paper = db.getPaperDao().loadAll().get(0);
        // The expected result comes from CardUtils run on the stored paper and the same scanned
        // answers. It gives the total and the sub and ob lists that the screen must match.
        Map<String, Object> expected = CardUtils.analysisScore(new JSONObject(paper.getDetail()), TmpUtils.getAnswer());
        assertEquals("8036683", text(card, R.id.tv_num));
        assertEquals(expected.get("score") + "分", text(card, R.id.tv_score));
        assertEquals(((List<?>) expected.get("sub")).size(), ((ListView) card.findViewById(R.id.lv_detail_sub)).getCount());
        assertEquals(((List<?>) expected.get("ob")).size(), ((ListView) card.findViewById(R.id.lv_detail_ob)).getCount());
        List<Dtk> stored = db.getDtkDao().loadAll();
        // Opening the scan alone stores exactly one DTK row, linked to the paper's id and holding
        // the analysed score.
        assertEquals(1, stored.size());
        assertEquals(paper.getId(), stored.get(0).getPaperId());
        assertEquals(Double.valueOf(expected.get("score").toString()), stored.get(0).getScore());
    }

    @Test
    public void missingPaperOrBadScanShowsItsToast() {
        CardDetailActivity bad = open("not a scan");
        assertEquals("试卷扫描结果格式转化出错,请重新扫描!", ShadowToast.getTextOfLatestToast());
        // A bad scan shows a toast but keeps the activity open.
        assertFalse(bad.isFinishing());

        // Removing the saved paper makes the next open find none, and then no DTK row may be
        // written.
        new DataUtils(bad, "exampaper").remove("paper");
        open(TmpUtils.json);
        assertEquals("未获取到试卷信息,请扫描二维码获取试卷!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getDtkDao().count());
    }

    @Test
    public void editedChoiceAnswerIsRescored() {
        CardDetailActivity card = opened();
        // The starting total with the suffix stripped; for example, "52分" gives 52.
        int total = Integer.parseInt(text(card, R.id.tv_score).replace("分", ""));
        ListView list = card.findViewById(R.id.lv_detail_sub);
        // Question 6: key BC, 4 points right, 2 partly right; its scanned answer ABD scored 0.
        String[][] cases = {{"BC", "4"}, {"B", "2"}, {"A", "0"}};
        // The scanned answer scored 0, so each edit should raise the total by exactly the new row
        // score: 4, then 2, then 0.
        for (String[] answer : cases) {
            edit(list, 4, R.id.sub_answer, answer[0]);
            // Waits on the row's own score first, since rescoring happens only after focus leaves
            // the field.
            waitFor(() -> answer[1].equals(text(list.getChildAt(4), R.id.sub_score)));
            assertEquals((total + Integer.parseInt(answer[1])) + "分", text(card, R.id.tv_score));
        }
    }

    @Test
    public void editedWrittenScoresAreRetotalledAndChecked() {
        CardDetailActivity card = opened();
        card.findViewById(R.id.tv_btn_objective).performClick();
        ListView list = card.findViewById(R.id.lv_detail_ob);
        // Sum of the choice-question scores as analysed; these stay fixed while only the written
        // totals change.
        int choices = 0;
        for (Map<String, Object> row : (List<Map<String, Object>>) CardUtils.analysisScore(
                TmpUtils.getPaper(), TmpUtils.getAnswer()).get("sub")) {
            choices += Integer.parseInt(row.get("score").toString());
        }
        // Question 4's total is cut to 30; its sub-scores, all 0, then differ from it.
        edit(list, 0, R.id.ob_score, "30");
        waitFor(() -> "第4大题的小题分总和不等于总分,请核对!".equals(ShadowToast.getTextOfLatestToast()));
        // The mismatch only warns: the new 30 still counts, so the total is choices + 30.
        assertEquals((choices + 30) + "分", text(card, R.id.tv_score));

        // Row 1 holds one of question 4's sub-scores; 31 makes them sum to 31, which is above the
        // total of 30.
        edit(list, 1, R.id.ob_score, "31");
        waitFor(() -> "第4大题的小题分总和大于总分,请核对!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tabsSwitchListsAndBackCloses() {
        CardDetailActivity card = opened();
        // The objective tab shows lv_detail_ob, hides lv_detail_sub and turns its own label red.
        card.findViewById(R.id.tv_btn_objective).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.lv_detail_ob).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.lv_detail_sub).getVisibility());
        assertEquals(Color.parseColor("#ff0000"), ((TextView) card.findViewById(R.id.tv_btn_objective)).getCurrentTextColor());

        // Switching back reverses this, also hides ob_header, and greys the objective label.
        card.findViewById(R.id.tv_btn_subjective).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.lv_detail_sub).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.ob_header).getVisibility());
        assertEquals(Color.parseColor("#999999"), ((TextView) card.findViewById(R.id.tv_btn_objective)).getCurrentTextColor());

        card.findViewById(R.id.iv_btn_back).performClick();
        assertTrue(card.isFinishing());
    }

    @Test
    public void submittedMarksReachServerAndStoredRecord() throws Exception {
        CardDetailActivity card = opened();
        ListView answers = card.findViewById(R.id.lv_detail_sub);
        // Question 6 is set to BC first, so the sent mark is an edited total rather than the
        // scanned one.
        edit(answers, 4, R.id.sub_answer, "BC");
        waitFor(() -> "4".equals(text(answers.getChildAt(4), R.id.sub_score)));
        String total = text(card, R.id.tv_score);
        // Marks received so far; the new submission will be the entry at this index.
        int before = TestSupport.server().marks().size();
        card.findViewById(R.id.tv_submit_btn).performClick();
        waitFor(() -> "已提交".equals(text(card, R.id.tv_submit_btn)));

        Map<String, String> sent = TestSupport.server().marks().get(before);
        // The mark arrives as a number string, and its integer part plus the suffix must equal the
        // shown total; for example, "56.0" against "56分".
        assertEquals(total, Double.valueOf(sent.get("mark")).intValue() + "分");
        assertEquals("8036683", sent.get("zkzh"));
        assertEquals("C172RJ52MHBHS001", sent.get("paper_no"));
        // detail must list one entry per row of both lists.
        int rows = ((ListView) card.findViewById(R.id.lv_detail_sub)).getCount()
                + ((ListView) card.findViewById(R.id.lv_detail_ob)).getCount();
        assertEquals(rows, new JSONArray(sent.get("detail")).length());
        // Submitting also writes the sent mark into the stored DTK row.
        assertEquals(Double.valueOf(sent.get("mark")), db.getDtkDao().loadAll().get(0).getScore());
    }

    @Test
    public void submitTappedBeforeAnalysisWorksOnceAnalysed() {
        List<Runnable> analysis = new ArrayList<>();
        // AsyncTask work is queued here instead of running, holding the screen before its analysis
        // is done.
        ShadowPausedAsyncTask.overrideExecutor(analysis::add);
        CardDetailActivity card = open(TmpUtils.json);
        card.findViewById(R.id.tv_submit_btn).performClick();
        assertEquals("未正确解析试卷答案,请解析成功后再提交!", ShadowToast.getTextOfLatestToast());

        // Running the queued tasks completes the analysis, and the same button then submits.
        analysis.forEach(Runnable::run);
        waitFor(() -> text(card, R.id.tv_num).length() > 0);
        card.findViewById(R.id.tv_submit_btn).performClick();
        waitFor(() -> "已提交".equals(text(card, R.id.tv_submit_btn)));
    }

    @Test
    public void refusedOrFailedSubmitIsReported() {
        Paper paper = db.getPaperDao().loadAll().get(0);
        // Renaming the paper number inside the stored detail makes the submission name a paper the
        // server refuses.
        paper.setDetail(paper.getDetail().replace("\"C172RJ52MHBHS001\"", "\"UNKNOWN\""));
        db.getPaperDao().update(paper);
        CardDetailActivity refused = opened();
        refused.findViewById(R.id.tv_submit_btn).performClick();
        waitFor(() -> "试卷不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The second tap repeats the same text, so the wait is on a new toast count rather than on
        // the text.
        int shown = ShadowToast.shownToastCount();
        refused.findViewById(R.id.tv_submit_btn).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("试卷不存在", ShadowToast.getTextOfLatestToast());

        CardDetailActivity failed = opened();
        // With the server down, the submit fails and the button label turns to a retry prompt.
        TestSupport.withServerDown(() -> {
            failed.findViewById(R.id.tv_submit_btn).performClick();
            waitFor(() -> "重新提交".equals(text(failed, R.id.tv_submit_btn)));
        });
        assertEquals("提交失败,请重试!", ShadowToast.getTextOfLatestToast());

        // The server's port, reused below by a second server that answers every request with
        // status 500 and no body.
        int port = TestSupport.server().port();
        CardDetailActivity erred = opened();
        TestSupport.withServerDown(() -> {
            HttpServer failing;
            try {
                failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            failing.createContext("/", exchange -> {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            failing.start();
            try {
                erred.findViewById(R.id.tv_submit_btn).performClick();
                waitFor(() -> "重新提交".equals(text(erred, R.id.tv_submit_btn)));
            } finally {
                // Stopped in finally so the port is released even if the wait fails.
                failing.stop(0);
            }
        });
        assertEquals("服务器返回结果解析失败,请重新提交!", ShadowToast.getTextOfLatestToast());
    }
}
