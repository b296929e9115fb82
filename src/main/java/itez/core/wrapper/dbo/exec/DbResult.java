/*
 * Accumulates the outcome of one SQL execution. Update counts and result tables are appended in
 * the order the statement produced them, and the getters return the live lists.
 */
package itez.core.wrapper.dbo.exec;

import com.beust.jcommander.internal.Lists;

import java.util.List;

public class DbResult {

	private List<Integer> updateCount = Lists.newArrayList();
	
	private List<DbTable> tables = Lists.newArrayList();

	public DbResult appendUpdateCount(int cnt) {
		updateCount.add(cnt);
		return this;
	}

	public DbResult appendTable(DbTable table) {
		this.tables.add(table);
		return this;
	}

	public List<Integer> getUpdateCount() {
		return this.updateCount;
	}
	
	public List<DbTable> getTables() {
		return this.tables;
	}

}
