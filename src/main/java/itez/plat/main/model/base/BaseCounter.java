/*
 * Typed accessors for base_counter, holding a Long cnt alongside domain, moduleCode and key
 * strings, plus cdate and mdate timestamps.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

public abstract class BaseCounter<M extends BaseCounter<M>> extends EModel<M> implements IBean {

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

	public M setModuleCode(java.lang.String moduleCode) {
		set("moduleCode", moduleCode);
		return (M) this;
	}
	
	public java.lang.String getModuleCode() {
		return getStr("moduleCode");
	}

	public M setKey(java.lang.String key) {
		set("key", key);
		return (M) this;
	}
	
	public java.lang.String getKey() {
		return getStr("key");
	}

	/**
	 * setCnt replaces the held value. Nothing here increments it or touches mdate, so a caller
	 * that bumps the count reads getCnt, adds to it, sets it back and sets mdate itself.
	 */
	public M setCnt(java.lang.Long cnt) {
		set("cnt", cnt);
		return (M) this;
	}
	
	public java.lang.Long getCnt() {
		return getLong("cnt");
	}

	public M setCdate(java.util.Date cdate) {
		set("cdate", cdate);
		return (M) this;
	}
	
	/**
	 * The cast requires the stored value to be a java.util.Date or null; any other type throws
	 * ClassCastException.
	 */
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
