/*
 * ActiveRecord plugin that sets the MySQL dialect with IDialect support at construction; a later
 * setDialect call replaces it.
 */
package itez.core.wrapper.dbo.plugin;

import com.jfinal.plugin.activerecord.ActiveRecordPlugin;

import itez.core.wrapper.dbo.dialect.EDialect;

import javax.sql.DataSource;

/**
 * ActiveRecord 插件，默认使用实现 IDialect 的 MySQL 方言（EModel 依赖 IDialect）
 */
public class EActiveRecordPlugin extends ActiveRecordPlugin {

	public EActiveRecordPlugin(String configName, DataSource dataSource) {
		super(configName, dataSource);
		setDialect(new EDialect.Mysql());
	}

}
