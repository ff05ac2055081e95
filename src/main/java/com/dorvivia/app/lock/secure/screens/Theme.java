/*
 * Chooses a background by the "theme_type" number and applies it to the given root view; in the
 * wallpaper case the activity's window changes as well. setKeyBoardTheme is separate and only sets
 * the activity's style.
 */
package com.dorvivia.app.lock.secure.screens;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;

import com.dorvivia.app.lock.secure.R;
import com.dorvivia.app.lock.secure.prefs.MyPreferences;

/**
 * Paints a screen with the background chosen in MyBackgroundDialog ("theme_type"): 0 the default
 * background, 1 the system wallpaper (also when nothing is chosen), 2 the gallery picture that
 * Settings saved at "themePath".
 */
public class Theme {

    public static void setTheme(View layout, MyPreferences pref, Activity activity) {
        switch (pref.getInt("theme_type", 1)) {
            case 0:
                layout.setBackgroundResource(R.color.background);
                break;
            case 2:
                // When the file at themePath can't be decoded, createFromPath returns null and the
                // layout is left with no background.
                layout.setBackground(Drawable.createFromPath(pref.getString("themePath", "")));
                break;
            default:
                // The window lets the wallpaper show through, as a home screen does.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
                activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Both the window and the layout must be transparent, or either one would cover
                // the wallpaper.
                layout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * The keyboard and drawing screens have no action bar. Call it before setContentView.
     */
    public static void setKeyBoardTheme(Activity activity) {
        activity.setTheme(R.style.KeyBoardTheme);
    }
}
