/*
 * Before each query runs through the Druid connection pool, parses its SQL in the data source's
 * dialect and, when an EAttr is bound to the current thread, checks whether any table the
 * statement touches has a column named "domain". The answer for each connection and table pair is
 * cached in a concurrent map, so DbUtil metadata is read once per pair. A statement with at least
 * one such table is passed to TenantASTVisitor along with the connection name and the current
 * domain. Afterwards the adapter's own handling runs, whether or not the SQL was inspected.
 */
package itez.core.wrapper.dbo.plugin;

import com.alibaba.druid.filter.FilterEventAdapter;
import com.alibaba.druid.proxy.jdbc.DataSourceProxy;
import com.alibaba.druid.proxy.jdbc.StatementProxy;
import com.alibaba.druid.sql.SQLUtils;
import com.alibaba.druid.sql.ast.SQLStatement;
import com.alibaba.druid.sql.ast.statement.SQLExprTableSource;
import com.alibaba.druid.sql.ast.statement.SQLSelectQueryBlock;
import com.alibaba.druid.sql.dialect.mysql.visitor.MySqlASTVisitorAdapter;
import com.alibaba.druid.sql.visitor.SchemaStatVisitor;
import com.alibaba.druid.stat.TableStat;
import com.google.common.collect.Maps;
import com.jfinal.plugin.activerecord.generator.TableMeta;

import itez.core.runtime.EContext;
import itez.core.runtime.session.EAttr;
import itez.core.wrapper.dbo.DbUtil;

import java.util.List;
import java.util.Map;

public class DomainFilter extends FilterEventAdapter {
	// 是否包含租户信息缓存
	static final Map<String, Boolean> tablesMeta = Maps.newConcurrentMap();
	// 默认租户列名
	static final String TENANT_COLUMN_NAME = "domain";

	@Override
	protected void statementExecuteQueryBefore(StatementProxy statement, String sql) {
		DataSourceProxy ds = statement.getConnectionProxy().getDirectDataSource();
		String connName = ds.getName();
		String dbType = ds.getDbType();
		EAttr attr = EContext.getAttr();
		// With no EAttr bound to the thread, the SQL is not parsed at all.
		if (null != attr) {
			String domain = attr.getDomain();
			List<SQLStatement> stmts = SQLUtils.parseStatements(sql, dbType);
			SchemaStatVisitor schema = new SchemaStatVisitor();
			TenantASTVisitor tenant = new TenantASTVisitor(connName, domain);
			for (SQLStatement stmt : stmts) {
				// Stays true unless at least one table of this statement is known to carry the
				// tenant column.
				boolean skip = true;
				stmt.accept(schema);
				Map<TableStat.Name, TableStat> tables = schema.getTables();
				for (TableStat.Name tableName : tables.keySet()) {
					// Hitting either of these table names ends the scan of this statement's
					// tables, so tables listed after it are not checked.
					if(tableName.getName().equals("base_session") || tableName.getName().equals("base_user")){
						break;
					}
					String key = String.format("%s_%s", connName, tableName.getName());
					// A cached answer avoids another metadata lookup; continue moves on to the
					// next table.
					if (tablesMeta.containsKey(key)) {
						if (tablesMeta.get(key)){
							skip = false;
						}
						continue;
					}
					// First time this pair is seen: read the column metadata and remember the
					// result for later queries.
					TableMeta meta = DbUtil.getTableMetaBy(connName, tableName.getName());
					boolean hasTenant = meta.columnMetas.stream().anyMatch(columnMeta -> columnMeta.name.equals(TENANT_COLUMN_NAME));
					tablesMeta.put(key, hasTenant);
					if(hasTenant){
						skip = false;
					}
				}
				if(!skip){
					stmt.accept(tenant);
				}
			}
		}
		super.statementExecuteQueryBefore(statement, sql);
	}

	/**
	 * Holds the connection name and domain; each visit prints the table source or select block to
	 * standard output and returns the adapter's result, so traversal goes on.
	 */
	class TenantASTVisitor extends MySqlASTVisitorAdapter {
		private String connName;
		private String domain;

		TenantASTVisitor(String connName, String domain) {
			this.connName = connName;
			this.domain = domain;
		}
		@Override
		public boolean visit(SQLExprTableSource x) {
			System.out.println("table: " + x.toString());
			return super.visit(x);
		}

		@Override
		public boolean visit(SQLSelectQueryBlock x) {
			System.out.println(x.toString());
			return super.visit(x);
		}
	}
}
