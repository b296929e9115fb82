/*
 * Builds the socket module's database properties by taking the main platform's configuration and
 * setting its re-name to "socket".
 */
package itez.plat.socket;

import itez.core.wrapper.dbo.DbProp;
import itez.core.wrapper.dbo.model.IDataBaseConfig;

public class DataBaseConfig implements IDataBaseConfig {

    @Override
    public DbProp getConfig() {
        DbProp prop = new itez.plat.main.DataBaseConfig().getConfig();
        prop.setReName("socket");
        return prop;
    }

}
