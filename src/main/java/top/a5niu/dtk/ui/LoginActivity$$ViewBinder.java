/*
 * Binds the four login-screen views into LoginActivity's fields when Butter Knife calls bind,
 * looking each id up under source through the finder. unbind nulls the same four fields, so the
 * activity holds no view references afterwards.
 */
package top.a5niu.dtk.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;

import top.a5niu.dtk.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name goes into that
    // error; castView then casts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.edt_login_account, "field 'edt_login_account'");
    target.edt_login_account = finder.castView(view, R.id.edt_login_account, "field 'edt_login_account'");
    view = finder.findRequiredView(source, R.id.edt_login_password, "field 'edt_login_password'");
    target.edt_login_password = finder.castView(view, R.id.edt_login_password, "field 'edt_login_password'");
    view = finder.findRequiredView(source, R.id.tv_btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.tv_btn_login, "field 'btn_login'");
    view = finder.findRequiredView(source, R.id.spin_kit, "field 'spin_kit'");
    target.spin_kit = finder.castView(view, R.id.spin_kit, "field 'spin_kit'");
  }

  @Override public void unbind(T target) {
    target.edt_login_account = null;
    target.edt_login_password = null;
    target.btn_login = null;
    target.spin_kit = null;
  }
}
