/*
 * Stores a cron string, a taskClass string, a taskParams string, Integer daemon and enable values,
 * three run counters, date, status and error attributes for the first and the last run, and a
 * next-run date. All of these sit under literal keys in the storage inherited from EModel. Setters
 * return this cast to M so calls chain, and getters read the same keys back.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

@SuppressWarnings("serial")
public abstract class BaseTask<M extends BaseTask<M>> extends EModel<M> implements IBean {

	public M setId(java.lang.String id) {
		set("id", id);
		return (M)this;
	}
	
	public java.lang.String getId() {
		return getStr("id");
	}

	/**
	 * cron and taskClass are plain strings here; this type neither parses the expression nor loads
	 * the class.
	 */
	public M setCron(java.lang.String cron) {
		set("cron", cron);
		return (M)this;
	}
	
	public java.lang.String getCron() {
		return getStr("cron");
	}

	public M setTaskClass(java.lang.String taskClass) {
		set("taskClass", taskClass);
		return (M)this;
	}
	
	public java.lang.String getTaskClass() {
		return getStr("taskClass");
	}

	public M setTaskParams(java.lang.String taskParams) {
		set("taskParams", taskParams);
		return (M)this;
	}
	
	public java.lang.String getTaskParams() {
		return getStr("taskParams");
	}

	public M setDaemon(java.lang.Integer daemon) {
		set("daemon", daemon);
		return (M)this;
	}
	
	public java.lang.Integer getDaemon() {
		return getInt("daemon");
	}

	/**
	 * enable is an Integer in this record, unlike the Boolean enable of the account record above,
	 * so the two setters are not interchangeable.
	 */
	public M setEnable(java.lang.Integer enable) {
		set("enable", enable);
		return (M)this;
	}
	
	public java.lang.Integer getEnable() {
		return getInt("enable");
	}

	/**
	 * runCount, runCountOk and runCountFail are stored separately, and nothing here keeps runCount
	 * equal to the sum of the other two.
	 */
	public M setRunCount(java.lang.Integer runCount) {
		set("runCount", runCount);
		return (M)this;
	}
	
	public java.lang.Integer getRunCount() {
		return getInt("runCount");
	}

	public M setRunCountOk(java.lang.Integer runCountOk) {
		set("runCountOk", runCountOk);
		return (M)this;
	}
	
	public java.lang.Integer getRunCountOk() {
		return getInt("runCountOk");
	}

	public M setRunCountFail(java.lang.Integer runCountFail) {
		set("runCountFail", runCountFail);
		return (M)this;
	}
	
	public java.lang.Integer getRunCountFail() {
		return getInt("runCountFail");
	}

	/**
	 * The first-run and last-run attributes come as matching date, status and error triples with
	 * the same types, so code that updates one triple can mirror the other.
	 */
	public M setRunFirstDate(java.util.Date runFirstDate) {
		set("runFirstDate", runFirstDate);
		return (M)this;
	}
	
	public java.util.Date getRunFirstDate() {
		return (java.util.Date)get("runFirstDate");
	}

	public M setRunFirstStatus(java.lang.Integer runFirstStatus) {
		set("runFirstStatus", runFirstStatus);
		return (M)this;
	}
	
	public java.lang.Integer getRunFirstStatus() {
		return getInt("runFirstStatus");
	}

	public M setRunFirstError(java.lang.String runFirstError) {
		set("runFirstError", runFirstError);
		return (M)this;
	}
	
	public java.lang.String getRunFirstError() {
		return getStr("runFirstError");
	}

	public M setRunLastDate(java.util.Date runLastDate) {
		set("runLastDate", runLastDate);
		return (M)this;
	}
	
	public java.util.Date getRunLastDate() {
		return (java.util.Date)get("runLastDate");
	}

	public M setRunLastStatus(java.lang.Integer runLastStatus) {
		set("runLastStatus", runLastStatus);
		return (M)this;
	}
	
	public java.lang.Integer getRunLastStatus() {
		return getInt("runLastStatus");
	}

	public M setRunLastError(java.lang.String runLastError) {
		set("runLastError", runLastError);
		return (M)this;
	}
	
	public java.lang.String getRunLastError() {
		return getStr("runLastError");
	}

	public M setRunNextDate(java.util.Date runNextDate) {
		set("runNextDate", runNextDate);
		return (M)this;
	}
	
	public java.util.Date getRunNextDate() {
		return (java.util.Date)get("runNextDate");
	}

}
