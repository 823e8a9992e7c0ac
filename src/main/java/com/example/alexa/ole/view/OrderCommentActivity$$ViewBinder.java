/*
 * Butter Knife binder for OrderCommentActivity: bind looks up the back button, title and rating
 * bar in the source, stores them in the activity's fields and sends clicks on the first two to
 * onViewClicked. The clicked views are also kept in InnerUnbinder, whose unbind clears those
 * listeners and fields and may run only once.
 */
package com.example.alexa.ole.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.alexa.ole.R;

public class OrderCommentActivity$$ViewBinder<T extends OrderCommentActivity> implements ViewBinder<T> {
    /**
     * findRequiredView fails with the given description if a view is absent, so each id must exist
     * in the content view.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.img_btn_back, "field 'imgBtnBack' and method 'onViewClicked'");
        target.imgBtnBack = finder.castView(view, R.id.img_btn_back, "field 'imgBtnBack'");
        unbinder.view2131231241 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title also gets a click listener, but onViewClicked acts only on img_btn_back, so
        // title clicks do nothing.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        unbinder.view2131231726 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The rating bar is only stored here; its listener is set in onCreate.
        target.rattingbar = finder.castView(finder.findRequiredView(source, R.id.rattingbar, "field 'rattingbar'"), R.id.rattingbar, "field 'rattingbar'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends OrderCommentActivity> implements Unbinder {
        private T target;

        View view2131231241;

        View view2131231726;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A second unbind throws, since the first one nulled target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            view2131231241.setOnClickListener(null);
            target.imgBtnBack = null;
            view2131231726.setOnClickListener(null);
            target.tvTitle = null;
            target.rattingbar = null;
        }
    }
}
