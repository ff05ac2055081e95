/*
 * Robolectric tests for the app list, the fake crash dialog, the unlock history and the package
 * receivers. install makes an app visible to the package manager as a launcher entry. Rows are
 * built straight from the list's adapter, so their switches can be toggled without any scrolling.
 * Lock flags live in the shared preferences under the package name, and the fake flag under the
 * package name with fake appended. Each test checks those keys after the UI or a receiver changes
 * them.
 */
package com.dorvivia.app.lock.secure;

import static com.dorvivia.app.lock.secure.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorvivia.app.lock.secure.database.DataBase;
import com.dorvivia.app.lock.secure.receiver.PackageAdded;
import com.dorvivia.app.lock.secure.receiver.PackageAddedReciver;
import com.dorvivia.app.lock.secure.receiver.PackageRemovedReciver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 6, 9, 13 and 16: the app list, the fake lock, the history and new or removed apps.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Registers a launcher activity for the package, with the label and the activity name set, so
     * that a query for MAIN plus LAUNCHER returns it; the package name is set on both the activity
     * and its application info.
     */
    private static void install(String label, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    /**
     * Asks the adapter for a new view each time, with no recycled view, so a row read after a
     * toggle shows the state the adapter binds now.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void homeListsOtherAppsByNameWithLockAndFakeSwitchesThatAreSaved() {
        install("Mail", "com.example.mail");
        install("Chat", "com.example.chat");
        prefs().saveBoolean("com.example.mail", true);
        Home home = open(Home.class);
        ListView list = home.findViewById(R.id.app_list);
        // Chat is row 0 and Mail is row 1, so the list is ordered by name and not by install
        // order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Chat", ((TextView) row(list, 0).findViewById(R.id.appname)).getText().toString());
        // The fake switch stays hidden while the app is unlocked, and Mail's lock switch starts
        // checked because of the saved flag.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.faketoggle).getVisibility());
        assertTrue(((ToggleButton) row(list, 1).findViewById(R.id.switchtoggle)).isChecked());

        ((ToggleButton) row(list, 0).findViewById(R.id.switchtoggle)).setChecked(true);
        // Checking the lock switch writes the package name key at once, with no save step.
        assertTrue(prefs().getBoolean("com.example.chat", false));
        ToggleButton fake = row(list, 0).findViewById(R.id.faketoggle);
        // Once the app is locked, its fake switch shows.
        assertEquals(View.VISIBLE, fake.getVisibility());
        fake.setChecked(true);
        // The fake flag goes under the package name with fake appended, here com.example.chatfake.
        assertTrue(prefs().getBoolean("com.example.chatfake", false));
        ((ToggleButton) row(list, 0).findViewById(R.id.switchtoggle)).setChecked(false);
        assertFalse(prefs().getBoolean("com.example.chat", true));
        // Unlocking clears both flags, so a fake lock never outlives the real lock.
        assertFalse(prefs().getBoolean("com.example.chatfake", true));

        home.findViewById(R.id.settings).performClick();
        assertEquals(Settings.class.getName(), nextScreen());
    }

    @Test
    public void fakeLockNamesTheAppAndClosesOnOk() {
        install("Mail", "com.example.mail");
        // FakeLock reads the packageName extra and names the package itself in a crash-style
        // message, not the label Mail.
        FakeLock fake = open(FakeLock.class, new Intent(app(), FakeLock.class).putExtra("packageName", "com.example.mail"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unfortunately, com.example.mail has stopped.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's effect is queued, so idle runs it before the test checks that the screen is
        // finishing.
        idle();
        assertTrue(fake.isFinishing());
    }

    @Test
    public void historyShowsTheUnlocksNewestFirstAndClearsThem() {
        // Rows are written straight into the database with times 1000 and 2000 before History
        // opens, so the screen loads them when it starts.
        DataBase dataBase = new DataBase(app());
        dataBase.createHistoryList("com.example.mail", 1000);
        dataBase.createHistoryList("com.example.chat", 2000);
        History history = open(History.class);
        ListView list = history.findViewById(R.id.history_list);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        // Chat has the later time and leads, so rows come newest first; contains lets the row show
        // more text than the package name alone.
        assertTrue(((TextView) row(list, 0).findViewById(R.id.appName)).getText().toString().contains("com.example.chat"));
        history.findViewById(R.id.clear_history).performClick();
        // Clearing empties both the shown list and the database table.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(dataBase.fetchAllHistoryList().isEmpty());
    }

    @Test
    public void newAppIsOfferedForLockingOnceAPinExistsAndARemovedAppLosesItsFlag() throws Exception {
        // The same added-package intent is sent twice, once before and once after a PIN exists.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        new PackageAddedReciver().onReceive(app(), added);
        // No PIN is saved under default yet, so the receiver starts nothing.
        assertNull(next());
        prefs().saveString("default", "2468");
        new PackageAddedReciver().onReceive(app(), added);
        // With a PIN saved, the receiver starts PackageAdded and passes the new package in its
        // package extra.
        PackageAdded ask = follow();
        assertEquals("com.example.game", ask.getIntent().getStringExtra("package"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // OK on the prompt locks the new app by saving its flag as true.
        assertTrue(prefs().getBoolean("com.example.game", false));

        // An update removes and adds the app again, with EXTRA_REPLACING: no prompt, the lock stays.
        new PackageRemovedReciver().onReceive(app(), new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        // next returning null here shows that the replacing add started no prompt.
        new PackageAddedReciver().onReceive(app(), new Intent(added).putExtra(Intent.EXTRA_REPLACING, true));
        assertNull(next());
        assertTrue(prefs().getBoolean("com.example.game", false));

        new PackageRemovedReciver().onReceive(app(), new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        assertFalse(prefs().getBoolean("com.example.game", false));
        // A plain removal drops the key from the myPreferences file rather than setting it to
        // false, so a reinstalled app starts unlocked.
        assertFalse(app().getSharedPreferences("myPreferences", 0).contains("com.example.game"));
    }
}
