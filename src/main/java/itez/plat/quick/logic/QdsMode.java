package itez.plat.quick.logic;

/**
 * 快捷数据源模式
 * 
 */
public enum QdsMode {
	/**
	 * 基于SQL 复合查询
	 */
	SQL,
}
