/*
 * Listens for phone-state broadcasts and drives CallServices from them. On ringing it looks up the
 * number in contacts, stores the name (or "Unknown") in the static callerName that the service
 * speaks, and starts the service if the battery level and ringer mode allow. On idle or off-hook
 * it stops the service and records whether a call is in progress. State is shared with the service
 * through the package-named SharedPreferences: CALL_STATUS marks an off-hook call, and sound_off
 * tells the service to leave the ring volume alone.
 */
package com.lt.callernameannouncer.callannouncer.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.lt.callernameannouncer.callannouncer.R;
import com.lt.callernameannouncer.callannouncer.settings.SettingsStore;
import com.lt.callernameannouncer.callannouncer.services.CallServices;

import java.util.List;

public class CallReceiver extends BroadcastReceiver {

    /**
     * Set at the top of every onReceive; the helper methods read the package name through it, so
     * they work only after that assignment.
     */
    Context context;
    private AudioManager audioManager;
    /**
     * Read by CallServices each time it speaks. It holds a contact display name, "Unknown" when no
     * contact matches, or an empty string after an unrecognised state.
     */
    public static String callerName;
    private List<ActivityManager.RunningServiceInfo> runningServices;
    private SharedPreferences preferences;
    Intent intent;
    static int i = 1;
    private SharedPreferences.Editor editor;

    /**
     * commit finishes the write before returning, so the next broadcast reads the new CALL_STATUS.
     */
    private void setCallStatus(boolean b, Context context) {
        editor = context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("CALL_STATUS", b);
        editor.commit();
    }

    /**
     * CALL_STATUS defaults to false, so until an off-hook broadcast arrives every ring is handled
     * as a fresh call.
     */
    private boolean getCallStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("CALL_STATUS", false);
    }

    /**
     * Walks the running services and returns true on the first whose class name matches
     * CallServices; any exception counts as not running.
     */
    private boolean isServiceRunning(Context context) {
        boolean is_service_running = false;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            runningServices = manager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
                is_service_running = runningServiceInfo.service.getClassName().equals("com.lt.callernameannouncer.callannouncer.services.CallServices");
                if (is_service_running) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            is_service_running = false;
        }
        return is_service_running;
    }

    /**
     * Starting only when not already running keeps repeated ringing broadcasts from starting it
     * twice. On Android O and above, startForegroundService relies on CallServices calling
     * startForeground in onCreate.
     */
    private void startAnnouncerService(Context context) {
        if (!isServiceRunning(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {           // Android "O" and above
                context.startForegroundService(new Intent(context, CallServices.class));
            } else {
                context.startService(new Intent(context, CallServices.class));
            }
        }
    }

    private void stopAnnouncerService(Context context) {
        if (isServiceRunning(context))
            context.stopService(new Intent(context, CallServices.class));
    }


    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        preferences = this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
        this.intent = new Intent(this.context, CallServices.class);
        i = 1;
        String phone_no,state;
        state = intent.getExtras().getString("state");
        phone_no = intent.getExtras().getString("incoming_number");
        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            audioManager = (AudioManager) context.getSystemService( Context.AUDIO_SERVICE);

            // PhoneLookup's filter URI matches the encoded number against contact phone numbers;
            // only the display name column is requested, and if several contacts match, the first
            // row's name is used.
            Uri lookupUri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phone_no));
            String[] mPhoneNumberProjection = { ContactsContract.PhoneLookup.DISPLAY_NAME };
            Cursor cur = this.context.getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null);
            String contactName = "Unknown";
            if(cur.getCount() > 0 ) {
                cur.moveToFirst();
                contactName = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            cur.close();

            callerName=contactName;

            // A false CALL_STATUS means no call is off hook, so this is a fresh ring and the
            // battery and ringer checks apply; otherwise the ring arrives during a call.
            if (getCallStatus(context) == false) {
                // A null receiver makes registerReceiver return the sticky battery intent without
                // registering anything. The raw EXTRA_LEVEL is compared to the threshold without
                // using EXTRA_SCALE: with the default 15, a level of 15 gives 15 > 15, which is
                // false, so there is no announcement, while 16 announces.
                Intent intentBatFull = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int current = intentBatFull.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                boolean isBatteryPercentEnough = current > preferences.getInt("battry_precent_pref", 15);
                if (isBatteryPercentEnough) {
                    // Silent and vibrate announce only when their own preference is on (default
                    // off), and they set sound_off so the service leaves the ring volume alone.
                    // Normal mode always announces, with sound_off cleared so the service may
                    // lower the volume.
                    switch (audioManager.getRingerMode()) {

                        case AudioManager.RINGER_MODE_SILENT:
                            //silent mode
                            if (preferences.getBoolean("AnnouncewhileSilentMode", false)) {
                                editor = context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE).edit();
                                editor.putBoolean("sound_off", true);
                                editor.commit();
                                startAnnouncerService(context);
                            }
                            break;

                        case AudioManager.RINGER_MODE_VIBRATE:
                            //vibrate mode
                            if (preferences.getBoolean("AnnouncewhileVibrationMode", false)) {
                                editor = context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE).edit();
                                editor.putBoolean("sound_off", true);
                                editor.commit();
                                startAnnouncerService(context);
                            }
                            break;

                        case AudioManager.RINGER_MODE_NORMAL:
                            editor = context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE).edit();
                            editor.putBoolean("sound_off", false);
                            editor.commit();

                            startAnnouncerService(context);

                            break;
                    }
                }

            } else {
                // During a call, a second ring is announced only when announceWhenCallReceived is
                // on, and the battery and ringer checks are skipped. sound_off is still true from
                // the off-hook branch, so the volume is not lowered.
                if (getCallStatus(context) && preferences.getBoolean("announceWhenCallReceived", false)) {
                    startAnnouncerService(context);

                }
            }

        }
        else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            // Idle ends the call: announcing stops, CALL_STATUS clears so the next ring is treated
            // as fresh, and sound_off is set.
            stopAnnouncerService(this.context);
            setCallStatus(false, context);
            editor = context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putBoolean("sound_off", true);
            editor.commit();
            // This flag goes through SettingsStore into the file named by the app_pref_name
            // resource, not into preferences.
            SettingsStore.getInstance().saveBoolean(this.context.getResources().getString(R.string.call_is_active), false, context);
        }
        else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            // Off-hook means a call is connected: speech stops, and CALL_STATUS is set so later
            // rings take the during-call branch.
            stopAnnouncerService(this.context);
            setCallStatus(true, context);
            editor = context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putBoolean("sound_off", true);
            editor.commit();
            SettingsStore.getInstance().saveBoolean(this.context.getResources().getString(R.string.call_is_active), true, context);
        }
        else{
            callerName = "";
            stopAnnouncerService(this.context);
        }
    }
}
