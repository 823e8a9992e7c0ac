/*
 * Assigns the recycle_cate view to CateNewFragment.recycleCate and returns an unbinder that sets
 * the field back to null.
 */
package com.example.alexa.ole.view.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.alexa.ole.R;

public class CateNewFragment$$ViewBinder<T extends CateNewFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> inner = createUnbinder(target);
        // findRequiredView reports the field description when the layout has no recycle_cate view.
        target.recycleCate = finder.castView(finder.findRequiredView(source, R.id.recycle_cate, "field 'recycleCate'"), R.id.recycle_cate, "field 'recycleCate'");
        return inner;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends CateNewFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            // Clearing the target makes a second unbind throw IllegalStateException.
            this.target = null;
        }

        protected void unbind(T target) {
            target.recycleCate = null;
        }
    }
}
