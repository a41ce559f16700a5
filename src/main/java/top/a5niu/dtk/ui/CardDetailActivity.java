/*
 * Shows a scanned answer card scored against a stored exam paper, lets the user adjust the scores,
 * and posts the result to a server. initData parses the scan and the paper and starts
 * AnalysisTask, whose result lands in ret; initView then fills the header, wires both list
 * adapters and saves a Dtk row. Edits in either list start a task that recomputes totals from the
 * shared subList and obList. submit turns those lists into a request, with submitEnable blocking
 * repeat taps while a request runs and after success.
 */
package top.a5niu.dtk.ui;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import top.a5niu.dtk.MyApp;
import top.a5niu.dtk.R;
import top.a5niu.dtk.api.AppServe;
import top.a5niu.dtk.greendao.DtkDao;
import top.a5niu.dtk.greendao.PaperDao;
import top.a5niu.dtk.model.Dtk;
import top.a5niu.dtk.model.Paper;
import top.a5niu.dtk.utils.CardUtils;
import top.a5niu.dtk.utils.DataUtils;
import top.a5niu.dtk.utils.ObAdapter;
import top.a5niu.dtk.utils.RetrofitBuilder;
import top.a5niu.dtk.utils.SubAdapter;

public class CardDetailActivity extends BaseActivity implements
		View.OnClickListener {

	@Bind(R.id.tv_btn_subjective)
	TextView btn_subjective;
	@Bind(R.id.tv_btn_objective)
	TextView btn_objective;
	@Bind(R.id.iv_btn_back)
	ImageView btn_back;

	@Bind(R.id.tv_num)
	TextView num;
	@Bind(R.id.tv_score)
	TextView score;

	@Bind(R.id.fragments)
	LinearLayout fragments;

	@Bind(R.id.lv_detail_sub)
	ListView lv_detail_sub;
	@Bind(R.id.lv_detail_ob)
	ListView lv_detail_ob;

	@Bind(R.id.sub_header)
	LinearLayout sub_header;
	@Bind(R.id.ob_header)
	LinearLayout ob_header;
	
	@Bind(R.id.tv_submit_btn)
	TextView submit;
	
	@Bind(R.id.spin_kit)
	SpinKitView spin_kit;

	private DtkDao dtkDao;
	private ObAdapter obAdapter;
	private SubAdapter subAdapter;
	/**
	 * Row key returned when initView inserts the Dtk record; after a successful submit it is used
	 * to load that row and store lastScore in it.
	 */
	private Long id;
	private Double lastScore;

	@Override
	protected void setTitle() {

	}

	/**
	 * Both lists come out of ret in initView and are handed to the adapters, so the adapters and
	 * the recompute tasks work on the same map objects.
	 */
	private List<Map<String, Object>> subList = null;
	private List<Map<String, Object>> obList = null;
	/**
	 * Analysis result; the code reads its keys num, score, sub, ob and paper_no. It stays null
	 * until AnalysisTask finishes, which is what submit checks.
	 */
	Map<String, Object> ret = null;
	JSONObject paper = null;
	JSONObject answer = null;
	private Paper tmpPaper = null;
	
	/**
	 * Cleared at the start of submit and set back only on the failure paths, so a successful
	 * submit leaves the button inert.
	 */
	private boolean submitEnable = true;

	@Override
	protected int getLayoutID() {
		return R.layout.activity_card_detail;
	}

	@Override
	protected void initData() {
		// Each early return below leaves the spinner hidden and ret null, so the lists stay empty
		// and submit refuses with a toast.
		String scanRet = getIntent().getStringExtra("dtk");
		if (scanRet==null) {
			Toast.makeText(getApplicationContext(), "扫描结果获取失败,请重试!",
					Toast.LENGTH_SHORT).show();
			return;
		}
		PaperDao paperDao = MyApp.getApp().getDaoSession().getPaperDao();
		DataUtils dataUtils = new DataUtils(getApplicationContext(),
				"exampaper");
		String paper_no = dataUtils.get("paper");
		if (paper_no==null) {
			Toast.makeText(getApplicationContext(), "未获取到试卷信息,请扫描二维码获取试卷!",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The paper is looked up by the number stored under "paper" in the "exampaper"
		// preferences.
		tmpPaper = paperDao.queryBuilder()
				.where(PaperDao.Properties.Paper_no.eq(paper_no)).build()
				.unique();
		// A parse failure in either string clears both objects, so the check below stops the
		// activity from analysing half-built input.
		try {
			paper = new JSONObject(tmpPaper.getDetail());
			answer = new JSONObject(scanRet);
		} catch (JSONException e1) {
			paper = null;
			answer = null;
			e1.printStackTrace();
		}

		if (paper == null || answer == null) {
			String tips = "试卷信息损坏,请重新扫描二维码获取!";
			if(answer==null){
				tips = "试卷扫描结果格式转化出错,请重新扫描!";
			}
			Toast.makeText(getApplicationContext(), tips,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The spinner stays up until initView hides it after the background analysis.
		spin_kit.setVisibility(View.VISIBLE);

		new AnalysisTask().execute();

	}

	@Override
	protected void setListeners() {
		btn_subjective.setOnClickListener(this);
		btn_objective.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_btn_back:
			finish();
			break;
		case R.id.tv_btn_subjective:
			switchPage(1);
			break;
		case R.id.tv_btn_objective:
			switchPage(2);
			break;
		case R.id.tv_submit_btn:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the UI thread from AnalysisTask.onPostExecute, once ret has been assigned.
	 */
	private void initView() {
		dtkDao = MyApp.getApp().getDaoSession().getDtkDao();
		if (ret != null) {
			num.setText(ret.get("num").toString());
			score.setText(ret.get("score").toString() + "分");

			subList = (List<Map<String, Object>>) ret.get("sub");
			obList = (List<Map<String, Object>>) ret.get("ob");

			subAdapter = new SubAdapter(getApplicationContext(), subList,
					new SubAdapter.OnSubDataChangedListener() {
						@Override
						public void answerChanged(int pos) {
							new AnswerChangedTask().execute(pos);
						}
					});
			lv_detail_sub.setAdapter(subAdapter);

			obAdapter = new ObAdapter(getApplicationContext(), obList,
					new ObAdapter.OnDataChangedListener() {
						@Override
						public void scoreChanged() {
							new ScoreChangedTask().execute();
						};
					});
			lv_detail_ob.setAdapter(obAdapter);
			
			Dtk dtk = new Dtk(null, tmpPaper.getId(), ret.get("num").toString(), Double.valueOf(ret.get("score").toString()), ret.toString());
			// insert returns the new row's key, kept so a later successful submit can update this
			// same record.
			id = dtkDao.insert(dtk);
		
		} else {
			Toast.makeText(getApplicationContext(),
					"答案解析失败,请确认试卷或题卡信息准备后重试!", Toast.LENGTH_SHORT).show();
		}
		spin_kit.setVisibility(View.GONE);
	}

	/**
	 * Sets submitEnable false before any other work so a second tap arriving while this one is in
	 * progress returns at once.
	 */
	private void submit() {
		if(!submitEnable){
			return;
		}
		submitEnable = false;
		if(ret==null){
			Toast.makeText(getApplicationContext(), "未正确解析试卷答案,请解析成功后再提交!",
					Toast.LENGTH_SHORT).show();
			submitEnable = true;
			return;
		}
		spin_kit.setVisibility(View.VISIBLE);
		
		AppServe api = RetrofitBuilder.instance().retrofit()
				.create(AppServe.class);
		
		Map<String, Object> data = new HashMap<>();
		// The mark is the total of the lists as edited, as the screen shows it. The candidate
		// number is sent as ret holds it.
		data.put("mark", Double.valueOf(reAnalysisS()));
		data.put("zkzh", ret.get("num").toString());
		data.put("paper_no", ret.get("paper_no").toString());
		
		List<Map<String, Object>> list = new ArrayList<>();
		Map<String, Object> tmp = null;
		// Subjective rows are sent as examtype "1" with the answer text and its score under
		// "xtscore"; objective rows follow as examtype "2" with only a score.
		for(int i = 0;i<subList.size();i++){
			tmp = new HashMap<>();
			tmp.put("examtype", "1");
			tmp.put("th", subList.get(i).get("th"));
			tmp.put("resulttxt", subList.get(i).get("answer"));
			tmp.put("xtscore", subList.get(i).get("score"));
			
			list.add(tmp);
		}
		for(int i = 0;i<obList.size();i++){
			tmp = new HashMap<>();
			tmp.put("examtype", "2");
			// An empty subTh marks a whole question, identified by th; a sub-question row is
			// identified by its own subTh instead.
			if("".equals(obList.get(i).get("subTh"))){
				tmp.put("th", obList.get(i).get("th"));
			}else{
				tmp.put("th", obList.get(i).get("subTh"));
			}
			tmp.put("score", obList.get(i).get("score"));
			
			list.add(tmp);
		}
		data.put("detail", list);
		
		// The JSONObject(Map) constructor wraps the list as a JSONArray, so getString("detail")
		// below yields the whole list as JSON text for the request.
		JSONObject json = new JSONObject(data);
		
		Double mark = 0.0;
		String zkzh = null;
		String paper_no = null;
		String detail = null;
		boolean flag = false;
		try {
			mark = json.getDouble("mark");
			zkzh = json.getString("zkzh");
			paper_no = json.getString("paper_no");
			
			detail = json.getString("detail");
		} catch (JSONException e) {
			e.printStackTrace();
			flag = true;
		}		
		if(flag){
			spin_kit.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "提交失败,请重试!",
					Toast.LENGTH_SHORT).show();
			submitEnable = true;
			submit.setText("重新提交");
			return;
		}
		
		// Kept so the success callback writes the same mark that was sent into the stored row.
		lastScore = mark;
		Call<Object> call = api.submitMark(mark, zkzh, paper_no, detail);
		
		// Retrofit delivers these callbacks on Android's main thread, which is why they can touch
		// the views directly.
		call.enqueue(new retrofit2.Callback<Object>() {
			@Override
			public void onResponse(Call<Object> call, Response<Object> response) {
				spin_kit.setVisibility(View.GONE);
				JSONObject ret = null;
				try {
					ret = DataUtils.obj2JsonObj(response.body());
					String status = ret.get("res").toString();
					String msg = "";
					// A "res" value of 1 means success; any other value shows the server's "msg"
					// and re-enables the button.
					if(Double.valueOf(status)==1){
						submitEnable = false;
						msg = "恭喜你,题卡信息提交成功!";
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
						submit.setText("已提交");
						// Null or 0 means no row was inserted, so there is nothing to update.
						if (id!=null && !(id==0)) {
							try {
								Dtk dtk = dtkDao.load(id);
								dtk.setScore(lastScore);
								dtkDao.update(dtk);
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					}else{
						msg = ret.get("msg").toString();
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
						submitEnable = true;
						submit.setText("重新提交");
					}
				} catch (JSONException | NullPointerException e) {
					// An error status gives no body, so ret is null.
					Toast.makeText(getApplicationContext(), "服务器返回结果解析失败,请重新提交!",
							Toast.LENGTH_SHORT).show();
					submitEnable = true;
					submit.setText("重新提交");
				}
			}
			
			@Override
			public void onFailure(Call<Object> call, Throwable t) {
				spin_kit.setVisibility(View.GONE);
				submitEnable = true;
				Toast.makeText(getApplicationContext(), "提交失败,请重试!",
						Toast.LENGTH_SHORT).show();
				submit.setText("重新提交");
				t.printStackTrace();
			}
		});	
	}

	/**
	 * 1 shows the subjective header and list; any other value shows the objective ones. The
	 * visible tab's label turns red and the other grey.
	 */
	public void switchPage(int flag) {
		String subColor = "#ff0000";
		String objColor = "#999999";
		if (flag == 1) {
			lv_detail_ob.setVisibility(View.GONE);
			ob_header.setVisibility(View.GONE);
			sub_header.setVisibility(View.VISIBLE);
			lv_detail_sub.setVisibility(View.VISIBLE);
		} else {
			subColor = "#999999";
			objColor = "#ff0000";

			sub_header.setVisibility(View.GONE);
			lv_detail_sub.setVisibility(View.GONE);
			ob_header.setVisibility(View.VISIBLE);
			lv_detail_ob.setVisibility(View.VISIBLE);
		}
		btn_subjective.setTextColor(Color.parseColor(subColor));
		btn_objective.setTextColor(Color.parseColor(objColor));
	}

	@Override
	protected void errorNetwork() {

	}

	// Result format: "00<question no>,<relation of sub-score sum to total>,<total score>"
	private String reAnalysis() {
		// Subjective scores are summed first; then objective rows are walked in order, and any row
		// with an empty score, whole question or sub-question, is skipped, including its
		// end-of-group check.
		Double score = 0.0;
		for (Map<String, Object> map : subList) {
			if (!"".equals(map.get("score"))) {
				score += Double.valueOf(map.get("score").toString());
			}
		}
		String dtScore = "0";
		String dth = "";
		Double s = 0.0;
		for (int i = 0; i < obList.size(); i++) {
			Map<String, Object> map = obList.get(i);
			if (!"".equals(map.get("score"))) {
				// A row with an empty subTh starts a group: its score becomes dtScore, its th
				// becomes dth, the running sum s restarts at 0, and only this score enters the
				// total. Sub-question rows add to s when their th matches dth.
				if (!"".equals(map.get("subTh"))) {
					if (dth.equals(map.get("th").toString())) {
						s += Double.valueOf(map.get("score").toString());
						if (s > Double.valueOf(dtScore)) {
							Log.e("keygn_s", s + "->" + dtScore);
							return "00" + dth + "," + "大于," + score.intValue();
						}
					}
					// The group closes when the next row has another th or the list ends, and s
					// must then equal dtScore. Example: question 3 worth 10 with sub-scores 4 and
					// 5 gives s = 9 at the close, so the result is "003,不等于,<total>".
					if (i != obList.size() - 1) {
						if (!dth.equals(obList.get(i + 1).get("th").toString())
								&& !s.equals(Double.valueOf(dtScore))) {
							return "00" + dth + "," + "不等于," + score.intValue();
						}
					} else {
						if (!s.equals(Double.valueOf(dtScore))) {
							return "00" + dth + "," + "不等于," + score.intValue();
						}
					}

				} else {
					dtScore = map.get("score").toString();
					dth = map.get("th").toString();
					s = 0.0;
					score += Double.valueOf(map.get("score").toString());
				}
			}
		}
		return "00" + dth + "," + "等于," + score.intValue();
	}

	/**
	 * Sums every subjective score plus the scores of objective rows with an empty subTh, so
	 * sub-question scores are not counted twice, then truncates: 7.5 + 10 = 17.5 gives "17".
	 */
	private String reAnalysisS() {
		Double tScore = 0.0;
		for (Map<String, Object> map : subList) {
			if (!"".equals(map.get("score"))) {
				tScore += Double.valueOf(map.get("score").toString());
			}
		}
		for (Map<String, Object> map : obList) {
			if (!"".equals(map.get("score"))) {
				if ("".equals(map.get("subTh"))) {
					tScore += Double.valueOf(map.get("score").toString());
				}
			}
		}
		return String.valueOf(tScore.intValue());
	}

	/**
	 * Started by SubAdapter with the edited row's position; the background step runs
	 * CardUtils.reAnalysis over subList and then computes the new total.
	 */
	class AnswerChangedTask extends AsyncTask<Integer, Void, String> {
		private Integer pos;

		@Override
		protected String doInBackground(Integer... params) {
			pos = params[0];
			CardUtils.reAnalysis(subList);
			return reAnalysisS();
		}

		@Override
		protected void onPostExecute(String ret) {
			try {
				score.setText(ret + "分");
				int firstVisiblePosition = lv_detail_sub
						.getFirstVisiblePosition();
				int lastVisiblePosition = lv_detail_sub
						.getLastVisiblePosition();
				// ListView holds child views only for visible rows, so an off-screen row is left
				// for the adapter to draw. Example: pos 12 with the first visible at 10 updates
				// child 2.
				if (pos >= firstVisiblePosition
						&& pos <= lastVisiblePosition) {
					TextView score = (TextView) lv_detail_sub.getChildAt(pos
							- firstVisiblePosition).findViewById(
							R.id.sub_score);
					score.setText(subList.get(pos).get("score").toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class ScoreChangedTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return reAnalysis();
		}

		@Override
		protected void onPostExecute(String ret) {
			// Splits the "00<question>,<relation>,<total>" text from reAnalysis: the total always
			// refreshes the score label, and a relation other than "等于" also shows a toast naming
			// the question.
			if (ret.startsWith("00")) {
				String[] tRet = ret.split(",");
				String msg = "第" + tRet[0].replaceAll("00", "") + "大题的小题分总和"
						+ tRet[1] + "总分,请核对!";
				try {
					score.setText(tRet[2] + "分");
					if (!"等于".equals(tRet[1])) {
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Runs the scoring off the UI thread; onPostExecute assigns ret before calling initView
	 * because initView reads it.
	 */
	class AnalysisTask extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			return new CardUtils().analysisScore(paper, answer);
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			ret = result;
			initView();
		}
	}

}
