/*
 * Wires OrderListActivity's views for ButterKnife. bind looks up three required views in the
 * source, casts them into the activity's fields, and gives the back button and the title a
 * debounced click listener that forwards to onViewClicked. It returns an InnerUnbinder that keeps
 * the two clickable views, so unbinding can detach their listeners and null the fields; each bind
 * can be unbound once.
 */
package com.example.alexa.ole.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.alexa.ole.R;

public class OrderListActivity$$ViewBinder<T extends OrderListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded on it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails the binding when the id is absent, and the description text names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.img_btn_back, "field 'imgBtnBack' and method 'onViewClicked'");
    target.imgBtnBack = finder.castView(view, R.id.img_btn_back, "field 'imgBtnBack'");
    unbinder.imgBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    unbinder.tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0
        );
      }
    });
    // The pager only gets a field and no listener, so the unbinder keeps no reference to its view.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends OrderListActivity> implements Unbinder {
    View imgBtnBackView;
    View tvTitleView;
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind without a fresh bind throws here instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed through the stored views because the target's fields are nulled next
      // and could no longer reach them.
      imgBtnBackView.setOnClickListener(null);
      target.imgBtnBack = null;
      tvTitleView.setOnClickListener(null);
      target.tvTitle = null;
      target.viewPager = null;
    }
  }
}
