package bz.ddd.engarbdict;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens the dictionary database, which is built the first time from the "dict.sql" asset: one SQL
 * statement a line, with the "dict" and "proverbs" tables and their rows.
 */
public class testAdapter {
	private static final String DB_NAME = "dict.db";

	private final Context mContext;
	private SQLiteDatabase mDb;

	public testAdapter(Context context) {
		mContext = context;
	}

	public void createDatabase() {
		File dbFile = mContext.getDatabasePath(DB_NAME);
		// Once the file exists it is never rebuilt, so a changed dict.sql takes effect only where
		// the database is absent.
		if (dbFile.exists()) {
			return;
		}
		SQLiteDatabase db = mContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					mContext.getAssets().open("dict.sql"), "UTF-8"));
			String line;
			// All statements run in one transaction, since a commit per line would be far slower.
			db.beginTransaction();
			while ((line = reader.readLine()) != null) {
				// Blank lines are skipped; every other line must hold exactly one statement,
				// because execSQL runs one.
				if (line.trim().length() > 0) {
					db.execSQL(line);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException("Unable to create database", e);
		} finally {
			db.close();
		}
	}

	public void open() {
		mDb = mContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	public void close() {
		mDb.close();
	}

	/**
	 * Runs a query, with args for its "?" placeholders, and hands back the cursor already on its
	 * first row, so a caller can read a single row without moving it.
	 */
	public Cursor RunSQLL(String sql, String... args) {
		Cursor c = mDb.rawQuery(sql, args);
		// On an empty result moveToFirst fails, so callers check getCount or isAfterLast before
		// reading.
		c.moveToFirst();
		return c;
	}
}
