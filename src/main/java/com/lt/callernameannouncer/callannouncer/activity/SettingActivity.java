/*
 * A settings screen shows six entries in a RecyclerView and opens a dialog for whichever entry is
 * tapped, reading and writing values in the app's private SharedPreferences file named after the
 * package. onCreate builds the list, registers the activity as the adapter's click listener, and
 * starts a Facebook banner load; an AdMob banner is requested only if that load reports an error.
 * onItemClick switches on the tapped position to edit the battery threshold, the texts spoken
 * before and after the caller name, the delay, the repeat count, or to clear every preference and
 * return to MainActivity. The editor field is reassigned before each write, and choiceDialog holds
 * the open single-choice dialog so that its own click handler can close it.
 */
package com.lt.callernameannouncer.callannouncer.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lt.callernameannouncer.callannouncer.IconTextItem;
import com.lt.callernameannouncer.callannouncer.R;
import com.lt.callernameannouncer.callannouncer.adapter.SettingListAdapter;
import com.lt.callernameannouncer.callannouncer.dialog.TextCallback;
import com.lt.callernameannouncer.callannouncer.dialog.TextEditDialog;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;

public class SettingActivity extends AppCompatActivity implements SettingListAdapter.SettingClickListener {
  private AdView adView;
  private RecyclerView settingsList;
  private SettingListAdapter adapter;
  private LinearLayout fbAdContainer;
  private com.facebook.ads.AdView fbAdView;

  /**
   * The one preference store shared by every dialog below; the reset in case 5 clears this same
   * file.
   */
  SharedPreferences preferences;
  /**
   * Taken fresh from preferences before each write; every write here uses commit, so the value is
   * on disk before the handler returns.
   */
  SharedPreferences.Editor editor;
  TextView batteryPercentText;
  TextView batteryMessageText;
  IndicatorSeekBar batterySeekBar;
   /**
    * Holds the stored threshold only while the battery dialog is being filled in; the slider
    * listener keeps its own local value after that.
    */
   int batteryPercent;
   /**
    * Assigned from builder.create() before show(), so it is already set when a choice is clicked
    * and the handler dismisses it.
    */
   AlertDialog choiceDialog;

