/*
 * Manages stored relational connection settings and runs one Druid pool plus one ActiveRecord
 * plugin per connection code. startDataBase either restarts a cached pool or builds a new one from
 * the enabled DataBase row, and it caches the pair only once both plugins have started.
 * stopDataBase stops both plugins but leaves them cached. The two static maps are keyed by code
 * and shared by every instance. update and remove evict entries so that the next start reads fresh
 * settings. Status reads the cached pool's started flag and is attached to rows as isStarted.
 */
package itez.plat.source.plugins.rdb.database;

import com.jfinal.plugin.activerecord.ActiveRecordPlugin;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.DbProp;
import itez.core.wrapper.dbo.dialect.EDialect;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.core.wrapper.dbo.plugin.EActiveRecordPlugin;
import itez.core.wrapper.dbo.plugin.EDruidPlugin;
import itez.kit.ELog;
import itez.kit.ERet;
import itez.kit.EStr;
import itez.kit.cache.ECacheFactory;
import itez.plat.source.model.DataBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据库服务类
 *
 */
@Define
public class DataBaseService extends EModelService<DataBase> {

	// 数据源（druid实现缓存）
	private final static Map<String, EDruidPlugin> druids = new ConcurrentHashMap<>();

	// ActiveRecordPlugin缓存
	private final static Map<String, ActiveRecordPlugin> arps = new ConcurrentHashMap<>();

	/**
	 * 根据ID获取DataBase
	 * 
	 * @param id
	 * @return
	 */
	public DataBase getDataBase(String id) {
		return findById(id);
	}

	/**
	 * 获取一组DataBase
	 * 
	 * @param ids
	 * @return
	 */
	public List<DataBase> getDataBases(String ids) {
		// ids is turned into the IN list by EStr.ids2sqlIn. No used filter is applied, so disabled
		// rows are returned too.
		Querys qs = Querys.and(Query.in("id", EStr.ids2sqlIn(ids)));
		return select(qs);
	}

	/**
	 * 根据CODE获取DataBase
	 * 
	 * @param code
	 * @return
	 */
	public DataBase getDataBaseByCode(String code) {
		// Only rows with used = 1 match, so a disabled code yields null and cannot be started
		// through the uncached branch.
		Querys qs = Querys.and(Query.eq("code", code)).add(Query.eq("used", 1));
		DataBase db = selectFirst(qs);
		if (db == null) {
			return null;
		}
		// Adds isStarted to the returned record, taken from the in-memory pool for that code.
		db.put("isStarted", getDataBaseStatus(db.getCode()));
		return db;
	}

	/**
	 * 获取所有启用状态的DataBase
	 * 
	 * @return
	 */
	public List<DataBase> getAllDataBase() {
		Querys qs = Querys.and(Query.eq("used", 1));
		// The column list leaves out dbPassWord, so these rows carry no password. startAllDataBase
		// therefore passes only the code, and startDataBase reloads the full row.
		List<DataBase> dbs = select(qs, null, null,
				"id, code, caption, summary, dbType, dbDriverClass, dbUrl, dbUserName, dbInitialSize, dbMinIdle, dbMaxActive, autoRun, allowCreateTable, accessLevel");
		dbs.forEach(db -> {
			db.put("isStarted", getDataBaseStatus(db.getCode()));
		});
		return dbs;
	}

	/**
	 * 获取数据源状态
	 * 
	 * @param code
	 * @return
	 */
	public Boolean getDataBaseStatus(String code) {
		// A code that was never started, or was evicted by update or remove, reports false. A pool
		// that is cached but stopped also reports false.
		if (druids.containsKey(code)) {
			return druids.get(code).isStarted();
		}
		return false;
	}

