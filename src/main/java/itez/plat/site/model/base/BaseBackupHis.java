/*
 * Typed accessors for the columns of a backup-history record. Each setter stores the value under
 * its column name and returns the record, so setters can be chained.
 */
package itez.plat.site.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

import java.util.Date;

@SuppressWarnings("serial")
public abstract class BaseBackupHis<M extends BaseBackupHis<M>> extends EModel<M> implements IBean {

	/**
	 * The cast is unchecked; it holds because M is the concrete subclass, such as BackupHis, so
	 * chained setters keep that type.
	 */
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

	public M setBtype(String btype) {
		set("btype", btype);
		return (M) this;
	}
	
	public String getBtype() {
		return getStr("btype");
	}

	public M setBakName(String bakName) {
		set("bakName", bakName);
		return (M) this;
	}
	
	public String getBakName() {
		return getStr("bakName");
	}

	/**
	 * dfrom and dend are strings; the backup service parses them as integer years that bound which
	 * articles are backed up and restored.
	 */
	public M setDfrom(String dfrom) {
		set("dfrom", dfrom);
		return (M) this;
	}
	
	public String getDfrom() {
		return getStr("dfrom");
	}

	public M setDend(String dend) {
		set("dend", dend);
		return (M) this;
	}
	
	public String getDend() {
		return getStr("dend");
	}

	public M setCdate(Date cdate) {
		set("cdate", cdate);
		return (M) this;
	}
	
	public Date getCdate() {
		return get("cdate");
	}

	public M setFilePath(String filePath) {
		set("filePath", filePath);
		return (M) this;
	}
	
	public String getFilePath() {
		return getStr("filePath");
	}

	public M setFileUrl(String fileUrl) {
		set("fileUrl", fileUrl);
		return (M) this;
	}
	
	public String getFileUrl() {
		return getStr("fileUrl");
	}

	/**
	 * The backup service sets 0 while a restore runs, and 1 once a backup, restore or upload has
	 * completed.
	 */
	public M setState(Integer state) {
		set("state", state);
		return (M) this;
	}
	
	public Integer getState() {
		return getInt("state");
	}

}
