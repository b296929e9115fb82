/*
 * Registers the socket module's tables with the active-record plugin and supplies the socket
 * database configuration used for that registration.
 */
package itez.plat.socket.model;

import com.jfinal.plugin.activerecord.ActiveRecordPlugin;

import itez.core.wrapper.dbo.model.EMapping;
import itez.core.wrapper.dbo.model.IDataBaseConfig;
import itez.plat.socket.DataBaseConfig;

/**
  * map映射
  **/
public class _MappingKit extends EMapping {

    @Override
    public IDataBaseConfig getDataBaseConfig() {
        return new DataBaseConfig();
    }

    @Override
    protected void mapping(ActiveRecordPlugin arp) {
        // The second argument is the primary key, so channels are keyed by the composite of id and
        // code while tokens use id alone.
        arp.addMapping("socket_channels", "id,code", Channels.class);
        arp.addMapping("socket_tokens", "id", Tokens.class);
    }

}
