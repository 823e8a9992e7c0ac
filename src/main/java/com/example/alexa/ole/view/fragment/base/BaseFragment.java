package com.example.alexa.ole.view.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.alexa.ole.R;

import butterknife.ButterKnife;

/**
 * Inflates getLayoutRes() once, binds the subclass's fields with its ButterKnife $$ViewBinder,
 * then calls createPresenter() and, once the view exists, initView().
 */
public abstract class BaseFragment extends Fragment {

    private View view;

    public abstract int getLayoutRes();

    public abstract void createPresenter();

    protected abstract void initView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view created again (a pager page or a tab coming back) is the same view, so the
        // adapters the subclasses set on it and keep in fields stay attached to what is shown.
        if (view == null) {
            view = inflater.inflate(getLayoutRes(), container, false);
        }
        ButterKnife.bind(this, view);
        createPresenter();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Draws an image URL into imageView with Glide, the launcher icon until it loads.
     */
    protected void LoadImageUrl(ImageView imageView, String url) {
        Glide.with(imageView)
                .load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                .into(imageView);
    }
}
