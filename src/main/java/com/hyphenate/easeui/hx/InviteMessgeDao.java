/*
 * Removes stored invitation rows by sender from a local SQLite database, whose table the nested
 * open helper creates the first time the database is opened.
 */
package com.hyphenate.easeui.hx;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The invitations kept on the device (friend and group invitations), one row per sender, in the
 * app's local database. Deleting a conversation drops the invitations from its user too.
 */
public class InviteMessgeDao {

    public static final String DATABASE_NAME = "invite_messages.db";
    public static final String TABLE_NAME = "new_friends_msgs";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_FROM = "username";
    public static final String COLUMN_NAME_REASON = "reason";
    public static final String COLUMN_NAME_TIME = "time";
    public static final String COLUMN_NAME_STATUS = "status";

    /**
     * This helper is the only way into the database; each delete opens the database through it and
     * closes it again.
     */
    private final DbOpenHelper helper;

    public InviteMessgeDao(Context context) {
        // Keeping the application context means the helper does not hold on to the activity that
        // built the dao.
        helper = new DbOpenHelper(context.getApplicationContext());
    }

    /**
     * Deletes every invitation from the user.
     */
    public synchronized void deleteMessage(String from) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // The "?" placeholder binds the sender as an argument rather than pasting it into the
            // SQL, so quotes in a name do no harm; a sender with no rows deletes nothing.
            db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
        } finally {
            // Closing in finally releases the database even when delete throws, so no connection
            // stays open between calls.
            helper.close();
        }
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_NAME_FROM + " TEXT, "
                    + COLUMN_NAME_REASON + " TEXT, "
                    + COLUMN_NAME_TIME + " INTEGER, "
                    + COLUMN_NAME_STATUS + " INTEGER);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
