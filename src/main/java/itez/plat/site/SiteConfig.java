/*
 * Module metadata for the site module, with a fixed code and name and a path and view that can be
 * replaced, plus string constants for an index code and the channel and content action names.
 */
package itez.plat.site;

import itez.core.runtime.modules.ModuleBase;

public class SiteConfig extends ModuleBase {

	public static final String MODULE_CODE = "site";
	public static final String INDEX_CODE = "Index";
	public static final String CHANNEL_ACTION = "channel";
	public static final String CONTENT_ACTION = "content";
	
	private String moduleCode = MODULE_CODE;
	/**
	 * Unlike the other module configs here, the default path is empty rather than a slash-prefixed
	 * segment.
	 */
	private String modulePath = "";
	private String moduleView = "site";
	private String moduleName = "网站";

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
