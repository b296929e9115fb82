/*
 * Chainable accessors for config group rows: id, moduleCode, code, caption and sort. Setters write
 * through EModel.set and return the model as M for chaining.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for base_config_group.
 */
public abstract class BaseConfigGroup<M extends BaseConfigGroup<M>> extends EModel<M> implements IBean {

	public M setId(java.lang.String id) {
		set("id", id);
		return (M) this;
	}
	
	public java.lang.String getId() {
		return getStr("id");
	}

	public M setModuleCode(java.lang.String moduleCode) {
		set("moduleCode", moduleCode);
		return (M) this;
	}
	
	public java.lang.String getModuleCode() {
		return getStr("moduleCode");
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
	 * sort is read through getInt, so an unset value comes back null rather than 0.
	 */
	public M setSort(java.lang.Integer sort) {
		set("sort", sort);
		return (M) this;
	}
	
	public java.lang.Integer getSort() {
		return getInt("sort");
	}

}
