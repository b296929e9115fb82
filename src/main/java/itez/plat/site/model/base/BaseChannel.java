/*
 * Typed accessors for site_channel rows. Each setter writes one column by its literal name and
 * returns the model cast to its concrete subtype, so calls on Channel can chain; each getter reads
 * the column back as a String or an Integer. Because column names appear only as these string
 * keys, renaming a column means editing both methods of its pair.
 */
package itez.plat.site.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for site_channel.
 */
public abstract class BaseChannel<M extends BaseChannel<M>> extends EModel<M> implements IBean {

	/**
	 * The unchecked cast to M holds because concrete subclasses such as Channel pass themselves as
	 * M.
	 */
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

	public M setSubDomain(java.lang.String subDomain) {
		set("subDomain", subDomain);
		return (M) this;
	}
	
	public java.lang.String getSubDomain() {
		return getStr("subDomain");
	}

	/**
	 * getInt yields null when the column is absent or null, so unboxing used to int needs a check.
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

	public M setCode(java.lang.String code) {
		set("code", code);
		return (M) this;
	}
	
	public java.lang.String getCode() {
		return getStr("code");
	}

	public M setIcon(java.lang.String icon) {
		set("icon", icon);
		return (M) this;
	}
	
	public java.lang.String getIcon() {
		return getStr("icon");
	}

	public M setPic(java.lang.String pic) {
		set("pic", pic);
		return (M) this;
	}
	
	public java.lang.String getPic() {
		return getStr("pic");
	}

	public M setCaption(java.lang.String caption) {
		set("caption", caption);
		return (M) this;
	}
	
	public java.lang.String getCaption() {
		return getStr("caption");
	}

	public M setSubCaption(java.lang.String subCaption) {
		set("subCaption", subCaption);
		return (M) this;
	}
	
	public java.lang.String getSubCaption() {
		return getStr("subCaption");
	}

	public M setContent(java.lang.String content) {
		set("content", content);
		return (M) this;
	}
	
	public java.lang.String getContent() {
		return getStr("content");
	}

	/**
	 * channelTemp and contentTemp hold plain strings; nothing here checks that they name existing
	 * templates.
	 */
	public M setChannelTemp(java.lang.String channelTemp) {
		set("channelTemp", channelTemp);
		return (M) this;
	}
	
	public java.lang.String getChannelTemp() {
		return getStr("channelTemp");
	}

	public M setContentTemp(java.lang.String contentTemp) {
		set("contentTemp", contentTemp);
		return (M) this;
	}
	
	public java.lang.String getContentTemp() {
		return getStr("contentTemp");
	}

	public M setSort(java.lang.Integer sort) {
		set("sort", sort);
		return (M) this;
	}
	
	/**
	 * Like used, sort may be null when the column is unset.
	 */
	public java.lang.Integer getSort() {
		return getInt("sort");
	}

	public M setPath(java.lang.String path) {
		set("path", path);
		return (M) this;
	}
	
	/**
	 * getStr returns null for an unset path, just as for every other String column here.
	 */
	public java.lang.String getPath() {
		return getStr("path");
	}

}
