/*
 * Shows a single-column list of top-level categories fetched from the backend, with a search bar
 * that opens SearchActivity. onCreateView binds an adapter over an empty list first, and
 * getCategory's asynchronous response then replaces myLista and rebuilds the adapter. While the
 * request runs, the activity window is made untouchable and a progress bar shows; the response, a
 * failure or onDestroyView lifts that block. Tapping a row opens CategoryDetailNewActivity with
 * the category id, its localized name and its child categories as JSON.
 */
package com.example.alexa.ole.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.alexa.ole.R;
import com.example.alexa.ole.adapter.CategoryAdapter;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGenerator;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.category.Category;
import com.example.alexa.ole.model.category.CategorySon;
import com.example.alexa.ole.view.CategoryDetailNewActivity;
import com.example.alexa.ole.view.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryFragment extends Fragment {

    /**
     * Recreated by every construirRecycler call around whatever myLista holds at that moment.
     */
    private CategoryAdapter adaptador;
    /**
     * Replaced rather than filled in place when categories arrive; the row click listener reads
     * this field at click time, so it indexes the latest list.
     */
    private List<CategorySon> myLista;
    private RecyclerView miRecView;
    private ProgressBar progressBar;

    private FrameLayout frameLayout;
    private View thisFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        thisFragment = inflater.inflate(R.layout.fragment_category, container, false);

        progressBar = (ProgressBar) thisFragment.findViewById(R.id.progressBarCat);

        frameLayout = thisFragment.findViewById(R.id.fr_search_category);

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        // The request is only enqueued here and its callback runs later on the main thread, so
        // construirRecycler first binds an adapter over this empty list and adaptador is set
        // before onResponse or onFailure calls notifyDataSetChanged.
        myLista = new ArrayList<>();
        getCategory();
        construirRecycler();

        return thisFragment;
    }

    /**
     * Blocks touches, shows the progress bar and fetches the category tree; both outcomes lift the
     * block and hide the progress bar unless the fragment has left its activity by then.
     */
    private void getCategory() {
        setVisibleInterface(true);
        progressBar.setVisibility(View.VISIBLE);

        Call<Category> call = ServiceGenerator.createService(IDirectionClient.class).reciveCategory();
        call.enqueue(new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {
                // A fragment that has left its activity has nothing to show; onDestroyView has
                // already given touches back.
                if (getActivity() == null) return;
                // Passes the HTTP status, not a code from the body; a non-empty message from
                // BackendCode is shown as a toast.
                checkCodeBackend(response.code());

                if (response.isSuccessful() && response.body() != null) {
                    Category category = response.body();
                    // The adapter is rebuilt around the new list rather than only notified, since
                    // the old adapter still holds the previous list object.
                    myLista = category.getData();
                    construirRecycler();

                } else {
                    Log.d("Response errorBody", String.valueOf(response.errorBody()));
                }

                setVisibleInterface(false);
                progressBar.setVisibility(View.GONE);

                adaptador.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<Category> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Algo fallo", Toast.LENGTH_SHORT).show();
                setVisibleInterface(false);
                progressBar.setVisibility(View.GONE);
                adaptador.notifyDataSetChanged();
            }
        });
    }

    private void checkCodeBackend(long status) {
        int code = (int) status;
        // verifyCode is asked twice for the same code: once to test for a non-empty message and
        // once to show it.
        if (!BackendCode.verifyCode(getActivity(), code).equals("")) {
            Toast.makeText(getActivity(), BackendCode.verifyCode(getActivity(), code), Toast.LENGTH_SHORT).show();
        }
    }

    private void construirRecycler() {
        miRecView = (RecyclerView) thisFragment.findViewById(R.id.recycler_category);
        miRecView.setHasFixedSize(true);
        adaptador = new CategoryAdapter(myLista, getActivity());
        // A span count of 1 lays the categories out as one column.
        GridLayoutManager lManager = new GridLayoutManager(getActivity(), 1);
        miRecView.setLayoutManager(lManager);

        adaptador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = (miRecView.getChildAdapterPosition(v)) - 1;

                Intent intent = new Intent(getActivity(), CategoryDetailNewActivity.class);

                String id = myLista.get(position).getCategoryId();
                String name = BackendHelper.getNameInLanguaje(myLista.get(position).getCategoryName());

                List<CategorySon> list = myLista.get(position).getSons();

                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("name", name);
                String cates;

                // cates carries the child categories as a fastjson string; a null list and a
                // zero-size list both give an empty string.
                if (list!=null && list.size()!=0){
                    cates = JSON.toJSONString(list);
                }else {
                    cates = "";
                }
                bundle.putString("cates", cates);

                // All three values travel in one Bundle under the extra key categoryDetail.
                intent.putExtra("categoryDetail", bundle);
                startActivity(intent);
            }
        });
        miRecView.setAdapter(adaptador);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving before the response must not leave the activity untouchable.
        setVisibleInterface(false);
    }

    /**
     * FLAG_NOT_TOUCHABLE on the activity window stops touches on the whole screen, not just this
     * fragment, so each true call needs a matching false call.
     */
    private void setVisibleInterface(boolean needDisableOnClick) {
        if (needDisableOnClick)
        {/*加载时屏蔽触摸*/
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);        }
        else
        {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
