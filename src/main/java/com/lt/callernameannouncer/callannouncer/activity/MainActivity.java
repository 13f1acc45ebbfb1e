/*
 * Builds the home screen: a two-column grid of four tiles, each opening another screen when
 * tapped. Tile data is built in onCreate, handed to HomeGridAdapter and laid out by a
 * GridLayoutManager. The adapter calls back into onItemClick with the tapped position, which
 * indexes SCREENS. The tiles list and SCREENS must therefore stay the same length and in the same
 * order.
 */
package com.lt.callernameannouncer.callannouncer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lt.callernameannouncer.callannouncer.R;
import com.lt.callernameannouncer.callannouncer.VolumeAdjustments;
import com.lt.callernameannouncer.callannouncer.adapter.HomeGridAdapter;
import com.lt.callernameannouncer.callannouncer.model.ContactRecord;

import java.util.ArrayList;

/**
 * Launcher: the home grid, one tile per screen. A tap opens the tile's screen.
 */
public class MainActivity extends AppCompatActivity implements HomeGridAdapter.GridClickListener {

    // Tile order: each position opens the screen at the same index.
    private static final Class<?>[] SCREENS = {
            CallAnnouncer.class, VoiceSettingActivity.class, SettingActivity.class, VolumeAdjustments.class
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // ContactRecord is reused as the tile model: icon drawable, round background drawable,
        // title text, and null for the last field.
        ArrayList<ContactRecord> tiles = new ArrayList<>();
        tiles.add(new ContactRecord(R.drawable.ic_contentsms, R.drawable.round_bg_1, getString(R.string.call_announcer), null));
        tiles.add(new ContactRecord(R.drawable.ic_speechrate, R.drawable.round_bg_6, getString(R.string.musicsettings), null));
        tiles.add(new ContactRecord(R.drawable.seticon_1, R.drawable.round_bg_4, getString(R.string.settings), null));
        tiles.add(new ContactRecord(R.drawable.ic_pitch, R.drawable.round_bg_4, getString(R.string.volad), null));

        final HomeGridAdapter adapter = new HomeGridAdapter(tiles);
        // Holders take the listener when they are built, so it is set before the grid lays out.
        adapter.listener = this;
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // A tile whose view type is _GRID_FULL spans both columns, and any other tile takes one.
        // For example, if no tile reports that type, the four tiles fill two rows of two.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == HomeGridAdapter._GRID_FULL ? 2 : 1;
            }
        });
        RecyclerView grid = (RecyclerView) findViewById(R.id.home_grid);
        grid.setLayoutManager(layoutManager);
        grid.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position) {
        // The position comes straight from the adapter. A position of 4 or more would throw
        // ArrayIndexOutOfBoundsException, so every tile needs an entry in SCREENS.
        startActivity(new Intent(this, SCREENS[position]));
    }
}
