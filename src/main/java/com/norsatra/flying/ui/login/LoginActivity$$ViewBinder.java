/*
 * Connects LoginActivity's bound fields to views. bind() creates an InnerUnbinder, whose
 * constructor looks up each id in source through the Finder and assigns the view to the matching
 * field. unbind() sets all eight fields back to null. A missing id or a view of the wrong type
 * makes the lookup throw, and the text naming the field appears in that error.
 */
package com.norsatra.flying.ui.login;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.flying.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target so that unbind can clear its fields later.
   */
  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.txt_register = finder.findRequiredViewAsType(source, R.id.txt_register, "field 'txt_register'", TextView.class);
      target.edit_username = finder.findRequiredViewAsType(source, R.id.edit_username, "field 'edit_username'", EditText.class);
      target.edit_userpwd = finder.findRequiredViewAsType(source, R.id.edit_userpwd, "field 'edit_userpwd'", EditText.class);
      target.btn_login = finder.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
      // Looked up without a type because the field is a plain View.
      target.password_switch = finder.findRequiredView(source, R.id.password_switch, "field 'password_switch'");
      target.txt_forgetpwd = finder.findRequiredViewAsType(source, R.id.txt_forgetpwd, "field 'txt_forgetpwd'", TextView.class);
      target.ll_rember_acc = finder.findRequiredViewAsType(source, R.id.ll_rember_acc, "field 'll_rember_acc'", LinearLayout.class);
      target.cb_price = finder.findRequiredViewAsType(source, R.id.cb_price, "field 'cb_price'", CheckBox.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws, because the first one set target to null at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txt_register = null;
      target.edit_username = null;
      target.edit_userpwd = null;
      target.btn_login = null;
      target.password_switch = null;
      target.txt_forgetpwd = null;
      target.ll_rember_acc = null;
      target.cb_price = null;

      // Clearing the target marks this binder as used.
      this.target = null;
    }
  }
}
