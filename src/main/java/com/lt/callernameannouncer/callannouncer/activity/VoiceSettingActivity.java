/*
 * Hosts the voice settings screen: a three-row menu that opens the language, rate and pitch
 * screens, a button that speaks a fixed greeting, and banner and interstitial ads. onCreate opens
 * the shared preferences and creates a TextToSpeech whose onInit callback applies the stored
 * language, rate and pitch. It then builds the menu, starts loading the interstitial, wires the
 * test button and loads the banner. Both ad slots try AdMob first and build a Facebook ad only
 * when AdMob reports a failed load. onDestroy stops and shuts down the speech engine and destroys
 * the AdMob banner.
 */
package com.lt.callernameannouncer.callannouncer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.lt.callernameannouncer.callannouncer.IconTextItem;
import com.lt.callernameannouncer.callannouncer.R;
import com.lt.callernameannouncer.callannouncer.adapter.SettingListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class VoiceSettingActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, SettingListAdapter.SettingClickListener {

    private RecyclerView recyclerView;
    private SettingListAdapter adapter;
    private Button testButton;
    /**
     * Created in onCreate and nulled in onDestroy; stored settings apply only after onInit reports
     * success.
     */
    private TextToSpeech textToSpeech;
    private SharedPreferences preferences;
    private AdView adView;
    private LinearLayout adContainer;
    private com.facebook.ads.AdView facebookAdView;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private InterstitialAd facebookInterstitial;
    /**
     * The text the test button speaks; the click handler skips speaking if it is set to null.
     */
    public String greeting = "Hello, Call Announcer is working very well";

    /**
     * Initialises Mobile Ads, then creates the AdMob interstitial, starts loading it and attaches
     * a listener that reloads it after each close and builds a Facebook interstitial on a failed
     * load.
     */
    private void loadAdmobAd(){

        MobileAds.initialize(this,getResources().getString(R.string.app_id));


        admobInterstitial=new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(getResources().getString(R.string.int_id));
        admobInterstitial.loadAd(new AdRequest.Builder().build());
        admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // fall back to a Facebook interstitial when AdMob fails to load
                facebookInterstitial = new InterstitialAd(VoiceSettingActivity.this,
                        getResources().getString(R.string.fin_id));

                // Each AdMob failure creates a new Facebook interstitial and replaces the field,
                // so showInterstitialAd always checks the most recent one.
                facebookInterstitial.loadAd();
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Loads a new ad after dismissal, so a later showInterstitialAd call can
                        // find one ready.
                        facebookInterstitial.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A shown AdMob interstitial cannot be shown again, so a fresh one is requested
                // after each close.
                admobInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Prefers the AdMob interstitial, then a loaded Facebook one. If neither is ready, nothing is
     * shown. It does nothing when admobInterstitial was never created.
     */
    private void showInterstitialAd(){
        if (admobInterstitial !=null){
            if (admobInterstitial.isLoaded()){
                admobInterstitial.show();
            }
            else if (facebookInterstitial !=null && facebookInterstitial.isAdLoaded()){
                facebookInterstitial.show();
            }
        }
    }

    /**
     * Positions follow the menu rows built in onCreate: 0 language, 1 rate, 2 pitch. An
     * interstitial is tried only for rate and pitch, and only after the new screen has been
     * started.
     */
    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(this, SpeechLanguageActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, SpeechRateActivity.class));
                showInterstitialAd();
                break;
            case 2:
                startActivity(new Intent(this, SpeechPitchActivity.class));
                showInterstitialAd();
                break;
        }
    }


    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voicesetting);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.musicsettings);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // The same package-named file the rate and pitch screens write to, which onInit reads.
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        testButton = (Button) findViewById(R.id.test_voice);
        // Engine initialisation is asynchronous; onInit runs later, and until it does the stored
        // language, rate and pitch have not been applied.
        textToSpeech = new TextToSpeech(getApplicationContext(), VoiceSettingActivity.this);
        recyclerView = (RecyclerView) findViewById(R.id.musicsetting);
        ArrayList<IconTextItem> arrayList = new ArrayList<>();
        arrayList.add(new IconTextItem(R.drawable.seticon_1, getString(R.string.musicsetstring_1)));
        arrayList.add(new IconTextItem(R.drawable.seticon_2, getString(R.string.musicsetstring_2)));
        // The second and third rows share an icon; row order must match the cases in onItemClick.
        arrayList.add(new IconTextItem(R.drawable.seticon_2, getString(R.string.musicsetstring_3)));
        adapter = new SettingListAdapter(this, arrayList);
        // The listener is set before setAdapter, so holders created during layout already see it.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadAdmobAd();
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (greeting != null) {
                    HashMap<String, String> map = new HashMap<>();
                    // Before Lollipop the utterance id goes in a params map; newer versions take
                    // it as the fourth argument of speak instead.
                    map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "ttsFinishedID");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // QUEUE_FLUSH drops any speech still queued, so a repeated tap restarts
                        // the greeting instead of queuing it again.
                        textToSpeech.speak(greeting, TextToSpeech.QUEUE_FLUSH, null, "test_voice");
                    } else {
                        textToSpeech.speak(greeting, TextToSpeech.QUEUE_FLUSH, map);
                    }
                }
            }
        });


        adView = (AdView) findViewById(R.id.adViewvoicesetting);
        adContainer = (LinearLayout) findViewById(R.id.fbadViewvoicesetting);

        // The banner starts with AdMob; when it loads, it is shown and the Facebook container is
        // hidden.
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // fall back to a Facebook banner when the AdMob banner fails to load
                facebookAdView = new com.facebook.ads.AdView(VoiceSettingActivity.this,
                        getResources().getString(R.string.fba_id), AdSize.BANNER_HEIGHT_90);
                // A new Facebook banner is built for each AdMob banner failure and placed in the
                // container only once it loads.
                facebookAdView.loadAd();
                facebookAdView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        adView.setVisibility(View.GONE);
                        adContainer.setVisibility(View.VISIBLE);
                        // Clearing first means each successful load leaves a single banner in the
                        // container.
                        adContainer.removeAllViews();
                        adContainer.addView(facebookAdView);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // stop ends any speech in progress and shutdown releases the engine; nulling the field
        // prevents a second release.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }

        if (adView != null){
            adView.destroy();
        }

        // Resources are released before super.onDestroy runs.
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // Defaults are "eng" for the language and 1.0 for rate and pitch when the other screens
        // have stored nothing yet. A pitch of 1.0 is also what SpeechPitchActivity stores for its
        // normal choice.
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setLanguage(new Locale(preferences.getString("key1", "eng")));
            textToSpeech.setSpeechRate(preferences.getFloat("rate", 1.0f));

            textToSpeech.setPitch(preferences.getFloat("pitch", 1.0f));
            // Progress callbacks arrive off the main thread, so every button text change is posted
            // with runOnUiThread. The button shows the playing text while speech runs and goes
            // back to its label when speech finishes or fails.
            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String s) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            testButton.setText(getString(R.string.playing));
                        }
                    });
                }

                @Override
                public void onDone(String s) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            testButton.setText(getString(R.string.btn_test_voice));
                        }
                    });
                }

                @Override
                public void onError(String s) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            testButton.setText(getString(R.string.btn_test_voice));
                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled like the back key, and super's result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }
}
