/*
 * Chainable accessors for a navigation item, which joins a naviId and a channelId to a caption,
 * icon, href, link target and sort number. Setters store their value under the column name and
 * return the record as the concrete model type; getters read the same keys back.
 */
package itez.plat.site.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for site_navi_item.
 */
public abstract class BaseNaviItem<M extends BaseNaviItem<M>> extends EModel<M> implements IBean {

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

	public M setNaviId(java.lang.String naviId) {
		set("naviId", naviId);
		return (M) this;
	}
	
	public java.lang.String getNaviId() {
		return getStr("naviId");
	}

	/**
	 * When channels are removed, the channel service hands the removed channel ids, comma-joined,
	 * to the navigation item service's removeByChannels.
	 */
	public M setChannelId(java.lang.String channelId) {
		set("channelId", channelId);
		return (M) this;
	}
	
	public java.lang.String getChannelId() {
		return getStr("channelId");
	}

	public M setCaption(java.lang.String caption) {
		set("caption", caption);
		return (M) this;
	}
	
	public java.lang.String getCaption() {
		return getStr("caption");
	}

	public M setIcon(java.lang.String icon) {
		set("icon", icon);
		return (M) this;
	}
	
	public java.lang.String getIcon() {
		return getStr("icon");
	}

	public M setHref(java.lang.String href) {
		set("href", href);
		return (M) this;
	}
	
	public java.lang.String getHref() {
		return getStr("href");
	}

	public M setTarget(java.lang.String target) {
		set("target", target);
		return (M) this;
	}
	
	public java.lang.String getTarget() {
		return getStr("target");
	}

	/**
	 * sort is read as an Integer, so a missing value comes back as null rather than 0.
	 */
	public M setSort(java.lang.Integer sort) {
		set("sort", sort);
		return (M) this;
	}
	
	public java.lang.Integer getSort() {
		return getInt("sort");
	}

}
