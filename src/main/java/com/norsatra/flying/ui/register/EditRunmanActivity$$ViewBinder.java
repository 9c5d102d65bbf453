/*
 * Wires the views of an EditRunmanActivity layout into its annotated fields, and clears them again
 * later. bind creates an InnerUnbinder. Its constructor looks up each view by id in source and
 * assigns it to the matching field on the target. unbind later sets the same fourteen fields to
 * null and drops the target reference. Binding and unbinding must therefore happen in pairs, and
 * an unbinder is used only once.
 */
package com.norsatra.flying.ui.register;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.flying.R;

/**
 * Butter Knife calls bind with a Finder that decides how ids are resolved against source. The
 * returned Unbinder is the only handle for clearing the fields again.
 */
public class EditRunmanActivity$$ViewBinder<T extends EditRunmanActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The whole binding happens inside the InnerUnbinder constructor, so the views are assigned
    // before bind returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target between bind and unbind. A null target means the bindings have already been
   * cleared.
   */
  protected static class InnerUnbinder<T extends EditRunmanActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required. If an id is missing from source, or its view has another type,
     * findRequiredViewAsType throws an exception whose text names the field from the description
     * string. Binding therefore fails at once and never leaves a field null.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.img_logo = finder.findRequiredViewAsType(source, R.id.img_logo, "field 'img_logo'", ImageView.class);
      target.submit_sfz_front = finder.findRequiredViewAsType(source, R.id.submit_sfz_front, "field 'submit_sfz_front'", ImageView.class);
      target.submit_sfz_reverse = finder.findRequiredViewAsType(source, R.id.submit_sfz_reverse, "field 'submit_sfz_reverse'", ImageView.class);
      target.submit_sfz_hands = finder.findRequiredViewAsType(source, R.id.submit_sfz_hands, "field 'submit_sfz_hands'", ImageView.class);
      target.tv_submit = finder.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
      target.login_name = finder.findRequiredViewAsType(source, R.id.login_name, "field 'login_name'", TextView.class);
      target.password = finder.findRequiredViewAsType(source, R.id.password, "field 'password'", TextView.class);
      target.username = finder.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
      target.sfz = finder.findRequiredViewAsType(source, R.id.sfz, "field 'sfz'", TextView.class);
      target.now_address = finder.findRequiredViewAsType(source, R.id.now_address, "field 'now_address'", TextView.class);
      target.my_jbo = finder.findRequiredViewAsType(source, R.id.my_jbo, "field 'my_jbo'", TextView.class);
      target.second_contact = finder.findRequiredViewAsType(source, R.id.second_contact, "field 'second_contact'", TextView.class);
      target.second_contact_name = finder.findRequiredViewAsType(source, R.id.second_contact_name, "field 'second_contact_name'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so each unbinder can clear its
      // bindings only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulls the fields in the same order as they were bound; every field assigned in the
      // constructor is cleared here.
      target.toolbar = null;
      target.img_logo = null;
      target.submit_sfz_front = null;
      target.submit_sfz_reverse = null;
      target.submit_sfz_hands = null;
      target.tv_submit = null;
      target.login_name = null;
      target.password = null;
      target.username = null;
      target.sfz = null;
      target.now_address = null;
      target.my_jbo = null;
      target.second_contact = null;
      target.second_contact_name = null;

      // Dropping the reference releases the activity and marks this unbinder as spent for the
      // check above.
      this.target = null;
    }
  }
}
