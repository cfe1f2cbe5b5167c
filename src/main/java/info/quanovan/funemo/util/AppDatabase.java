/*
 * Keeps playback progress in one SQLite table keyed by episode link, holding the watched duration
 * and the total length. The helper creates the table on first open. VideoLinkDao is reached
 * through getVideoLinkDao; it holds the helper and opens the readable or writable database on each
 * call.
 */
package info.quanovan.funemo.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import info.quanovan.funemo.core.model.entity.VideoLink;

/**
 * Local store of the playback positions, one row per episode link.
 */
public class AppDatabase extends SQLiteOpenHelper {
    private static final String NAME = "funemo.db";
    private static final int VERSION = 1;
    private static final String TABLE_VIDEO_LINK = "video_link";

    /**
     * Built during construction; it only keeps the reference, so no database is opened yet.
     */
    private final VideoLinkDao videoLinkDao = new VideoLinkDao(this);

    public AppDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // link is the primary key, which lets save() replace the row for a link instead of adding
        // a second one.
        db.execSQL("CREATE TABLE " + TABLE_VIDEO_LINK
                + " (link TEXT PRIMARY KEY NOT NULL, duration INTEGER NOT NULL, total INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public VideoLinkDao getVideoLinkDao() {
        return videoLinkDao;
    }

    public static class VideoLinkDao {
        private final SQLiteOpenHelper helper;

        VideoLinkDao(SQLiteOpenHelper helper) {
            this.helper = helper;
        }

        /**
         * Null when nothing is saved for the link.
         */
        public VideoLink query(String link) {
            if (link == null) {
                return null;
            }
            // Try-with-resources closes the cursor on both return paths. The link is a bound
            // argument, so quotes in it need no escaping.
            try (Cursor cursor = helper.getReadableDatabase().query(TABLE_VIDEO_LINK,
                    new String[]{"link", "duration", "total"}, "link = ?", new String[]{link},
                    null, null, null)) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                // The column indexes follow the projection order: 0 link, 1 duration, 2 total.
                return new VideoLink(cursor.getString(0), cursor.getLong(1), cursor.getLong(2));
            }
        }

        /**
         * Inserts the row, or replaces the one saved for the same link.
         */
        public void save(VideoLink videoLink) {
            ContentValues values = new ContentValues();
            values.put("link", videoLink.getLink());
            values.put("duration", videoLink.getDuration());
            values.put("total", videoLink.getTotal());
            // CONFLICT_REPLACE removes the row with the same link and inserts the new values.
            // Saving (L, 30000, 60000) after (L, 10000, 60000) leaves one row with 30000.
            helper.getWritableDatabase().insertWithOnConflict(TABLE_VIDEO_LINK, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }

        public void delete(VideoLink videoLink) {
            deleteByLink(videoLink.getLink());
        }

        public void deleteByLink(String link) {
            if (link == null) {
                return;
            }
            helper.getWritableDatabase().delete(TABLE_VIDEO_LINK, "link = ?", new String[]{link});
        }
    }
}
