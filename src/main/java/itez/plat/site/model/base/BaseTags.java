/*
 * Chainable accessors for a tag record with parent id, code, caption, summary, sort and the
 * integer used and pub columns. Setters store their value under the column name and return the
 * record as the concrete model type.
 */
package itez.plat.site.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for site_tags.
 */
public abstract class BaseTags<M extends BaseTags<M>> extends EModel<M> implements IBean {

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
	 * used and pub are read as Integer, so an unset value comes back as null rather than 0.
	 */
	public M setUsed(java.lang.Integer used) {
		set("used", used);
		return (M) this;
	}
	
	public java.lang.Integer getUsed() {
		return getInt("used");
	}

	public M setPid(java.lang.String pid) {
		set("pid", pid);
		return (M) this;
	}
	
	public java.lang.String getPid() {
		return getStr("pid");
	}

	/**
	 * code is the value that content records list in their comma-separated tagCodes, and the
	 * content service's tag queries match on it.
	 */
	public M setCode(java.lang.String code) {
		set("code", code);
		return (M) this;
	}
	
	public java.lang.String getCode() {
		return getStr("code");
	}

	public M setPub(java.lang.Integer pub) {
		set("pub", pub);
		return (M) this;
	}
	
	public java.lang.Integer getPub() {
		return getInt("pub");
	}

	public M setSort(java.lang.Integer sort) {
		set("sort", sort);
		return (M) this;
	}
	
	public java.lang.Integer getSort() {
		return getInt("sort");
	}

	public M setCaption(java.lang.String caption) {
		set("caption", caption);
		return (M) this;
	}
	
	public java.lang.String getCaption() {
		return getStr("caption");
	}

	public M setSummary(java.lang.String summary) {
		set("summary", summary);
		return (M) this;
	}
	
	public java.lang.String getSummary() {
		return getStr("summary");
	}

}
