/*
 * Stand-in for LitePal's Connector (org.litepal.tablemanager, not served by any registry): opens
 * the app's SQLite database named in assets/litepal.xml (<dbname>, <version>) and makes sure a
 * table exists for every bean class listed there (<list><mapping class=.../></list>); other
 * classes get their table on first use.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Connector {

	private static final String CONFIG_FILE = "litepal.xml";

	private static SQLiteOpenHelper helper;
	private static Context openedWith;
	private static String dbName;
	private static int dbVersion;
	private static List<String> mappedClasses;
	/** Tables already created or brought up to date in the open database. */
	private static final Set<String> readyTables = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

	/** The writable database, opened (and its mapped tables created) on the first call. */
	public static synchronized SQLiteDatabase getDatabase() {
		Context context = LitePalApplication.getContext();
		if (helper == null || openedWith != context) {
			open(context);
		}
		return helper.getWritableDatabase();
	}

	/**
	 * The database, with the table of the given mapping created or given its missing columns. The
	 * check runs in a transaction rather than under this class's lock, so a thread waiting for the
	 * database never holds the lock another thread in a transaction needs.
	 */
	public static SQLiteDatabase getDatabase(Table table) {
		SQLiteDatabase db = getDatabase();
		if (!readyTables.contains(table.getName())) {
			db.beginTransaction();
			try {
				table.ensure(db);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			readyTables.add(table.getName());
		}
		return db;
	}

	private static void open(Context context) {
		readConfig(context);
		if (helper != null) {
			try {
				helper.close();
			} catch (RuntimeException ignored) {
				// the old connection may already be gone
			}
		}
		readyTables.clear();
		helper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// tables are made below from the mapped classes
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Table.ensure adds the columns new fields need
			}
		};
		openedWith = context;
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (String className : mappedClasses) {
				Class<?> type;
				try {
					type = Class.forName(className, false, Connector.class.getClassLoader());
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(CONFIG_FILE + " maps a class that does not exist: " + className, e);
				}
				Table table = Table.of(type);
				table.ensure(db);
				readyTables.add(table.getName());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static void readConfig(Context context) {
		String name = null;
		int version = 1;
		List<String> classes = new ArrayList<String>();
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event != XmlPullParser.START_TAG) {
						continue;
					}
					String tag = parser.getName();
					if ("dbname".equals(tag)) {
						name = parser.getAttributeValue(null, "value");
					} else if ("version".equals(tag)) {
						version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
					} else if ("mapping".equals(tag)) {
						classes.add(parser.getAttributeValue(null, "class").trim());
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read assets/" + CONFIG_FILE, e);
		}
		if (name == null || name.trim().length() == 0) {
			throw new IllegalStateException("assets/" + CONFIG_FILE + " names no database");
		}
		name = name.trim();
		dbName = name.endsWith(".db") ? name : name + ".db";
		dbVersion = version;
		mappedClasses = classes;
	}
}
