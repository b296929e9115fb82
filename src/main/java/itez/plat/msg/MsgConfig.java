/*
 * Module metadata for the msg module, following the same pattern as the other ModuleBase
 * subclasses: a fixed code and name with a path and view that setters can replace.
 */
package itez.plat.msg;

import itez.core.runtime.modules.ModuleBase;

public class MsgConfig extends ModuleBase {

	public static final String MODULE_CODE = "msg";
	
	/**
	 * No setter exists, so this always equals MODULE_CODE.
	 */
	private String moduleCode = MODULE_CODE;
	private String modulePath = "/msg";
	private String moduleView = "msg";
	private String moduleName = "消息";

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
