/*
 * Login screen: a click on the login button reads the trimmed account and password and, when both
 * are non-empty, sends them through AppServe.doLogin while a spinner is shown. The progress flag
 * is set before the request and cleared in each handled failure branch, so taps made while a
 * request is pending do nothing. A reply whose res converts to 1 stores isLogin=1 in the login
 * preferences, opens MainActivity and finishes this screen; other replies show a toast and allow
 * another try. Two back presses within 2000 ms end the process.
 */
package top.a5niu.dtk.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.github.ybq.android.spinkit.SpinKitView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.a5niu.dtk.R;
import top.a5niu.dtk.api.AppServe;
import top.a5niu.dtk.utils.DataUtils;
import top.a5niu.dtk.utils.RetrofitBuilder;

/**
 * LoginActivity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.edt_login_account)
    EditText edt_login_account;

    @Bind(R.id.edt_login_password)
    EditText edt_login_password;

    @Bind(R.id.tv_btn_login)
    TextView btn_login;

    @Bind(R.id.spin_kit)
    SpinKitView spin_kit;

    /**
     * 阀值，标记
     */
    private int progress = 0;
    /**
     * Time in ms of the last back press that showed the exit toast; at 0 the first press is always
     * more than 2000 ms later, so it only arms the exit.
     */
    private long firstTime = 0;


    /**
     * Requests no title bar and fullscreen before returning the layout id; requestWindowFeature
     * only takes effect before content is set, so this depends on running before the layout is
     * applied.
     */
    @Override
    protected int getLayoutID() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_login;
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void errorNetwork() {

    }

    @Override
    protected void setListeners() {
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_login:
                doLogin();
                break;
        }
    }

    /**
     * 登陆操作
     */
    public void doLogin(){
        // Both inputs are trimmed, so a field holding only spaces counts as empty and takes the
        // else branch.
        String account = edt_login_account.getText().toString().trim();
        String password = edt_login_password.getText().toString().trim();

        if (!"".equals(account) && !"".equals(password)){
            // progress is a busy flag: 0 means no request in flight, and setting it to 1 makes
            // further taps do nothing until a callback resets it.
            if (progress == 0){
                progress = 1;
                spin_kit.setVisibility(View.VISIBLE);

                AppServe api = RetrofitBuilder.instance().retrofit().create(AppServe.class);

                Call<Object> call = api.doLogin(account,password);

                // enqueue returns at once; the outcome arrives in exactly one of the two callbacks
                // below.
                call.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // The body comes as a plain Object and DataUtils turns it into a
                        // JSONObject; a null result is treated as bad data and clears progress so
                        // login can be retried.
                        JSONObject ret = DataUtils.obj2JsonObj(response.body());
                        spin_kit.setVisibility(View.GONE);

                        if (ret == null){
                            progress = 0;
                            Toast.makeText(getApplicationContext(), "\u6570\u636e\u9519\u8bef,\u8bf7\u91cd\u8bd5!",Toast.LENGTH_SHORT).show();
                        }else {
                            try {
                                // res is parsed from its string form as a Double and truncated, so
                                // 1 and 1.0 both count as success, 1.9 truncates to 1 and also
                                // succeeds, and 0 or 2.5 fail.
                                Object res = ret.get("res");
                                //登陆成功
                                if(new Double(res.toString()).intValue() == 1){
                                    Toast.makeText(getApplicationContext(),ret.get("msg").toString(),Toast.LENGTH_SHORT).show();

                                    //保存登陆状态
                                    DataUtils sharePre = new DataUtils(getApplicationContext(), "login");
                                    // progress is not reset on this path; the activity finishes
                                    // right after starting MainActivity.
                                    sharePre.save("isLogin", "1");
                                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                    finish();
                                }else {
                                    progress = 0;
                                    Toast.makeText(getApplicationContext(),ret.get("msg").toString(),Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // A JSONException from get("res") or get("msg") lands here and is
                                // handled like a null reply.
                                e.printStackTrace();
                                progress = 0;
                                Toast.makeText(getApplicationContext(), "\u6570\u636e\u9519\u8bef,\u8bf7\u91cd\u8bd5!",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        spin_kit.setVisibility(View.GONE);
                        progress = 0;
                        Toast.makeText(getApplicationContext(), "\u8fde\u63a5\u9519\u8bef,\u8bf7\u7a0d\u540e\u91cd\u8bd5!",Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }else {
            Toast.makeText(getApplicationContext(), "\u8d26\u53f7\u6216\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a!",Toast.LENGTH_SHORT).show();

            // Focus goes to the account field when it is empty, otherwise to the password field,
            // which must then be the empty one.
            if ("".equals(account)){
                edt_login_account.requestFocus();
            }else {
                edt_login_password.requestFocus();
            }

            InputMethodManager ims = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state, showing it when hidden and hiding it when
            // shown.
            ims.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press more than 2000 ms after the recorded time shows a toast and records the new
        // time; one within 2000 ms calls System.exit. Presses at 10000 and 11500 exit; presses at
        // 10000 and 12500 only re-arm.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u5c06\u9000\u51fa\u7a0b\u5e8f!", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            // Back key-downs are consumed in both branches, so the default back handling never
            // runs for them.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
