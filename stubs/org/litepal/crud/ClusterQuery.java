/*
 * Part of the stand-in for LitePal (org.litepal.crud, not served by any registry): the chained
 * query DataSupport.where/order/limit start. It collects a where-clause with its '?' arguments
 * (bound as SQL parameters), an order, a limit and an offset, then reads beans of a class.
 */
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.tablemanager.Connector;
import org.litepal.tablemanager.Table;

import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {

	private String[] conditions;
	private String orderBy;
	private String limit;
	private String offset;

	ClusterQuery() {
	}

	public ClusterQuery where(String... conditions) {
		this.conditions = conditions;
		return this;
	}

	public ClusterQuery order(String column) {
		this.orderBy = column;
		return this;
	}

	public ClusterQuery limit(int value) {
		this.limit = String.valueOf(value);
		return this;
	}

	public ClusterQuery offset(int value) {
		this.offset = String.valueOf(value);
		return this;
	}

	public <T> List<T> find(Class<T> modelClass) {
		Table table = Table.of(modelClass);
		String limitClause = limit;
		if (offset != null) {
			// SQLite needs a limit to take an offset; -1 means no limit
			limitClause = offset + "," + (limit != null ? limit : "-1");
		}
		Cursor c = Connector.getDatabase(table).query(table.getName(), null,
				DataSupport.clause(conditions), DataSupport.args(conditions), null, null, orderBy, limitClause);
		List<T> result = new ArrayList<T>();
		try {
			int idIndex = c.getColumnIndex(Table.ID);
			while (c.moveToNext()) {
				T bean = table.read(c);
				((DataSupport) bean).assignBaseObjId(c.getLong(idIndex));
				result.add(bean);
			}
		} finally {
			c.close();
		}
		return result;
	}

	/** The matching row first in the given order of ids, or null. */
	<T> T single(Class<T> modelClass, String idOrder) {
		orderBy = idOrder;
		limit = "1";
		offset = null;
		List<T> list = find(modelClass);
		return list.isEmpty() ? null : list.get(0);
	}
}
