/*
 * Scores a scanned answer sheet against a paper definition. analysisScore parses the paper's
 * detail list and splits it into objective items (examtype "1") and the rest. It grades each
 * objective answer by exact or partial match, reads subjective scores from a digit string in the
 * scan, and returns one map with the total, objective rows under "sub" and subjective rows under
 * "ob". reAnalysis and calScore apply the same objective rule again to rows of the "sub" shape
 * (key, answer, sxscore, xtscore), for example after an answer was edited. All three methods are
 * static synchronized, so their calls on this class are serialized.
 */
package top.a5niu.dtk.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardUtils {
    /**
     *
     * @param paper 试卷
     * @param scanRet 扫描结果
     */
    public static synchronized Map<String,Object> analysisScore(JSONObject paper,JSONObject scanRet){
        JSONObject json_paper = new JSONObject();
        List<Map<String,Object>> obList =new ArrayList<>();
        Map<String,Object> map=null;
        List<Map<String,Object>> subList = new ArrayList<>();
        JSONArray answer;
        try {
            map = new HashMap<>();
            map.put("num",scanRet.getString("num"));
            //paper中的data为json字符串，需要转换
            Object data = paper.get("data");
            // A data value that is already a JSONObject also works here, since its toString yields
            // its JSON text.
            json_paper = new JSONObject(data.toString());
            map.put("paper_no",json_paper.getString("paper_no"));
            JSONArray arr= json_paper.getJSONArray("detail");
            if(arr.length()<=0) return null;
            List<JSONObject> kgtList = new ArrayList<>();
            List<JSONObject> zgtList = new ArrayList<>();
            JSONObject ob;
            // Items keep their paper order within each list, so the i-th objective item is paired
            // with the i-th scan result below.
            for(int i =0;i<arr.length();i++){
                ob= arr.getJSONObject(i);
                if("1".equals(ob.get("examtype"))){
                    kgtList.add(ob);
                }else {
                    zgtList.add(ob);
                }
            }
            answer = scanRet.getJSONArray("result");
            if(answer.length()<=0) return null;
            int score =0;
            int kgLen;
            // Only as many objective items are graded as both lists allow: with 5 objective items
            // and 3 results, kgLen is 3 and the last two items get no sub row.
            if(answer.length()>kgtList.size()){
                kgLen =kgtList.size();
            }else {
                kgLen = answer.length();
            }
            for(int i=0;i<kgLen;i++){
                Map<String,Object> subMap = new HashMap<>();
                // Each result element is a separate object keyed by the 1-based question index, so
                // element 0 is read with key "1"; a missing key gives an empty answer, which
                // cannot match a non-empty key.
                JSONObject aswOb = new JSONObject(answer.get(i).toString());
                JSONObject tmpPaper = kgtList.get(i);
                String tmpAsw = aswOb.optString(i+1+"");
                String tmpKey = tmpPaper.getString("resulttxt");
                subMap.put("th",tmpPaper.getString("th"));
                subMap.put("key",tmpKey);
                subMap.put("answer",tmpAsw);
                subMap.put("sxscore",tmpPaper.getString("sxscore"));
                subMap.put("xtscore",tmpPaper.getString("xtscore"));
                //分析得分
                if(tmpAsw.equals(tmpKey)){
                    int ts = Integer.parseInt(tmpPaper.get("xtscore").toString());
                    score+=ts;
                    subMap.put("score",ts);
                }else {
                    // sxscore is the partial-credit score; "0" means the item gives no partial
                    // credit, so a wrong answer scores "0" and the row is added here before the
                    // continue skips the common add below.
                    if("0".equals(tmpPaper.getString("sxscore")))
                    {
                        subMap.put("score", "0");
                        subList.add(subMap);
                        continue;
                    }else {
                        int ctns = 1;
                        int aswLen = tmpAsw.trim().length();
                        // Partial credit needs a non-empty answer no longer than the key, each of
                        // whose characters occurs in the key: with key ABCD, answer AC earns
                        // sxscore, while AE or ABCDE scores "0".
                        if(aswLen>0&&aswLen<=tmpKey.length()){
                            for(int j=0;j<aswLen;j++){
                                String tmp = tmpAsw.substring(j, j + 1);
                                if("".equals(tmp)) {
                                    ctns = 0;
                                    break;
                                }
                                if (tmpKey.indexOf(tmp) < 0) {
                                    ctns = 0;
                                    break;
                                }
                            }
                        }else {
                            ctns=0;
                        }
                        if(ctns==1){
                            int ts=Integer.parseInt(tmpPaper.get("sxscore").toString());
                            score+=ts;
                            subMap.put("score",ts);
                        }else {
                            subMap.put("score","0");
                        }
                    }
                }
                subList.add(subMap);
            }
            //主观题处理
            String zgt = scanRet.getString("score");
            for(int i=0;i<zgtList.size();i++){
                JSONObject tmp;
                tmp= new JSONObject(zgtList.get(i).toString());
                int xtcount =Integer.parseInt(tmp.getString("xtcount"));
                Map<String,Object> obMap = new HashMap<>();
                obMap.put("th",tmp.getString("th"));
                obMap.put("subTh","");
                obMap.put("dtScore",tmp.getString("dtscore"));
                // When the string runs short, a single trailing digit is used and questions beyond
                // it score 0: with "0812" and three subjective items the scores are 8, 12 and 0,
                // and with "08123" the third is 3.
                if (i*2+2<=zgt.length()){
                    obMap.put("score",Integer.valueOf(zgt.substring(i*2,i*2+2)));
                    score+= Integer.valueOf(zgt.substring(i*2,i*2+2));
                }else if (i*2+1<=zgt.length()){
                    obMap.put("score",Integer.valueOf(zgt.substring(i*2,i*2+1)));
                    score+= Integer.valueOf(zgt.substring(i*2,i*2+1));
                }else {
                    obMap.put("score",0);
                }
                obList.add(obMap);
                // Each subjective question is followed by xtcount sub-question rows numbered th.1,
                // th.2 and so on; they all start at "0" and add nothing to the total.
                for(int j=0;j<xtcount;j++){
                    Map<String,Object> obMap1 = new HashMap<>();
                    obMap1.put("th",tmp.getString("th"));
                    obMap1.put("subTh",tmp.getString("th")+"."+(j+1));
                    obMap1.put("score","0");
                    obMap1.put("dtScore","");
                    obList.add(obMap1);
                }

            }
            map.put("score",score);
            map.put("sub",subList);
            map.put("ob",obList);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error discards the partly built result, so callers get null rather than a
            // map with missing keys.
            map = null;
        }
        return map;
    }

    /**
     * Recomputes every row's score in place by the same rule as analysisScore, but stores scores
     * as Strings taken straight from xtscore or sxscore; it always returns true.
     */
    public static synchronized Boolean reAnalysis(List<Map<String,Object>> subList){
        for(int i=0;i<subList.size();i++){
            Map<String,Object> map ;
            map = subList.get(i);
            final String key = map.get("key").toString();
            final String answer=map.get("answer").toString();
            final String sxScore = map.get("sxscore").toString();
            final String xtScore = map.get("xtscore").toString();
            int ctns;
            if(key.equals(answer)){
                map.put("score",xtScore);
            }else {
                // Partial credit applies when sxscore parses to a positive number, so "0" and
                // "0.0" both turn it off; the length check here uses the untrimmed answer.
                if(Double.valueOf(sxScore)>0)
                {
                    ctns =1;
                    if(answer.length()>0 && !"".equals(answer.trim())){
                        if(answer.length()<=key.length()){

                            for(int j=0;j<answer.length();j++){
                                String tmp = answer.substring(j, j + 1);
                                if("".equals(tmp)) {
                                    ctns = 0;
                                    break;
                                }
                                if (key.indexOf(tmp) < 0) {
                                    ctns = 0;
                                    break;
                                }
                            }
                            if(ctns==1){
                                map.put("score",sxScore);
                                subList.set(i,map);
                            }else
                            {
                                map.put("score","0");
                                subList.set(i,map);
                            }
                        }else {
                            map.put("score","0");
                            subList.set(i,map);
                        }
                    }else {
                        map.put("score","0");
                        subList.set(i,map);
                    }
                }else {
                    map.put("score","0");
                }
            }

        }
        return true;
    }

    /**
     * Returns the score one row would get under the reAnalysis rule without changing the row: the
     * xtscore or sxscore string itself, or "0".
     */
    protected static synchronized String calScore(Map<String,Object> map){
        String key = map.get("key").toString();
        String answer = map.get("answer").toString();
        String sxScore = map.get("sxscore").toString();
        String xtScore = map.get("xtscore").toString();
        String ret;
        if(key.equals(answer)){
            ret = xtScore;
        }else {
            if(Double.valueOf(sxScore)>0)
            {
                if(answer.length()>0 && !"".equals(answer.trim())){
                    if(answer.length()<=key.length()){
                        int ctns = 1;
                        for(int j=0;j<answer.length();j++){
                            String tmp = answer.substring(j, j + 1);
                            if("".equals(tmp)) {
                                ctns = 0;
                                break;
                            }
                            if (key.indexOf(tmp) < 0) {
                                ctns = 0;
                                break;
                            }
                        }
                        if(ctns==1){
                            ret = sxScore;
                        }else
                        {
                            ret = "0";
                        }
                    }else {
                        ret = "0";
                    }
                }else {
                    ret = "0";
                }
            }else {
                ret = "0";
            }
        }
        return ret;
    }
}
