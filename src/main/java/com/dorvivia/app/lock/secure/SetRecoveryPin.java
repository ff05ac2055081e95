/*
 * Screen where the user enters or changes the recovery e-mail address kept under the
 * recovery_address preference. onCreate pre-fills the field with the saved address or, when none
 * is saved, the first Google account on the device. The OK button validates the text before saving
 * it. The first successful save also opens Home, while a later one only confirms the change; both
 * end the screen. The same ad fallback chains as the forgot-PIN screen run alongside:
 * interstitials from Audience Network to AdMob to AppLovin, and banners from Audience Network to
 * AdMob to a custom image ad.
 */
package com.dorvivia.app.lock.secure;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dorvivia.app.lock.secure.utils.LoadImageTask;
import com.dorvivia.app.lock.secure.utils.Validation;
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

public class SetRecoveryPin extends BaseActivity implements View.OnClickListener {
    private ActionBar actionbar;
    private AdView adView;
    private ImageView imageView;
    private InterstitialAd interstitialAdfb;
    private AppLovinAd loadedAd;
    private com.google.android.gms.ads.AdView mAdView;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private MyPreferences prefs;
    /**
     * Single input for the address; OK reads its text again on every press.
     */
    private EditText recoverEditText;
    private Button recoverOk;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Initialised before the Audience Network ads are created below.
        AudienceNetworkAds.initialize(this);
        // Must precede the banner loader, which needs banner_container, and every findViewById
        // below.
        setContentView(R.layout.entry_pin_recover_layout);
        loadfacebookInterstitialADS();
        loadFacebookBannerAds();
        // The theme is applied to the root view through its own preferences object, before prefs
        // is assigned.
        Theme.setTheme(findViewById(R.id.setRecovery), new MyPreferences(this), this);
        this.actionbar = getSupportActionBar();
        this.actionbar.setHomeButtonEnabled(true);
        this.actionbar.setDisplayHomeAsUpEnabled(true);
        this.actionbar.setIcon(R.mipmap.ic_launcher);
        this.actionbar.setTitle(Html.fromHtml("<font color='#ffffff'>Set Recovery </font>"));
        this.prefs = new MyPreferences(this);
        this.recoverOk = findViewById(R.id.recoveryOk);
        this.recoverEditText = findViewById(R.id.recoverEditText);
        this.recoverOk.setOnClickListener(this);
        this.recoverEditText.setHint("Enter the E-mail id ");
        // E-mail input type with a 100-character cap, so longer input is cut off by the filter.
        this.recoverEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        this.recoverEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        // An empty stored address means none has been set, so the device account is offered
        // instead. With one Google account its name is filled in; with none the field stays empty.
        if (this.prefs.getString("recovery_address", "").equalsIgnoreCase("")) {
            this.recoverEditText.setText(getEmail(getApplicationContext()));
        } else {
            this.recoverEditText.setText(this.prefs.getString("recovery_address", ""));
        }
        // Found last; it is only touched later, when the custom banner fallback fires.
        this.imageView = findViewById(R.id.freeapp);
    }

    /**
     * Reached when the AdMob banner fails; every error code leads to the custom banner.
     */
    public void onAdFailedToLoad(int errorCode) {
        loadBannerAD();
    }

    /**
     * Last banner fallback: only the first fetched entry is used, its image fills the slot, and a
     * tap opens its store URL.
     */
    public void loadBannerAD() {
        new AdsManager.LoadAds(this) {
            public void onCustomAdLoaded(List<AdsManager.CustomAD> ads) {
                final AdsManager.CustomAD customAD = ads.get(0);
                System.out.println(customAD);
                SetRecoveryPin.this.imageView.setVisibility(View.VISIBLE);
                new LoadImageTask(SetRecoveryPin.this.imageView).execute(customAD.getAdMediaUrl());
                SetRecoveryPin.this.imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SetRecoveryPin.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(customAD.getAdStoreUrl())));
                    }
                });
            }
        }.execute(getResources().getString(R.string.banneradurl));
    }

    /**
     * The up button behaves like Back; true is returned for every item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    public void onClick(View v) {
        // Trimmed before checking, so input of only spaces counts as empty.
        String email = this.recoverEditText.getText().toString().trim();
        if (email.trim().equals("")) {
            Toast.makeText(this, "Please Enter a E-Mail Id", Toast.LENGTH_SHORT).show();
        } else if (!new Validation().isEmailValid(email)) {
            Toast.makeText(this, "Please Enter a Valid E-Mail Id", Toast.LENGTH_SHORT).show();
        } else {
            // Must run before saveString below. Saving first would make every save look like a
            // change, and Home would never open.
            if (this.prefs.getString("recovery_address", "").equalsIgnoreCase("")) {
                // Home is started only on first registration; this screen then finishes as well.
                startActivity(new Intent(this, Home.class));
                Toast.makeText(this, "Your  E-Mail Id Registered Successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Your  E-Mail Id Change Successfully", Toast.LENGTH_SHORT).show();
            }
            // Saved in both branches; the stored value is the trimmed text.
            this.prefs.saveString("recovery_address", email);
            finish();
        }
    }

    /**
     * Returns the name of the first account of type com.google, or an empty string when there is
     * none. That name is offered as the suggested address.
     */
    private String getEmail(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        return accounts.length > 0 ? accounts[0].name : "";
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Adds no items but returns true, so the menu may still be displayed.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Second banner step, started from the Audience Network banner's onError; it loads into the
     * adView view from the layout.
     */
    void loadAdmobBannerAds() {
        this.mAdView = findViewById(R.id.adView);
        this.mAdView.loadAd(new AdRequest.Builder().build());
        this.mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int i) {
                SetRecoveryPin.this.onAdFailedToLoad(i);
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
     * Second interstitial step, built on demand only after the Audience Network interstitial
     * errors.
     */
    void loadAdmobInterstitialAds() {
        this.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId(getString(R.string.ads_admob_Interstitial_ID));
        this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        this.mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Displayed immediately on load.
                SetRecoveryPin.this.mInterstitialAd.show();
            }

            public void onAdFailedToLoad(int i) {
                // Hands off to AppLovin, the final interstitial attempt.
                SetRecoveryPin.this.loadApplovinInterstitialAds();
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
        // A 50-dp banner is built in code and appended to banner_container.
        this.adView = new AdView(this, getString(R.string.ads_facebook_banner_ID), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(this.adView);
        this.adView.loadAd();
        this.adView.setAdListener(new com.facebook.ads.AdListener() {
            public void onError(Ad ad, AdError adError) {
                SetRecoveryPin.this.loadAdmobBannerAds();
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
     * First interstitial step: onError moves to AdMob and onAdLoaded shows the ad at once.
     */
    void loadfacebookInterstitialADS() {
        this.interstitialAdfb = new InterstitialAd(this, getString(R.string.ads_facebook_interstitial_ID));
        this.interstitialAdfb.setAdListener(new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
                SetRecoveryPin.this.loadAdmobInterstitialAds();
            }

            public void onAdLoaded(Ad ad) {
                SetRecoveryPin.this.interstitialAdfb.show();
            }

            public void onAdClicked(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
            }
        });
        this.interstitialAdfb.loadAd();
    }

    void loadApplovinInterstitialAds() {
        // Requests an AppLovin interstitial and shows it right away through the application
        // context; a failed request ends the chain silently.
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            public void adReceived(AppLovinAd ad) {
                SetRecoveryPin.this.loadedAd = ad;
                AppLovinInterstitialAd.create(AppLovinSdk.getInstance(SetRecoveryPin.this.getApplicationContext()), SetRecoveryPin.this.getApplicationContext()).showAndRender(SetRecoveryPin.this.loadedAd);
            }

            public void failedToReceiveAd(int i) {
            }
        });
    }

    /**
     * Releases only the Audience Network banner and interstitial; the null checks cover an
     * onCreate that ended before creating them.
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
}
