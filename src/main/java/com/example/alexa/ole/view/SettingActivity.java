/*
 * Shows a settings screen whose five buttons all route through one onClick switch on the view id.
 * Three buttons open other screens, one empties the app's cache directory and reports the result
 * in a toast, and one logs out by removing the stored email, token and key from the "login"
 * preferences before returning to MainActivity. deleteDir walks a directory tree depth first, so
 * each folder is emptied before it is removed itself.
 */
package com.example.alexa.ole.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.alexa.ole.R;

import java.io.File;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private Button btnData, btnDirection, btnClean, btnAbout, btnLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        //toolbar
        toolbar = findViewById(R.id.toolbarSet);
        // The toolbar installed here becomes the action bar that the next calls configure.
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setTitle(R.string.settings);

        btnData = findViewById(R.id.btnMyData);
        btnData.setOnClickListener(this);

        btnDirection = findViewById(R.id.btnDirection);
        btnDirection.setOnClickListener(this);

        btnClean = findViewById(R.id.btnCleanCache);
        btnClean.setOnClickListener(this);

        btnAbout = findViewById(R.id.btnAbout);
        btnAbout.setOnClickListener(this);

        btnLogout = findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnMyData:
                Intent intentData = new Intent(getApplicationContext(), MyDataActivity.class);
                startActivity(intentData);
                break;

            case R.id.btnDirection:
                Intent intentDirection = new Intent(this, DirectionActivity.class);
                startActivity(intentDirection);
                break;

            case R.id.btnCleanCache:
                deleteCache(this);
                break;

            case R.id.btnAbout:
                Intent intentAbout = new Intent(this, AboutActivity.class);
                startActivity(intentAbout);
                break;

            case R.id.btnLogout:
                // SearchActivity reads token and key from this same "login" file, so once they are
                // removed its add buttons send the user to LoginActivity.
                SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove("email");
                editor.remove("token");
                editor.remove("key");
                editor.apply();

                Intent intentLogout = new Intent(this, MainActivity.class);
                // If MainActivity is already in the task, the activities above it, this one
                // included, are finished, so back does not return to settings.
                intentLogout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentLogout);

                break;
        }
    }

    //fun for eliminate cache
    public static void deleteCache(Context context) {
        // Any exception from the walk is only printed, and no toast appears then.
        try {
            File dir = context.getCacheDir();
            if (deleteDir(dir)){
                Toast.makeText(context, "Memoria cache limpia",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context, "Hubo un problema al borrar la memoria cache",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when every entry below dir and dir itself were deleted; the first failed
     * child stops the walk and returns false, leaving later siblings in place, and a null path or
     * one that is neither file nor directory also gives false. For cache/a/b.txt, b.txt is deleted
     * first, then a, then cache.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
}
