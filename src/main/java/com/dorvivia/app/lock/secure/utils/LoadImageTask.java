/*
 * Downloads and decodes the image on a background thread and sets it in onPostExecute on the main
 * thread. decodeStream returns null for data it can't decode, which ends the same way as a network
 * failure.
 */
package com.dorvivia.app.lock.secure.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the picture at the URL given to execute into the view; a failed load leaves it as it was.
 */
public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
    private final ImageView imageView;

    public LoadImageTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL passed to execute is used.
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
