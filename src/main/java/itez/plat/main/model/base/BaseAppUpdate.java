/*
 * Typed accessors for the base_app_update columns, covering id and domain, app identity and
 * version, OS type, URL, summary and creation date. Each setter stores its value under the
 * column's name and returns the model for chaining, and each getter reads that same key back.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

public abstract class BaseAppUpdate<M extends BaseAppUpdate<M>> extends EModel<M> implements IBean {

	/**
	 * Casting this to M lets calls such as setAppId(a).setAppVer(v) chain while keeping the
	 * concrete subclass type.
	 */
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

	public M setAppId(java.lang.String appId) {
		set("appId", appId);
		return (M) this;
	}
	
	public java.lang.String getAppId() {
		return getStr("appId");
	}

	public M setAppVer(java.lang.String appVer) {
		set("appVer", appVer);
		return (M) this;
	}
	
	public java.lang.String getAppVer() {
		return getStr("appVer");
	}

	/**
	 * appVerCode is a String, so comparing codes as text orders "10" before "9".
	 */
	public M setAppVerCode(java.lang.String appVerCode) {
		set("appVerCode", appVerCode);
		return (M) this;
	}
	
	public java.lang.String getAppVerCode() {
		return getStr("appVerCode");
	}

	public M setOsType(java.lang.String osType) {
		set("osType", osType);
		return (M) this;
	}
	
	public java.lang.String getOsType() {
		return getStr("osType");
	}

	public M setUrl(java.lang.String url) {
		set("url", url);
		return (M) this;
	}
	
	public java.lang.String getUrl() {
		return getStr("url");
	}

	public M setSummary(java.lang.String summary) {
		set("summary", summary);
		return (M) this;
	}
	
	public java.lang.String getSummary() {
		return getStr("summary");
	}

	public M setCdate(java.util.Date cdate) {
		set("cdate", cdate);
		return (M) this;
	}
	
	public java.util.Date getCdate() {
		return (java.util.Date) get("cdate");
	}

}
