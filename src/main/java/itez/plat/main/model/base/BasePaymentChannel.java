/*
 * Typed accessors for a record with code, caption, configs text, an enable flag and sort. Setters
 * store via EModel's set and return this as M, so they chain on the subclass. Getters read back
 * through getStr, getInt or a Date cast; for enable they use the generic get, whose result type is
 * inferred.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for base_payment_channel; code names a PayKit.Channel and configs holds its JSON
 * settings.
 */
public abstract class BasePaymentChannel<M extends BasePaymentChannel<M>> extends EModel<M> implements IBean {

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

	public M setConfigs(java.lang.String configs) {
		set("configs", configs);
		return (M) this;
	}
	
	public java.lang.String getConfigs() {
		return getStr("configs");
	}

	public M setEnable(java.lang.Boolean enable) {
		set("enable", enable);
		return (M) this;
	}
	
	public java.lang.Boolean getEnable() {
		// The generic get is checked against Boolean only on return, so a number stored under
		// enable throws ClassCastException here.
		return get("enable");
	}

	public M setSort(java.lang.Integer sort) {
		set("sort", sort);
		return (M) this;
	}
	
	public java.lang.Integer getSort() {
		return getInt("sort");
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