	/**
	 * 启动数据源
	 * 
	 * @param code
	 */
	public synchronized boolean startDataBase(String code) {
		// 数据源缓存校验
		if (druids.containsKey(code)) {
			// This branch covers a pool that was started earlier and later stopped. It is
			// restarted with its old settings, and a new ActiveRecord plugin replaces the previous
			// one in arps under the same code.
			EDruidPlugin druid = druids.get(code); // 从缓存获取
			if (druid.isStarted()) {
				return true;
			}
			if (!druid.start()) { // 启动
				return false;
			}
			EActiveRecordPlugin arp = new EActiveRecordPlugin(code, druid.getDataSource());
			arp.setCache(ECacheFactory.me.getCache()); // 设置缓存
			arp.setDialect(EDialect.parseDialect(druid.getDbType())); // 设置方言
			arp.start(); // 启动
			arps.put(code, arp); // 缓存ArpPlugin
			return true;
			// 否则，没有缓存
		} else {
			// With no cache entry, the settings are read fresh, including the password, so values
			// saved by update take effect here.
			DataBase db = getDataBaseByCode(code); // 获取数据源配置
			if (db == null) {
				return false;
			}
			DbProp prop = new DbProp();
			prop.setConnName(code);
			prop.setType(EDialect.DbType.fromString(db.getDbType()));
			prop.setDriverClass(db.getDbDriverClass());
			prop.setJdbcUrl(db.getDbUrl());
			prop.setUserName(db.getDbUserName());
			prop.setPassWord(db.getDbPassWord());
			prop.setInitialSize(db.getDbInitialSize());
			prop.setMinIdle(db.getDbMinIdle());
			prop.setMaxActive(db.getDbMaxActive());
			EDruidPlugin druid = new EDruidPlugin(prop, true);
			boolean start = druid.start();
			if (!start)
				return false;
			// 开启ARP
			EActiveRecordPlugin arp = new EActiveRecordPlugin(code, druid.getDataSource());
			arp.setCache(ECacheFactory.me.getCache());
			arp.setDialect(EDialect.parseDialect(druid.getDbType()));
			try {
				// If this fails, the pool is already running, which is why druid is stopped below
				// before returning false.
				start = arp.start(); // 启动时即取连接，连接失败时抛出异常
			} catch (RuntimeException e) {
				ELog.error("数据源 {} 启动失败：{}", code, e.getMessage());
				start = false;
			}
			if (!start) {
				druid.stop(); // 停止druid
				return false;
			}
			// 保存到缓存
			druids.put(code, druid);
			// Both maps are written only after both plugins started. A failed attempt leaves no
			// entry, so the next call retries from the stored settings.
			arps.put(code, arp);
			return true;
		}
	}

	/**
	 * 停止数据源
	 * 
	 * @param code
	 */
	public void stopDataBase(String code) {
		// Stopping keeps both entries cached, so a later startDataBase takes the cached branch and
		// restarts the same pool.
		EDruidPlugin druid = druids.get(code);
		if (druid == null || !druid.isStarted())
			return;
		// The ActiveRecord plugin is stopped before the pool that backs it.
		arps.get(code).stop();
		druid.stop();
	}

	/**
	 * 启动所有数据源
	 */
	public void startAllDataBase() {
		// Only enabled rows are started. A false result for one code does not stop the loop for
		// the rest.
		List<DataBase> dbs = getAllDataBase();
		dbs.forEach(db -> {
			startDataBase(db.getCode());
		});
	}

	/**
	 * 停止所有数据源
	 */
	public void stopAllDataBase() {
		// Walks the same enabled rows. stopDataBase returns at once for codes with nothing
		// running.
		List<DataBase> dbs = getAllDataBase();
		dbs.forEach(db -> {
			stopDataBase(db.getCode());
		});
	}

	@Override
	public boolean update(DataBase model) {
		boolean wasRunning = false;
		String code = model.getCode();
		// Evicting the cached source, running or stopped, makes the next start build a new pool
		// from the saved settings instead of reusing the cached one.
		if (getDataBaseStatus(code)) { // 执行启动的状态
			wasRunning = true;
			stopDataBase(code);
		}
		druids.remove(code);
		arps.remove(code);
		// If the save fails, a source that was running stays stopped and evicted.
		boolean ret = super.update(model);
		if (ret && wasRunning) {
			// Restarts only what was running before. The restart result becomes the return value,
			// so true here means saved and restarted.
			ret = startDataBase(code);
		}
		return ret;
	}

	/**
	 * 数据库类型列表
	 * 
	 * @return
	 */
	public List<ERet> getDbTypeList() {
		// Each value is an EDialect.DbType name, which startDataBase parses back with
		// DbType.fromString.
		List<ERet> list = new ArrayList<>();
		list.add(ERet.create("value", EDialect.DbType.mysql.name()).set("text", "MySQL"));
		list.add(ERet.create("value", EDialect.DbType.postgresql.name()).set("text", "PostgreSQL"));
		list.add(ERet.create("value", EDialect.DbType.oracle.name()).set("text", "Oracle"));
		list.add(ERet.create("value", EDialect.DbType.sqlserver.name()).set("text", "SqlServer"));
		return list;
	}

	/**
	 * 删除数据库
	 * 
	 * @param ids
	 */
	public void remove(String ids) {
		// Matched rows are disabled through disable rather than deleted. Sources that are running
		// are stopped first.
		List<DataBase> list = getDataBases(ids);
		list.forEach(item -> {
			String code = item.getCode();
			if (getDataBaseStatus(code)) { // 执行启动的状态
				stopDataBase(code);
				// Unlike a plain stop, the entries are dropped, so the code cannot be restarted
				// from cache.
				druids.remove(code);
				arps.remove(code);
			}
			item.disable();
		});
	}

}
