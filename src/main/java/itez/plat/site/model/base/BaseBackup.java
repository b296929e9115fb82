/*
 * Typed accessors for a backup record. Each setter stores one named attribute and returns the
 * record itself so that calls chain, and each getter reads the attribute back as a String, Integer
 * or Date. The concrete Backup class supplies M, and _MappingKit binds it to the site_backup table
 * keyed by id.
 */
package itez.plat.site.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

import java.util.Date;

/**
 * The self-referencing bound on M lets each setter return the concrete subclass, so a chain such
 * as new Backup().setId(...).setCaption(...) still yields a Backup.
 */
@SuppressWarnings("serial")
public abstract class BaseBackup<M extends BaseBackup<M>> extends EModel<M> implements IBean {

	public M setId(String id) {
		set("id", id);
		return (M) this;
	}

	public String getId() {
		return getStr("id");
	}

	public M setDomain(String domain) {
		set("domain", domain);
		return (M) this;
	}

	public String getDomain() {
		return getStr("domain");
	}

	public M setCaption(String caption) {
		set("caption", caption);
		return (M) this;
	}

	public String getCaption() {
		return getStr("caption");
	}

	public M setFileScope(String fileScope) {
		set("fileScope", fileScope);
		return (M) this;
	}

	public String getFileScope() {
		return getStr("fileScope");
	}

	public M setFileScopeCaps(String fileScopeCaps) {
		set("fileScopeCaps", fileScopeCaps);
		return (M) this;
	}

	public String getFileScopeCaps() {
		return getStr("fileScopeCaps");
	}

	public M setDataScope(String dataScope) {
		set("dataScope", dataScope);
		return (M) this;
	}

	public String getDataScope() {
		return getStr("dataScope");
	}

	public M setDataScopeCaps(String dataScopeCaps) {
		set("dataScopeCaps", dataScopeCaps);
		return (M) this;
	}

	public String getDataScopeCaps() {
		return getStr("dataScopeCaps");
	}

	public M setDataYear(String dataYear) {
		set("dataYear", dataYear);
		return (M) this;
	}

	public String getDataYear() {
		return getStr("dataYear");
	}

	public M setBakDirName(String bakDirName) {
		set("bakDirName", bakDirName);
		return (M) this;
	}

	public String getBakDirName() {
		return getStr("bakDirName");
	}

	/**
	 * state is kept as an Integer, and these accessors apply no range to it.
	 */
	public M setState(Integer state) {
		set("state", state);
		return (M) this;
	}

	public Integer getState() {
		return getInt("state");
	}

	public M setCdate(Date cdate) {
		set("cdate", cdate);
		return (M) this;
	}

	/**
	 * The stored value is cast straight to java.util.Date, so any other type stored under cdate
	 * throws ClassCastException here, and the same holds for mdate.
	 */
	public Date getCdate() {
		return (Date) get("cdate");
	}

	public M setMdate(Date mdate) {
		set("mdate", mdate);
		return (M) this;
	}

	public Date getMdate() {
		return (Date) get("mdate");
	}

}
