/*
 * Reads the active connection from ConnectivityManager and reduces it either to a yes/no
 * availability check or to a coarse NetType. Both public methods share activeNetwork and treat a
 * null or unavailable network as none.
 */
package top.a5niu.dtk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具类
 */
public class NetworkUtils {

    public enum NetType {
        NO, WIFI, G2, G3, G4
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which callers check for.
        return manager.getActiveNetworkInfo();
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    /**
     * 网络类型: 移动网络按子类型分为2G、3G、4G, 其它连接算作WIFI
     */
    public static NetType getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isAvailable()) {
            return NetType.NO;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetType.WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                // Only these five subtypes count as 2G.
                return NetType.G2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetType.G4;
            // Any mobile subtype not listed above falls here, including UNKNOWN and newer ones
            // such as NR; for example, UMTS and HSPA give G3.
            default:
                return NetType.G3;
        }
    }
}
