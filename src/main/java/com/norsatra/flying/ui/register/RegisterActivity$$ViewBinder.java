/*
 * Wires the register screen's views into RegisterActivity's fields and clears them again. bind
 * creates an InnerUnbinder whose constructor looks up each view through the Finder and stores it
 * on the target. The returned Unbinder later nulls the same eleven fields, so the two lists must
 * stay in step when a field is added or removed.
 */
package com.norsatra.flying.ui.register;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.flying.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Binding happens eagerly in the constructor, so every field is set by the time this returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws an exception naming the quoted field when the id is absent
      // from the layout or the view is not of the given class.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.city_location = finder.findRequiredViewAsType(source, R.id.city_location, "field 'city_location'", TextView.class);
      target.register_number = finder.findRequiredViewAsType(source, R.id.register_number, "field 'register_number'", EditText.class);
      target.register_verfy = finder.findRequiredViewAsType(source, R.id.register_verfy, "field 'register_verfy'", EditText.class);
      target.register_password = finder.findRequiredViewAsType(source, R.id.register_password, "field 'register_password'", EditText.class);
      target.referee_number = finder.findRequiredViewAsType(source, R.id.referee_number, "field 'referee_number'", EditText.class);
      target.allow_server = finder.findRequiredViewAsType(source, R.id.allow_server, "field 'allow_server'", LinearLayout.class);
      target.server_agreenment = finder.findRequiredViewAsType(source, R.id.server_agreenment, "field 'server_agreenment'", TextView.class);
      target.tv_submit = finder.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
      target.tv_timer = finder.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
      // Only view_read_flag is bound as a plain View, with no type check.
      target.view_read_flag = finder.findRequiredView(source, R.id.view_read_flag, "field 'view_read_flag'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here instead of silently succeeding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.city_location = null;
      target.register_number = null;
      target.register_verfy = null;
      target.register_password = null;
      target.referee_number = null;
      target.allow_server = null;
      target.server_agreenment = null;
      target.tv_submit = null;
      target.tv_timer = null;
      target.view_read_flag = null;

      // Dropping the reference marks this binder as spent.
      this.target = null;
    }
  }
}
