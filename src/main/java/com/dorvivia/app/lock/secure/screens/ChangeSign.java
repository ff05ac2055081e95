package com.dorvivia.app.lock.secure.screens;

import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.dorvivia.app.lock.secure.R;
import com.dorvivia.app.lock.secure.prefs.MyPreferences;
import com.dorvivia.app.lock.secure.utils.AdsManager;
import com.dorvivia.app.lock.secure.utils.BaseActivity;
import com.dorvivia.app.lock.secure.utils.ChangeSignProcessor;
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

import java.io.File;
import java.util.List;

/**
 * Screen for setting a signature gesture: the user draws it once, presses Continue, redraws it to
 * confirm, then presses Confirm to turn on signature unlock.
 */
public class ChangeSign extends BaseActivity implements OnClickListener {
    /**
     * Static so other classes can reach the current files; both stay null until onCreate runs and
     * are set again on every onCreate.
     */
    public static File mStoreFileTemp;
    public static File mStoreFileConf;
    private GestureOverlayView gestureView;
    private GestureOverlayView gestureViewCon;
    private TextView tv;
    private Button btn;
    private MyPreferences prefs;
    private InterstitialAd interstitialAdfb;
    private AdView adView;
    private ImageView imageView;
    private AppLovinAd loadedAd;
    private com.google.android.gms.ads.AdView mAdView;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 14 the title bar is removed here, and that request has to come before
        // setContentView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        Theme.setKeyBoardTheme(this);
        // Audience Network is initialized before the Facebook banner and interstitial objects are
        // created just below.
        AudienceNetworkAds.initialize(this);
        setContentView(R.layout.gesture_screen);
        // Interstitial chain: Facebook first, then AdMob on error, then AppLovin. Each one is
        // shown as soon as it loads.
        loadfacebookInterstitialADS();
        loadFacebookBannerAds();
        mStoreFileTemp = new File(getExternalFilesDir(null), "gesturesTemp");
        mStoreFileConf = new File(getExternalFilesDir(null), "gesturesConf");
        tv = findViewById(R.id.gesture_text);
        btn = findViewById(R.id.gesture_btn);
        // Stays disabled until a gesture is handled; both processors below receive this button.
        btn.setEnabled(false);
        btn.setOnClickListener(this);
        prefs = new MyPreferences(this);
        Theme.setTheme(findViewById(R.id.gesture_screen), new MyPreferences(this), this);
        gestureView = findViewById(R.id.gestures);
        gestureViewCon = findViewById(R.id.gestures1);
        // The confirmation overlay stays hidden until Continue is pressed.
        gestureViewCon.setVisibility(View.GONE);
        // The index passed in tells the processors apart: 0 for the first drawing and 1 for the
        // confirmation redraw.
        gestureView.addOnGestureListener(new ChangeSignProcessor(this, btn, 0));
        gestureViewCon.addOnGestureListener(new ChangeSignProcessor(this, btn, 1));
        imageView = findViewById(R.id.freeapp);

    }

    /**
     * Custom banner fetched from the banneradurl resource. Only the first entry of the list is
     * used.
     */
    public void loadBannerAD() {

        new AdsManager.LoadAds(this) {

            @Override
            public void onCustomAdLoaded(List<AdsManager.CustomAD> adUrlsList) {
                final AdsManager.CustomAD customAD = adUrlsList.get(0);
                System.out.println(customAD);
                imageView.setVisibility(View.VISIBLE);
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

    /**
     * Hook from BaseActivity; any failure reported through it switches to the custom banner.
     */
    @Override
    public void onAdFailedToLoad(int i) {
        loadBannerAD();
    }

    @Override
    public void onClick(View v) {
        // The button text carries the step. Only "Continue" (ignoring case) moves to confirmation,
        // and any other text saves, so the texts set here must stay in step with this check.
        if (btn.getText().toString().equalsIgnoreCase("Continue")) {
            gestureView.setVisibility(View.GONE);
            gestureViewCon.setVisibility(View.VISIBLE);
            btn.setText("Confirm");
            tv.setText("Redraw Signature to confirm");
            // Disabled again until the confirmation drawing is made.
            btn.setEnabled(false);
        } else {
            // lock_type is set to 2 only the first time signature unlock is enabled, so changing
            // an existing signature keeps the stored lock type.
            if (!prefs.getBoolean("unlock_sign", false)) {
                prefs.saveInt("lock_type", 2);
            }
            prefs.saveBoolean("unlock_sign", true);
            Toast.makeText(getApplicationContext(), "save", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Second banner step, reached only after a Facebook banner error. Its own failure falls back
     * to the house ad.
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
                ChangeSign.this.onAdFailedToLoad(errorCode);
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
     * Second interstitial step. On failure it moves to AppLovin.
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
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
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
     * First banner step. The banner is added to banner_container, and any error falls back to the
     * AdMob banner.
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
     * First interstitial step. It is shown the moment it loads, so it appears while this screen is
     * open.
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

        interstitialAdfb.loadAd();
    }

    /**
     * Last interstitial step. A failure here is ignored, and no further ad is tried.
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

            @Override
            public void failedToReceiveAd(int errorCode) {
            }
        };
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, loadListener);
    }

    /**
     * Only the Facebook banner is destroyed here.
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
