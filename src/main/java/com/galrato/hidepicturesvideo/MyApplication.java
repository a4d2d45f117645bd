package com.galrato.hidepicturesvideo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.multidex.MultiDex;

import b.c.a.b.b.d.h;
import b.c.a.c.j.g;

import com.galrato.hidepicturesvideo.util.AppUtils;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import java.io.File;

import org.json.JSONArray;

public class MyApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(MyApplication.this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader();
        FragmentNavigator.init(this);

        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        JSONArray jArr = null;
        try {
            jArr = new JSONArray(sharedPreference.getString("index_test", "[]"));
            for (int i=0; i < jArr.length(); i++)
            {
                Log.d("your JSON Array", "" + jArr.getInt(i));
                PrefsHelper.NUMBERS[i] = jArr.getInt(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initImageLoader() {
        b.c.a.c.e_2.b_2 config = new b.c.a.c.e_2.b_2(this);
        config.h(3).b().a(new h()).b(new b.c.a.b.a.c.c_2()).g(6)
                .d(52428800).a(g.LIFO).a(AppUtils.createDefaultOptions()).c();
        b.c.a.c.d_2.m().a(config.a());
    }

    private void deleteTempPhotos() {
        for (int i = 0; i < 9; i++) {
            File img = new File(getFilesDir(), "p" + i + ".jpg");
            if (img.exists() && img.isFile()) {
                img.delete();
            }
        }
    }
}
