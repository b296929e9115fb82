/*
 * Typed chained accessors for quick_qfield rows. Each setter writes one column by its literal name
 * and returns the concrete subtype; each getter reads the column back as a String or an Integer.
 */
package itez.plat.quick.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for quick_qfield.
 */
public abstract class BaseQfield<M extends BaseQfield<M>> extends EModel<M> implements IBean {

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

	public M setTableId(java.lang.String tableId) {
		set("tableId", tableId);
		return (M) this;
	}
	
	public java.lang.String getTableId() {
		return getStr("tableId");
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
	 * Stored as free text; these accessors do not limit the values.
	 */
	public M setDataType(java.lang.String dataType) {
		set("dataType", dataType);
		return (M) this;
	}
	
	public java.lang.String getDataType() {
		return getStr("dataType");
	}

	public M setSort(java.lang.Integer sort) {
		set("sort", sort);
		return (M) this;
	}
	
	/**
	 * getInt yields null when the column is unset, so unboxing sort to int needs a check.
	 */
	public java.lang.Integer getSort() {
		return getInt("sort");
	}

	public M setUsed(java.lang.Integer used) {
		set("used", used);
		return (M) this;
	}
	
	/**
	 * Like sort, used can be null.
	 */
	public java.lang.Integer getUsed() {
		return getInt("used");
	}

}
