/*
 * Binds WithdrawBindingActivity's annotated view fields and its click handler, and later clears
 * them. bind creates an InnerUnbinder, whose constructor looks up each view by id in the source
 * and assigns it to the matching target field. Three of those views also get click listeners that
 * call the target's onBindingClick. The unbinder keeps the target and those three views, so unbind
 * can null the fields, detach the listeners and then drop the target.
 */
package com.norsatra.flying.ui.main.mycenter.setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.flying.R;

public class WithdrawBindingActivity$$ViewBinder<T extends com.norsatra.flying.ui.main.mycenter.setting.WithdrawBindingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norsatra.flying.ui.main.mycenter.setting.WithdrawBindingActivity> implements Unbinder {
    protected T target;

    /**
     * The three clickable views are held here so that unbind can remove their listeners after the
     * target's fields have been nulled.
     */
    private View viewNoBindingWechat;

    private View viewNoBindingAlipay;

    private View viewUnbindingCommit;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup fails if the id is missing from the source or the view has another type;
      // the quoted text names the field in that error.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      View view;
      view = finder.findRequiredView(source, R.id.ll_no_binding_wechat, "field 'll_no_binding_wechat' and method 'onBindingClick'");
      target.ll_no_binding_wechat = finder.castView(view, R.id.ll_no_binding_wechat, "field 'll_no_binding_wechat'");
      viewNoBindingWechat = view;
      // The debouncing listener suppresses a repeat click that arrives before the previous one has
      // been handled. It then hands the view to onBindingClick, which tells the three views apart
      // by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBindingClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_no_binding_alipay, "field 'll_no_binding_alipay' and method 'onBindingClick'");
      target.ll_no_binding_alipay = finder.castView(view, R.id.ll_no_binding_alipay, "field 'll_no_binding_alipay'");
      viewNoBindingAlipay = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBindingClick(p0);
        }
      });
      target.tv_account_money = finder.findRequiredViewAsType(source, R.id.tv_account_money, "field 'tv_account_money'", TextView.class);
      target.ll_binging_alipay = finder.findRequiredViewAsType(source, R.id.ll_binging_alipay, "field 'll_binging_alipay'", LinearLayout.class);
      target.ll_binging_wechat = finder.findRequiredViewAsType(source, R.id.ll_binging_wechat, "field 'll_binging_wechat'", LinearLayout.class);
      target.tv_alipay_binding_account = finder.findRequiredViewAsType(source, R.id.tv_alipay_binding_account, "field 'tv_alipay_binding_account'", TextView.class);
      target.tv_wechat_binding_account = finder.findRequiredViewAsType(source, R.id.tv_wechat_binding_account, "field 'tv_wechat_binding_account'", TextView.class);
      target.ll_account_no_binding = finder.findRequiredViewAsType(source, R.id.ll_account_no_binding, "field 'll_account_no_binding'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.tv_unbindind_commit, "field 'tv_unbindind_commit' and method 'onBindingClick'");
      target.tv_unbindind_commit = finder.castView(view, R.id.tv_unbindind_commit, "field 'tv_unbindind_commit'");
      viewUnbindingCommit = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBindingClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so each unbinder can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.ll_no_binding_wechat = null;
      target.ll_no_binding_alipay = null;
      target.tv_account_money = null;
      target.ll_binging_alipay = null;
      target.ll_binging_wechat = null;
      target.tv_alipay_binding_account = null;
      target.tv_wechat_binding_account = null;
      target.ll_account_no_binding = null;
      target.tv_unbindind_commit = null;

      // Listeners are detached before the references are dropped, so the views no longer hold
      // callbacks that reach the activity.
      viewNoBindingWechat.setOnClickListener(null);
      viewNoBindingWechat = null;
      viewNoBindingAlipay.setOnClickListener(null);
      viewNoBindingAlipay = null;
      viewUnbindingCommit.setOnClickListener(null);
      viewUnbindingCommit = null;

      this.target = null;
    }
  }
}
