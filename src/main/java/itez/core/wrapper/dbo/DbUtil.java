/*
 * Reads the column names, types and remarks of a table straight from JDBC metadata. The data
 * source is found either from a model class's ActiveRecord mapping or from a Druid pool name. Both
 * public methods end in the private reader, which opens and closes its own connection on each call
 * and returns a new TableMeta.
 */
package itez.core.wrapper.dbo;

import com.alibaba.druid.pool.DruidDataSource;
import com.jfinal.plugin.activerecord.Config;
import com.jfinal.plugin.activerecord.DbKit;
import com.jfinal.plugin.activerecord.Model;
import com.jfinal.plugin.activerecord.Table;
import com.jfinal.plugin.activerecord.TableMapping;
import com.jfinal.plugin.activerecord.generator.ColumnMeta;
import com.jfinal.plugin.activerecord.generator.TableMeta;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

import javax.sql.DataSource;

/**
 * 数据表结构工具，结构读自 JDBC DatabaseMetaData（不经过连接池的语句过滤器）
 */
public class DbUtil {

	/**
	 * 取模型类对应数据表的结构（每次新建）
	 * 
	 * @param out 返回：out[0] 数据库配置名，out[1] 表名
	 */
	@SuppressWarnings("unchecked")
	public static TableMeta getTableMeta(String modelClassName, String[] out) {
		Class<? extends Model<?>> cls;
		try {
			// A class name that cannot be loaded is reported as DboException.
			cls = (Class<? extends Model<?>>) Class.forName(modelClassName);
		} catch (ClassNotFoundException e) {
			throw new DboException("模型类不存在：" + modelClassName);
		}
		Table table = TableMapping.me().getTable(cls);
		if (table == null)
			throw new DboException("模型类未映射数据表：" + modelClassName);
		Config config = DbKit.getConfig(cls);
		// The caller must pass out with at least two slots. They are filled before the columns are
		// read, so they are already set if reading fails.
		out[0] = config.getName();
		out[1] = table.getName();
		return getTableMeta(config.getDataSource(), table.getName());
	}

	/**
	 * 按连接池名称取数据表结构
	 */
	public static TableMeta getTableMetaBy(String connName, String tableName) {
		// Only Druid pools are matched, by pool name; the first match wins, and no match throws.
		for (Map.Entry<String, Config> e : DbKit.getConfigSet()) {
			DataSource ds = e.getValue().getDataSource();
			if (ds instanceof DruidDataSource && connName.equals(((DruidDataSource) ds).getName()))
				return getTableMeta(ds, tableName);
		}
		throw new DboException("未找到数据源：" + connName);
	}

	private static TableMeta getTableMeta(DataSource ds, String tableName) {
		TableMeta meta = new TableMeta();
		meta.name = tableName;
		meta.columnMetas = new ArrayList<>();
		try (Connection conn = ds.getConnection()) {
			DatabaseMetaData md = conn.getMetaData();
			// An unknown table yields no rows, so the result is a TableMeta with an empty column
			// list rather than an error.
			try (ResultSet rs = md.getColumns(conn.getCatalog(), null, tableName, null)) {
				while (rs.next()) {
					// 表名中的 _ 在匹配模式里是通配符，只取同名表
					if (!tableName.equalsIgnoreCase(rs.getString("TABLE_NAME")))
						continue;
					ColumnMeta col = new ColumnMeta();
					col.name = rs.getString("COLUMN_NAME");
					col.type = rs.getString("TYPE_NAME");
					col.remarks = rs.getString("REMARKS");
					meta.columnMetas.add(col);
				}
			}
		} catch (SQLException e) {
			// Only the SQL error message is carried into the DboException.
			throw new DboException(e.getMessage());
		}
		return meta;
	}

}
