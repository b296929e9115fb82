/*
 * Chainable accessors for config value rows: id, domain, code, value and two dates. Setters write
 * through EModel.set and return the model as M, and the value is held as plain text whatever the
 * setting means.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for base_config: a value of a config code for one domain (null domain: the system
 * value).
 */
public abstract class BaseConfig<M extends BaseConfig<M>> extends EModel<M> implements IBean {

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

	/**
	 * value is a String column with no type of its own, so numeric or boolean settings need
	 * parsing by whoever reads them.
	 */
	public M setValue(java.lang.String value) {
		set("value", value);
		return (M) this;
	}
	
	public java.lang.String getValue() {
		return getStr("value");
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
