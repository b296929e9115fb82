/*
 * Chainable accessors for tenant rows. Each setter writes one column through EModel.set and
 * returns the model as M, so calls can be chained. Each getter reads the column back as String,
 * Integer, Boolean or Date.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for base_comp (one row per tenant); domain is the tenant code and modules a comma list
 * of module codes.
 */
public abstract class BaseComp<M extends BaseComp<M>> extends EModel<M> implements IBean {

	public M setId(java.lang.String id) {
		set("id", id);
		// The cast holds because Comp is declared as BaseComp<Comp>, so M is the concrete class.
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

	public M setCaption(java.lang.String caption) {
		set("caption", caption);
		return (M) this;
	}
	
	public java.lang.String getCaption() {
		return getStr("caption");
	}

	public M setIdNum(java.lang.String idNum) {
		set("idNum", idNum);
		return (M) this;
	}
	
	public java.lang.String getIdNum() {
		return getStr("idNum");
	}

	public M setNum(java.lang.String num) {
		set("num", num);
		return (M) this;
	}
	
	public java.lang.String getNum() {
		return getStr("num");
	}

	public M setModules(java.lang.String modules) {
		set("modules", modules);
		return (M) this;
	}
	
	public java.lang.String getModules() {
		return getStr("modules");
	}

	public M setDisableDomain(java.lang.Boolean disableDomain) {
		set("disableDomain", disableDomain);
		return (M) this;
	}
	
	public java.lang.Boolean getDisableDomain() {
		// Read through plain get rather than a typed getter, so it relies on the stored value
		// already being a Boolean.
		return get("disableDomain");
	}

	public M setUsed(java.lang.Integer used) {
		set("used", used);
		return (M) this;
	}
	
	public java.lang.Integer getUsed() {
		return getInt("used");
	}

	public M setCdate(java.util.Date cdate) {
		set("cdate", cdate);
		return (M) this;
	}
	
	public java.util.Date getCdate() {
		return (java.util.Date) get("cdate");
	}

	public M setMdate(java.util.Date mdate) {
		set("mdate", mdate);
		return (M) this;
	}
	
	public java.util.Date getMdate() {
		return (java.util.Date) get("mdate");
	}

}
