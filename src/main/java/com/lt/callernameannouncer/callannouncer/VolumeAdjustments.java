/*
 * Shows four seek bars, one each for the ring, music, notification and alarm streams. Each bar
 * starts at its stream's current volume, with the stream's maximum as its top. Every drag step is
 * written straight to AudioManager. After wiring the bars it loads a native ad. If that load fails
 * it requests a banner instead, and swaps the visible container once the banner arrives. onDestroy
 * releases both ad objects, and the action bar's up arrow behaves like back.
 */
package com.lt.callernameannouncer.callannouncer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;

public class VolumeAdjustments extends AppCompatActivity {
    /**
     * Reassigned before each stream section. The seek listeners read this field only when they
     * fire, so they use whatever it last held.
     */
    AudioManager audioManager = null;

    IndicatorSeekBar ringtoneSeekBar, mediaSeekBar, notificationSeekBar, alarmSeekBar;
    LinearLayout adContainer;
    private AdView adView;
    NativeAd nativeAd;
    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voladjustment);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.volad);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // setVolumeControlStream keeps only its latest value, so after the four sections the
        // hardware volume keys control the alarm stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_RING);
        ringtoneSeekBar = (IndicatorSeekBar) findViewById(R.id.ringtonevolume);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The max is the stream's top index, so seek progress maps one-to-one to a volume index; a
        // max of 7 gives positions 0 through 7.
        ringtoneSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
        ringtoneSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));

        // Adding one gives a tick for every index including zero: a max of 7 yields 8 ticks, 0 to
        // 7.
        ringtoneSeekBar.setTickCount(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)+1); // tickCount == discrete value

        ringtoneSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            // Nothing happens on release, because onSeeking has already applied each step.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {

                // Runs on every drag step, not only on release. Flag 0 asks for no system volume
                // UI and no feedback sound.
                audioManager.setStreamVolume(AudioManager.STREAM_RING, seekParams.progress, 0);
            }

        });

        // Same pattern as the ring bar, applied to the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mediaSeekBar = (IndicatorSeekBar) findViewById(R.id.mediavolume);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mediaSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mediaSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        mediaSeekBar.setTickCount(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)+1); // tickCount == discrete value

        mediaSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {

                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekParams.progress, 0);
            }

        });

        // Same pattern again, for the notification stream.
        setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
        notificationSeekBar = (IndicatorSeekBar) findViewById(R.id.notificationvolume);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        notificationSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
        notificationSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));

        notificationSeekBar.setTickCount(audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)+1); // tickCount == discrete value

        notificationSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {

                audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, seekParams.progress, 0);
            }

        });

        // Last of the four sections, so this stream is the one that stays tied to the hardware
        // keys.
        setVolumeControlStream(AudioManager.STREAM_ALARM);
        alarmSeekBar = (IndicatorSeekBar) findViewById(R.id.alarmvolume);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        alarmSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
        alarmSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));

        alarmSeekBar.setTickCount(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) + 1); // tickCount == discrete value

        alarmSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {

                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, seekParams.progress, 0);
            }

        });

        // The banner is only requested from the native ad's error callback, so it loads only when
        // the native ad fails.
        adView = (AdView) findViewById(R.id.adViewvolad);
        adContainer = (LinearLayout) findViewById(R.id.natcontainervolad);
        // The placement id comes from a string resource. Loading starts only at loadAd at the end
        // of onCreate, after this listener is attached.
        nativeAd = new NativeAd(VolumeAdjustments.this, getResources().getString(R.string.fna_id));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to the banner ad when the native ad fails to load
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                // This listener only changes visibility once a banner has loaded, hiding the
                // native container in favour of the banner.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adContainer.setVisibility(View.GONE);
                        adView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The native ad wins: its container is shown and the banner is hidden.
                adContainer.setVisibility(View.VISIBLE);
                adView.setVisibility(View.GONE);
                // Drops any earlier view registration before a fresh layout is bound.
                nativeAd.unregisterView();
                // Inflated with attachToRoot false and then added by hand, so the layout params
                // are generated for adContainer.
                LinearLayout nativeAdLayout = (LinearLayout) LayoutInflater.from(VolumeAdjustments.this).inflate(R.layout.nalay, adContainer, false);
                adContainer.addView(nativeAdLayout);

                // Looked up on the whole activity rather than on nativeAdLayout, so the first view
                // with this id in the hierarchy is used. The AdChoices view is inserted at index 0
                // to sit first in it.
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(VolumeAdjustments.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                AdIconView nativeAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);

                MediaView nativeAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context);

                TextView nativeAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);

                TextView sponsoredLabel = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                    // Only the title and the button are registered as clickable. The media and
                    // icon views are handed to registerViewForInteraction as separate arguments.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    nativeAd.registerViewForInteraction(
                            nativeAdLayout,
                            nativeAdMedia,
                            nativeAdIcon,
                            clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        // Called after setAdListener, so the load's callbacks reach the listener above.
        nativeAd.loadAd();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // adView comes from findViewById and is null-checked. nativeAd is created in onCreate and
        // is destroyed directly.
        if (adView!=null)adView.destroy();
        nativeAd.destroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate is treated as back. The call still falls through to
        // super, and that result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
