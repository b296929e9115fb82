/*
 * The three kinds of data source a source reports.
 */
package itez.plat.source.plugins;

/**
 * 数据源类型枚举类
 *
 */
public enum SourcePluginType {
	EXCEL, RDB, WEB
}
