/*
 * Chainable accessors for default config rows, which tie a code to a module and a group and give
 * it a caption, a text value and an order. Setters write through EModel.set and return the model
 * as M.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for base_config_default: a config code with its group and default value.
 */
public abstract class BaseConfigDefault<M extends BaseConfigDefault<M>> extends EModel<M> implements IBean {

	public M setId(java.lang.String id) {
		set("id", id);
		return (M) this;
	}
	
	public java.lang.String getId() {
		return getStr("id");
	}

	/**
	 * moduleCode and groupCode are plain strings, and nothing here checks them against module or
	 * group rows.
	 */
	public M setModuleCode(java.lang.String moduleCode) {
		set("moduleCode", moduleCode);
		return (M) this;
	}
	
	public java.lang.String getModuleCode() {
		return getStr("moduleCode");
	}

	public M setGroupCode(java.lang.String groupCode) {
		set("groupCode", groupCode);
		return (M) this;
	}
	
	public java.lang.String getGroupCode() {
		return getStr("groupCode");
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

	public M setValue(java.lang.String value) {
		set("value", value);
		return (M) this;
	}
	
	public java.lang.String getValue() {
		return getStr("value");
	}

	/**
	 * getInt returns null for an unset sort, so ordering code must allow for missing values.
	 */
	public M setSort(java.lang.Integer sort) {
		set("sort", sort);
		return (M) this;
	}
	
	public java.lang.Integer getSort() {
		return getInt("sort");
	}

}
