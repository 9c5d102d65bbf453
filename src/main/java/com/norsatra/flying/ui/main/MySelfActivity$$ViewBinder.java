/*
 * Binds a MySelfActivity's view fields to the views with matching ids and releases them again.
 * bind builds an InnerUnbinder whose constructor looks up each required view through the Finder,
 * stores it on the target, and gives the coupon row a click listener that forwards to
 * onSelectClick. unbind may run only once: it clears every field it set, detaches that listener
 * and drops the target, so a second call throws.
 */
package com.norsatra.flying.ui.main;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.flying.R;
import com.norsatra.flying.widget.CircleImageView;

public class MySelfActivity$$ViewBinder<T extends MySelfActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MySelfActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.ll_coupon because unbind nulls that field before it removes the
     * listener, and still needs this reference to do so.
     */
    private View llCouponView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is missing or the view has another type, and the
      // description string names the field in that error.
      target.civ_header = finder.findRequiredViewAsType(source, R.id.civ_header, "field 'civ_header'", CircleImageView.class);
      target.appbar = finder.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.srl_refresh = finder.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
      target.ll_honour_rank = finder.findRequiredViewAsType(source, R.id.ll_honour_rank, "field 'll_honour_rank'", LinearLayout.class);
      target.ll_pn_kt = finder.findRequiredViewAsType(source, R.id.ll_pn_kt, "field 'll_pn_kt'", LinearLayout.class);
      target.ll_prize_recomm = finder.findRequiredViewAsType(source, R.id.ll_prize_recomm, "field 'll_prize_recomm'", LinearLayout.class);
      target.ll_service = finder.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
      target.ll_setting = finder.findRequiredViewAsType(source, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
      // Fetched untyped first because this view serves both a field and a click method, and the
      // description names both uses.
      View view = finder.findRequiredView(source, R.id.ll_coupon, "field 'll_coupon' and method 'onSelectClick'");
      target.ll_coupon = (LinearLayout) finder.castView(view, R.id.ll_coupon, "field 'll_coupon'");
      llCouponView = view;
      // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so
      // onSelectClick runs once per burst of taps.
      llCouponView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSelectClick(p0);
        }
      });
      target.tv_name_phone = finder.findRequiredViewAsType(source, R.id.tv_name_phone, "field 'tv_name_phone'", TextView.class);
      target.tv_account_money = finder.findRequiredViewAsType(source, R.id.tv_account_money, "field 'tv_account_money'", TextView.class);
      target.tv_order_num = finder.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tv_order_num'", TextView.class);
      target.tv_income = finder.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
      target.tv_server = finder.findRequiredViewAsType(source, R.id.tv_server, "field 'tv_server'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeated release fails loudly instead of
      // passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.civ_header = null;
      target.appbar = null;
      target.toolbar = null;
      target.srl_refresh = null;
      target.ll_honour_rank = null;
      target.ll_pn_kt = null;
      target.ll_prize_recomm = null;
      target.ll_service = null;
      target.ll_setting = null;
      target.ll_coupon = null;
      target.tv_name_phone = null;
      target.tv_account_money = null;
      target.tv_order_num = null;
      target.tv_income = null;
      target.tv_server = null;

      // Removing the listener drops the anonymous class's hold on target, so the view no longer
      // keeps the activity reachable.
      llCouponView.setOnClickListener(null);
      llCouponView = null;

      this.target = null;
    }
  }
}
