/*
 * Tests how connectivity changes become NetworkUtils.NetType values and reach an open
 * BaseActivity. Robolectric's ConnectivityManager shadow is set to a chosen network and the
 * connectivity broadcast is sent by hand. The main looper is then idled so that NetworkServe and
 * the screen can react. A recording subclass of BaseActivity captures which network hooks run, and
 * in what order.
 */
package top.a5niu.dtk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import top.a5niu.dtk.server.NetworkServe;
import top.a5niu.dtk.ui.BaseActivity;
import top.a5niu.dtk.utils.NetworkUtils;
import top.a5niu.dtk.utils.NetworkUtils.NetType;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A screen that records the hooks BaseActivity calls. */
    public static class Screen extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override protected int getLayoutID() { return R.layout.activity_main; }
        @Override protected void errorNetwork() { calls.add("error"); }
        @Override protected void noNetwork() { calls.add("no"); }
        @Override protected void haveNetwork() { calls.add("have"); }
        @Override protected void setTitle() { }
        @Override protected void initData() { }
        @Override protected void setListeners() { }
    }

    private void connect(int type, int subtype) {
        // A negative type means no active network at all; otherwise the network is connected with
        // the given type and subtype.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                        NetworkInfo.State.CONNECTED));
    }

    private NetType changeTo(int type) {
        connect(type, 0);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The list also holds the broadcast sent above; the last entry is taken as the reply,
        // carrying the NetType under "Network".
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return (NetType) sent.get(sent.size() - 1).getSerializableExtra("Network");
    }

    @Test
    public void connectivityChangesReachOpenScreenAsNetType() {
        // Created first so that it is listening before any change is broadcast.
        Robolectric.buildService(NetworkServe.class).create();
        connect(-1, 0);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        assertEquals(NetType.WIFI, changeTo(ConnectivityManager.TYPE_WIFI));
        assertEquals(NetType.NO, changeTo(-1));
        // Opening with no network gives error, Wi-Fi then gives have, and dropping it gives no.
        assertEquals(Arrays.asList("error", "have", "no"), screen.calls);
    }

    @Test
    public void mobileNetworksAreSortedBySubtype() {
        // Each pair is a mobile subtype and its expected generation: EDGE maps to G2, UMTS to G3
        // and LTE to G4.
        int[][] cases = {{TelephonyManager.NETWORK_TYPE_EDGE, 2}, {TelephonyManager.NETWORK_TYPE_UMTS, 3},
                {TelephonyManager.NETWORK_TYPE_LTE, 4}};
        for (int[] mobile : cases) {
            connect(ConnectivityManager.TYPE_MOBILE, mobile[0]);
            assertEquals(NetType.valueOf("G" + mobile[1]), NetworkUtils.getNetworkType(app));
        }
    }
}
