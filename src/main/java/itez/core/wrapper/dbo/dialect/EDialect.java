/*
 * Groups the database dialects used by the models. Each subclass extends a JFinal dialect and adds
 * IDialect query generation, and parseDialect maps a Druid database type name to one of them.
 * Oracle and SQL Server replace only the row-limit syntax of the generated query, while PostgreSQL
 * uses the interface defaults unchanged.
 */
package itez.core.wrapper.dbo.dialect;

import com.jfinal.plugin.activerecord.dialect.Dialect;
import com.jfinal.plugin.activerecord.dialect.MysqlDialect;
import com.jfinal.plugin.activerecord.builder.TimestampProcessedModelBuilder;
import com.jfinal.plugin.activerecord.builder.TimestampProcessedRecordBuilder;
import com.jfinal.plugin.activerecord.dialect.OracleDialect;
import com.jfinal.plugin.activerecord.dialect.PostgreSqlDialect;
import com.jfinal.plugin.activerecord.dialect.SqlServerDialect;

import itez.core.wrapper.dbo.model.Querys;

/**
 * 各数据库的方言（JFinal 方言并实现 IDialect）
 */
public class EDialect {

	/** 数据库类型 */
	public enum DbType {
		mysql, postgresql, oracle, sqlserver;

		public static DbType fromString(String type) {
			// Matching ignores case and surrounding spaces. A null type throws
			// NullPointerException and an unknown one IllegalArgumentException.
			return DbType.valueOf(type.trim().toLowerCase());
		}
	}

	/**
	 * 按 Druid 数据源识别的数据库类型取得方言
	 */
	public static Dialect parseDialect(String druidDbType) {
		// A null type becomes "" so the switch reaches the default and throws.
		switch (druidDbType == null ? "" : druidDbType.toLowerCase()) {
		case "mysql":
		case "mariadb":
			return new Mysql();
		case "postgresql":
			return new PostgreSql();
		case "oracle":
			return new Oracle();
		case "sqlserver":
		case "jtds":
			return new SqlServer();
		default:
			throw new IllegalArgumentException("不支持的数据库类型：" + druidDbType);
		}
	}

	public static class Mysql extends MysqlDialect implements IDialect {
		public Mysql() {
			// MySQL 驱动 8 将 datetime 读为 LocalDateTime，模型按 java.util.Date 读取
			setModelBuilder(TimestampProcessedModelBuilder.me);
			setRecordBuilder(TimestampProcessedRecordBuilder.me);
		}
	}

	public static class PostgreSql extends PostgreSqlDialect implements IDialect {
	}

	public static class Oracle extends OracleDialect implements IDialect {
		@Override
		public String genQuery(String table, String columns, Querys qs, String groupBy, String orderBy, Object limit) {
			// The query is built without a limit and then wrapped. For example, limit 10 gives
			// "select * from (select * from t) where rownum <= 10".
			String sql = IDialect.super.genQuery(table, columns, qs, groupBy, orderBy, null);
			return limit == null ? sql : "select * from (" + sql + ") where rownum <= " + limit;
		}
	}

	public static class SqlServer extends SqlServerDialect implements IDialect {
		@Override
		public String genQuery(String table, String columns, Querys qs, String groupBy, String orderBy, Object limit) {
			String sql = IDialect.super.genQuery(table, columns, qs, groupBy, orderBy, null);
			// Relies on the generated text starting with "select", as genPageSelect makes it. For
			// example, "select * from t" with limit 10 becomes "select top 10 * from t".
			return limit == null ? sql : "select top " + limit + sql.substring("select".length());
		}
	}

}
