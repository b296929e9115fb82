/*
 * Typed accessors for a domain record holding id, sysDomain and topDomain strings, where each
 * setter returns the record so calls chain.
 */
package itez.plat.site.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

@SuppressWarnings("serial")
public abstract class BaseDomain<M extends BaseDomain<M>> extends EModel<M> implements IBean {

	public M setId(String id) {
		set("id", id);
		return (M) this;
	}

	public String getId() {
		return getStr("id");
	}

	/**
	 * Both domain fields are plain strings, and no format is checked here.
	 */
	public M setSysDomain(String sysDomain) {
		set("sysDomain", sysDomain);
		return (M) this;
	}

	public String getSysDomain() {
		return getStr("sysDomain");
	}

	public M setTopDomain(String topDomain) {
		set("topDomain", topDomain);
		return (M) this;
	}

	public String getTopDomain() {
		return getStr("topDomain");
	}

}
