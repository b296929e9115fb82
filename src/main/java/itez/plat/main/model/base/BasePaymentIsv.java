/*
 * Typed accessors for base_payment_isv: stype, uid, appid and token strings, a Boolean enable
 * flag, and creation and modification dates.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

public abstract class BasePaymentIsv<M extends BasePaymentIsv<M>> extends EModel<M> implements IBean {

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

	public M setStype(java.lang.String stype) {
		set("stype", stype);
		return (M) this;
	}
	
	public java.lang.String getStype() {
		return getStr("stype");
	}

	public M setUid(java.lang.String uid) {
		set("uid", uid);
		return (M) this;
	}
	
	public java.lang.String getUid() {
		return getStr("uid");
	}

	/**
	 * The key here is "appid" in lower case, unlike the "appId" used by BaseAppUpdate and
	 * BaseCompWx.
	 */
	public M setAppid(java.lang.String appid) {
		set("appid", appid);
		return (M) this;
	}
	
	public java.lang.String getAppid() {
		return getStr("appid");
	}

	public M setToken(java.lang.String token) {
		set("token", token);
		return (M) this;
	}
	
	public java.lang.String getToken() {
		return getStr("token");
	}

	public M setEnable(java.lang.Boolean enable) {
		set("enable", enable);
		return (M) this;
	}
	
	/**
	 * The cast needs the stored value to be a Boolean or null. A numeric value such as 1 throws
	 * ClassCastException, and a null result unboxed into a boolean throws NullPointerException.
	 */
	public java.lang.Boolean getEnable() {
		return (java.lang.Boolean) get("enable");
	}

	public M setCdate(java.util.Date cdate) {
		set("cdate", cdate);
		return (M) this;
	}
	
	public java.util.Date getCdate() {
		return (java.util.Date) get("cdate");
	}

	/**
	 * mdate changes only through this setter; the other setters never update it.
	 */
	public M setMdate(java.util.Date mdate) {
		set("mdate", mdate);
		return (M) this;
	}
	
	public java.util.Date getMdate() {
		return (java.util.Date) get("mdate");
	}

}
