/*
 * Lets the user choose the language for spoken announcements from a list of languages that the
 * device's text-to-speech engine can handle. onCreate sets up the list views and starts the engine
 * last. The engine's onInit callback checks the device locales against a fixed set of language
 * codes, fills the shared languages list and gives it to LanguageAdapter. A tap on a row goes from
 * LanguageHolder's click handler, through the adapter's ItemClickListener, back to the activity,
 * which stops CallServices and calls selectLanguage. selectLanguage writes the chosen codes and
 * label into the package-named SharedPreferences that onCreate reads back, and speaks a
 * confirmation through the same engine, so tts must stay usable until onDestroy releases it.
 */
package com.lt.callernameannouncer.callannouncer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lt.callernameannouncer.callannouncer.R;
import com.lt.callernameannouncer.callannouncer.model.ContactRecord;
import com.lt.callernameannouncer.callannouncer.services.CallServices;

import java.util.ArrayList;
import java.util.Locale;

public class SpeechLanguageActivity extends AppCompatActivity implements TextToSpeech.OnInitListener
{
    /**
     * Shows the current choice: the stored lang label when the screen opens, then the display name
     * of each row the user taps.
     */
    TextView selectionText;

    /**
     * One engine does two jobs: onInit asks it which locales it supports, and selectLanguage
     * switches its language and speaks through it. It is null only after onDestroy.
     */
    TextToSpeech tts;
    LanguageAdapter adapter;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    /**
     * Built in onInit and given to the adapter as the same list object, so a position reported by
     * a click indexes both the row on screen and this list.
     */
    private ArrayList<ContactRecord> languages;
    /**
     * Static, but reassigned in every onCreate to the private preference file named after the
     * package. selectLanguage writes key1, key2 and lang here and reads rate, which nothing in
     * this class writes.
     */
    private static SharedPreferences prefs;
    /**
     * Each matching block in selectLanguage replaces this with a fresh editor and commits it
     * there.
     */
    private SharedPreferences.Editor editor;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_language);
        // Must be assigned before the selection text is filled below and before any tap can reach
        // selectLanguage, since both read it.
        prefs = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setTitle("Speech Languages");
            // Shows the up arrow; a tap on it reaches onOptionsItemSelected as android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        recyclerView = findViewById(R.id.recyclerviewlanguges);
        progressBar = findViewById(R.id.progressbar_cir);
        selectionText = findViewById(R.id.selection_txt);

        // The spinner stays up until onInit hides it and shows the list in its place.
        progressBar.setVisibility(View.VISIBLE);
        // The stored lang is the fixed English label that selectLanguage writes, not the localized
        // display name shown on the rows, so the two can read differently. With nothing stored
        // yet, English is shown.
        selectionText.setText(prefs.getString("lang", "English"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells the list that its own size does not change with the number of rows it holds.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The activity is its own init listener. The language list is built only in onInit, so
        // until the engine binds the screen shows just the progress bar. The engine is made last:
        // with no engine to bind, onInit runs inside this constructor and needs the views above.
        tts = new TextToSpeech(this, this);
    }

    @Override
    public void onDestroy()
    {
        // stop cuts off any confirmation still being spoken, and shutdown then releases the
        // engine. The null value marks the engine as released.
        if (tts != null)
        {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        // The superclass teardown runs only after the engine has been released.
        super.onDestroy();
    }

    @Override
    public void onInit(int status)
    {
        // Holds the display name of the last locale that was added or considered, and starts
        // empty. The check compares with that one name only. For locales ordered en, en_US, fr,
        // en_GB, English is taken at en, skipped at en_US, French is taken, and English is taken
        // again at en_GB.
        String lang = "";
        // An engine that failed to start answers for no locale, so the list stays empty.
        Locale[] locs = status == TextToSpeech.SUCCESS ? Locale.getAvailableLocales() : new Locale[0];
        ArrayList<String> arrayList = new ArrayList<>();
        // Three-letter language codes. Each one is turned into a display name and compared
        // whole with each available locale's display name. Both sides are rendered in the
        // device's default locale, so the match works whatever the UI language is.
        String langsToCheck[] = {"afr", "ara", "bel", "ben", "bul", "zho", "hrv", "nld", "eng", "fil", "fra", "kat", "deu", "ell", "heb", "hin", "ita", "gle", "jpn", "kor", "lit", "mkd", "msa", "mya", "nep", "nob", "fas", "pol", "por", "rus", "spa", "sin", "slk", "slv", "swa", "tha", "tur", "urd", "vie"};

        // Collect the display names of the listed languages that the engine knows, skipping repeats of the previous one
        for (Locale locale : locs)
        {
            // Any exception thrown while one locale is checked is caught below and ignored. The
            // loop then goes on with the next locale and keeps the names already gathered.
            try
            {
                // The engine grades its answer. LANG_AVAILABLE means the language alone is
                // supported, LANG_COUNTRY_AVAILABLE and LANG_COUNTRY_VAR_AVAILABLE mean a closer
                // match, and LANG_NOT_SUPPORTED means none. Only the two branches below add names,
                // so a locale answered at country level or not supported adds nothing and leaves
                // lang unchanged.
                int res = tts.isLanguageAvailable(locale);
                // A language whose voice data is not installed is still listed, in the same way as
                // one that can be spoken now.
                if (res == TextToSpeech.LANG_MISSING_DATA)
                {
                    if (!lang.equals(locale.getDisplayLanguage()))
                    {
                        lang = locale.getDisplayLanguage();
                        // The loop does not stop at the first match. If two codes rendered to the
                        // same display name, the locale would be added once for each of them.
                        for (int i = 0; i < langsToCheck.length; i++)
                        {
                            if (lang.equals(new Locale(langsToCheck[i]).getDisplayLanguage()))
                            {
                                arrayList.add(locale.getDisplayLanguage());
                            }
                        }
                    }
                }
                else if (res == TextToSpeech.LANG_AVAILABLE)
                {
                    if (!lang.equals(locale.getDisplayLanguage()))
                    {
                        lang = locale.getDisplayLanguage();
                        for (int i = 0; i < langsToCheck.length; i++)
                        {
                            if (lang.equals(new Locale(langsToCheck[i]).getDisplayLanguage()))
                            {
                                arrayList.add(locale.getDisplayLanguage());
                            }
                        }
                    }
                }
            }

            catch (Exception e)
            {
            }
        }

        // A new list is made on every call. An empty arrayList gives an empty list, and the screen
        // then shows no rows at all.
        languages = new ArrayList<>();

        for (int i = 0; i < arrayList.size(); i++)
        {
            // The icon, background and subtitle are the same on every row, so rows differ only by
            // name.
            languages.add(new ContactRecord(R.drawable.ic_contentsms, R.drawable.round_bg_1, arrayList.get(i), getString(R.string.ringsetsubtitle1)));
        }

        // The list is shown even when no language was found, so the user sees an empty list
        // instead of a spinner that never ends.
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        adapter = new LanguageAdapter(languages);
        recyclerView.setAdapter(adapter);

        // Each holder takes this listener only when onCreateViewHolder creates it. A holder
        // created while this field is still null keeps null and ignores taps, so this assignment
        // has to come before the list's first layout.
        adapter.clickListener = new LanguageAdapter.ItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // Reads from languages, the same list the adapter draws, so the name is the text
                // of the row that was tapped.
                final String name = languages.get(position).name;

                selectionText.setText(name);
                // The call service is stopped on every tap, before the new language is stored.
                // Nothing in this class starts it again.
                stopService(new Intent(SpeechLanguageActivity.this, CallServices.class));
                // Passes the localized display name, not a code; selectLanguage maps the name back
                // to a code.
                selectLanguage(name);
            }
        };
    }

    /**
     * Maps a display name back to a language by testing, for each supported three-letter code,
     * whether lan contains that code's display name. The tests are separate ifs, not an else-if
     * chain, so every matching block runs in turn. Each one overwrites the stored values and
     * flushes the previous confirmation, so the last match in this order is the one that stays. A
     * name that matches no block changes nothing and speaks nothing. For example, lan French fails
     * every test from Afrikaans to Filipino, matches at fra and stores fra, FRA and French, and is
     * still tested against every code after that.
     */
    public void selectLanguage(String lan)
    {
        {
            // Every block follows the same steps: write key1 as the three-letter code, key2 as a
            // short code and lang as a fixed English label, commit, set the engine to key1 and
            // speak.
            if (lan.contains(new Locale("afr").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "afr");
                editor.putString("key2", "AFR");
                editor.putString("lang", "Afrikaans");
                // commit writes synchronously, so the read of key1 on the next line sees the value
                // written here.
                editor.commit();
                // The locale is rebuilt from the stored key1, not from the literal; nld is used
                // only if key1 is absent.
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                // rate is only read here. With no rate stored, speech runs at the normal rate of
                // 1.0.
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));

                // QUEUE_FLUSH drops anything still queued or speaking, so quick taps, or several
                // matching blocks, leave only the latest confirmation audible. The name spoken is
                // lan as tapped, in the voice of the language just set.
                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("ara").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "ara");
                editor.putString("key2", "ARA");
                editor.putString("lang", "Arabic");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("bel").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "bel");
                editor.putString("key2", "BEL");
                editor.putString("lang", "Belarusian");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("ben").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "ben");
                editor.putString("key2", "BEN");
                editor.putString("lang", "Bengali");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("bul").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "bul");
                editor.putString("key2", "BUL");
                editor.putString("lang", "Bulgarian");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("zho").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "zho");
                // key2 is not always key1 in upper case. This block stores CHI for zho, and later
                // blocks store NED, PYC, ESP and a lowercase nob, so anything reading key2 gets
                // these exact strings.
                editor.putString("key2", "CHI");
                editor.putString("lang", "Chinese");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("hrv").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "hrv");
                editor.putString("key2", "HRV");
                editor.putString("lang", "Croatian");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("nld").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "nld");
                editor.putString("key2", "NED");
                editor.putString("lang", "Dutch");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("eng").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "eng");
                editor.putString("key2", "ENG");
                // The label stored here is the same as the default that onCreate falls back to, so
                // a first visit and a chosen English show the same text.
                editor.putString("lang", "English");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("fil").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "fil");
                editor.putString("key2", "FIL");
                editor.putString("lang", "Filipino");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("fra").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "fra");
                editor.putString("key2", "FRA");
                editor.putString("lang", "French");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("kat").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "kat");
                editor.putString("key2", "KAT");
                editor.putString("lang", "Georgian");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("deu").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "deu");
                editor.putString("key2", "DEU");
                editor.putString("lang", "German");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("ell").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "ell");
                editor.putString("key2", "ELL");
                editor.putString("lang", "Greek");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("heb").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "heb");
                editor.putString("key2", "HEB");
                editor.putString("lang", "Hebrew");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("hin").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "hin");
                editor.putString("key2", "HIN");
                editor.putString("lang", "Hindi");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("ind").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "ind");
                editor.putString("key2", "IND");
                editor.putString("lang", "Indonesian");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("ita").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "ita");
                editor.putString("key2", "ITA");
                editor.putString("lang", "Italian");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("gle").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "gle");
                editor.putString("key2", "GLE");
                editor.putString("lang", "Irish");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("jpn").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "jpn");
                editor.putString("key2", "JPN");
                editor.putString("lang", "Japanese");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("kor").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "kor");
                editor.putString("key2", "KOR");
                editor.putString("lang", "Koreanic");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("lit").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "lit");
                editor.putString("key2", "LIT");
                editor.putString("lang", "Lithuanian");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("mkd").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "mkd");
                editor.putString("key2", "MKD");
                editor.putString("lang", "Macedonian");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("msa").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "msa");
                editor.putString("key2", "MSA");
                editor.putString("lang", "Malay");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("mya").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "mya");
                editor.putString("key2", "MYA");
                editor.putString("lang", "Burmese");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("nep").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "nep");
                editor.putString("key2", "NEP");
                editor.putString("lang", "Nepali");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("nob").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "nob");
                editor.putString("key2", "nob");
                editor.putString("lang", "Norwegian");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("fas").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "fas");
                editor.putString("key2", "FAS");
                editor.putString("lang", "Persian");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("pol").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "pol");
                editor.putString("key2", "POL");
                editor.putString("lang", "Polish");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("por").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "por");
                editor.putString("key2", "POR");
                editor.putString("lang", "Portuguese");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("rus").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "rus");
                editor.putString("key2", "PYC");
                editor.putString("lang", "Russian");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("spa").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "spa");
                editor.putString("key2", "ESP");
                editor.putString("lang", "Spanish");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("srp").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "srp");
                editor.putString("key2", "SRP");
                editor.putString("lang", "Serbian");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("sin").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "sin");
                editor.putString("key2", "SIN");
                editor.putString("lang", "Sinhala");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("slk").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "slk");
                editor.putString("key2", "SLK");
                editor.putString("lang", "Slovak");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("slv").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "slv");
                editor.putString("key2", "SLV");
                editor.putString("lang", "Slovene");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("swa").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "swa");
                editor.putString("key2", "SWA");
                editor.putString("lang", "Swahili");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("tha").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "tha");
                editor.putString("key2", "THA");
                editor.putString("lang", "Thai");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("tur").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "tur");
                editor.putString("key2", "TUR");
                editor.putString("lang", "Turkish");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            if (lan.contains(new Locale("urd").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "urd");
                editor.putString("key2", "URD");
                editor.putString("lang", "Urdu");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }

            // This is the last test in the order, so when several blocks match, the values stored
            // here win over any earlier match.
            if (lan.contains(new Locale("vie").getDisplayLanguage()))
            {
                editor = prefs.edit();
                editor.putString("key1", "vie");
                editor.putString("key2", "VIE");
                editor.putString("lang", "Vietnamese");
                editor.commit();
                tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
                tts.setSpeechRate(prefs.getFloat("rate", 1.0f));


                tts.speak(getResources().getString(R.string.you_have_selected) + " " + lan, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }

    /**
     * The up arrow acts like the back button. The item is still passed to the superclass, whose
     * result is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, and holds no reference to the activity. It draws rows from the list it was given,
     * the same object the activity keeps, so later changes to that list appear only after the
     * adapter is notified.
     */
    public static final class LanguageAdapter extends RecyclerView.Adapter
    {
        private ArrayList<ContactRecord> items;
        /**
         * Read only when a holder is created; each holder keeps the listener it received at that
         * moment.
         */
        LanguageAdapter.ItemClickListener clickListener;

        LanguageAdapter(ArrayList<ContactRecord> items)
        {
            this.items = items;
        }

        @Override
        public int getItemCount()
        {
            // Counts the shared list, so an empty list gives zero rows.
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // attachToRoot is false because RecyclerView adds the row view itself. The current
            // listener goes into the new holder here.
            return new LanguageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.languagelist, parent, false), clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // The cast holds because onCreateViewHolder only ever returns LanguageHolder; the raw
            // adapter type is what makes it needed.
            LanguageHolder viewHolder = (LanguageHolder) holder;
            ContactRecord item = items.get(position);
            viewHolder.icon.setImageResource(item.iconRes);
            viewHolder.icon.setBackgroundResource(item.backgroundRes);
            viewHolder.title.setText(item.name);
        }

        /**
         * Looks up its icon and title views once, when it is created, so binding only has to set
         * them.
         */
        public final class LanguageHolder extends RecyclerView.ViewHolder
        {
            ImageView icon;
            TextView title;

            LanguageHolder(View view, final LanguageAdapter.ItemClickListener listener)
            {
                super(view);
                icon = view.findViewById(R.id.home_list_icon);
                title = view.findViewById(R.id.home_list_title);
                view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // With a null listener, taps on this row do nothing.
                        if (listener != null)
                        {
                            // The position is looked up when the tap happens, not stored at bind
                            // time, so it stays correct after rows move. NO_POSITION, reported
                            // while a row is being removed or before changed data has been laid
                            // out, is ignored.
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION)
                            {
                                listener.onItemClick(position);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Reports only the adapter position; the receiver looks the row up in its own list, which
         * must be the list the adapter draws.
         */
        public interface ItemClickListener
        {
            void onItemClick(int position);
        }
    }
}
