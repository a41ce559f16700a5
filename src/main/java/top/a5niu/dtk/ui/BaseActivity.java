/*
 * Gives each screen a fixed setup order and reacts to network changes relayed by NetworkServe.
 * onCreate inflates the subclass layout, binds views, registers for the "NetworkServe" broadcast,
 * checks connectivity once, then calls setTitle, initData and setListeners in that order. Each
 * broadcast's NetType is turned into message codes and passed through a Handler, which calls
 * noNetwork or haveNetwork for subclasses to override.
 */
package top.a5niu.dtk.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import top.a5niu.dtk.utils.NetworkUtils;

/**
 * 基类Activity，采用了模板模式
 **/
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Message codes from the receiver to mHandler; WIFI_NO_CONNECT is sent along with the NO, G2
     * and G3/G4 cases but handled as a no-op.
     */
    private static final int NO_CONNECT = 1;
    private static final int WIFI_CONNECT = 2;
    private static final int WIFI_NO_CONNECT = 3;
    private static final int WEAK_CONNECT = 4;
    private static final int G3_G4_CONNECT = 5;

    //实子类拥有context供子类使用
    protected Context context;
    //子类拥有getActivity供子类使用
    protected Activity getActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        ButterKnife.bind(this);
        // Paired with unregisterReceiver in onDestroy.
        getBroadcast();
        context = this;
        getActivity = this;
        // Only the state at creation is checked here, and errorNetwork runs before setTitle and
        // initData, so it must not rely on anything those set up; later changes arrive through the
        // receiver.
        if(!NetworkUtils.isNetAvailable(context)){
            errorNetwork();
        }
        setTitle();
        initData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        unregisterReceiver(receiver);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case NO_CONNECT:
                    noNetwork();
                    break;
                case WIFI_CONNECT:
                    haveNetwork();
                    break;
                case WIFI_NO_CONNECT:
                    break;
                // 2G counts as connected and calls haveNetwork just like WiFi and 3G/4G.
                case WEAK_CONNECT:
                    haveNetwork();
                    break;
                case G3_G4_CONNECT:
                    haveNetwork();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run afterwards, which does
            // nothing here.
            return false;
        }
    });

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkUtils.NetType netType = (NetworkUtils.NetType) intent.getSerializableExtra("Network");
            // A WIFI change, for example, sends only WIFI_CONNECT, so haveNetwork runs once; an NO
            // change sends NO_CONNECT then WIFI_NO_CONNECT, so noNetwork runs once.
            switch (netType){
                case NO:
                    mHandler.sendEmptyMessage(NO_CONNECT);
                    mHandler.sendEmptyMessage(WIFI_NO_CONNECT);
                    break;
                case WIFI:
                    mHandler.sendEmptyMessage(WIFI_CONNECT);
                    break;
                case G2:
                    mHandler.sendEmptyMessage(WEAK_CONNECT);
                    mHandler.sendEmptyMessage(WIFI_NO_CONNECT);
                    break;
                case G3:
                case G4:
                    mHandler.sendEmptyMessage(G3_G4_CONNECT);
                    mHandler.sendEmptyMessage(WIFI_NO_CONNECT);
                    break;
            }
        }
    };

    private void getBroadcast(){
        IntentFilter filter = new IntentFilter("NetworkServe");
        registerReceiver(receiver,filter);
    }


    /**
     * Layout resource passed to setContentView before ButterKnife binds the views.
     */
    protected abstract int getLayoutID();

    protected abstract void errorNetwork();

    /**
     * 监听网络变化
     */
    protected void noNetwork(){

    }
    protected void haveNetwork(){

    }

    protected abstract void setTitle();

    protected abstract void initData();

    protected abstract void setListeners();
}
