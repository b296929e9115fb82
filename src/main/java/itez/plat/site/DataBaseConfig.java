package itez.plat.site;

import itez.core.wrapper.dbo.DbProp;
import itez.core.wrapper.dbo.model.IDataBaseConfig;

public class DataBaseConfig implements IDataBaseConfig {

	@Override
	public DbProp getConfig() {
		// Takes the main platform's database settings and changes only their name to site.
		DbProp prop = new itez.plat.main.DataBaseConfig().getConfig();
		prop.setReName("site");
		return prop;
	}

}
