/*
 * Typed accessors for base_file_store: plan, display and stored names, extension, Long size, path,
 * URL, Integer download count, and cuid, cuname and cdate. Setters return the model as M so that
 * calls chain, and getters read back the same keys.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

public abstract class BaseFileStore<M extends BaseFileStore<M>> extends EModel<M> implements IBean {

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

	public M setPlan(java.lang.String plan) {
		set("plan", plan);
		return (M) this;
	}
	
	public java.lang.String getPlan() {
		return getStr("plan");
	}

	/**
	 * displayName and fileName are separate columns, so changing the shown name leaves the stored
	 * fileName as it was.
	 */
	public M setDisplayName(java.lang.String displayName) {
		set("displayName", displayName);
		return (M) this;
	}
	
	public java.lang.String getDisplayName() {
		return getStr("displayName");
	}

	/**
	 * Setting fileName does not derive extName: setFileName("a.pdf") leaves getExtName() unchanged
	 * until setExtName is called.
	 */
	public M setFileName(java.lang.String fileName) {
		set("fileName", fileName);
		return (M) this;
	}
	
	public java.lang.String getFileName() {
		return getStr("fileName");
	}

	public M setExtName(java.lang.String extName) {
		set("extName", extName);
		return (M) this;
	}
	
	public java.lang.String getExtName() {
		return getStr("extName");
	}

	/**
	 * fileSize is a Long, so values above Integer.MAX_VALUE (2147483647), such as 3221225472,
	 * still fit.
	 */
	public M setFileSize(java.lang.Long fileSize) {
		set("fileSize", fileSize);
		return (M) this;
	}
	
	public java.lang.Long getFileSize() {
		return getLong("fileSize");
	}

	public M setFilePath(java.lang.String filePath) {
		set("filePath", filePath);
		return (M) this;
	}
	
	public java.lang.String getFilePath() {
		return getStr("filePath");
	}

	/**
	 * filePath and fileUrl are stored independently; neither is built from the other here.
	 */
	public M setFileUrl(java.lang.String fileUrl) {
		set("fileUrl", fileUrl);
		return (M) this;
	}
	
	public java.lang.String getFileUrl() {
		return getStr("fileUrl");
	}

	public M setDownCnt(java.lang.Integer downCnt) {
		set("downCnt", downCnt);
		return (M) this;
	}
	
	public java.lang.Integer getDownCnt() {
		return getInt("downCnt");
	}

	public M setCuid(java.lang.String cuid) {
		set("cuid", cuid);
		return (M) this;
	}
	
	public java.lang.String getCuid() {
		return getStr("cuid");
	}

	public M setCuname(java.lang.String cuname) {
		set("cuname", cuname);
		return (M) this;
	}
	
	public java.lang.String getCuname() {
		return getStr("cuname");
	}

	public M setCdate(java.util.Date cdate) {
		set("cdate", cdate);
		return (M) this;
	}
	
	public java.util.Date getCdate() {
		return (java.util.Date) get("cdate");
	}

}
