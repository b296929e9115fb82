/*
 * Lists four data operation kinds: select, update, insert and delete.
 */
package itez.plat.quick.logic;

/**
 * 快捷数据操作类型
 * 
 */
public enum QdsType {

	SELECT,

	UPDATE,

	INSERT,

	DELETE,

}
