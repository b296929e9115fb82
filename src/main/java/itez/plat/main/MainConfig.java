/*
 * Describes the main module to the module runtime. It has a fixed code main and display name, plus
 * a path (default /plat) and view name (default main) that setters may replace.
 */
package itez.plat.main;

import itez.core.runtime.modules.ModuleBase;

public class MainConfig extends ModuleBase {

	public static final String MODULE_CODE = "main";

	private String moduleCode = MODULE_CODE;
	private String modulePath = "/plat";
	private String moduleView = "main";
	private String moduleName = "平台";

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
