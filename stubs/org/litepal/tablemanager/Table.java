/*
 * Part of the stand-in for LitePal (org.litepal, not served by any registry): how one bean class
 * (a subclass of DataSupport) maps to its table. The table is named after the class, has an auto
 * "id" key and one column per non-static, non-transient field of a supported type (int, long,
 * short, float, double, boolean, their boxes, String, Date) declared in the class or in its
 * superclasses below DataSupport. A field named "id" of a whole-number type carries the row id.
 */
package org.litepal.tablemanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.litepal.crud.DataSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Table {

	public static final String ID = "id";

	private static final Map<Class<?>, Table> CACHE = new HashMap<Class<?>, Table>();

	private final Class<?> type;
	private final String name;
	private final List<Field> columns = new ArrayList<Field>();
	private Field idField;

	private Table(Class<?> type) {
		this.type = type;
		// The table keeps the class's simple name as written, while LitePal stores table names in
		// lower case unless it is configured otherwise.
		this.name = type.getSimpleName();
		Set<String> seen = new HashSet<String>();
		for (Class<?> c = type; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				// Fields of type char or Character get no column in this stub, because sqlType
				// knows no type for them; LitePal maps char and Character fields to columns as
				// well.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null) {
					continue;
				}
				String key = f.getName().toLowerCase(Locale.US);
				if (!seen.add(key)) {
					continue; // hidden by a subclass field of the same name
				}
				f.setAccessible(true);
				if (ID.equals(key)) {
					if (isWholeNumber(f.getType())) {
						idField = f;
					}
					continue;
				}
				columns.add(f);
			}
		}
	}

	/** The mapping of a bean class. */
	public static synchronized Table of(Class<?> type) {
		Table t = CACHE.get(type);
		if (t == null) {
			t = new Table(type);
			CACHE.put(type, t);
		}
		return t;
	}

	public String getName() {
		return name;
	}

	/** Creates the table, or adds the columns of fields the existing table lacks. */
	void ensure(SQLiteDatabase db) {
		Set<String> existing = new HashSet<String>();
		Cursor c = db.rawQuery("PRAGMA table_info(" + quote(name) + ")", null);
		try {
			int nameIndex = c.getColumnIndex("name");
			while (c.moveToNext()) {
				existing.add(c.getString(nameIndex).toLowerCase(Locale.US));
			}
		} finally {
			c.close();
		}
		if (existing.isEmpty()) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
					.append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field f : columns) {
				sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
			}
			db.execSQL(sql.append(')').toString());
			return;
		}
		// This step only ever adds columns, so a column whose field was removed from the class
		// stays in the table; LitePal's upgrade drops such columns.
		for (Field f : columns) {
			if (!existing.contains(f.getName().toLowerCase(Locale.US))) {
				db.execSQL("ALTER TABLE " + quote(name) + " ADD COLUMN " + quote(f.getName()) + " " + sqlType(f.getType()));
			}
		}
	}

	/** Inserts the bean as a new row and gives back its id (-1 if it failed). */
	public long insert(SQLiteDatabase db, Object bean) {
		List<Field> fields = columns;
		StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(name));
		if (fields.isEmpty()) {
			sql.append(" DEFAULT VALUES");
		} else {
			StringBuilder marks = new StringBuilder();
			for (int i = 0; i < fields.size(); i++) {
				sql.append(i == 0 ? " (" : ", ").append(quote(fields.get(i).getName()));
				marks.append(i == 0 ? "?" : ", ?");
			}
			sql.append(") VALUES (").append(marks).append(')');
		}
		SQLiteStatement statement = db.compileStatement(sql.toString());
		try {
			for (int i = 0; i < fields.size(); i++) {
				bind(statement, i + 1, valueOf(fields.get(i), bean));
			}
			return statement.executeInsert();
		} finally {
			statement.close();
		}
	}

	/**
	 * Writes the bean's fields to the row with the given id; with changedOnly, only the fields that
	 * hold other than their default value (0, false, null). Gives back the number of rows changed.
	 */
	public int update(SQLiteDatabase db, Object bean, boolean changedOnly, long id) {
		List<Field> fields = new ArrayList<Field>();
		List<Object> values = new ArrayList<Object>();
		for (Field f : columns) {
			Object v = valueOf(f, bean);
			if (changedOnly && isDefault(v)) {
				continue;
			}
			fields.add(f);
			values.add(v);
		}
		if (fields.isEmpty()) {
			return 0;
		}
		StringBuilder sql = new StringBuilder("UPDATE ").append(quote(name)).append(" SET ");
		for (int i = 0; i < fields.size(); i++) {
			sql.append(i == 0 ? "" : ", ").append(quote(fields.get(i).getName())).append(" = ?");
		}
		sql.append(" WHERE ").append(ID).append(" = ?");
		SQLiteStatement statement = db.compileStatement(sql.toString());
		try {
			for (int i = 0; i < values.size(); i++) {
				bind(statement, i + 1, values.get(i));
			}
			statement.bindLong(values.size() + 1, id);
			return statement.executeUpdateDelete();
		} finally {
			statement.close();
		}
	}

	/** Builds a bean of the mapped class from the cursor's current row. */
	@SuppressWarnings("unchecked")
	public <T> T read(Cursor c) {
		T bean;
		try {
			// The constructor with the fewest parameters, given default values; the row's
			// columns are written over whatever it sets.
			Constructor<?> ctor = null;
			for (Constructor<?> candidate : type.getDeclaredConstructors()) {
				if (ctor == null || candidate.getParameterTypes().length < ctor.getParameterTypes().length) {
					ctor = candidate;
				}
			}
			Class<?>[] types = ctor.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int k = 0; k < types.length; k++) {
				args[k] = defaultValue(types[k]);
			}
			ctor.setAccessible(true);
			bean = (T) ctor.newInstance(args);
		} catch (Exception e) {
			throw new IllegalStateException(type.getName() + " could not be built", e);
		}
		for (Field f : columns) {
			int i = c.getColumnIndex(f.getName());
			if (i < 0) {
				continue;
			}
			try {
				set(bean, f, c, i);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		int idIndex = c.getColumnIndex(ID);
		if (idIndex >= 0) {
			setId(bean, c.getLong(idIndex));
		}
		return bean;
	}

	private static Object defaultValue(Class<?> t) {
		if (!t.isPrimitive()) {
			return null;
		}
		if (t == boolean.class) {
			return false;
		}
		if (t == char.class) {
			return '\0';
		}
		if (t == long.class) {
			return 0L;
		}
		if (t == float.class) {
			return 0f;
		}
		if (t == double.class) {
			return 0d;
		}
		if (t == byte.class) {
			return (byte) 0;
		}
		if (t == short.class) {
			return (short) 0;
		}
		return 0;
	}

	/** Writes the row id into the bean's own "id" field, if it has one. */
	public void setId(Object bean, long id) {
		if (idField == null) {
			return;
		}
		try {
			Class<?> t = idField.getType();
			if (t == long.class || t == Long.class) {
				idField.set(bean, Long.valueOf(id));
			} else if (t == int.class || t == Integer.class) {
				idField.set(bean, Integer.valueOf((int) id));
			} else {
				idField.set(bean, Short.valueOf((short) id));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isWholeNumber(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class;
	}

	private static String sqlType(Class<?> t) {
		if (isWholeNumber(t) || t == boolean.class || t == Boolean.class || t == Date.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		if (t == String.class) {
			return "TEXT";
		}
		return null;
	}

	private static boolean isDefault(Object v) {
		if (v == null) {
			return true;
		}
		if (v instanceof Boolean) {
			return !((Boolean) v);
		}
		if (v instanceof Number) {
			return ((Number) v).doubleValue() == 0;
		}
		return false;
	}

	private static Object valueOf(Field f, Object bean) {
		try {
			return f.get(bean);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void bind(SQLiteStatement statement, int index, Object v) {
		if (v == null) {
			statement.bindNull(index);
		} else if (v instanceof String) {
			statement.bindString(index, (String) v);
		} else if (v instanceof Float || v instanceof Double) {
			statement.bindDouble(index, ((Number) v).doubleValue());
		} else if (v instanceof Number) {
			statement.bindLong(index, ((Number) v).longValue());
		} else if (v instanceof Boolean) {
			statement.bindLong(index, ((Boolean) v) ? 1 : 0);
		} else if (v instanceof Date) {
			statement.bindLong(index, ((Date) v).getTime());
		}
	}

	/** An identifier in double quotes, so that field names like "order" or "when" work as columns. */
	private static String quote(String identifier) {
		return '"' + identifier + '"';
	}

	private static void set(Object bean, Field f, Cursor c, int i) throws IllegalAccessException {
		Class<?> t = f.getType();
		if (c.isNull(i)) {
			if (!t.isPrimitive()) {
				f.set(bean, null);
			}
			return;
		}
		if (t == String.class) {
			f.set(bean, c.getString(i));
		} else if (t == int.class || t == Integer.class) {
			f.set(bean, c.getInt(i));
		} else if (t == long.class || t == Long.class) {
			f.set(bean, c.getLong(i));
		} else if (t == short.class || t == Short.class) {
			f.set(bean, c.getShort(i));
		} else if (t == float.class || t == Float.class) {
			f.set(bean, c.getFloat(i));
		} else if (t == double.class || t == Double.class) {
			f.set(bean, c.getDouble(i));
		} else if (t == boolean.class || t == Boolean.class) {
			f.set(bean, c.getInt(i) != 0);
		} else if (t == Date.class) {
			f.set(bean, new Date(c.getLong(i)));
		}
	}
}
