/*
 * Runs as an unbound service that listens for system connectivity changes and rebroadcasts each
 * one under the action "NetworkServe", with a NetworkUtils.NetType in the "Network" extra. The
 * receiver is registered in onCreate and unregistered in onDestroy, so changes are only relayed
 * while the service is running; BaseActivity listens for that action.
 */
package top.a5niu.dtk.server;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;

import top.a5niu.dtk.utils.NetworkUtils;

public class NetworkServe extends Service {
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;

    @Override
    public void onCreate() {
        super.onCreate();
        registerBroadcast();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * 广播监听
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Intent networkintent = new Intent("NetworkServe");
            // Any other action is ignored and no broadcast goes out for it.
            if(action.equals("android.net.conn.CONNECTIVITY_CHANGE")){    //检测网络变化
                // Both fields are overwritten on every event and only read within this call.
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                // A null active network or one reported unavailable is sent as NetType.NO, so
                // listeners always receive a type.
                if(info != null && info.isAvailable()){                     //存在可用网络
                    NetworkUtils.NetType netType = NetworkUtils.getNetworkType(context);  //获取网络类型
                    networkintent.putExtra("Network",netType);                   //存数据
                }else {
                    networkintent.putExtra("Network",NetworkUtils.NetType.NO);
                }
                sendBroadcast(networkintent);
            }
        }
    };

    //注册广播
    private void registerBroadcast(){
        //注册意图过滤器
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receiver,mFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
