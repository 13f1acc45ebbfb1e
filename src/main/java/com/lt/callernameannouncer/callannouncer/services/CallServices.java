/*
 * Speaks the caller name that CallReceiver stored, repeatedly, with text-to-speech. onCreate
 * starts the engine, goes foreground on Android O and above, and loads the phrase, delay and
 * repeat settings. Once onInit reports the engine ready, announceTask speaks once. After that, an
 * utterance listener waits delayMillis on a worker thread after each finished utterance and speaks
 * again until the repeat limit, then stops the service. The ring volume may be lowered to 1 before
 * each utterance; it is restored after each one and again three seconds after onDestroy.
 */
package com.lt.callernameannouncer.callannouncer.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.lt.callernameannouncer.callannouncer.R;
import com.lt.callernameannouncer.callannouncer.broadcast.CallReceiver;

import java.util.HashMap;
import java.util.Locale;

public class CallServices extends Service implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener{

    Context appContext;
    TextToSpeech tts;
    private Handler handler;
    SharedPreferences preferences;
    /**
     * Read once in onCreate: the pause between repetitions (default 2000 ms) and the repeat limit
     * (default 3).
     */
    int delayMillis , repeatCount;
    int savedVolume;
    int originalVolume = 1;
    /**
     * Starts at 1 and grows by one per repeat; onDone compares it with repeatCount.
     */
    int Speakcount=1;
    /**
     * Only ever set to true, in onCreate, so adjustVolume takes its lowering branch.
     */
    boolean duckVolume ;
    private static final int IGNORE_VOLUME = -100;
    String prefix ;
    String suffix;
    /**
     * Re-read from preferences at the start of every announceTask run. Lowering and restoring both
     * require allowVoluemlowrer to be true and soundOff to be false.
     */
    boolean soundOff ,allowVoluemlowrer;

    /**
     * The Handler binds to the looper of the thread that creates the service; onDestroy uses it to
     * drop any queued announceTask.
     */
    public CallServices() {
        this.handler = new Handler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        this.appContext = this;
        // The engine initialises asynchronously and reports through onInit, which reads
        // preferences loaded further down in this method.
        this.tts = new TextToSpeech(this ,this);
        this.duckVolume = true ;

        try {
            // A service started with startForegroundService must call startForeground; this builds
            // the channel and notification for that, and any failure is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "my_channel_01";
                String channelName = "Caller name announcer";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(mChannel);
                Notification.Builder builder = new Notification.Builder(this, channelId);
                builder.setContentTitle(channelName).setContentText("press to stop announcing ");
                builder.setSmallIcon(R.drawable.ic_contentsms);

                Notification notification = builder.build();

                startForeground(70, notification);
            }
        }catch (Exception e){

        }

