/*
 * Holds one query result as column labels in result-set order, plus the records as given.
 */
package itez.core.wrapper.dbo.exec;

import com.jfinal.plugin.activerecord.Record;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个结果集：列名（按结果集顺序）与数据行
 */
public class DbTable {

	private final List<String> columns = new ArrayList<>();
	private final List<Record> rows;

	public DbTable(ResultSetMetaData metas, List<Record> recs) throws SQLException {
		for (int i = 1; i <= metas.getColumnCount(); i++) {
			// Labels include aliases, so "select name as n" yields the column n; JDBC column
			// indexes start at 1.
			columns.add(metas.getColumnLabel(i));
		}
		this.rows = recs;
	}

	public List<String> getColumns() {
		return columns;
	}

	public List<Record> getRows() {
		return rows;
	}

}
