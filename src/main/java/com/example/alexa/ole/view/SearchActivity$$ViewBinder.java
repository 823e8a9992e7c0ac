/*
 * Connects SearchActivity's five view fields to the views in its layout and later releases them.
 * bind looks up each view id in source through the Finder, casts the view to the field's type and
 * stores it on the target, then returns an InnerUnbinder holding that target. Calling unbind on
 * that object nulls the same five fields and drops the target, so it can run only once.
 */
package com.example.alexa.ole.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.alexa.ole.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    SearchActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is a required one, and the quoted field name is passed to the Finder as the
    // description for its error text.
    view = finder.findRequiredView(source, R.id.recycler_search, "field 'miRecView'");
    target.miRecView = finder.castView(view, R.id.recycler_search, "field 'miRecView'");
    view = finder.findRequiredView(source, R.id.edit_query, "field 'editQuery'");
    target.editQuery = finder.castView(view, R.id.edit_query, "field 'editQuery'");
    view = finder.findRequiredView(source, R.id.img_btn_close, "field 'imgBtnClose'");
    target.imgBtnClose = finder.castView(view, R.id.img_btn_close, "field 'imgBtnClose'");
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'llNodata'");
    target.llNodata = finder.castView(view, R.id.ll_nodata, "field 'llNodata'");
    view = finder.findRequiredView(source, R.id.smartRefresh, "field 'smartRefresh'");
    target.smartRefresh = finder.castView(view, R.id.smartRefresh, "field 'smartRefresh'");
    return unbinder;
  }

  /**
   * Protected so that a subclass can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.miRecView = null;
      target.editQuery = null;
      target.imgBtnClose = null;
      target.llNodata = null;
      target.smartRefresh = null;
    }
  }
}
