/*
 * Module metadata for the source module: a fixed code and name, a path and view that setters may
 * replace, and string constants naming four services.
 */
package itez.plat.source;

import itez.core.runtime.modules.ModuleBase;

public class SourceConfig extends ModuleBase {

	public static final String MODULE_CODE = "source";
	
	/**
	 * Only modulePath and moduleView have setters, so the code and name keep these initial values.
	 */
	private String moduleCode = MODULE_CODE;
	private String modulePath = "/source";
	private String moduleView = "source";
	private String moduleName = "数据源";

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
	 * Service names held as strings, each ending in Service.
	 */
	public static final String SERVICE_SOURCE = "sourceService";
	public static final String SERVICE_SOURCE_DATA_BASE = "sourceDataBaseService";
	public static final String SERVICE_SOURCE_DATA_TABLE = "sourceDataTableService";
	public static final String SERVICE_SOURCE_DATA_SET = "sourceDataSetService";
}
