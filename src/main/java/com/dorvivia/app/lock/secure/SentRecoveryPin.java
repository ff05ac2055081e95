/*
 * Screen for a forgotten PIN: it shows the stored recovery e-mail address and, when the send
 * button is pressed, mails the saved code to that address if a network is available. Alongside
 * that, onCreate starts two ad fallback chains. Interstitials go from Audience Network to AdMob to
 * AppLovin, each step started only from the previous one's failure callback. Banners go from
 * Audience Network to AdMob to a custom image ad fetched through AdsManager. Each interstitial
 * shows itself as soon as it loads, so at most one per chain reaches the screen.
 */
package com.dorvivia.app.lock.secure;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.dorvivia.app.lock.secure.prefs.MyPreferences;
import com.dorvivia.app.lock.secure.screens.Theme;
import com.dorvivia.app.lock.secure.utils.AdsManager;
import com.dorvivia.app.lock.secure.utils.BaseActivity;
import com.dorvivia.app.lock.secure.utils.InternetSetting;
import com.dorvivia.app.lock.secure.utils.LoadImageTask;
import com.dorvivia.app.lock.secure.utils.Mail;
import com.dorvivia.app.lock.secure.utils.SendMailAsync;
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

public class SentRecoveryPin extends BaseActivity implements View.OnClickListener {
    private ActionBar actionbar;
    private AdView adView;
    /**
     * Display of the stored recovery address; the send action takes its text, trimmed, as the
     * destination.
     */
    private TextView address;
    private ImageView imageView;
    private InterstitialAd interstitialAdfb;
    /**
     * Set only by the AppLovin load callback, just before that ad is shown.
     */
    private AppLovinAd loadedAd;
    private com.google.android.gms.ads.AdView mAdView;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private MyPreferences prefs;
    private Button send;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // The Audience Network SDK is initialised before either of its ads is created below.
        AudienceNetworkAds.initialize(this);
        // The layout must be set before the banner loader looks up banner_container and before the
        // views below are found.
        setContentView(R.layout.send_recovery_pin);
        loadfacebookInterstitialADS();
        loadFacebookBannerAds();
        Theme.setTheme(findViewById(R.id.send_main), new MyPreferences(this), this);
        this.prefs = new MyPreferences(this);
        this.actionbar = getSupportActionBar();
        this.actionbar.setHomeButtonEnabled(true);
        this.actionbar.setDisplayHomeAsUpEnabled(true);
        this.actionbar.setIcon(R.mipmap.ic_launcher);
        this.actionbar.setTitle(Html.fromHtml("<font color='#ffffff'>Forget Pin </font>"));
        this.address = findViewById(R.id.address);
        // Shows an empty string when no recovery address has been saved yet.
        this.address.setText(new MyPreferences(this).getString("recovery_address", ""));
        this.send = findViewById(R.id.btnsendcode);
        this.send.setOnClickListener(this);
        // Image slot used only by the custom banner fallback in loadBannerAD, which makes it
        // visible.
        this.imageView = findViewById(R.id.freeapp);
    }

    /**
     * Last banner fallback: AdsManager fetches ad entries from the banneradurl resource, and only
     * the first entry is used. Its image is loaded into the slot, and a tap opens its store URL.
     */
    public void loadBannerAD() {
        new AdsManager.LoadAds(this) {
            public void onCustomAdLoaded(List<AdsManager.CustomAD> ads) {
                final AdsManager.CustomAD customAD = ads.get(0);
                System.out.println(customAD);
                SentRecoveryPin.this.imageView.setVisibility(View.VISIBLE);
                new LoadImageTask(SentRecoveryPin.this.imageView).execute(customAD.getAdMediaUrl());
                SentRecoveryPin.this.imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SentRecoveryPin.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(customAD.getAdStoreUrl())));
                    }
                });
            }
        }.execute(getResources().getString(R.string.banneradurl));
    }

    /**
     * Reached when the AdMob banner fails; the error code is ignored, so every failure leads to
     * the custom banner.
     */
    public void onAdFailedToLoad(int errorCode) {
        loadBannerAD();
    }

    /**
     * The home (up) button acts like Back; every item is reported as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btnsendcode) {
            // The code to send is whatever is stored under the "default" key, or empty if nothing
            // is stored.
            String resetCode = this.prefs.getString("default", "");
            if (new InternetSetting().isConnected(this)) {
                // Builds a Mail from the trimmed on-screen address and the code, and hands it to
                // SendMailAsync to send.
                new SendMailAsync(this, new Mail(this, this.address.getText().toString().trim(), resetCode)).execute();
            } else {
                Toast.makeText(this, "Please Check Internate Setting", Toast.LENGTH_SHORT).show();
            }
            // Runs whether or not a mail was sent. For example, a stored default of 1234 leaves
            // resetCode as 1234 even when offline.
            this.prefs.saveString("resetCode", resetCode);
        }
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Second banner step, reached from the Audience Network banner's onError; it loads into the
     * adView view from the layout.
     */
    void loadAdmobBannerAds() {
        this.mAdView = findViewById(R.id.adView);
        this.mAdView.loadAd(new AdRequest.Builder().build());
        this.mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            // Passes the failure on to the custom banner step.
            public void onAdFailedToLoad(int i) {
                SentRecoveryPin.this.onAdFailedToLoad(i);
            }

            public void onAdOpened() {
            }

            public void onAdLeftApplication() {
            }

            public void onAdClosed() {
            }

            public void onAdClicked() {
            }
        });
    }

    /**
     * Second interstitial step, created only after the Audience Network interstitial reports an
     * error.
     */
    void loadAdmobInterstitialAds() {
        this.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId(getString(R.string.ads_admob_Interstitial_ID));
        this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        this.mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Shown the moment it loads, without waiting for any user action.
                SentRecoveryPin.this.mInterstitialAd.show();
            }

            public void onAdFailedToLoad(int i) {
                // Last interstitial step; if AppLovin also fails, nothing further is tried.
                SentRecoveryPin.this.loadApplovinInterstitialAds();
            }

            public void onAdOpened() {
            }

            public void onAdLeftApplication() {
            }

            public void onAdClosed() {
            }

            public void onAdClicked() {
            }
        });
    }

    void loadFacebookBannerAds() {
        // A 50-dp-high banner is created in code and appended to banner_container, so the layout
        // must already be set.
        this.adView = new AdView(this, getString(R.string.ads_facebook_banner_ID), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(this.adView);
        this.adView.loadAd();
        this.adView.setAdListener(new com.facebook.ads.AdListener() {
            public void onError(Ad ad, AdError adError) {
                SentRecoveryPin.this.loadAdmobBannerAds();
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    /**
     * First interstitial step: its onError starts the AdMob step, and its onAdLoaded shows the ad
     * immediately.
     */
    void loadfacebookInterstitialADS() {
        this.interstitialAdfb = new InterstitialAd(this, getString(R.string.ads_facebook_interstitial_ID));
        this.interstitialAdfb.setAdListener(new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
                SentRecoveryPin.this.loadAdmobInterstitialAds();
            }

            public void onAdLoaded(Ad ad) {
                SentRecoveryPin.this.interstitialAdfb.show();
            }

            public void onAdClicked(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
            }
        });
        this.interstitialAdfb.loadAd();
    }

    void loadApplovinInterstitialAds() {
        // Asks AppLovin for the next interstitial. On receipt the ad is kept in loadedAd and shown
        // through an interstitial bound to the application context; failures are ignored.
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            public void adReceived(AppLovinAd ad) {
                SentRecoveryPin.this.loadedAd = ad;
                AppLovinInterstitialAd.create(AppLovinSdk.getInstance(SentRecoveryPin.this.getApplicationContext()), SentRecoveryPin.this.getApplicationContext()).showAndRender(SentRecoveryPin.this.loadedAd);
            }

            public void failedToReceiveAd(int i) {
            }
        });
    }

    /**
     * Only the Audience Network banner and interstitial are destroyed here. The null checks cover
     * an onCreate that stopped before creating them.
     */
    protected void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        if (this.interstitialAdfb != null) {
            this.interstitialAdfb.destroy();
        }
        super.onDestroy();
    }

    /**
     * No items are added; returning true still lets the menu be displayed.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
