/*
 * Typed chained accessors for quick_ds_model_params rows. Each row defines one named parameter of
 * a data-source model, resolved either from a script or from a default value.
 */
package itez.plat.quick.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for quick_ds_model_params.
 */
public abstract class BaseDsModelParams<M extends BaseDsModelParams<M>> extends EModel<M> implements IBean {

	public M setId(java.lang.String id) {
		set("id", id);
		return (M) this;
	}
	
	public java.lang.String getId() {
		return getStr("id");
	}

	/**
	 * The owning model's id; QdsServiceImpl fetches parameters through getByModel using this
	 * value.
	 */
	public M setModelId(java.lang.String modelId) {
		set("modelId", modelId);
		return (M) this;
	}
	
	public java.lang.String getModelId() {
		return getStr("modelId");
	}

	/**
	 * Becomes the key in the parameter map that the SQL template and later scripts read.
	 */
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
	 * Used only when script is empty.
	 */
	public M setDefaultValue(java.lang.String defaultValue) {
		set("defaultValue", defaultValue);
		return (M) this;
	}
	
	public java.lang.String getDefaultValue() {
		return getStr("defaultValue");
	}

	/**
	 * An Enjoy expression, evaluated with the parameters resolved before this one.
	 */
	public M setScript(java.lang.String script) {
		set("script", script);
		return (M) this;
	}
	
	public java.lang.String getScript() {
		return getStr("script");
	}

	public M setSort(java.lang.Integer sort) {
		set("sort", sort);
		return (M) this;
	}
	
	/**
	 * getInt yields null when the column is unset, so unboxing the value to int needs a check.
	 */
	public java.lang.Integer getSort() {
		return getInt("sort");
	}

}
