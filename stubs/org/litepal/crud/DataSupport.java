/*
 * Stand-in for LitePal's DataSupport (org.litepal.crud, not served by any registry): the base
 * class of the app's stored beans. Each subclass is kept in its own SQLite table (see
 * org.litepal.tablemanager.Table); the static methods query, update and delete rows of a class,
 * the instance methods save, update and delete one bean. Conditions are a where-clause with '?'
 * followed by its arguments, which are bound as SQL parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;
import org.litepal.tablemanager.Table;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DataSupport {

	/** Row id of this bean in its table; 0 while it is not saved. */
	private long baseObjId;

	// ---- queries -------------------------------------------------------------------------

	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery().where(conditions);
	}

	public static ClusterQuery order(String column) {
		return new ClusterQuery().order(column);
	}

	public static ClusterQuery limit(int value) {
		return new ClusterQuery().limit(value);
	}

	public static <T> T findFirst(Class<T> modelClass) {
		return new ClusterQuery().single(modelClass, Table.ID + " asc");
	}

	public static <T> T findLast(Class<T> modelClass) {
		return new ClusterQuery().single(modelClass, Table.ID + " desc");
	}

	/** All rows of the class, in id order. */
	public static <T> List<T> findAll(Class<T> modelClass) {
		return new ClusterQuery().order(Table.ID).find(modelClass);
	}

	/** Runs a raw query: the SQL followed by its '?' arguments. */
	public static Cursor findBySQL(String... sql) {
		if (sql == null || sql.length == 0) {
			return null;
		}
		return Connector.getDatabase().rawQuery(sql[0], Arrays.copyOfRange(sql, 1, sql.length));
	}

	// ---- class-wide writes ---------------------------------------------------------------

	public static int delete(Class<?> modelClass, long id) {
		Table table = Table.of(modelClass);
		return Connector.getDatabase(table).delete(table.getName(), Table.ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	/** Deletes the rows matching the conditions, or every row when none are given. */
	public static int deleteAll(Class<?> modelClass, String... conditions) {
		Table table = Table.of(modelClass);
		return Connector.getDatabase(table).delete(table.getName(), clause(conditions), args(conditions));
	}

	public static int update(Class<?> modelClass, ContentValues values, long id) {
		Table table = Table.of(modelClass);
		return Connector.getDatabase(table).update(table.getName(), values, Table.ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	/** Sets the given values on the rows matching the conditions, or on every row when none are given. */
	public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
		Table table = Table.of(modelClass);
		return Connector.getDatabase(table).update(table.getName(), values, clause(conditions), args(conditions));
	}

	/** Saves every bean of the collection (each one as save() does) in one transaction. */
	public static <T> void saveAll(Collection<T> collection) {
		if (collection == null || collection.isEmpty()) {
			return;
		}
		SQLiteDatabase db = Connector.getDatabase();
		db.beginTransaction();
		try {
			for (T bean : collection) {
				((DataSupport) bean).save();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	// ---- one bean ------------------------------------------------------------------------

	/** Inserts this bean, or writes all its fields to its row if it is already saved. */
	public synchronized boolean save() {
		Table table = Table.of(getClass());
		SQLiteDatabase db = Connector.getDatabase(table);
		if (isSaved()) {
			table.update(db, this, false, baseObjId);
			return true;
		}
		long id = table.insert(db, this);
		if (id == -1) {
			return false;
		}
		baseObjId = id;
		table.setId(this, id);
		return true;
	}

	/**
	 * Writes this bean's fields that hold other than their default value (0, false, null) to the
	 * row with the given id.
	 */
	public synchronized int update(long id) {
		Table table = Table.of(getClass());
		return table.update(Connector.getDatabase(table), this, true, id);
	}

	/** Deletes this bean's row; afterwards the bean counts as not saved. */
	public synchronized int delete() {
		if (!isSaved()) {
			return 0;
		}
		int rows = delete(getClass(), baseObjId);
		baseObjId = 0;
		return rows;
	}

	public boolean isSaved() {
		return baseObjId > 0;
	}

	/** Forgets the row this bean was read from or saved to, so that the next save inserts a new row. */
	public void resetBaseObjId() {
		baseObjId = 0;
	}

	/** Called by queries for the beans they build. */
	void assignBaseObjId(long id) {
		baseObjId = id;
	}

	// ---- helpers -------------------------------------------------------------------------

	static String clause(String[] conditions) {
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	static String[] args(String[] conditions) {
		return conditions == null || conditions.length <= 1 ? null
				: Arrays.copyOfRange(conditions, 1, conditions.length);
	}
}
