/*
 * Abstract module description; ModuleManager instantiates its concrete subclasses.
 */
package itez.core.runtime.modules;

/**
 * 模块配置：模块编码、名称、访问路径与视图目录
 */
public abstract class ModuleBase {

	public abstract String getModuleCode();

	public abstract String getModuleName();

	public abstract String getModulePath();

	public abstract String getModuleView();

}
