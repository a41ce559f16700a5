/*
 * Parses two fixed JSON texts, held as string constants, into org.json objects on demand. getPaper
 * builds an object from paper, whose data.detail array lists per-question entries keyed by th.
 * getAnswer builds one from json, whose result array holds one single-key object per question
 * number. Each call parses its constant afresh, so no call order is needed and changes a caller
 * makes to a returned object never reach the constants or other callers; a parse failure is
 * printed and becomes a null return.
 */
package top.a5niu.dtk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members, so callers need no instance; the constants are declared after the
 * methods but are set when the class initializes, before either method can run.
 */
public class TmpUtils {

    /**
     * Returns a fresh parse of paper; callers read res, msg and data, then walk data.detail. Every
     * numeric-looking value there, such as dtscore "16" or th "1", is stored as a JSON string, so
     * getString returns it as text and any numeric read depends on org.json converting it.
     */
    public static JSONObject getPaper() {
        // Starts as null so the method still has a value to return when the constructor throws; a
        // caller that skips the null check fails at its first field access.
        JSONObject ob = null;
        try {
            // The constructor tokenizes the whole text, so the embedded newlines and indentation
            // in paper are ordinary JSON whitespace.
            ob = new JSONObject(paper);
        } catch (JSONException e) {
            // Prints the trace and swallows the exception, so the failure shows only on standard
            // error and the caller just sees null.
            e.printStackTrace();
        }
        // Either a fully parsed object or null, never a partial result, since the constructor
        // either completes or throws.
        return ob;
    }

    /**
     * Returns a fresh parse of json. Its result array is in question order, but each element is an
     * object whose single key is the question number as text, e.g. element 0 is {"1":"AD"}, so a
     * caller must read that key to match an entry to a question. status is a number, while num and
     * score are strings.
     */
    public static JSONObject getAnswer() {
        JSONObject ob = null;
        try {
            // The tabs after colons in json are legal JSON whitespace and are skipped by the
            // parser.
            ob = new JSONObject(json);
        } catch (JSONException e) {
            // Same handling as in getPaper: trace printed, null returned.
            e.printStackTrace();
        }
        return ob;
    }


