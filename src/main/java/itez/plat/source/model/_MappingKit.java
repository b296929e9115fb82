package itez.plat.source.model;

import com.jfinal.plugin.activerecord.ActiveRecordPlugin;

import itez.core.wrapper.dbo.model.EMapping;
import itez.core.wrapper.dbo.model.IDataBaseConfig;
import itez.plat.source.DataBaseConfig;

/**
 * Binds each source table to its model class; every table uses id as its primary key column.
 */
public class _MappingKit extends EMapping {

	@Override
	public IDataBaseConfig getDataBaseConfig() {
		return new DataBaseConfig();
	}

	@Override
	protected void mapping(ActiveRecordPlugin arp) {
		arp.addMapping("source_data_base", "id", DataBase.class);
		arp.addMapping("source_data_table", "id", DataTable.class);
		arp.addMapping("source_data_table_field", "id", DataTableField.class);
	}
}
