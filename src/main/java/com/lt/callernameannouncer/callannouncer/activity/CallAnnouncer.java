/*
 * Shows and saves the call-announcing settings as four switches, and fills an ad slot at the
 * bottom of the screen. Each switch is backed by a boolean in a private SharedPreferences file
 * named after the package. The master "call" switch turns the other three rows on or off and greys
 * them out. The silent-mode and vibration-mode switches also write their value through
 * SettingsStore. For the ad slot, a Facebook native ad is requested first, a Google banner is
 * loaded only if that request errors, and both ad objects are destroyed with the activity.
 */
package com.lt.callernameannouncer.callannouncer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.lt.callernameannouncer.callannouncer.R;
import com.lt.callernameannouncer.callannouncer.settings.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class CallAnnouncer extends AppCompatActivity {

    /**
     * The switches are package-private, while rows, icons and texts are private. Each switch is
     * paired with the row of the same name, which toggles it on tap.
     */
    Switch callSwitch,volumeLowerSwitch,silentSwitch,vibrationSwitch;

    private RelativeLayout callRow,volumeLowerRow,silentRow,vibrationRow;

    private ImageView volumeLowerImage,silentImage,vibrationImage;

    private TextView volumeLowerTitle, volumeLowerSubtitle, silentTitle,
            silentSubtitle, vibrationTitle, vibrationSubtitle;

    /**
     * Both fields are assigned in onCreate. The editor is replaced with a fresh prefs.edit() on
     * every switch change, so it holds no state between changes.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Both ad objects are created in onCreate and released in onDestroy. Only one of
     * nativeAdContainer and adView is made visible, depending on which ad loads.
     */
    NativeAd nativeAd;
    LinearLayout nativeAdContainer;
    private AdView adView;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callannouncer);

        android.support.v7.app.ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(R.string.call_announcer);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowHomeEnabled(true);

        }


        // Every preference key used here lives in this one file: "call", "count",
        // "allowVolumeLower", "AnnouncewhileSilentMode" and "AnnouncewhileVibrationMode".
        prefs = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        callSwitch = (Switch)findViewById(R.id.calistswc1);
        callRow = (RelativeLayout) findViewById(R.id.calist1);

        volumeLowerSwitch = (Switch)findViewById(R.id.calistswc2);
        volumeLowerRow = (RelativeLayout) findViewById(R.id.calist2);
        volumeLowerImage = (ImageView) findViewById(R.id.calistimg2);
        volumeLowerTitle = (TextView) findViewById(R.id.calisttit2);
        volumeLowerSubtitle = (TextView) findViewById(R.id.calistsbt2);


        silentSwitch = (Switch)findViewById(R.id.calistswc3);
        silentRow = (RelativeLayout) findViewById(R.id.calist3);
        silentImage = (ImageView) findViewById(R.id.calistimg3);
        silentTitle = (TextView) findViewById(R.id.calisttit3);
        silentSubtitle = (TextView) findViewById(R.id.calistsbt3);

        vibrationSwitch = (Switch)findViewById(R.id.calistswc4);
        vibrationRow = (RelativeLayout) findViewById(R.id.calist4);
        vibrationImage = (ImageView) findViewById(R.id.calistimg4);
        vibrationTitle = (TextView) findViewById(R.id.calisttit4);
        vibrationSubtitle = (TextView) findViewById(R.id.calistsbt4);

        // Saved states are restored before any change listener is attached, so these setChecked
        // calls write nothing back. If the listeners came first, opening the screen with "call" on
        // would rewrite "count" to 1. A missing "call" key counts as on, so on first run all rows
        // start enabled.
        if(prefs.getBoolean("call", true)) {
            callSwitch.setChecked(true);
            setRowsEnabled(true);
        }else{
            callSwitch.setChecked(false);
            setRowsEnabled(false);
        }

        // A missing "allowVolumeLower" key counts as on, while the two mode keys below default to
        // off.
        if(prefs.getBoolean("allowVolumeLower", true)){
            volumeLowerSwitch.setChecked(true);
        }else{
            volumeLowerSwitch.setChecked(false);
        }

        if(prefs.getBoolean("AnnouncewhileSilentMode", false)){
            silentSwitch.setChecked(true);
        }else{
            silentSwitch.setChecked(false);
        }

        if(prefs.getBoolean("AnnouncewhileVibrationMode", false)){
            vibrationSwitch.setChecked(true);
        }else{
            vibrationSwitch.setChecked(false);
        }

        // Turning the master switch off greys out the three dependent rows but keeps their stored
        // values, so turning it back on restores them unchanged. The on branch saves with apply(),
        // which writes in the background; the off branch saves with commit(), which writes before
        // returning.
        callSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    prefsEditor = prefs.edit();
                    prefsEditor.putBoolean("call", true);
                    // Every switch to on also resets "count" to 1. Switching off leaves "count" as
                    // it was.
                    prefsEditor.putInt("count", 1);
                    prefsEditor.apply();
                    setRowsEnabled(true);
                }
                else {
                    prefsEditor = prefs.edit();
                    prefsEditor.putBoolean("call", false);
                    // setRowsEnabled only touches views, so calling it before commit() does not
                    // affect what is saved.
                    setRowsEnabled(false);
                    prefsEditor.commit();
                }
            }
        });

        // Stores the switch state under "allowVolumeLower", committing synchronously in both
        // branches.
        volumeLowerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    prefsEditor = prefs.edit();
                    prefsEditor.putBoolean("allowVolumeLower", true);
                    prefsEditor.commit();
                }
                else {
                    prefsEditor = prefs.edit();
                    prefsEditor.putBoolean("allowVolumeLower", false);
                    prefsEditor.commit();
                }
            }
        });

        silentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    prefsEditor = prefs.edit();
                    prefsEditor.putBoolean("AnnouncewhileSilentMode", true);
                    prefsEditor.commit();
                }
                else {
                    prefsEditor = prefs.edit();
                    prefsEditor.putBoolean("AnnouncewhileSilentMode", false);
                    prefsEditor.commit();
                }

                // The value now lives in two places, the local prefs file and SettingsStore.
                // Renaming the key means changing it in both calls.
                SettingsStore.getInstance().saveBoolean("AnnouncewhileSilentMode",b,CallAnnouncer.this);
            }
        });


        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    prefsEditor = prefs.edit();
                    prefsEditor.putBoolean("AnnouncewhileVibrationMode", true);
                    prefsEditor.commit();
                }
                else {
                    prefsEditor = prefs.edit();
                    prefsEditor.putBoolean("AnnouncewhileVibrationMode", false);
                    prefsEditor.commit();
                }

                // As with the silent switch, the same key and value also go to SettingsStore.
                SettingsStore.getInstance().saveBoolean("AnnouncewhileVibrationMode",b,CallAnnouncer.this);
            }
        });

        // Tapping a row just flips its switch, and the switch's own listener does the saving, so
        // persistence has one code path. The three dependent rows are disabled while the master
        // switch is off, so taps on them produce no click then; the master row is never disabled.
        callRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSwitch.setChecked(!callSwitch.isChecked());
            }
        });
        volumeLowerRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volumeLowerSwitch.setChecked(!volumeLowerSwitch.isChecked());
            }
        });
        silentRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                silentSwitch.setChecked(!silentSwitch.isChecked());
            }
        });
        vibrationRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrationSwitch.setChecked(!vibrationSwitch.isChecked());
            }
        });



        adView=(AdView)findViewById(R.id.adViewcall);

        nativeAdContainer= (LinearLayout) findViewById(R.id.natcontainercall);

        // The placement id for the native ad comes from the string resource fna_id.
        nativeAd = new NativeAd(this, getResources().getString(R.string.fna_id));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        super.onAdLoaded();
                        // Once the banner loads, the native container is hidden so that only one
                        // ad shows.
                        nativeAdContainer.setVisibility(View.GONE);
                        adView.setVisibility(View.VISIBLE);

                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // On success the native container is shown and the banner hidden, the mirror of
                // the error path.
                nativeAdContainer.setVisibility(View.VISIBLE);
                adView.setVisibility(View.GONE);


                // Unregister last ad
                nativeAd.unregisterView();


                // Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(CallAnnouncer.this);
                // Inflate the Ad view.
                LinearLayout nativeAdLayout = (LinearLayout) inflater.inflate(R.layout.nalay, nativeAdContainer, false);
                // It is inflated without attaching and then added here explicitly.
                nativeAdContainer.addView(nativeAdLayout);

                // Add the AdChoicesView
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                // ad_choices_container is looked up in the whole activity hierarchy, which at this
                // point already includes the layout just added. The AdChoices view goes in at
                // index 0, ahead of any existing children.
                AdChoicesView adChoicesView = new AdChoicesView(CallAnnouncer.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = (AdIconView) nativeAdLayout.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdLayout.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdLayout.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdLayout.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdLayout.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = (TextView) nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = (Button) nativeAdLayout.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE, rather than GONE, keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                // Only the title and the call-to-action button are registered as clickable. The
                // media and icon views are passed separately in the registration below.
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // This call binds the ad to the inflated layout for click and impression handling,
                // pairing with the unregisterView() call above.
                nativeAd.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both ad objects are always created in onCreate, so neither is null here.
        adView.destroy();
        nativeAd.destroy();
    }

    /**
     * Enables or disables the icon, row and switch of the volume, silent and vibration rows, and
     * sets their title and subtitle colours. The colours are gray when disabled and
     * color_listround_3 when enabled. Checked states are not touched. It needs the views from
     * onCreate, so it must not run before they are found.
     */
    public final void setRowsEnabled(boolean value){
        volumeLowerImage.setEnabled(value);
        volumeLowerRow.setEnabled(value);
        volumeLowerSwitch.setEnabled(value);
        silentImage.setEnabled(value);
        silentRow.setEnabled(value);
        silentSwitch.setEnabled(value);
        vibrationImage.setEnabled(value);
        vibrationRow.setEnabled(value);
        vibrationSwitch.setEnabled(value);

        if (value==false) {
            volumeLowerTitle.setTextColor(ContextCompat.getColor(this, R.color.gray));
            volumeLowerSubtitle.setTextColor(ContextCompat.getColor(this, R.color.gray));
            silentTitle.setTextColor(ContextCompat.getColor(this, R.color.gray));
            silentSubtitle.setTextColor(ContextCompat.getColor(this, R.color.gray));
            vibrationTitle.setTextColor(ContextCompat.getColor(this, R.color.gray));
            vibrationSubtitle.setTextColor(ContextCompat.getColor(this, R.color.gray));
        }
        else {
            volumeLowerTitle.setTextColor(ContextCompat.getColor(this, R.color.color_listround_3));
            volumeLowerSubtitle.setTextColor(ContextCompat.getColor(this, R.color.color_listround_3));
            silentTitle.setTextColor(ContextCompat.getColor(this, R.color.color_listround_3));
            silentSubtitle.setTextColor(ContextCompat.getColor(this, R.color.color_listround_3));
            vibrationTitle.setTextColor(ContextCompat.getColor(this, R.color.color_listround_3));
            vibrationSubtitle.setTextColor(ContextCompat.getColor(this, R.color.color_listround_3));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action-bar home/up arrow acts like the back button. The item is still passed to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }
}
