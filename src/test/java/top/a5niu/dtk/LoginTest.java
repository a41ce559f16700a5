/*
 * Drives the login screen through its fields and button against the local exam server, covering
 * success, a refused password, blank input and an unreachable server. Results are read from
 * toasts, the next started activity and saved preferences. waitFor polls while the login request
 * runs off the main thread.
 */
package top.a5niu.dtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static top.a5niu.dtk.TestSupport.waitFor;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import top.a5niu.dtk.ui.LoginActivity;
import top.a5niu.dtk.ui.MainActivity;
import top.a5niu.dtk.utils.DataUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void startServer() {
        // Must run before the first sign-in so that the app's requests go to the running server.
        TestSupport.server();
    }

    private final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

    private void signIn(String account, String password) {
        ((EditText) login.findViewById(R.id.edt_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        login.findViewById(R.id.tv_btn_login).performClick();
    }

    private void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void goodAccountOpensMainScreenAndSavesLogin() {
        signIn("teacher", "123456");
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", new DataUtils(login, "login").get("isLogin"));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndAllowsAnotherTry() {
        signIn("teacher", "wrong");
        // For res 0 the toast carries the server's msg, and the activity stays open for a second
        // attempt.
        waitForToast("账号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());

        signIn("teacher", "123456");
        waitFor(login::isFinishing);
    }

    @Test
    public void emptyFieldsAreRefused() {
        signIn("teacher", "   ");
        // Read without waiting, so the refusal must be shown synchronously on the click; a
        // password of spaces counts as empty.
        assertEquals("账号或密码不能为空!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerShowsConnectionError() {
        TestSupport.withServerDown(() -> {
            signIn("teacher", "123456");
            waitForToast("连接错误,请稍后重试!");
        });
    }
}
