/*
 * Registers the table-to-model bindings for the platform's base_* tables and names the database
 * configuration they use. getDataBaseConfig supplies the connection settings, and mapping fills
 * the ActiveRecordPlugin with one addMapping call per table, each with "id" as the primary key
 * column. Rows read from a table come back as instances of the class bound here, such as TpApi for
 * base_tp_api, so the models in this package depend on this list.
 */
package itez.plat.main.model;

import com.jfinal.plugin.activerecord.ActiveRecordPlugin;

import itez.core.wrapper.dbo.model.EMapping;
import itez.core.wrapper.dbo.model.IDataBaseConfig;
import itez.plat.main.DataBaseConfig;

public class _MappingKit extends EMapping {

	@Override
	public IDataBaseConfig getDataBaseConfig() {
		// Each call builds a new DataBaseConfig, so two calls never return the same object.
		return new DataBaseConfig();
	}

	/**
	 * A model class not listed here is bound to no table, so adding a table means adding a line
	 * here. Every key column is the single column named id.
	 */
	@Override
	protected void mapping(ActiveRecordPlugin arp) {
		arp.addMapping("base_app_update", "id", AppUpdate.class);
		arp.addMapping("base_comp", "id", Comp.class);
		arp.addMapping("base_comp_bank", "id", CompBank.class);
		arp.addMapping("base_comp_wx", "id", CompWx.class);
		arp.addMapping("base_config", "id", Config.class);
		arp.addMapping("base_config_default", "id", ConfigDefault.class);
		arp.addMapping("base_config_group", "id", ConfigGroup.class);
		arp.addMapping("base_counter", "id", Counter.class);
		arp.addMapping("base_dept", "id", Dept.class);
		arp.addMapping("base_dept_type", "id", DeptType.class);
		arp.addMapping("base_dict", "id", Dict.class);
		arp.addMapping("base_dict_group", "id", DictGroup.class);
		arp.addMapping("base_drawing_element", "id", DrawingElement.class);
		arp.addMapping("base_drawing_group", "id", DrawingGroup.class);
		arp.addMapping("base_drawing_model", "id", DrawingModel.class);
		arp.addMapping("base_file_store", "id", FileStore.class);
		arp.addMapping("base_form_cache", "id", FormCache.class);
		arp.addMapping("base_leaved", "id", Leaved.class);
		arp.addMapping("base_menu", "id", Menu.class);
		arp.addMapping("base_module", "id", Module.class);
		arp.addMapping("base_payment_channel", "id", PaymentChannel.class);
		arp.addMapping("base_payment_isv", "id", PaymentIsv.class);
		arp.addMapping("base_perm", "id", Perm.class);
		arp.addMapping("base_policy_account", "id", PolicyAccount.class);
		arp.addMapping("base_policy_lock", "id", PolicyLock.class);
		arp.addMapping("base_policy_pwd", "id", PolicyPwd.class);
		arp.addMapping("base_post", "id", Post.class);
		arp.addMapping("base_post_level", "id", PostLevel.class);
		arp.addMapping("base_role", "id", Role.class);
		arp.addMapping("base_session", "id", Session.class);
		arp.addMapping("base_task", "id", Task.class);
		arp.addMapping("base_temp", "id", Temp.class);
		arp.addMapping("base_temp_group", "id", TempGroup.class);
		arp.addMapping("base_terminal", "id", Terminal.class);
		arp.addMapping("base_terminal_envs", "id", TerminalEnvs.class);
		arp.addMapping("base_tp_api", "id", TpApi.class);
		arp.addMapping("base_user", "id", User.class);
		arp.addMapping("base_user_oauth", "id", UserOauth.class);
		arp.addMapping("base_vert", "id", Vert.class);
	}
}
