/*
 * Home screen with one scan button: a tap starts the barcode scanner through ZXing's
 * IntentIntegrator, and a scan that returns text opens PullActivity with that text. The layout and
 * view wiring come through the BaseActivity hooks overridden here.
 */
package top.a5niu.dtk.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import top.a5niu.dtk.R;

/**
 * MainActivity: 扫描试卷二维码, 以扫描结果打开PullActivity
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    TextView btn_scan;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initData() {
        btn_scan = (TextView) findViewById(R.id.tv_btn_scan);
    }

    @Override
    protected void errorNetwork() {

    }

    @Override
    protected void setListeners() {
        // initData must run before this, or btn_scan is still null here.
        btn_scan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_scan:
                new IntentIntegrator(this).initiateScan();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns null when requestCode is not the scanner's, so other results go on to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A cancelled scan has no contents and opens nothing.
        if (result != null && result.getContents() != null) {
            Intent intent = new Intent(this, PullActivity.class);
            // The scanned text is passed on unchanged.
            intent.putExtra("pno", result.getContents());
            startActivity(intent);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
