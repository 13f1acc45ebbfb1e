/*
 * Shows a fixed list of seven pitch choices and saves the tapped one in the app's private
 * SharedPreferences file, which is named after the package. onCreate builds the rows in order from
 * very low to very high, passes them to PitchAdapter and sets a click listener on the adapter.
 * Each row's holder sends its adapter position to that listener. The listener turns the position
 * into a float under "pitch" and a label under "pitchName", commits both, then reloads the label
 * into the selection text. VoiceSettingActivity in this document reads the same "pitch" key when
 * its speech engine initialises.
 */
package com.lt.callernameannouncer.callannouncer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import android.widget.TextView;

import com.lt.callernameannouncer.callannouncer.R;
import com.lt.callernameannouncer.callannouncer.model.ContactRecord;
import com.lt.callernameannouncer.callannouncer.services.CallServices;

import java.util.ArrayList;

public class SpeechPitchActivity extends AppCompatActivity {
    TextView selectionText;
    RecyclerView recyclerView;
    PitchAdapter adapter;

    /**
     * Replaced by a fresh preferences.edit() on every tap, so it only ever holds the edit in
     * progress.
     */
    private SharedPreferences.Editor editor;
    /**
     * Opened in onCreate and null before that; the click listener relies on onCreate having run
     * first.
     */
    private SharedPreferences preferences;


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pitch);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("Pitch Rates");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // The file is named after the package, which is the same file SpeechRateActivity and
        // VoiceSettingActivity open, so values written here are visible to them.
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        selectionText= (TextView) findViewById(R.id.selection_txt);
        // Shows the saved label, or the normal label when no pitch has been chosen yet.
        selectionText.setText(String.valueOf(preferences.getString
                ("pitchName", getResources().getString(R.string.normal))));
        // Row order is part of the contract: the click listener below knows a choice only by its
        // index, so index 0 must stay very low and index 6 very high. Adding or reordering rows
        // here also needs the listener's position checks changed to match.
        ArrayList<ContactRecord> pitchRecord = new ArrayList<ContactRecord>();
        pitchRecord.add(new ContactRecord(R.drawable.ic_pitch, R.drawable.round_bg_4,
                getResources().getString(R.string.vlow),
                getString(R.string.ringsetsubtitle1)));
        pitchRecord.add(new ContactRecord(R.drawable.ic_pitch, R.drawable.round_bg_4,
                getResources().getString(R.string.lower),
                getString(R.string.ringsetsubtitle1)));
        pitchRecord.add(new ContactRecord(R.drawable.ic_pitch, R.drawable.round_bg_4,
                getResources().getString(R.string.low),
                getString(R.string.ringsetsubtitle1)));
        pitchRecord.add(new ContactRecord(R.drawable.ic_pitch, R.drawable.round_bg_4,
                getResources().getString(R.string.normal),
                getString(R.string.ringsetsubtitle1)));
        pitchRecord.add(new ContactRecord(R.drawable.ic_pitch, R.drawable.round_bg_4,
                getResources().getString(R.string.high),
                getString(R.string.ringsetsubtitle1)));
        pitchRecord.add(new ContactRecord(R.drawable.ic_pitch, R.drawable.round_bg_4,
                getResources().getString(R.string.higher),
                getString(R.string.ringsetsubtitle1)));
        pitchRecord.add(new ContactRecord(R.drawable.ic_pitch, R.drawable.round_bg_4,
                getResources().getString(R.string.vhigh),
                getString(R.string.ringsetsubtitle1)));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerviewpitch);

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The list is built once here and never changes size, so fixed size holds.
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new PitchAdapter(pitchRecord);
        recyclerView.setAdapter(adapter);

        // Holders capture the adapter's listener when they are created. Creation happens during
        // layout after onCreate returns, so this assignment still reaches every holder.
        adapter.listener = new PitchAdapter.PitchItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stops CallServices before the new pitch is written; stopService does nothing if
                // the service is not running.
                stopService(new Intent(SpeechPitchActivity.this, CallServices.class));
                // Each row is one step of pitch: position p stores p - 2, so 0 gives -2.0, 3 gives
                // 1.0 for normal and 6 gives 4.0. Any other position leaves the preferences
                // unchanged, but the service has already been stopped.
                if (position ==6){
                    editor = preferences.edit();
                    editor.putFloat("pitch", 4.0f);
                    editor.putString("pitchName", getResources().getString(R.string.vhigh));
                    // commit writes synchronously, so the getString on the next line already sees
                    // the new label.
                    editor.commit();
                    // Reads the label back from preferences instead of reusing the string just
                    // stored, so the text shows what was actually saved.
                    selectionText.setText(String.valueOf(preferences.getString
                            ("pitchName", getResources().getString(R.string.normal))));
                }
                else if (position ==5){
                    editor = preferences.edit();
                    editor.putFloat("pitch", 3.0f);
                    editor.putString("pitchName", getResources().getString(R.string.higher));
                    editor.commit();
                    selectionText.setText(String.valueOf(preferences.getString
                            ("pitchName", getResources().getString(R.string.normal))));
                }

                    else if (position ==4){
                    editor = preferences.edit();
                    editor.putFloat("pitch", 2.0f);
                    editor.putString("pitchName", getResources().getString(R.string.high));
                    editor.commit();
                    selectionText.setText(String.valueOf(preferences.getString
                            ("pitchName", getResources().getString(R.string.normal))));
                }
                else if (position ==3){
                    editor = preferences.edit();
                    editor.putFloat("pitch", 1.0f);
                    editor.putString("pitchName", getResources().getString(R.string.normal));
                    editor.commit();
                    selectionText.setText(String.valueOf(preferences.getString
                            ("pitchName", getResources().getString(R.string.normal))));
                }
                else if (position ==2){
                    editor = preferences.edit();
                    editor.putFloat("pitch", 0.0f);
                    editor.putString("pitchName", getResources().getString(R.string.low));
                    editor.commit();
                    selectionText.setText(String.valueOf(preferences.getString
                            ("pitchName", getResources().getString(R.string.normal))));
                }
                else if (position ==1){
                    editor = preferences.edit();
                    editor.putFloat("pitch", -1.0f);
                    editor.putString("pitchName", getResources().getString(R.string.lower));
                    editor.commit();
                    selectionText.setText(String.valueOf(preferences.getString
                            ("pitchName", getResources().getString(R.string.normal))));
                }
                else if (position ==0){
                    editor = preferences.edit();
                    editor.putFloat("pitch", -2.0f);
                    editor.putString("pitchName", getResources().getString(R.string.vlow));
                    editor.commit();
                    selectionText.setText(String.valueOf(preferences.getString
                            ("pitchName", getResources().getString(R.string.normal))));
                }

            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow arrives as android.R.id.home and is treated like the back key;
        // super is still called and its result returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the caller's ArrayList by reference without copying it, so any later change to that
     * list needs a RecyclerView notify call before the rows update.
     */
    public static final class PitchAdapter extends RecyclerView.Adapter {
        private ArrayList<ContactRecord> items;
        /**
         * Read only in onCreateViewHolder, so changing it later does not reach holders that
         * already exist.
         */
        PitchItemClickListener listener;

        public interface PitchItemClickListener {
            void onItemClick(int position);
        }

        public final class PitchItemHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView title;

            /**
             * The listener is fixed at construction; if it is null, taps on this row are ignored.
             */
            PitchItemHolder(View itemView, final PitchItemClickListener listener) {

                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.home_list_icon);
                title = (TextView) itemView.findViewById(R.id.home_list_title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (listener != null) {
                            // NO_POSITION is dropped, so a tap that yields no position never
                            // reaches the listener.
                            int position = PitchItemHolder.this.getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                listener.onItemClick(position);
                            }
                        }
                    }
                });
            }
        }

        PitchAdapter(ArrayList<ContactRecord> items) {

            this.items = items;
        }

        @Override
        public final int getItemCount() {

            return this.items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
            return new PitchItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.languagelist, parent, false), this.listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The cast holds because onCreateViewHolder only returns PitchItemHolder.
            PitchAdapter.PitchItemHolder itemHolder = (PitchAdapter.PitchItemHolder) holder;
            ContactRecord item = this.items.get(position);
            itemHolder.icon.setImageResource(item.iconRes);
            // The record supplies both the icon image and the drawable drawn behind it.
            itemHolder.icon.setBackgroundResource(item.backgroundRes);
            itemHolder.title.setText(item.name);
        }
    }
}
