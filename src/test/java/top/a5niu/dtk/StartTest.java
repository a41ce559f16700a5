/*
 * Checks start-up: MyApp opens the database session and starts NetworkServe, the launcher intent
 * resolves to LoginActivity, and that screen shows its account, password and login controls.
 */
package top.a5niu.dtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import top.a5niu.dtk.server.NetworkServe;
import top.a5niu.dtk.ui.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLoginWithDatabaseAndNetworkWatch() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertNotNull(MyApp.getApp().getDaoSession().getPaperDao());
        // The service start was recorded by the application shadow while the application was
        // created, before this test body ran.
        assertEquals(NetworkServe.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Resolved from the manifest's launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        for (int id : new int[] {R.id.edt_login_account, R.id.edt_login_password, R.id.tv_btn_login}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
    }
}
