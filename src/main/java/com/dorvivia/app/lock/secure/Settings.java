/*
 * Runs the lock app's settings screen. Toggles and a radio group write lock options straight into
 * MyPreferences. Change buttons first open the login screen for the stored lock type. A gallery
 * pick becomes a saved background picture, taking the path onActivityResult, getBitmap,
 * getRealPathFromURI, get_Picture_bitmap, saveFile. onResume re-reads the same keys each time the
 * screen returns, so secrets set on other screens show up here. Ads load as fallback chains: the
 * banner tries Audience Network, then AdMob, then a house ad, and the interstitial tries Audience
 * Network, then AdMob, then AppLovin.
 */
package com.dorvivia.app.lock.secure;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.dorvivia.app.lock.secure.display.ScreenDensity;
import com.dorvivia.app.lock.secure.prefs.MyPreferences;
import com.dorvivia.app.lock.secure.screens.ChangePatternLock;
import com.dorvivia.app.lock.secure.screens.ChangeSign;
import com.dorvivia.app.lock.secure.screens.LoginScreenPattern;
import com.dorvivia.app.lock.secure.screens.LoginScreenPin;
import com.dorvivia.app.lock.secure.screens.LoginScreenSign;
import com.dorvivia.app.lock.secure.screens.Theme;
import com.dorvivia.app.lock.secure.utils.AdsManager;
import com.dorvivia.app.lock.secure.utils.BaseActivity;
import com.dorvivia.app.lock.secure.utils.LoadImageTask;
import com.dorvivia.app.lock.secure.utils.MyBackgroundDialog;
import com.dorvivia.app.lock.secure.utils.MyDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * One activity is the listener for toggles, the lock-type radio group and the buttons, and each
 * callback dispatches on the view id.
 */
