/*
 * Supplies the main module's database settings as a fresh DbProp built from base.properties and
 * renamed to main on each call.
 */
package itez.plat.main;

import com.jfinal.kit.PropKit;

import itez.core.wrapper.dbo.DbProp;
import itez.core.wrapper.dbo.model.IDataBaseConfig;

/**
 * 主模块数据库配置，读取 base.properties；每次调用新建，quick、socket、source 取用后改名
 */
public class DataBaseConfig implements IDataBaseConfig {

	@Override
	public DbProp getConfig() {
		DbProp prop = new DbProp(PropKit.use("base.properties"));
		prop.setReName("main");
		return prop;
	}

}
