/*
 * Collects a new numeric PIN on a custom keypad, asks for it twice, and on a match stores it in
 * preferences under "default" before moving to a screen chosen by the "key" intent extra. onCreate
 * starts the ad chains, checks usage access and asks for runtime permissions. The keypad buttons
 * all feed onClick, which appends digits through setpin, clears through reset, and uses the forget
 * key as the submit step. The fields pin, password and verifying carry the entry state between
 * taps. Interstitials fall back from Facebook to AdMob to AppLovin, and banners from Facebook to
 * AdMob to a house ad fetched by AdsManager.
 */
package com.dorvivia.app.lock.secure.screens;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.dorvivia.app.lock.secure.Home;
import com.dorvivia.app.lock.secure.PermissionHelper;
import com.dorvivia.app.lock.secure.R;
import com.dorvivia.app.lock.secure.SetRecoveryPin;
import com.dorvivia.app.lock.secure.prefs.MyPreferences;
import com.dorvivia.app.lock.secure.utils.AdsManager;
import com.dorvivia.app.lock.secure.utils.BaseActivity;
import com.dorvivia.app.lock.secure.utils.LoadImageTask;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.List;

public class FirstScreen_SetPin extends BaseActivity implements OnClickListener {
    private Button[] btn;
    /**
     * Twelve keypad ids, matched by index to the btn array built in onCreate: the ten digit keys,
     * then clear, then the forget key, which onClick uses as the submit step.
     */
    private int[] ids = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3,
            R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8,
            R.id.btn9, R.id.btn_clear, R.id.btn_forget};
    private TextView title;
    private EditText editpassword;
    /**
     * False while the first PIN is typed. It is set true once a first PIN of valid length is
     * accepted, so the next submit compares instead of storing; nothing in this class sets it back
     * to false.
     */
    private boolean verifying = false;
    private MyPreferences prefs;
    /**
     * pin holds the digits typed since the last reset; password keeps the first accepted PIN for
     * the verification compare.
     */
    private String pin = "", password = "";
    /**
     * Read from the launching intent. 0 sends a verified PIN on to SetRecoveryPin, 1 to Home, and
     * any other value only finishes the screen.
     */
    private int key;
    private List<String> requiredPermissions;
    /**
     * Request code passed to requestPermissions for the batch of denied runtime permissions.
     */
    private static final int REQUEST_RUNTIME_PERMISSIONS = 1;
    private InterstitialAd interstitialAdfb;
    private AdView adView;
    private ImageView imageView;
    private AppLovinAd loadedAd;
    private com.google.android.gms.ads.AdView mAdView;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws, so the
        // title bar and fullscreen flags are set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Audience Network is initialized before the two Facebook ad requests just below.
        AudienceNetworkAds.initialize(this);
        setContentView(R.layout.first_screen_set_password);
        loadfacebookInterstitialADS();
        loadFacebookBannerAds();
        // Sized from ids so each keypad id gets its own slot.
        btn = new Button[ids.length];
        prefs = new MyPreferences(this);
        // Shows the usage access dialog when the app lacks that permission; its buttons may leave
        // or finish this activity.
        showEnableUsageAccess();
        title = findViewById(R.id.title);
        editpassword = findViewById(R.id.first_ed);
        // Disabled so the field only shows what the keypad writes; its text changes only through
        // setpin and reset.
        editpassword.setEnabled(false);
        try {
            // With no extras, getExtras() returns null and the call throws; the catch leaves key
            // at its default 0, which routes like an explicit 0. A bundle without "key" also
            // yields 0.
            key = getIntent().getExtras().getInt("key");
        } catch (Exception e) {
        }

        // Wires each keypad button to this activity's onClick and gives it white text at the
        // font_size dimension, passed in pixels so it is not scaled a second time.
        for (int counter = 0; counter < ids.length; counter++) {
            btn[counter] = findViewById(ids[counter]);
            btn[counter].setOnClickListener(this);
            btn[counter].setTextColor(Color.WHITE);
            btn[counter].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size));
        }
        title.setText("New  PIN");
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_size));
        // The helper returns the permissions still denied; an empty list means there is nothing to
        // ask for.
        requiredPermissions = PermissionHelper.getInstance(this).showRuntimePermissionIfDenied();
        // The system dialog is requested only on Marshmallow or later, and only when something is
        // still denied.
        if (PermissionHelper.getInstance(this).isMarshmallowOrUp() && requiredPermissions.size() > 0) {
            if (requiredPermissions.size() > 0)
                ActivityCompat.requestPermissions(this,
                        requiredPermissions.toArray(new String[requiredPermissions.size()]),
                        REQUEST_RUNTIME_PERMISSIONS);
        }
        // House-ad image, made visible only by loadBannerAD after both banner networks fail.
        imageView = findViewById(R.id.freeapp);

    }

    /**
     * Last banner step. AdsManager fetches the list at banneradurl, and only its first entry
     * drives the image and its click target.
     */
    public void loadBannerAD() {

        new AdsManager.LoadAds(this) {

            @Override
            public void onCustomAdLoaded(List<AdsManager.CustomAD> adUrlsList) {
                final AdsManager.CustomAD customAD = adUrlsList.get(0);
                System.out.println(customAD);
                imageView.setVisibility(View.VISIBLE);
                // The image is loaded from the entry's media URL, and a tap opens its store URL
                // through ACTION_VIEW, leaving the system to pick the handler.
                new LoadImageTask(imageView).execute(customAD.getAdMediaUrl());
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri webpage = Uri.parse(customAD.getAdStoreUrl());
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(myIntent);
                    }
                });

            }
        }.execute(getResources().getString(R.string.banneradurl));
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // Reached from the AdMob banner listener; the error code is not used, and any failure goes
        // to the house ad.
        loadBannerAD();
    }

    @SuppressLint("NewApi")
    public void setTextAppearance(Context context, int resid) {
        // Below API 23 the two-argument form is used; from 23 on, the single-argument form takes
        // the style resource directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            title.setTextAppearance(context, resid);
        } else {
            title.setTextAppearance(resid);
        }
    }

    @Override
    public void onClick(View v) {
        // Digit keys append their value, clear empties the field, and the forget key either
        // accepts the first PIN or checks the second.
        switch (v.getId()) {
            case R.id.btn0:
                setpin(0);
                break;

            case R.id.btn1:
                setpin(1);
                break;

            case R.id.btn2:
                setpin(2);
                break;

            case R.id.btn3:
                setpin(3);
                break;

            case R.id.btn4:
                setpin(4);
                break;

            case R.id.btn5:
                setpin(5);
                break;

            case R.id.btn6:
                setpin(6);
                break;

            case R.id.btn7:
                setpin(7);
                break;

            case R.id.btn8:
                setpin(8);
                break;

            case R.id.btn9:
                setpin(9);
                break;

            case R.id.btn_clear:
                reset();
                break;

            case R.id.btn_forget:
                if (!verifying) {
                    // Both bounds are inclusive. Example: "1234" is kept in password and the title
                    // turns to "Verify PIN"; "123" shows the toast and clears the field, leaving
                    // verifying false.
                    if (editpassword.getText().length() >= 4 && editpassword.getText().length() <= 15) {
                        password = editpassword.getText().toString();
                        title.setText("Verify PIN");
                        verifying = true;
                        // Clears the field so the second entry starts empty.
                        reset();
                    } else {
                        Toast.makeText(getApplicationContext(), " PIN lenght must be between 4 to 15.", Toast.LENGTH_SHORT).show();
                        reset();
                    }
                } else {
                    // On a mismatch only the typed digits are cleared. The first PIN and "verifying"
                    // stay, so the user retries verification without starting over.
                    if (password.equalsIgnoreCase(editpassword.getText().toString())) {
                        // Example: first "1234", then "1234" again with key 0 opens SetRecoveryPin
                        // with sKey 0. The strings are digits only, so ignoring case has no effect
                        // on the compare.
                        if (key == 0) {
                            Intent intent = new Intent(this, SetRecoveryPin.class);
                            intent.putExtra("sKey", 0);
                            startActivity(intent);
                        } else if (key == 1) {
                            startActivity(new Intent(this, Home.class));
                        }
                        // The verified PIN is stored after the next screen is started and before
                        // this one finishes.
                        prefs.saveString("default", password);
                        reset();
                        finish();
                        Toast.makeText(getApplicationContext(), " verified", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), " Mis-Match", Toast.LENGTH_SHORT).show();
                        reset();
                    }
                }
                break;
        }
    }

    private void setpin(int i) {
        // Appends the digit as text with no limit while typing; pressing 1, 2, 3 gives "123".
        // Length is checked only on submit.
        pin = pin + i;
        editpassword.setText(pin);
        // Keeps the cursor after the last digit.
        editpassword.setSelection(editpassword.getText().toString().length());
    }

    /**
     * Clears only the typed digits. The stored first PIN and "verifying" are left as they are.
     */
    private void reset() {
        pin = "";
        editpassword.setText("");
    }

    private void showEnableUsageAccess() {
        // Runs only on Lollipop or later; older devices never see the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!hasUsageAccess()) {
                // Not cancelable, so the user has to pick OK or Cancel; Cancel shows a toast and
                // closes this screen.
                new AlertDialog.Builder(this)
                        .setTitle("Enable Usage Eccess for " + getString(R.string.app_name))
                        .setMessage("It's neccessary for locking apps")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Opens the usage access settings with request code 555 when some
                                // activity resolves that action.
                                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (intent.resolveActivity(getPackageManager()) != null)
                                    startActivityForResult(intent, 555);
                                else {
                                    // Used when no settings screen resolves. The explicit
                                    // component is this app's Home class, so the intent starts
                                    // Home in a new, cleared task, and this screen finishes.
                                    Intent intent1 = new Intent(
                                            Settings.ACTION_SECURITY_SETTINGS);
                                    ComponentName cName = new ComponentName(
                                            getPackageName(), Home.class.getName());
                                    intent1.setComponent(cName);
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent1);
                                    finish();
                                }
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), "Enable_usage_access_for_per_app_profiles", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }).show();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean hasUsageAccess() {
        // Stays false if the package lookup throws.
        boolean granted = false;
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            // Asks AppOps whether this app's uid may read usage stats; checkOpNoThrow returns a
            // mode instead of throwing.
            @SuppressWarnings("deprecation")
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            // Only MODE_ALLOWED counts, so MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all read as
            // not granted.
            granted = mode == AppOpsManager.MODE_ALLOWED;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return granted;
    }

    /**
     * Second banner step, reached after a Facebook banner error. Its failure falls back to the house ad.
     */
    void loadAdmobBannerAds() {
        // Admob Banner

        // Gets the ad view defined in the layout.
        mAdView = findViewById(R.id.adView);


        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);


        // Set an AdListener to listen for Ad Events
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            public void onAdFailedToLoad(int errorCode) {
                // Forwards to the activity's onAdFailedToLoad, which loads the house ad.
                FirstScreen_SetPin.this.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    /**
     * Second interstitial step, reached after a Facebook interstitial error.
     */
    void loadAdmobInterstitialAds() {
        // Admob InterstitialAd

        // Create the InterstitialAd and set it up.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_admob_Interstitial_ID));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);

        // Set an AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A loaded interstitial is shown at once.
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Any AdMob failure moves on to AppLovin, the last interstitial step.
                loadApplovinInterstitialAds();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the interstitial ad is displayed.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
            }

            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }
        });
    }

    /**
     * First banner step: the Facebook view is added to banner_container, and on error the AdMob
     * banner from the layout is tried.
     */
    void loadFacebookBannerAds() {
        //Facebook Ads Banner-----------
        adView = new AdView(this, getString(R.string.ads_facebook_banner_ID), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdClicked(Ad arg0) {
                // Code to be executed when an ad has been clicked

            }

            @Override
            public void onAdLoaded(Ad arg0) {
                // Code to be executed when an ad finishes loading.
            }

            public void onError(Ad ad, AdError error) {

                loadAdmobBannerAds();

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Code to be executed when the ad is displayed.
            }
        });
    }

    /**
     * First interstitial step, started from onCreate. The ad is shown as soon as it loads, and an
     * error starts the AdMob interstitial.
     */
    void loadfacebookInterstitialADS() {
        // Instantiate an InterstitialAd object.
        interstitialAdfb = new InterstitialAd(this, getString(R.string.ads_facebook_interstitial_ID));
        // Set listeners for the Interstitial Ad
        interstitialAdfb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            public void onError(Ad ad, AdError error) {
                loadAdmobInterstitialAds();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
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
        });

        // Loading starts only after the listener is set, so the load and error callbacks reach it.
        interstitialAdfb.loadAd();
    }

    /**
     * Last interstitial step. A received ad is kept in loadedAd and shown through a dialog built
     * on the application context.
     */
    void loadApplovinInterstitialAds() {
        //Initialize the AppLovinAdLoadListener to listen to load & update events
        AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // An ad has been successfully loaded. Save a reference to it.
                loadedAd = ad;
                // A new ad has been loaded, set up your UI to render that ad.
                AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(
                        AppLovinSdk.getInstance(getApplicationContext()),
                        getApplicationContext());
                //Display the AppLovin interstitial.
                interstitialAd.showAndRender(loadedAd);
            }

            // Empty, so a failure here ends the interstitial chain with nothing shown.
            @Override
            public void failedToReceiveAd(int errorCode) {
            }
        };
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, loadListener);
    }
    /**
     * Only the Facebook banner and interstitial are destroyed here.
     */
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
