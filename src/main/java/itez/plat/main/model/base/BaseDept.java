/*
 * Chainable column accessors for department rows. Every setter writes one column through
 * EModel.set and returns the model as M, and every getter reads it back as a String, Integer or
 * Date. Tree placement lives in pid, path and sort. logic, logicId and logicPath carry the
 * logic-row data beside the normal path.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for base_dept, a tree by pid, sort and path; logic rows stand for the dept named by
 * logicId.
 */
public abstract class BaseDept<M extends BaseDept<M>> extends EModel<M> implements IBean {

	public M setId(java.lang.String id) {
		set("id", id);
		// The cast holds because Dept is declared as BaseDept<Dept>; a subclass passing another
		// type argument would break it.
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
	 * pid, path and sort are independent columns, and setting pid here does not rewrite path,
	 * which is stored rather than computed.
	 */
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
		return getInt("sort");
	}

	public M setCode(java.lang.String code) {
		set("code", code);
		return (M) this;
	}
	
	public java.lang.String getCode() {
		return getStr("code");
	}

	public M setCaption(java.lang.String caption) {
		set("caption", caption);
		return (M) this;
	}
	
	public java.lang.String getCaption() {
		return getStr("caption");
	}

	public M setAbbr(java.lang.String abbr) {
		set("abbr", abbr);
		return (M) this;
	}
	
	public java.lang.String getAbbr() {
		return getStr("abbr");
	}

	public M setSummary(java.lang.String summary) {
		set("summary", summary);
		return (M) this;
	}
	
	public java.lang.String getSummary() {
		return getStr("summary");
	}

	public M setTypeCode(java.lang.String typeCode) {
		set("typeCode", typeCode);
		return (M) this;
	}
	
	public java.lang.String getTypeCode() {
		return getStr("typeCode");
	}

	public M setTypeCaption(java.lang.String typeCaption) {
		set("typeCaption", typeCaption);
		return (M) this;
	}
	
	public java.lang.String getTypeCaption() {
		return getStr("typeCaption");
	}

	/**
	 * level is stored as given, and nothing in this class ties it to the depth of path.
	 */
	public M setLevel(java.lang.Integer level) {
		set("level", level);
		return (M) this;
	}
	
	public java.lang.Integer getLevel() {
		return getInt("level");
	}

	/**
	 * logic is read through getInt, so a missing value comes back null rather than 0.
	 */
	public M setLogic(java.lang.Integer logic) {
		set("logic", logic);
		return (M) this;
	}
	
	public java.lang.Integer getLogic() {
		return getInt("logic");
	}

	public M setLogicId(java.lang.String logicId) {
		set("logicId", logicId);
		return (M) this;
	}
	
	public java.lang.String getLogicId() {
		return getStr("logicId");
	}

	public M setLogicPath(java.lang.String logicPath) {
		set("logicPath", logicPath);
		return (M) this;
	}
	
	public java.lang.String getLogicPath() {
		return getStr("logicPath");
	}

	/**
	 * The column is named index, a word many SQL dialects reserve, so hand-written queries need to
	 * quote it.
	 */
	public M setIndex(java.lang.String index) {
		set("index", index);
		return (M) this;
	}
	
	public java.lang.String getIndex() {
		return getStr("index");
	}

	public M setGpsCoords(java.lang.String gpsCoords) {
		set("gpsCoords", gpsCoords);
		return (M) this;
	}
	
	public java.lang.String getGpsCoords() {
		return getStr("gpsCoords");
	}

	/**
	 * gpsRadius is a String column like gpsCoords, so any numeric use needs parsing.
	 */
	public M setGpsRadius(java.lang.String gpsRadius) {
		set("gpsRadius", gpsRadius);
		return (M) this;
	}
	
	public java.lang.String getGpsRadius() {
		return getStr("gpsRadius");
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

	public M setRdate(java.util.Date rdate) {
		set("rdate", rdate);
		return (M) this;
	}
	
	public java.util.Date getRdate() {
		return (java.util.Date) get("rdate");
	}

}
