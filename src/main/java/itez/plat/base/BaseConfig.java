/*
 * Supplies module metadata to the ModuleBase framework: a code and a name that are fixed, plus a
 * path and a view that setters may replace after construction. It also holds string constants
 * naming services, grouped by area such as users, roles, posts, menus and configuration.
 */
package itez.plat.base;

import itez.core.runtime.modules.ModuleBase;

public class BaseConfig extends ModuleBase {

	public static final String MODULE_CODE = "plat";
	
	/**
	 * Initialised from MODULE_CODE and given no setter, so getModuleCode always returns the same
	 * text as the static constant.
	 */
	private String moduleCode = MODULE_CODE;
	/**
	 * Default path and view; setModulePath and setModuleView may overwrite them on an instance.
	 */
	private String modulePath = "/plat";
	private String moduleView = "base";
	private String moduleName = "主模块";


	public String getModuleCode() {
		return moduleCode;
	}

	@Override
	public String getModuleName() {
		return moduleName;
	}

	@Override
	public String getModulePath() {
		return modulePath;
	}

	public void setModulePath(String modulePath) {
		this.modulePath = modulePath;
	}


	public String getModuleView() {
		return moduleView;
	}


	public void setModuleView(String moduleView) {
		this.moduleView = moduleView;
	}

	/**
	 * Each service name is a plain string constant, so changing a value changes the exact text it
	 * holds.
	 */
	public static final String SERVICE_UserIO = "userIoService";
	public static final String SERVICE_UserTm3 = "tm3Service";

	public static final String SERVICE_COMP_WX = "compWxService";
	public static final String SERVICE_COMP_BANK = "compBankService";

	public static final String SERVICE_ROLE = "roleService";
	public static final String SERVICE_PERM = "permService";

	public static final String SERVICE_POST = "postService";
	public static final String SERVICE_POST_LEVEL = "postLevelService";

	public static final String SERVICE_MODULE = "moduleService";
	public static final String SERVICE_VERT = "vertService";
	public static final String SERVICE_DEPT = "deptService";

	public static final String SERVICE_MENU = "menuService";

	public static final String SERVICE_CONFIG_GROUP = "configGroupService";
	public static final String SERVICE_CONFIG_DEFAULT = "configDefaultService";
	public static final String SERVICE_CONFIG = "configService";

	public static final String SERVICE_WX = "wxService";
	public static final String SERVICE_WXA_USER = "wxaUserService";

	public static final String SERVICE_QUEUE_TEST = "queueTestService";

}
