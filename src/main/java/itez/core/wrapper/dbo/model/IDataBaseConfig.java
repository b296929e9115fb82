/*
 * Supplies a module's database connection settings as a DbProp.
 */
package itez.core.wrapper.dbo.model;

import itez.core.wrapper.dbo.DbProp;

/**
 * 模块的数据库配置
 */
public interface IDataBaseConfig {

	public DbProp getConfig();

}
