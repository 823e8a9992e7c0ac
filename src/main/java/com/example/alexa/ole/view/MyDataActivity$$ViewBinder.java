/*
 * Binds the profile screen's back button and title label. bind looks up each view in the source,
 * casts it into the matching target field, keeps the raw view in the unbinder and attaches a
 * debouncing click listener that forwards to the target's onViewClicked. The returned
 * InnerUnbinder holds the target and both views. Its unbind removes the listeners and nulls the
 * fields, and only one call is allowed.
 */
package com.example.alexa.ole.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.alexa.ole.R;

public class MyDataActivity$$ViewBinder<T extends MyDataActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The description string names the field and the method that need this view, so a missing id
    // can be reported by name.
    view = finder.findRequiredView(source, R.id.img_btn_back, "field 'imgBtnBack' and method 'onViewClicked'");
    target.imgBtnBack = finder.castView(view, R.id.img_btn_back, "field 'imgBtnBack'");
    // The raw view is kept so unbind can later remove the click listener set on it.
    unbinder.imgBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    unbinder.tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a binder for a subclass can return its own unbinder that also clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MyDataActivity> implements Unbinder {
    private T target;

    View imgBtnBackView;

    View tvTitleView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The target being null marks that the bindings were already cleared, which makes a second
     * call throw.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target after unbinding makes any later call fail the null check above.
      target = null;
    }

    /**
     * Listeners are removed before the fields are nulled, so no click can reach the activity after
     * unbinding.
     */
    protected void unbind(T target) {
      imgBtnBackView.setOnClickListener(null);
      target.imgBtnBack = null;
      tvTitleView.setOnClickListener(null);
      target.tvTitle = null;
    }
  }
}
