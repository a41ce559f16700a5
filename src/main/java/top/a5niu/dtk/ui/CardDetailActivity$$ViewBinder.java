/*
 * Binds the views of CardDetailActivity's layout to its fields and clears them again. bind looks
 * up each of twelve view ids in the source, casts each view to its field's declared type and
 * assigns it; unbind sets the same twelve fields back to null. bind has to run before the activity
 * touches any of these fields, and after unbind they read as null again.
 */
package top.a5niu.dtk.ui;

import android.view.View;

import butterknife.ButterKnife;

import top.a5niu.dtk.R;

public class CardDetailActivity$$ViewBinder<T extends CardDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, quoting the field description in its
   * message, so a layout missing any of these ids fails here instead of leaving a null field;
   * castView takes its target type from the field being assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_btn_subjective, "field 'btn_subjective'");
    target.btn_subjective = finder.castView(view, R.id.tv_btn_subjective, "field 'btn_subjective'");
    view = (View) finder.findRequiredView(source, R.id.tv_btn_objective, "field 'btn_objective'");
    target.btn_objective = finder.castView(view, R.id.tv_btn_objective, "field 'btn_objective'");
    view = (View) finder.findRequiredView(source, R.id.iv_btn_back, "field 'btn_back'");
    target.btn_back = finder.castView(view, R.id.iv_btn_back, "field 'btn_back'");
    view = (View) finder.findRequiredView(source, R.id.tv_num, "field 'num'");
    target.num = finder.castView(view, R.id.tv_num, "field 'num'");
    view = (View) finder.findRequiredView(source, R.id.tv_score, "field 'score'");
    target.score = finder.castView(view, R.id.tv_score, "field 'score'");
    view = (View) finder.findRequiredView(source, R.id.fragments, "field 'fragments'");
    target.fragments = finder.castView(view, R.id.fragments, "field 'fragments'");
    view = (View) finder.findRequiredView(source, R.id.lv_detail_sub, "field 'lv_detail_sub'");
    target.lv_detail_sub = finder.castView(view, R.id.lv_detail_sub, "field 'lv_detail_sub'");
    view = (View) finder.findRequiredView(source, R.id.lv_detail_ob, "field 'lv_detail_ob'");
    target.lv_detail_ob = finder.castView(view, R.id.lv_detail_ob, "field 'lv_detail_ob'");
    view = (View) finder.findRequiredView(source, R.id.sub_header, "field 'sub_header'");
    target.sub_header = finder.castView(view, R.id.sub_header, "field 'sub_header'");
    view = (View) finder.findRequiredView(source, R.id.ob_header, "field 'ob_header'");
    target.ob_header = finder.castView(view, R.id.ob_header, "field 'ob_header'");
    view = (View) finder.findRequiredView(source, R.id.tv_submit_btn, "field 'submit'");
    target.submit = finder.castView(view, R.id.tv_submit_btn, "field 'submit'");
    view = (View) finder.findRequiredView(source, R.id.spin_kit, "field 'spin_kit'");
    target.spin_kit = finder.castView(view, R.id.spin_kit, "field 'spin_kit'");
  }

  /**
   * Dropping every reference lets the views be collected once the activity is finished with them;
   * any field read after this call yields null.
   */
  @Override public void unbind(T target) {
    target.btn_subjective = null;
    target.btn_objective = null;
    target.btn_back = null;
    target.num = null;
    target.score = null;
    target.fragments = null;
    target.lv_detail_sub = null;
    target.lv_detail_ob = null;
    target.sub_header = null;
    target.ob_header = null;
    target.submit = null;
    target.spin_kit = null;
  }
}
