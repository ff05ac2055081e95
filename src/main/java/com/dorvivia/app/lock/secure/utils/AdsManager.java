/*
 * LoadAds downloads the list on a background thread, parses each entry into a CustomAD and passes
 * a non-empty list to the subclass's onCustomAdLoaded on the main thread. Any network or JSON
 * failure is only printed, and the ads parsed before it are kept. Subclasses use the held activity
 * to show the ad.
 */
package com.dorvivia.app.lock.secure.utils;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * House ads, the last step of the banner chain. The list is JSON: an array of objects, each with
 * the picture's address under "media" and the store link under "store".
 */
public class AdsManager {

    public static class CustomAD {
        private final String adMediaUrl;
        private final String adStoreUrl;

        CustomAD(String adMediaUrl, String adStoreUrl) {
            this.adMediaUrl = adMediaUrl;
            this.adStoreUrl = adStoreUrl;
        }

        public String getAdMediaUrl() {
            return adMediaUrl;
        }

        public String getAdStoreUrl() {
            return adStoreUrl;
        }

        @Override
        public String toString() {
            return "CustomAD " + adMediaUrl + " " + adStoreUrl;
        }
    }

    /**
     * Reads the list at the URL given to execute; onCustomAdLoaded runs only when it holds an ad.
     */
    public abstract static class LoadAds extends AsyncTask<String, Void, List<CustomAD>> {
        protected final Activity activity;

        public LoadAds(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected List<CustomAD> doInBackground(String... urls) {
            // Created before the try, so a failure part-way still returns the entries already
            // parsed.
            List<CustomAD> ads = new ArrayList<>();
            try (InputStream in = new URL(urls[0]).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Stops at the end of the stream, when read returns -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                JSONArray list = new JSONArray(out.toString("UTF-8"));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject ad = list.getJSONObject(i);
                    // getString throws when a key is missing, which ends the loop; the entries
                    // before that one are kept.
                    ads.add(new CustomAD(ad.getString("media"), ad.getString("store")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ads;
        }

        @Override
        protected void onPostExecute(List<CustomAD> ads) {
            // The isFinishing check keeps the callback from running on an activity that is going
            // away.
            if (!ads.isEmpty() && !activity.isFinishing()) {
                onCustomAdLoaded(ads);
            }
        }

        public abstract void onCustomAdLoaded(List<CustomAD> ads);
    }
}
