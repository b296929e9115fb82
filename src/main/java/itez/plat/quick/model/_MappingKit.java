package itez.plat.quick.model;

import com.jfinal.plugin.activerecord.ActiveRecordPlugin;

import itez.core.wrapper.dbo.model.EMapping;
import itez.core.wrapper.dbo.model.IDataBaseConfig;
import itez.plat.quick.DataBaseConfig;

/**
 * Binds each quick table to its model class; every table uses id as its primary key column.
 */
public class _MappingKit extends EMapping {

	@Override
	public IDataBaseConfig getDataBaseConfig() {
		return new DataBaseConfig();
	}

	@Override
	protected void mapping(ActiveRecordPlugin arp) {
		arp.addMapping("quick_ds_model", "id", DsModel.class);
		arp.addMapping("quick_ds_model_params", "id", DsModelParams.class);
		arp.addMapping("quick_form_model", "id", FormModel.class);
		arp.addMapping("quick_qfield", "id", Qfield.class);
		arp.addMapping("quick_qtable", "id", Qtable.class);
		arp.addMapping("quick_table_model", "id", TableModel.class);
	}
}
