/*
 * Typed accessors for a record holding module, code, key, data and user fields, all read as
 * strings except the two Date columns. Setters go through EModel's set and return this as M for
 * chaining on the subclass. Getters read the same key literals back, so each setter and getter
 * pair must change together.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for base_form_cache: form data kept by module, code and key.
 */
public abstract class BaseFormCache<M extends BaseFormCache<M>> extends EModel<M> implements IBean {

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

	public M setModule(java.lang.String module) {
		set("module", module);
		return (M) this;
	}
	
	public java.lang.String getModule() {
		return getStr("module");
	}

	public M setCode(java.lang.String code) {
		set("code", code);
		return (M) this;
	}
	
	public java.lang.String getCode() {
		return getStr("code");
	}

	public M setKey(java.lang.String key) {
		set("key", key);
		return (M) this;
	}
	
	public java.lang.String getKey() {
		return getStr("key");
	}

	public M setData(java.lang.String data) {
		set("data", data);
		return (M) this;
	}
	
	public java.lang.String getData() {
		return getStr("data");
	}

	public M setUid(java.lang.String uid) {
		set("uid", uid);
		return (M) this;
	}
	
	public java.lang.String getUid() {
		return getStr("uid");
	}

	public M setUname(java.lang.String uname) {
		set("uname", uname);
		return (M) this;
	}
	
	public java.lang.String getUname() {
		return getStr("uname");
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
		// Nothing in this type sets mdate on change; a caller must call setMdate.
		return (java.util.Date) get("mdate");
	}

}
