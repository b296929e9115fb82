/*
 * Typed chained accessors for quick_table_model rows. Each setter writes one column by its literal
 * name and returns the concrete subtype; each getter reads it back as a String or an Integer.
 */
package itez.plat.quick.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for quick_table_model.
 */
public abstract class BaseTableModel<M extends BaseTableModel<M>> extends EModel<M> implements IBean {

	/**
	 * The cast to M holds because concrete subclasses pass themselves as M.
	 */
	public M setId(java.lang.String id) {
		set("id", id);
		return (M) this;
	}
	
	public java.lang.String getId() {
		return getStr("id");
	}

	public M setDomain(java.lang.String domain) {
		set("domain", domain);
		return (M) this;
	}
	
	public java.lang.String getDomain() {
		return getStr("domain");
	}

	public M setCode(java.lang.String code) {
		set("code", code);
		return (M) this;
	}
	
	public java.lang.String getCode() {
		return getStr("code");
	}

	public M setCaption(java.lang.String caption) {
		set("caption", caption);
		return (M) this;
	}
	
	public java.lang.String getCaption() {
		return getStr("caption");
	}

	/**
	 * A module code of the same kind that DsModel holds for module and database lookups.
	 */
	public M setModuleCode(java.lang.String moduleCode) {
		set("moduleCode", moduleCode);
		return (M) this;
	}
	
	public java.lang.String getModuleCode() {
		return getStr("moduleCode");
	}

	public M setTableName(java.lang.String tableName) {
		set("tableName", tableName);
		return (M) this;
	}
	
	public java.lang.String getTableName() {
		return getStr("tableName");
	}

	public M setUsed(java.lang.Integer used) {
		set("used", used);
		return (M) this;
	}
	
	public java.lang.Integer getUsed() {
		// getInt yields null when the column is unset, so unboxing used to int needs a check.
		return getInt("used");
	}

}