public class Settings
        extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private Button changePin, changepattern, changesign, viewHistory, theme, removeAds, changerecovery;
    private ToggleButton historyTgl, random_key, checkBoxEnabled, uninstall_checkbox, hideApp;
    private RadioGroup rg;
    private LinearLayout mainLayout;
    private MyPreferences pref;
    private Bitmap bitmap;
    private MyBackgroundDialog myback;
    /**
     * Request code handed to MyBackgroundDialog and matched in onActivityResult; the two must
     * agree for a gallery pick to be handled.
     */
    private final static int PICK_FROM_FILE = 2;
    /**
     * This class only ever sets it to true, once a gallery picture has become the theme.
     */
    public static boolean rgGallerychecker = false;
    private AdView adView;
    private com.google.android.gms.ads.AdView mAdView;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialAdfb;
    /**
     * Keeps the AppLovin interstitial most recently received so it can be rendered.
     */
    private AppLovinAd loadedAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Audience Network is initialised before the two Audience Network loads below start.
        AudienceNetworkAds.initialize(this);
        setContentView(R.layout.setting_layout);

        // Both loads run on every creation; only their failure callbacks start the fallback
        // networks.
        loadfacebookInterstitialADS();
        loadFacebookBannerAds();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mainLayout = findViewById(R.id.setting_main);
        changePin = findViewById(R.id.changepin);
        changepattern = findViewById(R.id.changepattern);
        changesign = findViewById(R.id.changesign);
        removeAds = findViewById(R.id.adsremove);
        changerecovery = findViewById(R.id.changerecovery);
        historyTgl = findViewById(R.id.history_swt);
        random_key = findViewById(R.id.random_key);
        viewHistory = findViewById(R.id.viewHistory);
        theme = findViewById(R.id.theme);
        hideApp = findViewById(R.id.hideApp);
        checkBoxEnabled = findViewById(R.id.checkBoxEnabled);

        viewHistory.setOnClickListener(this);
        changePin.setOnClickListener(this);
        removeAds.setOnClickListener(this);
        changepattern.setOnClickListener(this);
        changesign.setOnClickListener(this);
        changerecovery.setOnClickListener(this);
        theme.setOnClickListener(this);
        rg = findViewById(R.id.rg);


        pref = new MyPreferences(this);


        // historyTgl and random_key get their listeners here but are only seeded in onResume, so
        // that seeding writes the same values back through onCheckedChanged.
        rg.setOnCheckedChangeListener(this);
        historyTgl.setOnCheckedChangeListener(this);
        random_key.setOnCheckedChangeListener(this);
        // Seeding with setChecked before attaching the listener keeps the first state from firing
        // onCheckedChanged, which for hideApp would disable the launcher entry again or open the
        // show-icon dialog.
        hideApp.setChecked(pref.getBoolean("hide_app", false));
        hideApp.setOnCheckedChangeListener(this);
        checkBoxEnabled.setChecked(pref.getBoolean("lock_enable", true));
        checkBoxEnabled.setOnCheckedChangeListener(this);


        // The dialog gets the request code, so a picked image comes back through onActivityResult.
        myback = new MyBackgroundDialog(this, pref, PICK_FROM_FILE, theme);



        // The view stays hidden until loadBannerAD has a house ad to put in it.
        imageView = findViewById(R.id.freeapp);

    }


    /**
     * Second banner source, called only from the Audience Network banner's onError; its own
     * failure goes to onAdFailedToLoad and the house ad.
     */
    void loadAdmobBannerAds() {

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Hands off to the activity's inherited override, so the final fallback is kept in
                // one method.
                Settings.this.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClicked() {
            }


        });


    }


    ImageView imageView;


 /**
  * Last banner fallback: the error code is ignored and a house ad is fetched.
  */
 @Override
    public void onAdFailedToLoad(int errorCode) {
        loadBannerAD();

   }


    /**
     * Fetches custom ads from the URL in the banneradurl string resource and uses only the first;
     * Ads.get(0) needs at least one entry in the list.
     */
    public void loadBannerAD() {
        new AdsManager.LoadAds(this) {
            @Override
            public void onCustomAdLoaded(List<AdsManager.CustomAD> Ads) {
                final AdsManager.CustomAD customAD = Ads.get(0);
                System.out.println(customAD);
                imageView.setVisibility(View.VISIBLE);
                // The view is made visible before the image task finishes, so it is blank until
                // the download arrives.
                new LoadImageTask(imageView).execute(customAD.getAdMediaUrl());

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap opens the ad's store URL with whatever app handles ACTION_VIEW for
                        // it.
                        Uri u=Uri.parse(customAD.getAdStoreUrl());
                        Intent i=new Intent(Intent.ACTION_VIEW,u);
                        startActivity(i);
                    }
                });

            }
        }.execute(getResources().getString(R.string.banneradurl));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {


            case R.id.history_swt:
                if (isChecked) {
                    pref.saveBoolean("history_status", true);
                } else {
                    pref.saveBoolean("history_status", false);
                }
                break;
            case R.id.random_key:
                if (isChecked) {
                    pref.saveBoolean("random_keyboard", true);
                } else {
                    pref.saveBoolean("random_keyboard", false);
                }
                break;
            case R.id.checkBoxEnabled:
                pref.saveBoolean("lock_enable", isChecked);
                break;
            case R.id.hideApp:
                // Hiding disables the launcher entry; showing again asks first (showAppIcon).
                if (isChecked) {
                    // DONT_KILL_APP keeps the running process alive while the splash entry point
                    // is disabled.
                    getPackageManager().setComponentEnabledSetting(new ComponentName(this, SplashScreen.class),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    pref.saveBoolean("hide_app", true);
                } else {
                    // Unchecking does not re-enable the icon by itself; the dialog's answer sets
                    // both the toggle and hide_app.
                    showAppIcon();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {

            case R.id.rgpin:
                pref.saveInt("lock_type", 0);
                break;
            case R.id.rgpattern:
                // An empty unlock_pattern means no pattern has been drawn yet.
                if (pref.getString("unlock_pattern", "").equalsIgnoreCase("")) {
                    startActivity(new Intent(this, ChangePatternLock.class));
                } else {
                    pref.saveInt("lock_type", 1);
                }
                break;
            case R.id.rgsign:
                if (!pref.getBoolean("unlock_sign", false)) {
                    startActivity(new Intent(this, ChangeSign.class));
                } else {
                    pref.saveInt("lock_type", 2);
                }

                break;

        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changepin:
                select_screen(1);
                break;
            case R.id.changepattern:
                select_screen(2);
                break;
            case R.id.changesign:
                select_screen(3);
                break;
            case R.id.changerecovery:
                select_screen(4);

                break;
            case R.id.adsremove:

                // Sends the user to a store listing through the market URI scheme.
                Uri uri = Uri.parse("market://details?id=" + "com.asb.applocker");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(goToMarket);
                break;
            case R.id.viewHistory:
                startActivity(new Intent(this, History.class));
                break;
            case R.id.theme:
                // The dialog was given PICK_FROM_FILE, the request code onActivityResult handles.
                myback.show();
                break;

        }
    }

    /**
     * Picks the login screen from the stored lock_type, and any value other than 1 or 2 falls back
     * to PIN. Pattern and sign carry the code in the extra "value", PIN in "key1". Example:
     * lock_type 2 and p 3 open LoginScreenSign with value 3.
     */
    private void select_screen(int p) {
        Intent intent;
        if (pref.getInt("lock_type", 0) == 1) {
            intent = new Intent(this, LoginScreenPattern.class);
            intent.putExtra("value", p);

        } else if (pref.getInt("lock_type", 0) == 2) {
            intent = new Intent(this, LoginScreenSign.class);
            intent.putExtra("value", p);

        } else {
            intent = new Intent(this, LoginScreenPin.class);
            intent.putExtra("key1", p);

        }
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        Theme.setTheme(mainLayout, pref, this);
        if (pref.getString("unlock_pattern", "").equalsIgnoreCase("")) {
            changepattern.setEnabled(false);
        } else {
            changepattern.setEnabled(true);
        }
        if (!pref.getBoolean("unlock_sign", false)) {
            changesign.setEnabled(false);
        } else {
            changesign.setEnabled(true);
        }
        historyTgl.setChecked(pref.getBoolean("history_status", true));
        random_key.setChecked(pref.getBoolean("random_keyboard", false));
        // lock_type doubles as the child index in the radio group, so the children must stay in
        // the order PIN, pattern, sign. Checking the button fires the group listener, which saves
        // the same type again.
        RadioButton lockTypeButton = (RadioButton) rg.getChildAt(pref.getInt("lock_type", 0));
        lockTypeButton.setChecked(true);

        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_FROM_FILE) {
            // getBitmap fills the bitmap field as a side effect instead of returning it.
            Uri selectedImageUri = data.getData();
            getBitmap(selectedImageUri);
            // A picture that can't be read leaves the theme as it was, too.
            if (bitmap == null) {
                return;
            }
            // theme_type 2 marks a picture theme, and themePath points at the copy saveFile
            // writes, not at the user's file.
            pref.saveInt("theme_type", 2);
            rgGallerychecker = true;
            String picPath = saveFile(bitmap);
            pref.saveString("themePath", picPath);

            if (myback.isShowing()) {
                myback.dismiss();
            }
            Toast.makeText(this, "Successfully Theme Change", Toast.LENGTH_SHORT).show();

            File file = new File(selectedImageUri.getPath());
            // Only a copy in this app's own cache goes; the user's picture stays where it is.
            if (file.exists() && getCacheDir().equals(file.getParentFile())) {
                file.delete();
            }
        }


    }

    /**
     * Looks up the file path in MediaStore's DATA column. Any exception falls back to the URI's
     * own path component, for example a URI with no matching row, where getString on the empty
     * cursor throws. managedQuery ties the cursor to the activity's lifecycle.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String path = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } catch (Exception e) {
            path = contentUri.getPath();
            System.out.println("Path :" + path);
            return path;

        }
        return path;
    }

    /**
     * Turns the URI into a filesystem path, then decodes it into the bitmap field.
     */
    private void getBitmap(Uri uri) {

        String realPathFromURI = getRealPathFromURI(uri);
        get_Picture_bitmap(realPathFromURI);
    }


    private void mybitmap(int factor, String realPathFromURI) {
        try {
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(
                    realPathFromURI), null, boundsOptions);

            int imageHeight = boundsOptions.outHeight;
            int imageWidth = boundsOptions.outWidth;
            int widthDisplay = ScreenDensity.getWidth(this);
            int heightDisplay = ScreenDensity.getHeight(this);
            int widthfinal = imageWidth / factor;
            int heightfinal = imageHeight / factor;
            // Double the sample size while the halved image still covers the screen
            while ((widthfinal / 2) >= widthDisplay
                    && (heightfinal / 2) >= heightDisplay) {
                factor = factor * 2;
                widthfinal = imageWidth / factor;
                heightfinal = imageHeight / factor;

            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = factor;
            bitmap = BitmapFactory.decodeStream(new FileInputStream(
                    realPathFromURI), null, options);

        } catch (Exception e) {
        } catch (Error e) {
        }

    }


    /**
     * Writes the image as PNG to imag.png in the app's external files directory and returns that
     * path. Each new theme overwrites the last one, and PNG ignores the quality value of 100. If
     * writing fails after the file is created, the error is printed and the path is still
     * returned.
     */
    public String saveFile(Bitmap image) {
        File file = null;
        try {
            File sd = getExternalFilesDir(null);


            file = new File(sd.getPath(), "imag.png");
            FileOutputStream fos = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return file.getPath();
    }

    /**
     * Asks before restoring the launcher entry. Yes re-enables the splash component and clears
     * hide_app; its setChecked(false) fires nothing, since the toggle is already off. No turns the
     * toggle back on, which re-enters onCheckedChanged, disables the still-hidden component again
     * and saves hide_app as true.
     */
    private void showAppIcon() {
        new MyDialog(Settings.this, "Show AppIcon", "Are you Sure ?", R.mipmap.ic_launcher, "Show", "Not Now") {
            @Override
            public void onYes() {
                super.onYes();
                PackageManager p = Settings.this.getPackageManager();
                ComponentName componentName = new ComponentName(Settings.this, SplashScreen.class);
                p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Settings.this.pref.saveBoolean("hide_app", false);
                Toast.makeText(Settings.this, "Show AppIcon Successfully", Toast.LENGTH_SHORT).show();
                Settings.this.hideApp.setChecked(false);
            }

            @Override
            public void onNo() {
                super.onNo();
                dismiss();
                Settings.this.hideApp.setChecked(true);
            }
        };
    }


    /**
     * Chooses the sample size from the file size in kilobytes, not from its pixel size, then
     * decodes and rotates by the EXIF orientation. Example: a 2,000,000-byte file gives size 2000
     * and sample size 8, so a 4000×3000 picture decodes at about 500×375. The decoder rounds a
     * sample size down to a power of two, so 12 decodes like 8.
     */
    public Bitmap get_Picture_bitmap(String path) {
        long size = getFileSize(new File(path)) / 1000;
        int sampleSize = 1;
        // A missing file gives size 0, which selects 2; decodeFile then returns null and the early
        // return below clears bitmap.
        if (size <= 250) {
            sampleSize = 2;
        } else if (size > 250 && size < 1500) {
            sampleSize = 4;
        } else if (size >= 1500 && size < (3000)) {
            sampleSize = 8;
        } else if (size >= 3000 && size <= (4500)) {
            sampleSize = 12;
        } else if (size >= (4500)) {
            sampleSize = 16;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap galleryBitmap = BitmapFactory.decodeFile(
                path,
                options);
        if (galleryBitmap == null) {
            // The picked path could not be read, so there is no picture to save.
            bitmap = null;
            return null;
        }
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without readable EXIF data the picture is treated as upright.
        int orientation = ei == null ? ExifInterface.ORIENTATION_NORMAL : ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                // Rotating by 90 or 270 degrees through the matrix swaps the output's width and
                // height; the filter flag smooths the result.
                bitmap = Bitmap.createBitmap(galleryBitmap, 0, 0, galleryBitmap.getWidth(), galleryBitmap.getHeight(), matrix, true);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                bitmap = Bitmap.createBitmap(galleryBitmap, 0, 0, galleryBitmap.getWidth(), galleryBitmap.getHeight(), matrix, true);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                bitmap = Bitmap.createBitmap(galleryBitmap, 0, 0, galleryBitmap.getWidth(), galleryBitmap.getHeight(), matrix, true);
                break;
            case ExifInterface.ORIENTATION_NORMAL:
            // Mirrored EXIF orientations also land here and are left unflipped.
            default:
                matrix.postRotate(0);
                bitmap = Bitmap.createBitmap(galleryBitmap, 0, 0, galleryBitmap.getWidth(), galleryBitmap.getHeight(), matrix, true);

        }
        return bitmap;

    }

    /**
     * Returns bytes: 0 for null or missing, the length for a plain file, and for a directory the
     * sum over its whole tree. The tree is walked breadth-first from a queue rather than by
     * recursion.
     */
    public long getFileSize(File f) {
        long size = 0;
        if (f == null || !f.exists()) {
            return size;
        }
        if (!f.isDirectory()) {
            return f.length();
        }
        List<File> dirlist = new LinkedList<File>();
        dirlist.add(f);
        while (!dirlist.isEmpty()) {
            File dirfile = dirlist.remove(0);
            if (!dirfile.exists()) {
                continue;
            }
            File[] listFiles = dirfile.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                continue;
            }
            for (File child : listFiles) {
                size += child.length();
                if (child.isDirectory()) {
                    dirlist.add(child);
                }
            }
        }
        return size;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Home.class));
        finish();
    }


    /**
     * Second interstitial source, called only from the Audience Network interstitial's onError. It
     * shows the ad as soon as it loads, and a failure moves on to AppLovin.
     */
    void loadAdmobInterstitialAds() {

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.ads_admob_Interstitial_ID));

        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
           loadApplovinInterstitialAds();
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
            }


        });


    }

    /**
     * The banner view is added to banner_container before it loads, and onError falls back to
     * AdMob.
     */
    void loadFacebookBannerAds() {

        adView = new AdView(this, getString(R.string.ads_facebook_banner_ID), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();


        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdClicked(Ad arg0) {

            }

            @Override
            public void onAdLoaded(Ad arg0) {

            }

            @Override
            public void onError(Ad arg0, AdError arg1) {

                loadAdmobBannerAds();

            }

            @Override
            public void onLoggingImpression(Ad arg0) {

            }
        });


    }

    /**
     * Start of the interstitial chain: the ad is shown when it loads, an error falls back to
     * AdMob, and onDestroy releases it.
     */
    void loadfacebookInterstitialADS() {

        interstitialAdfb = new InterstitialAd(this, getString(R.string.ads_facebook_interstitial_ID));

        InterstitialAdListener  interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                loadAdmobInterstitialAds();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAdfb.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAdfb.setAdListener(interstitialAdListener);
        interstitialAdfb.loadAd();


    }


    // Applovin sdk integration methods
    void loadApplovinInterstitialAds() {


         // Last interstitial fallback: an ad is rendered at once with the application context, and
         // a failure ends the chain with nothing shown.
         AppLovinSdk.getInstance( this ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener()
        {
            @Override
            public void adReceived(AppLovinAd ad)
            {
                loadedAd = ad;

                AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getApplicationContext()), getApplicationContext())
                        .showAndRender( loadedAd );
            }


            @Override
            public void failedToReceiveAd(int errorCode)
            {
            }


        });
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAdfb != null) {
            interstitialAdfb.destroy();
        }
        super.onDestroy();
    }

}