  @Override
  @SuppressLint("RestrictedApi")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sett);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(R.string.settings);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
    }

   // Same file name that the reset in case 5 opens and clears, so both code paths act on one
   // store.
   preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

    settingsList = (RecyclerView) findViewById(R.id.newsettings);

    // The order of these adds sets each entry's position, and onItemClick switches on that
    // position, so reordering them changes which dialog each row opens.
    ArrayList<IconTextItem> settingsData = new ArrayList<>();
    settingsData.add(new IconTextItem(R.drawable.seticon_1,
        getString(R.string.setstring_1)));
    settingsData.add(new IconTextItem(R.drawable.seticon_2,
        getString(R.string.setstring_2)));
    settingsData.add(new IconTextItem(R.drawable.seticon_2,
              getString(R.string.setstring_3)));
      settingsData.add(new IconTextItem(R.drawable.seticon_4,
          getString(R.string.setstring_4)));
    settingsData.add(new IconTextItem(R.drawable.seticon_5,
        getString(R.string.setstring_5)));
      settingsData.add(new IconTextItem(R.drawable.seticon_6,
              getString(R.string.setstring_6)));

    adapter = new SettingListAdapter(this, settingsData);
    // Taps on a row come back to onItemClick with the row's position.
    adapter.listener = this;

    settingsList.setAdapter(adapter);
    settingsList.setLayoutManager(new LinearLayoutManager(this));

    adView = (AdView) findViewById(R.id.adViewsetting);
    fbAdContainer = (LinearLayout) findViewById(R.id.fbadViewsetting);
    // Banner placement id comes from a string resource; the view is attached to the screen only
    // once its ad loads.
    fbAdView = new com.facebook.ads.AdView(this, getResources().getString(R.string.fba_id), AdSize.BANNER_HEIGHT_90);
    fbAdView.loadAd();

    fbAdView.setAdListener(new AdListener() {

      @Override
      public void onError(Ad ad, AdError adError) {
        // AdMob is tried only as a fallback after the Facebook banner fails, and its view is shown
        // and the Facebook container hidden only when that request succeeds.
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
          @Override
          public void onAdLoaded() {
            super.onAdLoaded();

            adView.setVisibility(View.VISIBLE);
            fbAdContainer.setVisibility(View.GONE);
          }
        });
      }

      @Override
      public void onAdLoaded(Ad ad) {

        // On a Facebook fill the AdMob view is hidden. removeAllViews runs before addView so that
        // fbAdView is detached if this callback runs again, since adding a view that already has a
        // parent throws IllegalStateException.
        adView.setVisibility(View.GONE);
        fbAdContainer.setVisibility(View.VISIBLE);
        fbAdContainer.removeAllViews();
        fbAdContainer.addView(fbAdView);
      }

      @Override
      public void onLoggingImpression(Ad ad) {

      }

      @Override
      public void onAdClicked(Ad ad) {

      }
    });
  }


  @Override
  public void onDestroy() {
    super.onDestroy();

    // Frees the AdMob banner when the screen is torn down; the null check covers a layout without
    // that view.
    if (adView != null) adView.destroy();
  }


  /**
   * Positions 0 to 5 match the list built in onCreate; with no default branch, any other position
   * does nothing.
   */
  @Override
  public final void onItemClick(final int position) {
      AlertDialog.Builder builder;
    switch (position) {
      case 0:
        final AlertDialog dialog = new AlertDialog.Builder(SettingActivity.this).create();

          dialog.setTitle("Battery Percentage");
          dialog.setIcon(R.drawable.seticon_1);
        dialog.setCancelable(true);
          final View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.batterylimitation, (ViewGroup) findViewById(R.id.your_dialog_root_element));
          view.setMinimumWidth(100);
          dialog.setView(view);
          batteryPercentText = (TextView) view.findViewById(R.id.batteryPercentCount);
          batteryMessageText = (TextView) view.findViewById(R.id.mybattry_txt);
          batterySeekBar=(IndicatorSeekBar)view.findViewById(R.id.batterySeekbar);
          Button positiveBtn = (Button) view.findViewById(R.id.positiveBtn);
          // Defaults to 15 when no threshold has been saved yet.
          batteryPercent = preferences.getInt("battry_precent_pref",15);
          batteryMessageText.setText("Announcement will be off When Battery on less than " + String.valueOf(batteryPercent)+"%");
          batteryPercentText.setText(batteryPercent+"%");
          // The upper bound is 90; the lower bound is enforced in onSeeking, not here.
          batterySeekBar.setMax(90);
          batterySeekBar.setProgress(batteryPercent);
         batterySeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
              @Override
              public void onSeeking(SeekParams seekParams) {

                  // Any value at or below 10 is clamped: dragging to 6 snaps the bar back to 10
                  // and both labels read 10.
                  int tempPercent=seekParams.progress;
                  // The threshold never goes below 10%
                  if(tempPercent<=10){
                      tempPercent=10;
                      seekParams.progress=tempPercent;
                      batterySeekBar.setProgress(tempPercent);
                  }
                  batteryPercentText.setText(String.valueOf(tempPercent)+" %");
                  batteryMessageText.setText("Announcement will be off When Battery on less than " + String.valueOf(tempPercent)+"%");

              }

              @Override
              public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                  editor = preferences.edit();
                  // Saves the bar's position when the finger lifts, which is the already clamped
                  // value, so the OK button has nothing left to store.
                  editor.putInt("battry_precent_pref", seekBar.getProgress()).commit();
              }
          });



          // Only closes the dialog; the threshold was already saved by the slider listener.
          positiveBtn.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  dialog.dismiss();
              }
          });
          dialog.show();

        break;
      case 1:
          // Shows the saved lead-in text, or "Hello !" if none is stored. Only the positive
          // callback writes, storing whatever text it receives; Cancel leaves the stored value as
          // it was.
          TextEditDialog.Builder beforeTextDialog = new TextEditDialog.Builder(this);
          beforeTextDialog.title = "Text to Announce before Caller Name";
          beforeTextDialog.titleColor = "#374761";
          beforeTextDialog.positiveText = "Ok";
          beforeTextDialog.positiveColor = "#374761";
          beforeTextDialog.cancelable = false;
          beforeTextDialog.negativeText = "Cancel";
          beforeTextDialog.message = "Text Before Caller Name Annoucement";
          beforeTextDialog.defaultText = preferences.getString("Before_announcment_pref", "Hello !");
          beforeTextDialog.positiveCallback = new TextCallback() {
                      @Override
                      public void onResult(String text) {
                          editor = preferences.edit();
                          editor.putString("Before_announcment_pref", text).commit();
                      }
                  };
          beforeTextDialog.negativeCallback = new TextCallback() {
                      @Override
                      public void onResult(String text) {
                      }
                  };
          beforeTextDialog.show();
          break;
      case 2:
          // Same flow as case 1 but under its own key, with "is calling you" as the default when
          // nothing has been saved.
          TextEditDialog.Builder afterTextDialog = new TextEditDialog.Builder(this);
          afterTextDialog.title = "Text to Announce after Caller Name";
          afterTextDialog.titleColor = "#374761";
          afterTextDialog.positiveText = "Ok";
          afterTextDialog.positiveColor = "#374761";
          afterTextDialog.cancelable = false;
          afterTextDialog.negativeText = "Cancel";
          afterTextDialog.message = "Text After Caller Name Annoucement";
          afterTextDialog.defaultText = preferences.getString("After_announcment_pref", "is calling you");
          afterTextDialog.positiveCallback = new TextCallback() {
                      @Override
                      public void onResult(String text) {
                          editor = preferences.edit();
                          editor.putString("After_announcment_pref", text).commit();
                      }
                  };
          afterTextDialog.negativeCallback = new TextCallback() {
                      @Override
                      public void onResult(String text) {
                      }
                  };
          afterTextDialog.show();
              break;
      case 3:
        // Label index i is stored as DelaySpeakingOption and mapped in the switch to a millisecond
        // delay, so labels and cases must stay aligned; picking " 4 seconds " (index 3) stores
        // 4000.
        final CharSequence[] delayItems = {
            " No delay ", " 2 second ", " 3 seconds ", " 4 seconds ", " 5 seconds ",
 " 6 seconds "

        };

          builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.callerNameDelayInRepeathelp);
        // Preselects index 1 (" 2 second ") when no choice has been saved; DelayInMilliSeconds
        // itself is written only when the user picks an item.
        builder.setSingleChoiceItems(delayItems, preferences.getInt("DelaySpeakingOption", 1),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                  case 0: {
                    // Both keys are saved together, the index to restore the checked row next time
                    // and the milliseconds for the announcer to use.
                    editor = preferences.edit();
                    editor.putInt("DelaySpeakingOption", item);
                    editor.putInt("DelayInMilliSeconds", 0).commit();
                    break;
                  }
                  case 1: {
                    editor = preferences.edit();

                    editor.putInt("DelaySpeakingOption", item);
                    editor.putInt("DelayInMilliSeconds", 2000).commit();
                    break;
                  }
                  case 2: {
                    editor = preferences.edit();

                    editor.putInt("DelaySpeakingOption", item);
                    editor.putInt("DelayInMilliSeconds", 3000).commit();
                    break;
                  }
                  case 3: {
                    editor = preferences.edit();

                    editor.putInt("DelaySpeakingOption", item);
                    editor.putInt("DelayInMilliSeconds", 4000).commit();
                    break;
                  }
                  case 4: {
                    editor = preferences.edit();

                    editor.putInt("DelaySpeakingOption", item);
                    editor.putInt("DelayInMilliSeconds", 5000).commit();
                    break;

                  }
                  case 5: {
                    editor = preferences.edit();

                    editor.putInt("DelaySpeakingOption", item);
                    editor.putInt("DelayInMilliSeconds", 6000).commit();
                    break;

                  }

                }
                // Any tap closes the dialog right away, so a single tap both saves and dismisses.
                choiceDialog.dismiss();
              }
            });
          choiceDialog = builder.create();
          choiceDialog.show();
        break;
      case 4:
        // Seven labels; index 0 is the continuous option and indexes 1 to 6 map to the counts
        // shown, e.g. " 5 " at index 4 stores 5.
        final CharSequence[] repeatItems = {
            getString(R.string.cont_announce), " 1 ", " 2 ", " 4 ", " 5 ",
            " 8 ", " 10 "

        };

          builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.callerNameRepeathelp);
        // Preselects index 3 (" 4 ") when no choice has been saved, matching the count of 4 stored
        // by that case.
        builder.setSingleChoiceItems(repeatItems, preferences.getInt("RepeatSpeakingOption", 3),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                  case 0: {
                    editor = preferences.edit();
                    editor.putInt("RepeatSpeakingOption", item);
                    // The continuous option is stored as a repeat count of 100 rather than as a
                    // separate flag.
                    editor.putInt("RepeatSpeakCount", 100).commit();

                    break;
                  }
                  case 1: {
                    editor = preferences.edit();
                    editor.putInt("RepeatSpeakingOption", item);
                    editor.putInt("RepeatSpeakCount", 1).commit();

                    break;
                  }
                  case 2: {
                    editor = preferences.edit();
                    editor.putInt("RepeatSpeakingOption", item);
                    editor.putInt("RepeatSpeakCount", 2).commit();

                    break;
                  }
                  case 3: {
                    editor = preferences.edit();
                    editor.putInt("RepeatSpeakingOption", item);
                    editor.putInt("RepeatSpeakCount", 4).commit();
                    break;
                  }
                  case 4: {
                    editor = preferences.edit();
                    editor.putInt("RepeatSpeakingOption", item);
                    editor.putInt("RepeatSpeakCount", 5).commit();

                    break;
                  }
                  case 5: {
                    editor = preferences.edit();
                    editor.putInt("RepeatSpeakingOption", item);
                    editor.putInt("RepeatSpeakCount", 8).commit();

                    break;
                  }
                  case 6: {
                    editor = preferences.edit();
                    editor.putInt("RepeatSpeakingOption", item);
                    editor.putInt("RepeatSpeakCount", 10).commit();
                    break;
                  }
                }
                // Dismisses the same way as the delay dialog, after whichever count was saved.
                choiceDialog.dismiss();
              }
            });
          choiceDialog = builder.create();
          choiceDialog.show();
        break;



      case 5:
          AlertDialog resetDialog =
              new AlertDialog.Builder(SettingActivity.this).setCancelable(true).setTitle("Reset to Default")
                  .setMessage("Are you sure to reset Default Values?")
                  .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                      try {
                        // The Handler is tied to the main thread's looper, so the clear runs after
                        // this click handler returns rather than inside it.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {

                          @Override
                          public void run() {
                            // The app's settings are stored in the preferences named after the package
                            SharedPreferences preferences = getSharedPreferences(getPackageName(),
                                Context.MODE_PRIVATE);
                            // Clears every stored setting
                            preferences.edit().clear().apply();
                          }
                        });

                        Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                        // CLEAR_TOP removes any activities above an existing MainActivity in the
                        // task, so the restart lands on that screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The settings screen finishes before the start, so it is not left in the
                        // back stack behind the reopened MainActivity.
                        finish();
                        startActivity(intent);
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    }
                  }).setNegativeButton("No", null).create();
          resetDialog.show();
        break;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The action bar's up arrow behaves like the back key; the super call still runs for every
    // item.
    if (item.getItemId() == android.R.id.home) onBackPressed();
    return super.onOptionsItemSelected(item);
  }
}
