package org.welrivel.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.welrivel.api.SipManager;

/**
 * Stand-in for the SDK's database provider (not shipped): accounts, text messages and the call
 * log in SQLite. AbtoApplication creates it by hand (it is not declared in the manifest), so it
 * keeps the Context it is given. Lists come newest first; a call-log query honours the URI
 * parameter "query_limit".
 */
public class DBProvider extends ContentProvider {

    /** Every column of the accounts table, as SipProfile(Cursor) reads them. */
    public static final String[] ACCOUNT_FULL_PROJECTION = {
            "_id", "acc_id", "reg_uri", "proxy", "username", "password", "auth_id", "display_name",
            "reg_timeout", "active", "transport", "contact_params", "contact_uri"
    };

    private static final String[] TABLES = {"accounts", "messages", "calllogs"};
    private static final String[] DEFAULT_ORDER = {"_id ASC", "date DESC, _id DESC", "date DESC, _id DESC"};

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // Even codes are a whole table, odd ones a single row of it.
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI(SipManager.AUTHORITY, TABLES[i], 2 * i);
            MATCHER.addURI(SipManager.AUTHORITY, TABLES[i] + "/#", 2 * i + 1);
        }
    }

    private final Context context;
    private SQLiteOpenHelper helper;

    public DBProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(context, "welrivel_sdk.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE accounts (_id INTEGER PRIMARY KEY AUTOINCREMENT, acc_id TEXT,"
                        + " reg_uri TEXT, proxy TEXT, username TEXT, password TEXT, auth_id TEXT,"
                        + " display_name TEXT, reg_timeout INTEGER, active INTEGER, transport INTEGER,"
                        + " contact_params TEXT, contact_uri TEXT)");
                db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, sender TEXT,"
                        + " full_sender TEXT, receiver TEXT, contact TEXT, body TEXT, mime_type TEXT,"
                        + " type INTEGER, status INTEGER, date INTEGER, read INTEGER)");
                db.execSQL("CREATE TABLE calllogs (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
                        + " date INTEGER, duration INTEGER, type INTEGER, account_id TEXT,"
                        + " is_local_hangup INTEGER, status_code INTEGER, status_text TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    /** Adds "_id=?" for a single-row URI. */
    private static String selection(int code, String selection) {
        return code % 2 == 1 ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
    }

    private static String[] selectionArgs(int code, Uri uri, String[] selectionArgs) {
        return code % 2 == 1
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{String.valueOf(ContentUris.parseId(uri))})
                : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = match(uri);
        String limit = uri.getQueryParameter("query_limit");
        if (limit != null && !limit.matches("[1-9]\\d*")) {
            limit = null;
        }
        return helper.getReadableDatabase().query(TABLES[code / 2], projection, selection(code, selection),
                selectionArgs(code, uri, selectionArgs), null, null,
                sortOrder != null ? sortOrder : DEFAULT_ORDER[code / 2], limit);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        long id = helper.getWritableDatabase().insert(TABLES[code / 2], null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        return helper.getWritableDatabase().update(TABLES[code / 2], values, selection(code, selection),
                selectionArgs(code, uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        return helper.getWritableDatabase().delete(TABLES[code / 2], selection(code, selection),
                selectionArgs(code, uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        int code = match(uri);
        return (code % 2 == 1 ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + "vnd.welrivel." + TABLES[code / 2];
    }
}
