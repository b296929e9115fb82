/*
 * Typed accessors for the columns of a content record. Each setter stores its value under the
 * column name and returns the record as the concrete model type, so calls chain, as in
 * content.copy().remove("id").setChannelId(chnId).setChannelCaption(...). Each getter reads the
 * same key back through the model's string, integer or date getter.
 */
package itez.plat.site.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for site_content.
 */
public abstract class BaseContent<M extends BaseContent<M>> extends EModel<M> implements IBean {

	public M setId(java.lang.String id) {
		set("id", id);
		// The unchecked cast holds because the self-referencing bound makes M the concrete
		// subclass; every setter here returns the same way.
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
	 * The content service treats used 1 as published and 0 as a draft, and its public listings
	 * filter on it.
	 */
	public M setUsed(java.lang.Integer used) {
		set("used", used);
		return (M) this;
	}
	
	public java.lang.Integer getUsed() {
		return getInt("used");
	}

	public M setChannelId(java.lang.String channelId) {
		set("channelId", channelId);
		return (M) this;
	}
	
	public java.lang.String getChannelId() {
		return getStr("channelId");
	}

	/**
	 * channelCaption keeps a copy of the channel's caption; when content is copied to other
	 * channels, each copy gets the target channel's caption here.
	 */
	public M setChannelCaption(java.lang.String channelCaption) {
		set("channelCaption", channelCaption);
		return (M) this;
	}
	
	public java.lang.String getChannelCaption() {
		return getStr("channelCaption");
	}

	/**
	 * tagCodes is a comma-separated list. Tag queries wrap it in commas and match ",code,", so a
	 * code never matches inside a longer one.
	 */
	public M setTagCodes(java.lang.String tagCodes) {
		set("tagCodes", tagCodes);
		return (M) this;
	}
	
	public java.lang.String getTagCodes() {
		return getStr("tagCodes");
	}

	public M setTagCaps(java.lang.String tagCaps) {
		set("tagCaps", tagCaps);
		return (M) this;
	}
	
	public java.lang.String getTagCaps() {
		return getStr("tagCaps");
	}

	public M setPic(java.lang.String pic) {
		set("pic", pic);
		return (M) this;
	}
	
	public java.lang.String getPic() {
		return getStr("pic");
	}

	public M setThum(java.lang.String thum) {
		set("thum", thum);
		return (M) this;
	}
	
	public java.lang.String getThum() {
		return getStr("thum");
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

	public M setSummary(java.lang.String summary) {
		set("summary", summary);
		return (M) this;
	}
	
	public java.lang.String getSummary() {
		return getStr("summary");
	}

	public M setAuthor(java.lang.String author) {
		set("author", author);
		return (M) this;
	}
	
	public java.lang.String getAuthor() {
		return getStr("author");
	}

	public M setContent(java.lang.String content) {
		set("content", content);
		return (M) this;
	}
	
	public java.lang.String getContent() {
		return getStr("content");
	}

	public M setCaptionColor(java.lang.String captionColor) {
		set("captionColor", captionColor);
		return (M) this;
	}
	
	public java.lang.String getCaptionColor() {
		return getStr("captionColor");
	}

	public M setLink(java.lang.String link) {
		set("link", link);
		return (M) this;
	}
	
	public java.lang.String getLink() {
		return getStr("link");
	}

	/**
	 * cdate sets the listing order (newer first within an equal sort) and drives the year and
	 * date-range filters in the content service.
	 */
	public M setCdate(java.util.Date cdate) {
		set("cdate", cdate);
		return (M) this;
	}
	
	public java.util.Date getCdate() {
		return getDate("cdate");
	}

	public M setMdate(java.util.Date mdate) {
		set("mdate", mdate);
		return (M) this;
	}
	
	public java.util.Date getMdate() {
		return getDate("mdate");
	}

	/**
	 * sort acts as a pin number: content with sort above 0 counts as pinned, and larger values
	 * list first.
	 */
	public M setSort(java.lang.Integer sort) {
		set("sort", sort);
		return (M) this;
	}
	
	public java.lang.Integer getSort() {
		return getInt("sort");
	}

}
