/*
 * Typed accessors for quick_ds_model columns. Each setter writes one column by its literal name
 * and returns the model as its concrete subtype so calls can chain. Each getter reads the column
 * back as a String or an Integer.
 */
package itez.plat.quick.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for quick_ds_model.
 */
public abstract class BaseDsModel<M extends BaseDsModel<M>> extends EModel<M> implements IBean {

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

	/**
	 * The key that QdsServiceImpl.load passes to findByCode.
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
	 * Qds uses this code with ModuleUtil to pick the module and its database.
	 */
	public M setModuleCode(java.lang.String moduleCode) {
		set("moduleCode", moduleCode);
		return (M) this;
	}
	
	public java.lang.String getModuleCode() {
		return getStr("moduleCode");
	}

	/**
	 * Must hold a QdsMode constant name, because Qds.run passes it to valueOf.
	 */
	public M setMode(java.lang.String mode) {
		set("mode", mode);
		return (M) this;
	}
	
	public java.lang.String getMode() {
		return getStr("mode");
	}

	/**
	 * Must hold a QdsType constant name; SELECT makes Qds run a query, and any other type runs an
	 * update.
	 */
	public M setType(java.lang.String type) {
		set("type", type);
		return (M) this;
	}
	
	public java.lang.String getType() {
		return getStr("type");
	}

	/**
	 * In SQL mode this is the Enjoy SQL template, rendered with the parameter map.
	 */
	public M setContent(java.lang.String content) {
		set("content", content);
		return (M) this;
	}
	
	public java.lang.String getContent() {
		return getStr("content");
	}

	public M setUsed(java.lang.Integer used) {
		set("used", used);
		return (M) this;
	}
	
	public java.lang.Integer getUsed() {
		return getInt("used");
	}

}
