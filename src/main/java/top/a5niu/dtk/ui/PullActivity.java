package top.a5niu.dtk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.github.ybq.android.spinkit.SpinKitView;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.a5niu.dtk.MyApp;
import top.a5niu.dtk.R;
import top.a5niu.dtk.api.AppServe;
import top.a5niu.dtk.greendao.PaperDao;
import top.a5niu.dtk.model.Paper;
import top.a5niu.dtk.utils.DataUtils;
import top.a5niu.dtk.utils.RetrofitBuilder;

/**
 * PullActivity
 */
public class PullActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.tv_btn_pull)
    TextView btn_pull ;

    @Bind(R.id.tv_btn_to_scan)
    TextView btn_to_scan;

    @Bind(R.id.tips)
    TextView tips;

    @Bind(R.id.spin_kit)
    SpinKitView spin_kit;
    /**
     * Set in initData from the app's DAO session and used by the pull callback to store papers.
     */
    private PaperDao paperDao;
    /**
     * 阀值，标记
     */
    private int progress = 0;

    /**
     * 试卷编号
     */
    private  String pno = "";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_pull;
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();

        // Both the extras bundle and the pno extra must be present; if either is missing this line
        // throws.
        pno = extras.get("pno").toString();

        //网址形式的二维码取最后一段并转为Base64
        if(pno.indexOf("http://") > -1){
            pno = Base64.encodeToString(pno.substring(pno.lastIndexOf("/") + 1).getBytes(), Base64.NO_WRAP);
        }
        //初始化
        paperDao = MyApp.getApp().getDaoSession().getPaperDao();

    }

    @Override
    protected void errorNetwork() {

    }

    @Override
    protected void setListeners() {
        btn_pull.setOnClickListener(this);
        btn_to_scan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_pull:
                pullExaminationPaper();
                break;
            case R.id.tv_btn_to_scan:
                // Finishing here removes this screen, so backing out of the scanner does not
                // return to it.
                startActivity(new Intent(this, ScanCardActivity.class));
                finish();
                break;
        }
    }

    /**
     * 下载试卷信息
     */
    public void pullExaminationPaper(){
        // An empty pno shows a toast asking for a rescan and sends no request.
        if(pno != null && !"".equals(pno)) {
            // Same busy flag as the login screen: 1 while a request is pending, so repeated clicks
            // are ignored.
            if (progress == 0) {
                progress = 1;
                spin_kit.setVisibility(View.VISIBLE);
                AppServe api = RetrofitBuilder.instance().retrofit().create(AppServe.class);
                Call<Object> call = api.getPaperNoByInfo(pno);

                call.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        JSONObject ret = DataUtils.obj2JsonObj(response.body());
                        // progress is cleared as soon as any reply arrives, before it is checked,
                        // so another pull is possible whatever the outcome.
                        progress = 0;
                        spin_kit.setVisibility(View.GONE);

                        if (ret == null) {
                            Toast.makeText(getApplicationContext(), "\u6570\u636e\u8f6c\u6362\u9519\u8bef,\u8bf7\u91cd\u8bd5!", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // getJSONObject, getJSONArray and getString throw JSONException
                                // when a key is missing or has the wrong type; the catch below
                                // then offers a retry the same way as an empty detail list.
                                JSONObject json = ret.getJSONObject("data");
                                Log.i("keygn", json.toString());
                                DataUtils sharePre = new DataUtils(getApplicationContext(), "exampaper");
                                JSONArray jsonArray = json.getJSONArray("detail");

                                // An empty detail array counts as failure: nothing is stored, and
                                // the button text is changed so the user can try again.
                                if (jsonArray.length() <= 0) {
                                    btn_pull.setText("\u91cd\u65b0\u83b7\u53d6\u8bd5\u5377\u4fe1\u606f");
                                    Toast.makeText(getApplicationContext(), "\u83b7\u53d6\u8bd5\u5377\u4fe1\u606f\u5931\u8d25,\u8bf7\u8054\u7cfb\u540e\u53f0\u7ba1\u7406\u5458!", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The paper number is stored under key paper before the
                                    // database write.
                                    sharePre.save("paper", json.getString("paper_no"));

                                    //是否存在
                                    Paper isHad = paperDao.queryBuilder().where(PaperDao.Properties.Paper_no.eq(json.getString("paper_no"))).build().unique();

                                    // A fresh Paper with a null id is built either way; if a row
                                    // with the same paper_no exists, its id is copied in so update
                                    // overwrites that row, otherwise insert lets the DAO assign an
                                    // id. greenDAO's unique() throws if more than one row matched
                                    // the query above.
                                    Paper paper = new Paper();
                                    paper.setId(null);
                                    paper.setPaper_no(json.getString("paper_no"));
                                    paper.setExam_name(json.getString("exam_name"));
                                    // scanTime is set to now on both insert and update, and detail
                                    // holds the whole reply ret, not only its data object.
                                    paper.setScanTime(new Date());
                                    paper.setDetail(ret.toString());

                                    if(isHad == null) {
                                        paperDao.insert(paper);
                                    }else {
                                        paper.setId(isHad.getId());
                                        paperDao.update(paper);
                                    }
                                    tips.setText("\u83b7\u53d6\u8bd5\u5377\u4fe1\u606f\u6210\u529f");
                                    // After a stored paper, the pull button is hidden and the scan
                                    // button shown.
                                    btn_pull.setVisibility(View.GONE);
                                    btn_to_scan.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                btn_pull.setText("\u91cd\u65b0\u83b7\u53d6\u8bd5\u5377\u4fe1\u606f");
                                Toast.makeText(getApplicationContext(), "\u83b7\u53d6\u8bd5\u5377\u4fe1\u606f\u5931\u8d25,\u8bf7\u8054\u7cfb\u540e\u53f0\u7ba1\u7406\u5458!", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // Network failure clears the busy flag and hides the spinner, so the user
                        // can pull again.
                        progress = 0;
                        spin_kit.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "\u83b7\u53d6\u5931\u8d25,\u8bf7\u91cd\u65b0\u83b7\u53d6!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }else {
            Toast.makeText(getApplicationContext(), "\u83b7\u53d6\u8bd5\u5377\u7f16\u53f7\u5931\u8d25,\u8bf7\u91cd\u65b0\u626b\u63cf!", Toast.LENGTH_SHORT).show();
        }
    }

}