        preferences = getSharedPreferences(getPackageName(),MODE_PRIVATE);
        delayMillis = preferences.getInt("DelayInMilliSeconds",2000);
        repeatCount = preferences.getInt("RepeatSpeakCount",3);
        // The prefix is joined to the name with no space: with the defaults and a contact named
        // Name, the spoken text is "Hello !Name is calling you".
        prefix = preferences.getString("Before_announcment_pref","Hello !");
        suffix = preferences.getString("After_announcment_pref","is calling you");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. The intent
        // itself is ignored, because announcing starts from onCreate and onInit.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (this.tts != null) {
            this.tts.stop();
            this.tts.shutdown();
        }
        handler.removeCallbacks(announceTask);

        // The delayed restore runs on its own thread three seconds after destruction and uses the
        // volume flags last read by announceTask.
        new Thread(){
            public void run(){
                try {
                    Thread.sleep(3000);

                    if (CallServices.this.allowVoluemlowrer&& !CallServices.this.soundOff)
                        restoreVolume();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        super.onDestroy();
    }

    /**
     * Runs on the main thread when called from onInit, and on a worker thread for each repeat. The
     * utterance ID in the params is what makes the engine report progress to the listener, and
     * QUEUE_FLUSH drops anything still queued.
     */
    private Runnable announceTask = new Runnable() {
        public void run() {
            try {

                String callerName= CallReceiver.callerName;

                final HashMap<String, String> parm = new HashMap<>();
                parm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "utteranceID") ;

                allowVoluemlowrer = preferences.getBoolean("allowVolumeLower",true);
                soundOff =preferences.getBoolean("sound_off",false);

                // Matches the "Unknown" default set by CallReceiver. Both paths put a space
                // between the name and the suffix; the prefix joins the name as it is.
                if (callerName.equalsIgnoreCase( "Unknown") ){

                    if (!allowVoluemlowrer) {
                        Log.d("Volumer","False");
                    } else {
                        // lowering the volume down
                        if (!soundOff){
                            adjustVolume();
                        }

                    }
                    // Unknown callers are announced with the an_unknown string resource in place
                    // of a name.
                    String unknownCodName=  getResources().getString(R.string.an_unknown);

                    // Rate and pitch default to 1.0, the engine's normal values, and are re-read
                    // before every utterance.
                    tts.setSpeechRate(preferences.getFloat("rate", 1));
                    tts.setPitch(preferences.getFloat("pitch", 1));
                    tts.speak(prefix+unknownCodName +" "+suffix,TextToSpeech.QUEUE_FLUSH, parm) ;
                }else{


                    if (!allowVoluemlowrer) {
                        Log.d("Volumer","False");
                    } else {
                        // lowering the volume down
                        if (!soundOff){
                            adjustVolume();
                        }
                    }
                    tts.setSpeechRate(preferences.getFloat("rate", 1));
                    tts.setPitch(preferences.getFloat("pitch", 1));
                    tts.speak(prefix+callerName+" "+suffix, TextToSpeech.QUEUE_FLUSH, parm) ;


                }



            } catch (Exception e) {
                e.printStackTrace();
            }

            setupUtteranceListener();

        }
    };


    @TargetApi(Build.VERSION_CODES.M)
    final void adjustVolume() {

        try{

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Because onDone restores the volume before each repeat, each capture sees the user's
            // level. For example, a ring volume of 5 is saved and set to 1, restored to 5, then
            // saved as 5 again.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            int currentMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            originalVolume = savedVolume;
            System.out.println("Music Volume:" +currentMusicVolume);
            if (duckVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, 1, IGNORE_VOLUME);

            } else {

                audioManager.setStreamVolume(AudioManager.STREAM_RING, savedVolume, IGNORE_VOLUME);
            }



        }catch (Exception e){


        }

    }


    public final void restoreVolume() {

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Flags 0 restores the volume without showing volume UI or playing a sound.
        audioManager.setStreamVolume(AudioManager.STREAM_RING, savedVolume, 0);

    }

    /**
     * The locale comes from preference key1 (default "eng"). Speaking starts only when setLanguage
     * reports neither missing data nor an unsupported language and the call preference is true.
     * Otherwise nothing is spoken, and the service keeps running until CallReceiver stops it.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            try {
                Locale locale = new Locale(preferences.getString("key1","eng"));
                tts.isLanguageAvailable(locale);

                int languageResult = tts.setLanguage(locale);
                if (languageResult != TextToSpeech.LANG_MISSING_DATA && languageResult != TextToSpeech.LANG_NOT_SUPPORTED
                        && preferences.getBoolean("call", true)) {
                    announceTask.run();
                    setupUtteranceListener();
                }
            } catch (Exception e) {
            }
        } else if (status == TextToSpeech.ERROR) {
            Log.e("Engine", "Unable to initialize Text-To-Speech engine");
        }
    }

    private void setupUtteranceListener() {
        // The listener is installed only on API 16 and above, so older versions get no repeats
        // from it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                public void onStart(String str) {
                }

                public void onDone(String s) {

                    // With repeatCount 3, Speakcount goes from 1 to 2, 3 and then 4 as utterances
                    // 1 to 3 finish, and each step speaks again. When utterance 4 finishes, 4
                    // exceeds 3, so the service stops after repeatCount + 1 utterances.
                    if (Speakcount <= repeatCount){

                        // A new thread keeps the sleep off the engine's callback thread;
                        // announceTask then runs on that thread.
                        new Thread(){
                            public void run(){
                                try {
                                    Speakcount = Speakcount+1;

                                    if (allowVoluemlowrer && !soundOff )
                                        restoreVolume();

                                    Thread.sleep(delayMillis);

                                    announceTask.run();

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();


                    }else {

                        // Stopping the service triggers onDestroy and its delayed volume restore.
                        appContext.stopService(new Intent(appContext,CallServices.class));
                    }

                }
                // On a speech error the volume is restored if it was lowered, but no further repeat
                // is scheduled.
                public void onError(String errodId) {

                    if (allowVoluemlowrer && !soundOff )
                    restoreVolume();

                }

            });
        }
    }

    /**
     * stopSelf without an ID stops the service whatever its start count.
     */
    @Override
    public void onUtteranceCompleted(String utteranceId) {
        stopSelf();
    }
}
