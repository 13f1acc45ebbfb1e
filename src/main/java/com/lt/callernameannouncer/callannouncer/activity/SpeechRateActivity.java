/*
 * Lets the user choose one of five speech rates, from very slow to very fast, and saves the choice
 * to the package-named SharedPreferences file. onCreate builds the rows and shows them through
 * RateAdapter. Each tap reaches the activity's listener as an adapter position, which selects a
 * float for "rate" and a label for "rateName". Both are committed and the label is then shown in
 * the selection text. VoiceSettingActivity reads "rate" only in onInit, which follows the
 * TextToSpeech it creates in onCreate.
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

public class SpeechRateActivity extends AppCompatActivity {
    TextView selectionText;
    RecyclerView recyclerView;
    RateAdapter adapter;

    /**
     * Rebuilt from preferences.edit() on each tap and used only within that tap.
     */
    private SharedPreferences.Editor editor;
    /**
     * Null until onCreate assigns it, and the listener depends on that.
     */
    private SharedPreferences preferences;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speechrate);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("Speech Rates");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Same package-named file that the pitch and voice screens use, so the rate stored here is
        // shared with them.
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        selectionText= (TextView) findViewById(R.id.selection_txt);
        // Before any choice is made, the normal label is shown as the default.
        selectionText.setText(String.valueOf(preferences.getString
                ("rateName", getResources().getString(R.string.normal))));
        // The listener identifies a row only by its index, so this order, index 0 very slow to
        // index 4 very fast, must match the position checks below.
        ArrayList<ContactRecord> rateRecord = new ArrayList<ContactRecord>();
        rateRecord.add(new ContactRecord(R.drawable.ic_speechrate, R.drawable.round_bg_6,
                getResources().getString(R.string.vslow),
                getString(R.string.ringsetsubtitle1)));
        rateRecord.add(new ContactRecord(R.drawable.ic_speechrate, R.drawable.round_bg_6,
                getResources().getString(R.string.slow),
                getString(R.string.ringsetsubtitle1)));
        rateRecord.add(new ContactRecord(R.drawable.ic_speechrate, R.drawable.round_bg_6,
                getResources().getString(R.string.normal),
                getString(R.string.ringsetsubtitle1)));
        rateRecord.add(new ContactRecord(R.drawable.ic_speechrate, R.drawable.round_bg_6,
                getResources().getString(R.string.fast),
                getString(R.string.ringsetsubtitle1)));
        rateRecord.add(new ContactRecord(R.drawable.ic_speechrate, R.drawable.round_bg_6,
                getResources().getString(R.string.vfast),
                getString(R.string.ringsetsubtitle1)));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerviewrate);

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The five rows are fixed once built, which is what setHasFixedSize assumes.
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new RateAdapter(rateRecord);
        recyclerView.setAdapter(adapter);

        // Assigned after setAdapter but before layout creates any holder, and each holder captures
        // it at creation.
        adapter.listener = new RateAdapter.RateItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stops CallServices before the rate changes; stopService is harmless when the
                // service is not running.
                stopService(new Intent(SpeechRateActivity.this, CallServices.class));
                // Rates are not evenly spaced: position 0 stores 0.5, 1 stores 0.7, 2 stores 0.9
                // for normal, 3 stores 1.4 and 4 stores 1.8. Any other position writes nothing.
                if (position ==4){
                    editor = preferences.edit();
                    editor.putFloat("rate", 1.8f);
                    editor.putString("rateName", getResources().getString(R.string.vfast));
                    // commit is synchronous, so the label read just after it is the new one.
                    editor.commit();
                    // The label is shown from what was persisted rather than from the string just
                    // written.
                    selectionText.setText(String.valueOf(preferences.getString
                            ("rateName", getResources().getString(R.string.normal))));
                }
                else if (position ==3){
                    editor = preferences.edit();
                    editor.putFloat("rate", 1.4f);
                    editor.putString("rateName", getResources().getString(R.string.fast));
                    editor.commit();
                    selectionText.setText(String.valueOf(preferences.getString
                            ("rateName", getResources().getString(R.string.normal))));
                }
                else if (position ==2){
                    editor = preferences.edit();
                    editor.putFloat("rate", 0.9f);
                    editor.putString("rateName", getResources().getString(R.string.normal));
                    editor.commit();
                    selectionText.setText(String.valueOf(preferences.getString
                            ("rateName", getResources().getString(R.string.normal))));
                }
                else if (position ==1){
                    editor = preferences.edit();
                    editor.putFloat("rate", 0.7f);
                    editor.putString("rateName", getResources().getString(R.string.slow));
                    editor.commit();
                    selectionText.setText(String.valueOf(preferences.getString
                            ("rateName", getResources().getString(R.string.normal))));
                }
                else if (position ==0){
                    editor = preferences.edit();
                    editor.putFloat("rate", 0.5f);
                    editor.putString("rateName", getResources().getString(R.string.vslow));
                    editor.commit();
                    selectionText.setText(String.valueOf(preferences.getString
                            ("rateName", getResources().getString(R.string.normal))));
                }

            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the list passed in, not a copy, and reports its size directly as the row count.
     */
    public static final class RateAdapter extends RecyclerView.Adapter {
        private ArrayList<ContactRecord> items;
        /**
         * Given to each holder only when it is created, so it must be set before the first layout.
         */
        RateItemClickListener listener;

        public interface RateItemClickListener {
            void onItemClick(int position);
        }

        public final class RateItemHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView title;

            /**
             * A tap on this row does nothing when the listener captured here is null.
             */
            RateItemHolder(View itemView, final RateItemClickListener listener) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.home_list_icon);
                title = (TextView) itemView.findViewById(R.id.home_list_title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (listener != null) {
                            // NO_POSITION is skipped, so no tap reaches the listener without
                            // a row index.
                            int position = RateItemHolder.this.getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                listener.onItemClick(position);
                            }
                        }
                    }
                });
            }
        }

        RateAdapter(ArrayList<ContactRecord> items) {

            this.items = items;
        }

        @Override
        public final int getItemCount() {

            return this.items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // RecyclerView attaches the inflated row itself, hence attachToRoot false.
            return new RateItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.languagelist, parent, false), this.listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Safe because this adapter creates only RateItemHolder instances.
            RateAdapter.RateItemHolder itemHolder = (RateItemHolder) holder;
            ContactRecord item = this.items.get(position);
            itemHolder.icon.setImageResource(item.iconRes);
            itemHolder.icon.setBackgroundResource(item.backgroundRes);
            itemHolder.title.setText(item.name);
        }
    }
}
