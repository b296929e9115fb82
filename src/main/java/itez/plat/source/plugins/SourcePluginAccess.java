/*
 * Access scopes a data source can be given, narrowest first.
 */
package itez.plat.source.plugins;

/**
 * 数据源访问权限枚举类
 *
 */
public enum SourcePluginAccess {
	Self, Dept, SubDept, Vert, Comp, All
}
