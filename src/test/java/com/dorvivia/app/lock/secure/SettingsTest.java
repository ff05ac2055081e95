/*
 * Robolectric tests for the settings screen: its switches and lock type choice, the logins that
 * guard changes, the background theme, hiding the launcher icon and the ad banner. Each test
 * drives the views directly and then checks the stored preferences, the started activity or the
 * package manager's component state. The theme test turns on native graphics so pictures decode
 * for real. The ad test serves files from stubs/houseads through a local HTTP server.
 */
package com.dorvivia.app.lock.secure;

import static com.dorvivia.app.lock.secure.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.dorvivia.app.lock.secure.screens.ChangeSign;
import com.dorvivia.app.lock.secure.screens.LoginScreenPattern;
import com.dorvivia.app.lock.secure.screens.LoginScreenPin;
import com.dorvivia.app.lock.secure.utils.MyDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Jobs 10, 14, 15 and 18: the settings, the background theme, the hidden icon and the ads.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void lockTypeTogglesAndLockSwitchAreSaved() {
        Settings settings = open(Settings.class);
        ((ToggleButton) settings.findViewById(R.id.history_swt)).setChecked(false);
        ((ToggleButton) settings.findViewById(R.id.random_key)).setChecked(true);
        assertFalse(prefs().getBoolean("history_status", true));
        // Both switches write their keys as soon as they change.
        assertTrue(prefs().getBoolean("random_keyboard", false));

        ((RadioButton) settings.findViewById(R.id.rgsign)).setChecked(true);
        // Picking the sign type opens ChangeSign and leaves lock_type at 0.
        assertEquals(ChangeSign.class.getName(), nextScreen());
        assertEquals(0, prefs().getInt("lock_type", 0));
        prefs().saveString("unlock_pattern", "0125");
        ((RadioButton) settings.findViewById(R.id.rgpattern)).setChecked(true);
        // With a pattern already saved, picking the pattern type sets lock_type to 1 at once.
        assertEquals(1, prefs().getInt("lock_type", 0));

        ((ToggleButton) settings.findViewById(R.id.checkBoxEnabled)).setChecked(false);
        assertFalse(prefs().getBoolean("lock_enable", true));
        settings.onBackPressed();
        // Back goes on to Home instead of just closing the screen.
        assertEquals(Home.class.getName(), nextScreen());
    }

    @Test
    public void changesPassTheCurrentLockFirstAndTheOtherButtonsOpenTheirScreens() {
        Settings settings = open(Settings.class);
        // The change-pattern button stays disabled while no pattern is saved.
        assertFalse(settings.findViewById(R.id.changepattern).isEnabled());
        settings.findViewById(R.id.changepin).performClick();
        Intent login = next();
        assertEquals(LoginScreenPin.class.getName(), login.getComponent().getClassName());
        // Settings sends key1 = 1 to the PIN login, and that code leads on to changing the PIN.
        assertEquals(1, login.getIntExtra("key1", 0));

        prefs().saveString("unlock_pattern", "0125");
        prefs().saveInt("lock_type", 1);
        settings = open(Settings.class);
        settings.findViewById(R.id.changerecovery).performClick();
        login = next();
        assertEquals(LoginScreenPattern.class.getName(), login.getComponent().getClassName());
        // With the pattern as lock type, the same guard uses the pattern login, and the recovery
        // change is code 4, which leads to SetRecoveryPin.
        assertEquals(4, login.getIntExtra("value", 0));

        settings.findViewById(R.id.viewHistory).performClick();
        assertEquals(History.class.getName(), nextScreen());
        settings.findViewById(R.id.adsremove).performClick();
        // The ad-removal button opens a store link given as the intent's data.
        assertEquals("market://details?id=com.asb.applocker", next().getDataString());
    }

    /**
     * The root view whose background shows the chosen theme.
     */
    private static View background(Activity screen) {
        return screen.findViewById(R.id.setting_main);
    }

    /** Native graphics, so that a picture that can't be read decodes to nothing, as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void themeDialogPaintsTheDefaultTheWallpaperOrAGalleryPicture() throws Exception {
        Settings settings = open(Settings.class);
        // Settings lets the wallpaper show through its window.
        assertTrue((settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0);
        settings.findViewById(R.id.theme).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.theme_default).performClick();
        dialog.findViewById(R.id.theme_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, prefs().getInt("theme_type", 1));
        // The read defaults to 1, so a missing write would fail here; a freshly opened Settings
        // then paints a plain color background.
        assertEquals(0xFF263238, ((ColorDrawable) background(open(Settings.class)).getBackground()).getColor());

        settings.findViewById(R.id.theme).performClick();
        dialog.findViewById(R.id.theme_gallery).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The gallery choice starts a chooser for a result, and the chooser wraps an ACTION_PICK
        // intent.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picture = new File(app().getFilesDir(), "picked.png");
        // A real PNG is copied into app storage and returned as a file URI, so it can be decoded.
        Files.copy(Paths.get("stubs/houseads/ad.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals("Successfully Theme Change", toast());
        assertEquals(2, prefs().getInt("theme_type", 1));
        // theme_type 2 marks a gallery picture, and themePath names a stored copy that exists,
        // while the picked file is left in place.
        assertTrue(new File(prefs().getString("themePath", "")).exists());
        assertTrue(background(open(Settings.class)).getBackground() instanceof BitmapDrawable);
        assertTrue(picture.exists());

        // A picture whose path can't be read changes nothing.
        prefs().saveInt("theme_type", 0);
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // theme_type was reset to 0 just before, so a value left unchanged shows here.
        assertEquals(0, prefs().getInt("theme_type", 1));
    }

    @Test
    public void appIconHidesAndComesBackByDialledCodeOrFromSettings() {
        PackageManager packageManager = app().getPackageManager();
        // The launcher entry is on SplashScreen, so hiding the icon disables that component.
        ComponentName launcher = new ComponentName(app(), SplashScreen.class);
        Settings settings = open(Settings.class);
        ToggleButton hide = settings.findViewById(R.id.hideApp);
        hide.setChecked(true);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(launcher));
        assertTrue(prefs().getBoolean("hide_app", false));

        // The dialled code asb, sent as an outgoing-call broadcast, enables the icon again and
        // clears hide_app.
        app().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "asb"));
        idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(launcher));
        assertFalse(prefs().getBoolean("hide_app", true));

        hide.setChecked(false);
        hide.setChecked(true);
        // These steps leave the icon hidden; switching the toggle off once more now asks for
        // confirmation through MyDialog.
        hide.setChecked(false);
        ((MyDialog) ShadowDialog.getLatestDialog()).nobtn.performClick();
        // No puts the switch back on and keeps the component disabled, while Yes below enables it
        // and clears hide_app.
        assertTrue(hide.isChecked());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(launcher));
        hide.setChecked(false);
        ((MyDialog) ShadowDialog.getLatestDialog()).yesbtn.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(launcher));
        assertFalse(prefs().getBoolean("hide_app", true));
    }

    @Test
    public void everyAdNetworkFailsSoTheBannerShowsTheHouseAdThatOpensItsStoreLink() throws Exception {
        // The house-ad stand-in: stubs/houseads served on this machine, where banneradurl points.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 0);
        // Binds only the loopback interface and answers each request with the file of the same
        // path under stubs/houseads, with status 200 and its exact length.
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(Paths.get("stubs/houseads", exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Settings settings = open(Settings.class);
            ImageView ad = settings.findViewById(R.id.freeapp);
            // The banner starts hidden and becomes visible once a picture has loaded, which the
            // await polls for.
            assertEquals(View.GONE, ad.getVisibility());
            await(() -> ad.getDrawable() != null);
            assertEquals(View.VISIBLE, ad.getVisibility());
            // The failed banners take no room from the options.
            assertTrue(settings.findViewById(R.id.changepin).getGlobalVisibleRect(new Rect()));
            ad.performClick();
            // Clicking the house ad opens its own store link.
            assertEquals("market://details?id=com.example.houseapp", next().getDataString());
        } finally {
            // Stopped in finally so the port is free again even when a check fails.
            server.stop(0);
        }
    }
}
