/*
 * Describes the quick form module through its code, URL path, view directory and display name. The
 * path and view can be overridden through setters.
 */
package itez.plat.quick;

import itez.core.runtime.modules.ModuleBase;

public class QuickConfig extends ModuleBase {

	/**
	 * Also the initial value of moduleCode, which has no setter, so the code cannot change per
	 * instance.
	 */
	public static final String MODULE_CODE = "quick";

	private String moduleCode = MODULE_CODE;
	private String modulePath = "/quick";
	private String moduleView = "quick";
	private String moduleName = "表单";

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

}
