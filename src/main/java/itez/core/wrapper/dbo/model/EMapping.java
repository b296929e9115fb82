/*
 * Base class for a module's model mapping, paired with the database config the module supplies;
 * addTo simply runs the subclass's mapping.
 */
package itez.core.wrapper.dbo.model;

import com.jfinal.plugin.activerecord.ActiveRecordPlugin;

/**
 * 模块的模型映射，与模块的数据库配置成对使用
 */
public abstract class EMapping {

	public abstract IDataBaseConfig getDataBaseConfig();

	protected abstract void mapping(ActiveRecordPlugin arp);

	/**
	 * 将本模块的模型映射加入数据库插件
	 */
	public void addTo(ActiveRecordPlugin arp) {
		mapping(arp);
	}

}
