/*
 * Typed accessors for a record with retryCnt, lockMins and two Boolean flags, forever and def; it
 * has no timestamp or sort columns. Setters write through EModel's set and return this as M for
 * chaining. Getters use getInt for the counts and the generic get for the flags.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for base_policy_lock: failed logins allowed and how long, or whether forever, the
 * account is locked.
 */
public abstract class BasePolicyLock<M extends BasePolicyLock<M>> extends EModel<M> implements IBean {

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

	public M setRetryCnt(java.lang.Integer retryCnt) {
		set("retryCnt", retryCnt);
		return (M) this;
	}
	
	public java.lang.Integer getRetryCnt() {
		return getInt("retryCnt");
	}

	public M setLockMins(java.lang.Integer lockMins) {
		set("lockMins", lockMins);
		return (M) this;
	}
	
	public java.lang.Integer getLockMins() {
		return getInt("lockMins");
	}

	public M setForever(java.lang.Boolean forever) {
		set("forever", forever);
		return (M) this;
	}
	
	public java.lang.Boolean getForever() {
		// get is inferred as Boolean, so a flag stored as a number throws ClassCastException on
		// return.
		return get("forever");
	}

	public M setDef(java.lang.Boolean def) {
		set("def", def);
		return (M) this;
	}
	
	public java.lang.Boolean getDef() {
		return get("def");
	}

}
