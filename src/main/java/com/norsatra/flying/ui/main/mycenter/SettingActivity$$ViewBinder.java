/*
 * Binds a SettingActivity's layout views to its fields and click handlers, and later undoes that
 * binding. bind only creates an InnerUnbinder, whose constructor does all the work: it looks up
 * each view by id in source through the Finder, assigns it to the target's field, and attaches
 * click listeners that forward to onItemClick, onUpdateClick or onTest. The unbinder keeps its own
 * reference to every view that received a listener so that unbind can detach those listeners.
 * unbind clears the target's fields, the listeners and finally its own target, so the binding can
 * be torn down only once.
 */
package com.norsatra.flying.ui.main.mycenter;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.flying.R;
import com.norsatra.flying.widget.SwitchButton;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target from construction until unbind; a null target is how unbind knows the
   * bindings were already cleared.
   */
  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    protected T target;

    /**
     * The views that got click listeners are kept here, not read back from the target, because
     * unbind nulls the target's fields before detaching listeners and tv_test has no field on the
     * target at all.
     */
    private View changepasswordRlView;

    private View accountItemView;

    private View cancelAgreementView;

    private View aboutRlView;

    private View rlCheckUpdateView;

    private View tvTestView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails when the id is missing from source, and the description string
      // names the field in that failure.
      target.btn_more_exit = finder.findRequiredViewAsType(source, R.id.btn_more_exit, "field 'btn_more_exit'", Button.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      // Clickable rows are found once and the same View is both cast into the field and given the
      // listener, so the two can never refer to different views.
      view = finder.findRequiredView(source, R.id.changepassword_rl, "field 'changepassword_rl' and method 'onItemClick'");
      target.changepassword_rl = finder.castView(view, R.id.changepassword_rl, "field 'changepassword_rl'");
      changepasswordRlView = view;
      // The debouncing listener drops a click that arrives before the previous debounced click has
      // been handled, which keeps double taps from opening a screen twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemClick(p0);
        }
      });
      target.screen_on_switch = finder.findRequiredViewAsType(source, R.id.screen_on_switch, "field 'screen_on_switch'", SwitchButton.class);
      view = finder.findRequiredView(source, R.id.account_item, "field 'account_item' and method 'onItemClick'");
      target.account_item = finder.castView(view, R.id.account_item, "field 'account_item'");
      accountItemView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.cancel_agreement, "field 'cancel_agreement' and method 'onItemClick'");
      target.cancel_agreement = finder.castView(view, R.id.cancel_agreement, "field 'cancel_agreement'");
      cancelAgreementView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.about_rl, "field 'about_rl' and method 'onItemClick'");
      target.about_rl = finder.castView(view, R.id.about_rl, "field 'about_rl'");
      aboutRlView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_check_update, "field 'rl_check_update' and method 'onUpdateClick'");
      target.rl_check_update = finder.castView(view, R.id.rl_check_update, "field 'rl_check_update'");
      rlCheckUpdateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onUpdateClick(p0);
        }
      });
      target.tv_update_icon = finder.findRequiredViewAsType(source, R.id.tv_update_icon, "field 'tv_update_icon'", TextView.class);
      // tv_test is bound only for its onTest handler and has no field on the target, so tvTestView
      // is its only reference.
      view = finder.findRequiredView(source, R.id.tv_test, "method 'onTest'");
      tvTestView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTest(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind, or an unbind after a failed constructor, finds target null and throws
      // rather than touching views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btn_more_exit = null;
      target.toolbar = null;
      target.changepassword_rl = null;
      target.screen_on_switch = null;
      target.account_item = null;
      target.cancel_agreement = null;
      target.about_rl = null;
      target.rl_check_update = null;
      target.tv_update_icon = null;

      // The listeners are removed because each anonymous listener captures target; leaving them on
      // the views would keep the activity reachable after unbind.
      changepasswordRlView.setOnClickListener(null);
      changepasswordRlView = null;
      accountItemView.setOnClickListener(null);
      accountItemView = null;
      cancelAgreementView.setOnClickListener(null);
      cancelAgreementView = null;
      aboutRlView.setOnClickListener(null);
      aboutRlView = null;
      rlCheckUpdateView.setOnClickListener(null);
      rlCheckUpdateView = null;
      tvTestView.setOnClickListener(null);
      tvTestView = null;

      this.target = null;
    }
  }
}
