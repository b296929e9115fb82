/*
 * Runs raw SQL text against the data source configured for a module and collects every update
 * count and result set the statement produces. The static execute keeps one DbExec per module code
 * in a concurrent map, created on first use. The instance resolves the module's JFinal Config,
 * falling back to the default module, then opens a connection and executes the statement. getNext
 * then walks the results recursively into a DbResult, turning each result set into a DbTable built
 * from its metadata and the dialect's Record list.
 */
package itez.core.wrapper.dbo.exec;

import com.jfinal.plugin.activerecord.ActiveRecordException;
import com.jfinal.plugin.activerecord.Config;
import com.jfinal.plugin.activerecord.DbKit;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.modules.ModuleManager;
import itez.core.wrapper.dbo.DbProp;
import itez.kit.EStr;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

public class DbExec {

	/**
	 * Keyed by module code. Entries are never removed, so each distinct code keeps its instance
	 * for the life of the class.
	 */
	private static Map<String, DbExec> insMap = new ConcurrentHashMap<>();

	private String moduleCode;

	public static DbResult execute(String moduleCode, String sql) {
		DbExec exec = insMap.get(moduleCode);
		if (exec == null) {
			exec = new DbExec(moduleCode);
			insMap.put(moduleCode, exec);
		}
		return exec.execute(sql);
	}

	public DbExec(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	/**
	 * Empty SQL is rejected before any connection is opened. Every other failure, including JDBC
	 * errors, reaches the caller wrapped in a RuntimeException, and the connection is closed in
	 * finally either way.
	 */
	public DbResult execute(String sql) {
		if (EStr.isEmpty(sql)) {
			throw new RuntimeException("未发现SQL语句");
		}
		// 获取当前模块的数据库配置及数据源
		Config config = getConfig();
		DataSource ds = getDataSource();
		// 获取JDBC连接
		Connection conn = null;
		try {
			conn = ds.getConnection();
			Statement stmt = conn.createStatement();
			// 执行SQL查询或更新
			stmt.execute(sql);
			DbResult dbRes = new DbResult();
			// The statement has to stay open until getNext has consumed all results, so it is
			// closed only afterwards.
			getNext(config, stmt, dbRes);
			close(stmt);
			return dbRes;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			close(conn);
		}
	}

	/**
	 * 获取其它结果集合
	 * 
	 * @param stmt
	 */
	private void getNext(Config config, Statement stmt, DbResult dbRes) {
		try {
			// JDBC reports -1 here when the current result is a result set or no results remain,
			// so a count of 0, such as an UPDATE matching no rows, is still recorded.
			int rowCount = stmt.getUpdateCount();
			// 当是更新操作
			if (rowCount >= 0) {
				dbRes.appendUpdateCount(rowCount);
				stmt.getMoreResults();
				getNext(config, stmt, dbRes);
			}
			// 当有结果集
			ResultSet rs = stmt.getResultSet();
			if (rs != null) {
				// 获取结果集MetaData
				ResultSetMetaData metas = rs.getMetaData();
				// 构建表数据
				List<Record> recs = config.getDialect().buildRecordList(config, rs);
				DbTable dbTable = new DbTable(metas, recs);
				dbRes.appendTable(dbTable);
				// getMoreResults moves past this result set, which standard JDBC closes at that
				// point, before the recursion reads the next result. The recursion ends once
				// neither an update count nor a result set remains.
				stmt.getMoreResults();
				close(rs);
				getNext(config, stmt, dbRes);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private void close(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				throw new ActiveRecordException(e);
			}
		}
	}

	private void close(Statement st) {
		if (st != null) {
			try {
				st.close();
			} catch (SQLException e) {
				throw new ActiveRecordException(e);
			}
		}
	}

	private void close(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				throw new ActiveRecordException(e);
			}
		}
	}

	private Config getConfig() {
		DbProp dbProp = ModuleManager.me.getModuleDbProp(this.moduleCode);
		if (dbProp == null) {
			// A module without its own database settings uses the default module's. getReName
			// gives the name under which DbKit looks up the Config.
			dbProp = ModuleManager.me.getModuleDbProp(ModuleManager.DEFAULT_MODULE);
		}
		String dbName = dbProp.getReName();
		return DbKit.getConfig(dbName);
	}

	private DataSource getDataSource() {
		Config config = getConfig();
		return config.getDataSource();
	}

}
