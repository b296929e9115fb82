/*
 * Typed accessors for a record with code, caption, mode, a data string, an enable flag and
 * timestamps under a domain. Setters write through EModel's set and return this as M for chaining
 * on the subclass. Getters read back with getStr, a Date cast, or the generic get for enable.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for base_tp_api; code is the ApiCommon.TP name and data its JSON settings.
 */
public abstract class BaseTpApi<M extends BaseTpApi<M>> extends EModel<M> implements IBean {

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

	public M setMode(java.lang.String mode) {
		set("mode", mode);
		return (M) this;
	}
	
	public java.lang.String getMode() {
		return getStr("mode");
	}

	public M setData(java.lang.String data) {
		set("data", data);
		return (M) this;
	}
	
	public java.lang.String getData() {
		return getStr("data");
	}

	public M setEnable(java.lang.Boolean enable) {
		set("enable", enable);
		return (M) this;
	}
	
	public java.lang.Boolean getEnable() {
		// get infers Boolean and checks it on return, so a numeric value under enable throws
		// ClassCastException.
		return get("enable");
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
