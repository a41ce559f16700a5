/*
 * Checks that TmpUtils.getPaper and getAnswer parse a new JSONObject on each call, so changing one
 * result leaves the next one untouched.
 */
package top.a5niu.dtk;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.a5niu.dtk.utils.TmpUtils;

@RunWith(RobolectricTestRunner.class)
public class TmpUtilsTest {

    @Test
    public void payloadsAreFreshParsedCopies() throws Exception {
        JSONObject paper = TmpUtils.getPaper();
        // Removing detail from one copy must still leave 22 entries in the next.
        paper.getJSONObject("data").remove("detail");
        assertEquals(22, TmpUtils.getPaper().getJSONObject("data").getJSONArray("detail").length());

        JSONObject answer = TmpUtils.getAnswer();
        answer.put("num", "changed");
        assertEquals("8036683", TmpUtils.getAnswer().getString("num"));
        assertEquals(19, TmpUtils.getAnswer().getJSONArray("result").length());
    }
}
