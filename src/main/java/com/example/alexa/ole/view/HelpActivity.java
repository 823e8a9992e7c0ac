/*
 * Lists help articles for a signed-in user and opens a tapped article in HelpDetailActivity.
 * buildList sends a signed RxJava request on an io thread, fills myList in onNext on the main
 * thread, and in onComplete builds the recycler the first time or notifies the adapter after that.
 * Without a saved token no request is made and the list stays empty.
 */
package com.example.alexa.ole.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.adapter.HelpAdapter;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.help.Help;
import com.example.alexa.ole.model.help.ListHelp;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Actividad que maneja la informacion relacionada a la ayuda de la aplicacion
 */
public class HelpActivity extends AppCompatActivity {
    private RecyclerView miRecView;
    private HelpAdapter adapter;
    /**
     * The adapter holds this same instance, so onNext clears and refills it in place.
     */
    private List<ListHelp> myList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        miRecView = findViewById(R.id.recycler_help);
        myList = new ArrayList<>();
        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token != null) {
            String key = preferences.getString("key", null);
            // signature[1] is sent as the sign and signature[0] as the timestamp, in buildList's
            // parameter order.
            String[] signature = BackendHelper.signCartList(key);
            buildList(signature[1], signature[0], token);
        }
    }

    /**
     * Shows the text that BackendCode.verifyCode returns for the response code, unless that text
     * is empty.
     */
    private void checkCodeBackend(long code) {
        int myCode = (int) code;
        if (!BackendCode.verifyCode(this, myCode).equals("")) {
            Toast.makeText(this, BackendCode.verifyCode(this, myCode), Toast.LENGTH_SHORT).show();
        }
    }

    private void buildList(String sign, String timestamp, String token) {
        IDirectionClient client = ServiceGeneratorRx.createService(IDirectionClient.class);
        Observable<Help> listOnOBservable = client.helpRx("0", "20", sign, timestamp, token);
        listOnOBservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Help>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Help help) {
                        checkCodeBackend(help.getCode());
                        myList.clear();
                        // Replaces the whole list with this response's items instead of appending
                        // to it.
                        myList.addAll(help.getData().getList());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // The UI update happens in onComplete, so it runs once after the stream
                        // ends; RxJava does not call onComplete after onError, so a failed request
                        // leaves the screen empty.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            buildRecycler();

                        }
                    }
                });
    }

    private void buildRecycler() {
        miRecView.setHasFixedSize(true);
        adapter = new HelpAdapter(myList, this);
        RecyclerView.LayoutManager manager = new GridLayoutManager(this, 1);
        miRecView.setLayoutManager(manager);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions index straight into myList, because the adapter shares that list.
                int position = miRecView.getChildAdapterPosition(v);
                String articleId = myList.get(position).getArticleId();
                Intent i = new Intent(HelpActivity.this, HelpDetailActivity.class);
                // The article id goes under the key text, which HelpDetailActivity reads.
                i.putExtra("text", articleId);
                startActivity(i);
            }
        });
        miRecView.setAdapter(adapter);
    }
}
