/*
 * An SQLite helper over progress.db at schema version 1. The table is created on the first open.
 * Each pack event adds one row holding the type's name, the pack id and the current time in
 * milliseconds.
 */
package mobi.selvito.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import mobi.selvito.domain.Pack;

/** Stores the learner's progress events in the table activity. */
public class ProgressManager extends SQLiteOpenHelper
{
	public ProgressManager(Context context)
	{
		super(context, "progress.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE activity (type TEXT NOT NULL, pack_id TEXT NOT NULL, time INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	public void addPackEvent(Pack pack, Activity.ActivityType type)
	{
		Activity activity = new Activity(type, pack.getId(), System.currentTimeMillis());
		ContentValues values = new ContentValues();
		values.put("type", activity.type.name());
		values.put("pack_id", activity.packId);
		values.put("time", activity.time);
		// getWritableDatabase opens or creates the file on first use, and that first open is when
		// onCreate makes the table.
		getWritableDatabase().insert("activity", null, values);
	}
}
