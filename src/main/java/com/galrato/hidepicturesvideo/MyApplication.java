/*
 * Application startup installs MultiDex first. onCreate then configures the shared
 * universal-image-loader instance, initialises FragmentNavigator with this application and copies
 * an integer JSON array from default shared preferences into PrefsHelper.NUMBERS. The class also
 * exposes a static paid-plan check that reports whether ads are off.
 */
package com.galrato.hidepicturesvideo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.android.billingclient.api.PlayBilling;
import com.galrato.hidepicturesvideo.model.VipPlanItem;
import com.galrato.hidepicturesvideo.util.AppUtils;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import java.io.File;

import org.json.JSONArray;

public class MyApplication extends MyApplicationKT {
    /** Set while the app itself opens an outside activity, so coming back does not lock. */
    public static boolean ignoreForeground;

    /** Ads are off only once the premium plan is paid. */
    public static boolean isAdsDisabled() {
        // Returns true as soon as PlayBilling reports any PlanType value as paid, and false when
        // none is paid.
        for (VipPlanItem.PlanType plan : VipPlanItem.PlanType.values()) {
            if (PlayBilling.isPaid(plan.name())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed from attachBaseContext so that classes in secondary dex files
        // can be loaded before onCreate runs.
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
            // A missing "index_test" entry defaults to "[]", so the loop runs zero times and
            // NUMBERS keeps its existing values.
            jArr = new JSONArray(sharedPreference.getString("index_test", "[]"));
            for (int i=0; i < jArr.length(); i++)
            {
                Log.d("your JSON Array", "" + jArr.getInt(i));
                // Element i is stored at index i. Any parse or type error is caught, and the
                // elements already copied stay in place.
                PrefsHelper.NUMBERS[i] = jArr.getInt(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        // The loader uses thread priority 3, one cached size per image in memory, MD5 disk file
        // names and a weak-reference memory cache. It runs six worker threads with a 52428800-byte
        // (50 MiB) disk cache, and LIFO order makes the newest requests load first.
        config.threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCache(new WeakMemoryCache()).threadPoolSize(6)
                .diskCacheSize(52428800).tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(AppUtils.createDefaultOptions()).writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }

    private void deleteTempPhotos() {
        // Removes p0.jpg through p8.jpg from the internal files directory when each exists as a
        // regular file.
        for (int i = 0; i < 9; i++) {
            File img = new File(getFilesDir(), "p" + i + ".jpg");
            if (img.exists() && img.isFile()) {
                img.delete();
            }
        }
    }
}
