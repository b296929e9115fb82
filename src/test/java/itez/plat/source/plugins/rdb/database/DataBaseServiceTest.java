/*
 * Takes an external MySQL data source through its whole life via DataBaseService: save, start,
 * status, query, update while running and while stopped, stop, and remove. A second case shows
 * that a failed start leaves no data source behind. Each case first deletes earlier rows with its
 * code and starts the platform databases itself.
 */
package itez.plat.source.plugins.rdb.database;

import static org.junit.Assert.*;

import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.DbKit;

import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.service.Ioc;
import itez.plat.source.model.DataBase;

import org.junit.Test;

/** J71：外部数据源的增加、启动、状态、查询、修改后重启、停止与删除（本机 MariaDB 的第二个库） */
public class DataBaseServiceTest {

	/**
	 * %s is the database name. Two databases on one server let select database() show which
	 * settings are in use.
	 */
	static final String URL = "jdbc:mysql://127.0.0.1:3306/%s?useSSL=false&allowPublicKeyRetrieval=true";

	@Test
	public void lifecycle() {
		ModuleManager.me.startDataBase();
		Db.use("source").update("delete from source_data_base where code = ?", "ut71");
		DataBaseService ser = Ioc.get(DataBaseService.class);
		// The code ut71 is also the name passed to Db.use once the source is started.
		DataBase db = new DataBase().setCode("ut71").setCaption("外部库").setDbType("mysql").setDbUrl(String.format(URL, "itez_source"))
				.setDbUserName("itez").setDbPassWord("itez");
		assertTrue(ser.save(db));
		assertTrue(ser.startDataBase("ut71"));
		assertTrue(ser.getDataBaseStatus("ut71"));
		assertEquals("itez_source", Db.use("ut71").queryStr("select database()"));
		// 运行中修改：以新的设置重启
		DataBase saved = ser.getDataBaseByCode("ut71");
		assertEquals(true, saved.get("isStarted"));
		// Updating a started source restarts it, so the next query already runs against itez.
		assertTrue(ser.update(saved.setDbUrl(String.format(URL, "itez"))));
		assertEquals("itez", Db.use("ut71").queryStr("select database()"));
		ser.stopDataBase("ut71");
		assertFalse(ser.getDataBaseStatus("ut71"));
		// Stopping also removes the DbKit config, not just the status flag.
		assertNull(DbKit.getConfig("ut71"));
		// 停止时修改：再启动时用新的设置
		assertTrue(ser.update(saved.setDbUrl(String.format(URL, "itez_source"))));
		assertTrue(ser.startDataBase("ut71"));
		assertEquals("itez_source", Db.use("ut71").queryStr("select database()"));
		ser.remove(db.getId());
		assertFalse(ser.getDataBaseStatus("ut71"));
		// After remove, the row can still be read with used = 0.
		assertEquals(0, (int) Db.use("source").queryInt("select used from source_data_base where id = ?", db.getId()));
	}

	/** 连接失败或没有该数据源时启动得 false，不留下数据源，改正后可再启动 */
	@Test
	public void startFails() {
		ModuleManager.me.startDataBase();
		Db.use("source").update("delete from source_data_base where code = ?", "ut71b");
		DataBaseService ser = Ioc.get(DataBaseService.class);
		DataBase db = new DataBase().setCode("ut71b").setDbType("mysql").setDbUrl(String.format(URL, "itez_source"))
				.setDbUserName("itez").setDbPassWord("wrong");
		ser.save(db);
		// A second failed start again gives false, which shows the first attempt left no config or
		// half-started state.
		assertFalse(ser.startDataBase("ut71b"));
		assertFalse(ser.startDataBase("ut71b"));
		// A code with no row also gives false instead of throwing.
		assertFalse(ser.startDataBase("ut71none"));
		assertFalse(ser.getDataBaseStatus("ut71b"));
		assertNull(DbKit.getConfig("ut71b"));
		ser.update(db.setDbPassWord("itez"));
		assertTrue(ser.startDataBase("ut71b"));
		ser.remove(db.getId());
	}

}