    /**
     * Holds 19 result entries keyed "1" through "19"; entries "3", "6" and "9" carry an empty
     * string, so a caller checking answers must treat "" as a present but empty value, not a
     * missing key.
     */
    public static final String json = "{\"status\":\t1,\"num\":\"8036683\",\"score\":\t\"330388526\",\"result\":\t[{\"1\":\t\"AD\"}, {\"2\":\t\"AD\"}, {\"3\":\"\"}, {\"4\":\t\"AD\"}, {\"5\":\t\"ABD\"}, {\"6\":\t\"\"}, {\"7\":\t\"AD\"}, {\"8\":\t\"ABCD\"}, {\"9\":\t\"\"}, {\"10\":\t\"ABD\"}, {\"11\":\t\"ABD\"}, {\"12\":\t\"ABD\"}, {\"13\":\t\"ABCD\"}, {\"14\":\t\"AB\"}, {\"15\":\t\"A\"}, {\"16\":\t\"AB\"}, {\"17\":\t\"ABC\"}, {\"18\":\t\"A\"}, {\"19\":\t\"AB\"}]}";
    /**
     * data.detail holds 22 entries. Those with examtype "1" carry sxscore and resulttxt, while
     * those with examtype "2" (th "4", "8" and "30") carry xtcount instead and no resulttxt, so
     * code reading resulttxt must branch on examtype or use an opt accessor. th values are not in
     * array order: the entry with th "30" sits between th "8" and th "9", so lookups by question
     * number must go by th, not position.
     */
    public static final String paper = "{\n" +
            "  \"res\": 1,\n" +
            "  \"msg\": \"获取试卷信息成功\",\n" +
            "  \"data\": {\n" +
            "    \"exam_name\": \"期末模拟考试考试\",\n" +
            "    \"paper_no\": \"C172RJ52MHBHS001\",\n" +
            "    \"detail\": [\n" +
            "      {\n" +
            "        \"dtscore\": \"16\",\n" +
            "        \"xtscore\": \"0\",\n" +
            "        \"sxscore\": \"0\",\n" +
            "        \"resulttxt\": \"AD\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"1\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"16\",\n" +
            "        \"xtscore\": \"3\",\n" +
            "        \"sxscore\": \"3\",\n" +
            "        \"resulttxt\": \"AD\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"2\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"16\",\n" +
            "        \"xtscore\": \"0\",\n" +
            "        \"sxscore\": \"0\",\n" +
            "        \"resulttxt\": \"AB\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"3\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"16\",\n" +
            "        \"xtscore\": \"3\",\n" +
            "        \"examtype\": \"2\",\n" +
            "        \"xtcount\": \"3\",\n" +
            "        \"th\": \"4\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"16\",\n" +
            "        \"xtscore\": \"0\",\n" +
            "        \"sxscore\": \"0\",\n" +
            "        \"resulttxt\": \"ABC\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"5\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"15\",\n" +
            "        \"xtscore\": \"4\",\n" +
            "        \"sxscore\": \"2\",\n" +
            "        \"resulttxt\": \"BC\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"6\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"15\",\n" +
            "        \"xtscore\": \"0\",\n" +
            "        \"sxscore\": \"0\",\n" +
            "        \"resulttxt\": \"ABC\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"7\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"15\",\n" +
            "        \"xtscore\": \"4\",\n" +
            "        \"examtype\": \"2\",\n" +
            "        \"xtcount\": \"3\",\n" +
            "        \"th\": \"8\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"15\",\n" +
            "        \"xtscore\": \"4\",\n" +
            "        \"examtype\": \"2\",\n" +
            "        \"xtcount\": \"3\",\n" +
            "        \"th\": \"30\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"15\",\n" +
            "        \"xtscore\": \"2\",\n" +
            "        \"sxscore\": \"2\",\n" +
            "        \"resulttxt\": \"ACD\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"9\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"15\",\n" +
            "        \"xtscore\": \"0\",\n" +
            "        \"sxscore\": \"0\",\n" +
            "        \"resulttxt\": \"AC\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"10\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"15\",\n" +
            "        \"xtscore\": \"0\",\n" +
            "        \"sxscore\": \"0\",\n" +
            "        \"resulttxt\": \"BC\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"11\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"12\",\n" +
            "        \"xtscore\": \"0\",\n" +
            "        \"sxscore\": \"0\",\n" +
            "        \"resulttxt\": \"CD\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"12\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"12\",\n" +
            "        \"xtscore\": \"0\",\n" +
            "        \"sxscore\": \"0\",\n" +
            "        \"resulttxt\": \"AD\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"13\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"12\",\n" +
            "        \"xtscore\": \"2\",\n" +
            "        \"sxscore\": \"1\",\n" +
            "        \"resulttxt\": \"AC\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"14\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"12\",\n" +
            "        \"xtscore\": \"0\",\n" +
            "        \"sxscore\": \"0\",\n" +
            "        \"resulttxt\": \"BC\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"15\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"12\",\n" +
            "        \"xtscore\": \"0\",\n" +
            "        \"sxscore\": \"0\",\n" +
            "        \"resulttxt\": \"BCD\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"16\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"15\",\n" +
            "        \"xtscore\": \"0\",\n" +
            "        \"sxscore\": \"0\",\n" +
            "        \"resulttxt\": \"ACD\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"17\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"15\",\n" +
            "        \"xtscore\": \"0\",\n" +
            "        \"sxscore\": \"0\",\n" +
            "        \"resulttxt\": \"BCD\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"18\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"15\",\n" +
            "        \"xtscore\": \"0\",\n" +
            "        \"sxscore\": \"0\",\n" +
            "        \"resulttxt\": \"A\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"19\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"15\",\n" +
            "        \"xtscore\": \"0\",\n" +
            "        \"sxscore\": \"0\",\n" +
            "        \"resulttxt\": \"CD\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"20\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"dtscore\": \"15\",\n" +
            "        \"xtscore\": \"0\",\n" +
            "        \"sxscore\": \"0\",\n" +
            "        \"resulttxt\": \"AB\",\n" +
            "        \"examtype\": \"1\",\n" +
            "        \"th\": \"21\"\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";
}
