/*
 * Chainable accessors for a navigation record (id, domain, subdomain, code and caption). Each
 * setter stores its value under the column name and returns the record as the concrete model type.
 */
package itez.plat.site.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for site_navi.
 */
public abstract class BaseNavi<M extends BaseNavi<M>> extends EModel<M> implements IBean {

	/**
	 * Each setter returns this cast to M, so several setters can be chained in one expression.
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

	public M setSubDomain(java.lang.String subDomain) {
		set("subDomain", subDomain);
		return (M) this;
	}
	
	public java.lang.String getSubDomain() {
		return getStr("subDomain");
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

}
