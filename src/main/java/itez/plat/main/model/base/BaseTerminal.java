/*
 * Typed accessors for a record with code, caption, url, token, pubKey, used and timestamps under a
 * domain. Setters store one key each through EModel's set and return this cast to M, so calls
 * chain. Getters read the keys back as String, Integer or Date.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for base_terminal; url is the terminal API root.
 */
public abstract class BaseTerminal<M extends BaseTerminal<M>> extends EModel<M> implements IBean {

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

	public M setUrl(java.lang.String url) {
		set("url", url);
		return (M) this;
	}
	
	public java.lang.String getUrl() {
		return getStr("url");
	}

	public M setToken(java.lang.String token) {
		set("token", token);
		return (M) this;
	}
	
	public java.lang.String getToken() {
		return getStr("token");
	}

	public M setPubKey(java.lang.String pubKey) {
		set("pubKey", pubKey);
		return (M) this;
	}
	
	public java.lang.String getPubKey() {
		return getStr("pubKey");
	}

	public M setUsed(java.lang.Integer used) {
		set("used", used);
		return (M) this;
	}
	
	public java.lang.Integer getUsed() {
		// The result is an Integer, not an int, so a null used throws NullPointerException if
		// unboxed.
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
		// The cast accepts any java.util.Date subclass, such as java.sql.Timestamp.
		return (java.util.Date) get("mdate");
	}

}
