/*
 * On bind, looks up the four views of the paper-download screen by id under source and assigns
 * them to PullActivity's fields; unbind nulls those same fields.
 */
package top.a5niu.dtk.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;

import top.a5niu.dtk.R;

// Generated code from Butter Knife. Do not modify!
public class PullActivity$$ViewBinder<T extends PullActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted name appears in the error when a required id is absent; castView then casts the
    // found view to the field's type.
    view = finder.findRequiredView(source, R.id.tv_btn_pull, "field 'btn_pull'");
    target.btn_pull = finder.castView(view, R.id.tv_btn_pull, "field 'btn_pull'");
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
    view = finder.findRequiredView(source, R.id.tv_btn_to_scan, "field 'btn_to_scan'");
    target.btn_to_scan = finder.castView(view, R.id.tv_btn_to_scan, "field 'btn_to_scan'");
    view = finder.findRequiredView(source, R.id.spin_kit, "field 'spin_kit'");
    target.spin_kit = finder.castView(view, R.id.spin_kit, "field 'spin_kit'");
  }

  @Override public void unbind(T target) {
    target.btn_pull = null;
    target.tips = null;
    target.btn_to_scan = null;
    target.spin_kit = null;
  }
}
