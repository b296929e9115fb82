/*
 * Module descriptor for the socket module, with code "socket", path "/socket", view folder
 * "socket" and a display name. Path and view can be changed through setters, while the code and
 * name have no setters.
 */
package itez.plat.socket;

import itez.core.runtime.modules.ModuleBase;

public class SocketConfig extends ModuleBase {

	public static final String MODULE_CODE = "socket";

	private String moduleCode = MODULE_CODE;
	private String modulePath = "/socket";
	private String moduleView = "socket";
	private String moduleName = "通讯";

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
