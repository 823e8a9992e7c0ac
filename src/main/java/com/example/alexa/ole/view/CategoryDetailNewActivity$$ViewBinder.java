/*
 * Binds seven views of CategoryDetailNewActivity by id into its fields and routes clicks on the
 * four sort tabs to onViewClicked. bind looks up each view in source, casts it, assigns it to the
 * target and records the four clickable views on an InnerUnbinder. That unbinder nulls every bound
 * field and clears the four listeners, and calling it a second time throws.
 */
package com.example.alexa.ole.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.alexa.ole.R;
import com.example.alexa.ole.view.widget.CheckBoxGoodsList;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CategoryDetailNewActivity$$ViewBinder<T extends CategoryDetailNewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // that view is bound.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The lookup is required, and the description string names the field and method in the error
    // raised when the id is missing from the layout. All four tabs share onViewClicked, which
    // tells them apart by view id.
    view = finder.findRequiredView(source, R.id.cb_diQu, "field 'cbDiQu' and method 'onViewClicked'");
    target.cbDiQu = finder.castView(view, R.id.cb_diQu, "field 'cbDiQu'");
    unbinder.cbDiQuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_xiaoLiang, "field 'cbXiaoLiang' and method 'onViewClicked'");
    target.cbXiaoLiang = finder.castView(view, R.id.cb_xiaoLiang, "field 'cbXiaoLiang'");
    unbinder.cbXiaoLiangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_jiaGe, "field 'cbJiaGe' and method 'onViewClicked'");
    target.cbJiaGe = finder.castView(view, R.id.cb_jiaGe, "field 'cbJiaGe'");
    unbinder.cbJiaGeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_shijian, "field 'cbShijian' and method 'onViewClicked'");
    target.cbShijian = finder.castView(view, R.id.cb_shijian, "field 'cbShijian'");
    unbinder.cbShijianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views get no listeners, so the unbinder does not need to keep them.
    view = finder.findRequiredView(source, R.id.smartRefresh, "field 'smartRefresh'");
    target.smartRefresh = finder.castView(view, R.id.smartRefresh, "field 'smartRefresh'");
    view = finder.findRequiredView(source, R.id.recycle_cate, "field 'recycleCate'");
    target.recycleCate = finder.castView(view, R.id.recycle_cate, "field 'recycleCate'");
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'llNodata'");
    target.llNodata = finder.castView(view, R.id.ll_nodata, "field 'llNodata'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CategoryDetailNewActivity> implements Unbinder {
    private T target;

    /**
     * These views are kept only so that unbind can remove their click listeners after the target's
     * own fields have been nulled.
     */
    View cbDiQuView;

    View cbXiaoLiangView;

    View cbJiaGeView;

    View cbShijianView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target reference is cleared after unbinding, so a null target means unbind has already
      // run.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Clears each bound field and, for the four tabs, removes the listener that holds a reference
     * back to the target.
     */
    protected void unbind(T target) {
      target.cbDiQu = null;
      cbDiQuView.setOnClickListener(null);

      target.cbXiaoLiang = null;
      cbXiaoLiangView.setOnClickListener(null);

      target.cbJiaGe = null;
      cbJiaGeView.setOnClickListener(null);

      target.cbShijian = null;
      cbShijianView.setOnClickListener(null);

      target.smartRefresh = null;

      target.recycleCate = null;

      target.llNodata = null;
    }
  }
}
