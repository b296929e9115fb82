/*
 * Typed accessors for a site info record. It holds the naming strings domain, subDomain, index,
 * caption, subCaption and welcome, the Integer settings useCountor, genMode, genTimeout and used,
 * and the cdate and udate timestamps. Setters return the record for chaining, and Info builds its
 * url and counter output on top of genMode.
 */
package itez.plat.site.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

import java.util.Date;

@SuppressWarnings("serial")
public abstract class BaseInfo<M extends BaseInfo<M>> extends EModel<M> implements IBean {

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

	public M setSubDomain(String subDomain) {
		set("subDomain", subDomain);
		return (M) this;
	}

	public String getSubDomain() {
		return getStr("subDomain");
	}

	public M setIndex(String index) {
		set("index", index);
		return (M) this;
	}

	public String getIndex() {
		return getStr("index");
	}

	public M setCaption(String caption) {
		set("caption", caption);
		return (M) this;
	}

	public String getCaption() {
		return getStr("caption");
	}

	public M setSubCaption(String subCaption) {
		set("subCaption", subCaption);
		return (M) this;
	}

	public String getSubCaption() {
		return getStr("subCaption");
	}

	public M setWelcome(String welcome) {
		set("welcome", welcome);
		return (M) this;
	}

	public String getWelcome() {
		return getStr("welcome");
	}

	public M setUseCountor(Integer useCountor) {
		set("useCountor", useCountor);
		return (M) this;
	}

	public Integer getUseCountor() {
		return getInt("useCountor");
	}

	/**
	 * Info.url treats genMode 0 as dynamic, 1 as domain-based and any other value as relative
	 * static links, and Info.counter computes a live count only for 0.
	 */
	public M setGenMode(Integer genMode) {
		set("genMode", genMode);
		return (M) this;
	}

	public Integer getGenMode() {
		return getInt("genMode");
	}

	public M setGenTimeout(Integer genTimeout) {
		set("genTimeout", genTimeout);
		return (M) this;
	}

	public Integer getGenTimeout() {
		return getInt("genTimeout");
	}

	public M setCdate(Date cdate) {
		set("cdate", cdate);
		return (M) this;
	}

	/**
	 * Dates are read by a direct cast, so a non-Date value under cdate or udate fails with
	 * ClassCastException.
	 */
	public Date getCdate() {
		return (Date) get("cdate");
	}

	public M setUdate(Date udate) {
		set("udate", udate);
		return (M) this;
	}

	public Date getUdate() {
		return (Date) get("udate");
	}

	public M setUsed(Integer used) {
		set("used", used);
		return (M) this;
	}

	public Integer getUsed() {
		return getInt("used");
	}

}
