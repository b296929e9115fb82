/*
 * Typed accessors for base_comp_bank, holding id, domain, businessId and businessKey, all as
 * strings.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

public abstract class BaseCompBank<M extends BaseCompBank<M>> extends EModel<M> implements IBean {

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

	/**
	 * Setting businessId leaves businessKey untouched; nothing links the two, so each must be set
	 * on its own.
	 */
	public M setBusinessId(java.lang.String businessId) {
		set("businessId", businessId);
		return (M) this;
	}
	
	public java.lang.String getBusinessId() {
		return getStr("businessId");
	}

	public M setBusinessKey(java.lang.String businessKey) {
		set("businessKey", businessKey);
		return (M) this;
	}
	
	public java.lang.String getBusinessKey() {
		return getStr("businessKey");
	}

}
