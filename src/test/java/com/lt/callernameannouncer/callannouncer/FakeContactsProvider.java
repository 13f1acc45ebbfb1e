/*
 * Stands in for the phone's contacts in tests by answering PhoneLookup queries from a static
 * number-to-name map. install fills the map and registers the provider under the contacts
 * authority, and query returns a one-column cursor with the display name. A number that is not in
 * the map gives an empty cursor, and every write method does nothing.
 */
package com.lt.callernameannouncer.callannouncer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The phone's contacts, for tests: answers PhoneLookup queries from a number-to-name map. */
public class FakeContactsProvider extends ContentProvider {
    /**
     * Static because Robolectric creates the provider instance itself, and install has to reach
     * the data that query reads.
     */
    static final Map<String, String> NAMES = new HashMap<>();

    /** Registers the provider under the contacts authority with these contacts only. */
    static void install(String... numberThenName) {
        NAMES.clear();
        // Arguments come in number-then-name pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException. A call with no arguments leaves no contacts at all.
        for (int i = 0; i < numberThenName.length; i += 2) NAMES.put(numberThenName[i], numberThenName[i + 1]);
        Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME});
        // The lookup URI ends in the phone number, for example ".../5550100" gives the stored
        // name.
        String name = NAMES.get(uri.getLastPathSegment());
        // No row for an unknown number. The column still exists, so callers see an empty result
        // rather than a failure.
        if (name != null) cursor.addRow(new Object[] {name});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
