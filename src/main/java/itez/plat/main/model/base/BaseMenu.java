/*
 * Typed accessors for a record that carries pid, path and sort beside a module code, caption, url,
 * roleIds and the used flag. Setters store through EModel's set and return this cast to M, so
 * calls chain on the concrete subclass. Getters read the same keys back, converting with getStr,
 * getInt or a Date cast. Only the values are held: nothing here checks that pid names another row
 * or that path agrees with it.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for base_menu, a tree by pid, sort and path; url is the action path the menu opens.
 */
public abstract class BaseMenu<M extends BaseMenu<M>> extends EModel<M> implements IBean {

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

	public M setPid(java.lang.String pid) {
		set("pid", pid);
		return (M) this;
	}
	
	public java.lang.String getPid() {
		return getStr("pid");
	}

	public M setPath(java.lang.String path) {
		set("path", path);
		return (M) this;
	}
	
	public java.lang.String getPath() {
		return getStr("path");
	}

	public M setSort(java.lang.Integer sort) {
		set("sort", sort);
		return (M) this;
	}
	
	public java.lang.Integer getSort() {
		// A null sort stays null, and unboxing it to int throws NullPointerException.
		return getInt("sort");
	}

	public M setModuleCode(java.lang.String moduleCode) {
		set("moduleCode", moduleCode);
		return (M) this;
	}
	
	public java.lang.String getModuleCode() {
		return getStr("moduleCode");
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

	public M setRoleIds(java.lang.String roleIds) {
		set("roleIds", roleIds);
		return (M) this;
	}
	
	public java.lang.String getRoleIds() {
		return getStr("roleIds");
	}

	public M setUsed(java.lang.Integer used) {
		set("used", used);
		return (M) this;
	}
	
	public java.lang.Integer getUsed() {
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
		return (java.util.Date) get("mdate");
	}

}
