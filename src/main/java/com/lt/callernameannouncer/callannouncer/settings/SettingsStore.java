/*
 * Eagerly created singleton that holds permission-name arrays and writes booleans to the
 * preferences file named by the app_pref_name resource.
 */
package com.lt.callernameannouncer.callannouncer.settings;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import com.lt.callernameannouncer.callannouncer.R;

public final class SettingsStore {
    private SettingsStore(){}
    public final String[] cameraPermissions={
            Manifest.permission.CAMERA
    };
    public final String[] cameraSmsPermissions={
            Manifest.permission.CAMERA,
            Manifest.permission.RECEIVE_SMS
    };
    public final String[] cameraPhonePermissions={
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Created at class load, so getInstance never returns null.
     */
    private static SettingsStore instance=new SettingsStore();
    public static SettingsStore getInstance(){
        return instance;
    }
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * The preferences object is fetched from the first context passed and then cached, so later
     * context arguments are ignored. commit writes synchronously before returning.
     */
    public final void saveBoolean(String genericKey, Boolean value, Context context){
        if(preferences==null)
            preferences=context.getSharedPreferences(context.getString(R.string.app_pref_name),Context.MODE_PRIVATE);
        editor=preferences.edit();
        editor.putBoolean(genericKey,value);
        editor.commit();
    }
}
