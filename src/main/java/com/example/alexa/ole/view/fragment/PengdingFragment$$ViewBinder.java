/*
 * Butter Knife binder for PengdingFragment: bind looks up the required pending-pay recycler and
 * placeholder views by id in source, casts them into the fragment's package-visible fields, and
 * returns an unbinder that holds the fragment.
 */
package com.example.alexa.ole.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.alexa.ole.R;

public class PengdingFragment$$ViewBinder<T extends PengdingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_pending_pay, "field 'miRecView'");
    target.miRecView = finder.castView(view, R.id.recycler_pending_pay, "field 'miRecView'");
    view = finder.findRequiredView(source, R.id.placeholder_recycler_pending, "field 'placeholder'");
    target.placeholder = finder.castView(view, R.id.placeholder_recycler_pending, "field 'placeholder'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PengdingFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so each binding can be undone only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Nulling both fields releases the views; the fragment must not use them after unbind.
      target.miRecView = null;
      target.placeholder = null;
    }
  }
}
