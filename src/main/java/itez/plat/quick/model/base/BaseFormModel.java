/*
 * Holds one form-model record as named attributes. Each setter stores its value under the
 * same-named key through set and returns this cast to M for chaining, and each getter reads the
 * key back as String or Integer. The attributes describe the form (code, caption, module, table
 * name) and how it is submitted and processed (action, method, scripts before and after,
 * redirect). They also include three integer switches and a usage count.
 */
package itez.plat.quick.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * 表单模型
 * 
 */
@SuppressWarnings({ "unchecked", "serial" })
public abstract class BaseFormModel<M extends BaseFormModel<M>> extends EModel<M> implements IBean {

	/**
	 * 主键
	 */
	public M setId(String id) {
		set("id", id);
		// The unchecked cast to M, covered by the class-level suppression, holds when the subclass
		// names itself as M, as FormModel does.
		return (M) this;
	}

	public String getId() {
		return getStr("id");
	}

	/**
	 * 模型代码
	 */
	public M setCode(String code) {
		set("code", code);
		return (M) this;
	}

	public String getCode() {
		return getStr("code");
	}

	/**
	 * 模型描述
	 */
	public M setCaption(String caption) {
		set("caption", caption);
		return (M) this;
	}

	public String getCaption() {
		return getStr("caption");
	}

	/**
	 * 模块代码
	 */
	public M setModuleCode(String moduleCode) {
		set("moduleCode", moduleCode);
		return (M) this;
	}

	public String getModuleCode() {
		return getStr("moduleCode");
	}

	/**
	 * 对应表名
	 */
	public M setTableName(String tableName) {
		set("tableName", tableName);
		return (M) this;
	}

	public String getTableName() {
		return getStr("tableName");
	}

	/**
	 * 存储数据
	 */
	public M setStored(Integer stored) {
		set("stored", stored);
		return (M) this;
	}

	// stored, simple and logic are Integer switches, and nothing here restricts them to 0 or 1.
	public Integer getStored() {
		return getInt("stored");
	}

	/**
	 * 单一结构
	 */
	public M setSimple(Integer simple) {
		set("simple", simple);
		return (M) this;
	}

	public Integer getSimple() {
		return getInt("simple");
	}

	/**
	 * 采用逻辑脚本
	 */
	public M setLogic(Integer logic) {
		set("logic", logic);
		return (M) this;
	}

	public Integer getLogic() {
		return getInt("logic");
	}

	/**
	 * 请求的语句
	 */
	public M setAction(String action) {
		set("action", action);
		return (M) this;
	}

	public String getAction() {
		return getStr("action");
	}

	/**
	 * 采用的请求方式
	 */
	public M setMethod(String method) {
		set("method", method);
		return (M) this;
	}

	// The request method is kept as free text; this class neither validates it nor maps it to any
	// set of values.
	public String getMethod() {
		return getStr("method");
	}

	/**
	 * 之前的执行脚本
	 */
	public M setScriptBefore(String scriptBefore) {
		set("scriptBefore", scriptBefore);
		return (M) this;
	}

	// The before and after scripts are stored only as strings; nothing in this class evaluates
	// them.
	public String getScriptBefore() {
		return getStr("scriptBefore");
	}

	/**
	 * 之后的执行脚本
	 */
	public M setScriptAfter(String scriptAfter) {
		set("scriptAfter", scriptAfter);
		return (M) this;
	}

	public String getScriptAfter() {
		return getStr("scriptAfter");
	}

	/**
	 * remarks
	 */
	public M setRemarks(String remarks) {
		set("remarks", remarks);
		return (M) this;
	}

	public String getRemarks() {
		return getStr("remarks");
	}

	/**
	 * 执行后的跳转
	 */
	public M setRedirect(String redirect) {
		set("redirect", redirect);
		return (M) this;
	}

	public String getRedirect() {
		return getStr("redirect");
	}

	/**
	 * domain
	 */
	public M setDomain(String domain) {
		set("domain", domain);
		return (M) this;
	}

	public String getDomain() {
		return getStr("domain");
	}

	/**
	 * 使用量
	 */
	public M setUsed(Integer used) {
		set("used", used);
		return (M) this;
	}

	// used is a plain Integer attribute; this class only stores and returns it and never
	// increments it.
	public Integer getUsed() {
		return getInt("used");
	}

}
