/*
 * Typed accessors for one collected item row, holding taskId and contId strings, the source url
 * with a separate Integer urlHash, a Boolean state and the odate, cdate and mdate timestamps.
 * Setters return the record for chaining, and the Date and Boolean values are read by casting the
 * raw value.
 */
package itez.plat.site.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

import java.util.Date;

@SuppressWarnings("serial")
public abstract class BaseCollectorItem<M extends BaseCollectorItem<M>> extends EModel<M> implements IBean {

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

	public M setTaskId(String taskId) {
		set("taskId", taskId);
		return (M) this;
	}

	public String getTaskId() {
		return getStr("taskId");
	}

	public M setContId(String contId) {
		set("contId", contId);
		return (M) this;
	}

	public String getContId() {
		return getStr("contId");
	}

	public M setUrl(String url) {
		set("url", url);
		return (M) this;
	}

	public String getUrl() {
		return getStr("url");
	}

	/**
	 * urlHash is stored next to url rather than derived from it here, so setUrl leaves urlHash
	 * unchanged.
	 */
	public M setUrlHash(Integer urlHash) {
		set("urlHash", urlHash);
		return (M) this;
	}

	public Integer getUrlHash() {
		return getInt("urlHash");
	}

	public M setCaption(String caption) {
		set("caption", caption);
		return (M) this;
	}

	public String getCaption() {
		return getStr("caption");
	}

	public M setState(Boolean state) {
		set("state", state);
		return (M) this;
	}

	/**
	 * Unlike the Integer fields, state is read by a direct cast to Boolean, so a number stored in
	 * its place fails with ClassCastException.
	 */
	public Boolean getState() {
		return (Boolean) get("state");
	}

	public M setOdate(Date odate) {
		set("odate", odate);
		return (M) this;
	}

	public Date getOdate() {
		return (Date) get("odate");
	}

	public M setCdate(Date cdate) {
		set("cdate", cdate);
		return (M) this;
	}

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
