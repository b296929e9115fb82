/*
 * Druid pool plugin configured from a DbProp. Connection details go to DruidPlugin, the pool is
 * named after the connection name, and the tenant filter is optional.
 */
package itez.core.wrapper.dbo.plugin;

import com.alibaba.druid.util.JdbcUtils;
import com.jfinal.plugin.druid.DruidPlugin;

import itez.core.wrapper.dbo.DbProp;

/**
 * 按 DbProp 建立的 Druid 连接池，池名称取 DbProp 的连接名称
 */
public class EDruidPlugin extends DruidPlugin {

	/**
	 * @param domainFilter 是否附加租户过滤器 DomainFilter
	 */
	public EDruidPlugin(DbProp prop, boolean domainFilter) {
		super(prop.getJdbcUrl(), prop.getUserName(), prop.getPassWord(), prop.getDriverClass());
		setName(prop.getConnName());
		// Null sizes leave DruidPlugin's own defaults in place.
		if (prop.getInitialSize() != null)
			setInitialSize(prop.getInitialSize());
		if (prop.getMinIdle() != null)
			setMinIdle(prop.getMinIdle());
		if (prop.getMaxActive() != null)
			setMaxActive(prop.getMaxActive());
		if (domainFilter)
			addFilter(new DomainFilter());
	}

	public boolean isStarted() {
		return isStarted;
	}

	/** Druid 按连接地址识别的数据库类型，如 mysql */
	public String getDbType() {
		// Works from the url and driver class given to the constructor, so it can be called before
		// start().
		return JdbcUtils.getDbType(url, driverClass);
	}

}
