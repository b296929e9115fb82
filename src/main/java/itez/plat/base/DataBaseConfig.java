/*
 * Supplies database connection settings by wrapping the properties loaded from base.properties in
 * a DbProp.
 */
package itez.plat.base;

import com.jfinal.kit.PropKit;

import itez.core.wrapper.dbo.DbProp;
import itez.core.wrapper.dbo.model.IDataBaseConfig;

public class DataBaseConfig implements IDataBaseConfig{
	@Override
	public DbProp getConfig() {
		return new DbProp(PropKit.use("base.properties"));
	}
}
