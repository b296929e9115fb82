/*
 * Registers each site model class with ActiveRecordPlugin against its table, with every table
 * keyed by an id column, and supplies DataBaseConfig as the database configuration for these
 * mappings.
 */
package itez.plat.site.model;

import com.jfinal.plugin.activerecord.ActiveRecordPlugin;

import itez.core.wrapper.dbo.model.EMapping;
import itez.core.wrapper.dbo.model.IDataBaseConfig;
import itez.plat.site.DataBaseConfig;

public class _MappingKit extends EMapping {

	@Override
	public IDataBaseConfig getDataBaseConfig() {
        return new DataBaseConfig();
    }

    /**
     * Each table name here must match the database, and a model class left out of this list gets
     * no table binding from this kit.
     */
    @Override
    protected void mapping(ActiveRecordPlugin arp) {
		arp.addMapping("site_backup", "id", Backup.class);
		arp.addMapping("site_channel", "id", Channel.class);
		arp.addMapping("site_collector_item", "id", CollectorItem.class);
		arp.addMapping("site_collector_src", "id", CollectorSrc.class);
		arp.addMapping("site_collector_task", "id", CollectorTask.class);
		arp.addMapping("site_content", "id", Content.class);
		arp.addMapping("site_domain", "id", Domain.class);
		arp.addMapping("site_info", "id", Info.class);
		arp.addMapping("site_navi", "id", Navi.class);
		arp.addMapping("site_navi_item", "id", NaviItem.class);
		arp.addMapping("site_tags", "id", Tags.class);
	}
}
