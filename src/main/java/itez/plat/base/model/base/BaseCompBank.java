/*
 * Generated accessor base: each setter stores one attribute (id, compId, businessId or
 * businessKey) and returns this cast to M so calls chain on the concrete model, and each getter
 * reads the attribute back as a String.
 */
package itez.plat.base.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

@SuppressWarnings("serial")
public abstract class BaseCompBank<M extends BaseCompBank<M>> extends EModel<M> implements IBean {

	public M setId(String id) {
		set("id", id);
		// The unchecked cast holds only because subclasses bind M to themselves, as CompBank does.
		return (M) this;
	}

	public String getId() {
		return getStr("id");
	}

	public M setCompId(String compId) {
		set("compId", compId);
		return (M) this;
	}

	public String getCompId() {
		return getStr("compId");
	}

	public M setBusinessId(String businessId) {
		set("businessId", businessId);
		return (M) this;
	}

	public String getBusinessId() {
		return getStr("businessId");
	}

	public M setBusinessKey(String businessKey) {
		set("businessKey", businessKey);
		return (M) this;
	}

	public String getBusinessKey() {
		return getStr("businessKey");
	}
}
