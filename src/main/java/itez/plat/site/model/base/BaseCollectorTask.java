/*
 * Typed accessors for a collector task record, which ties a domain, a channelCode, a srcId with
 * its srcCaption, and a url together. It keeps two parallel groups of fields: listState, listSize,
 * listStart and listEnd, and itemState, itemSize, itemStart and itemEnd. Setters return the record
 * for chaining. The state and size fields are Integers, and the start and end fields are Dates
 * read by casting.
 */
package itez.plat.site.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

import java.util.Date;

@SuppressWarnings("serial")
public abstract class BaseCollectorTask<M extends BaseCollectorTask<M>> extends EModel<M> implements IBean {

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

	public M setChannelCode(String channelCode) {
		set("channelCode", channelCode);
		return (M) this;
	}

	public String getChannelCode() {
		return getStr("channelCode");
	}

	public M setSrcId(String srcId) {
		set("srcId", srcId);
		return (M) this;
	}

	public String getSrcId() {
		return getStr("srcId");
	}

	/**
	 * srcCaption is a column of its own on the task, so it is read from this record and not looked
	 * up through srcId here.
	 */
	public M setSrcCaption(String srcCaption) {
		set("srcCaption", srcCaption);
		return (M) this;
	}

	public String getSrcCaption() {
		return getStr("srcCaption");
	}

	public M setUrl(String url) {
		set("url", url);
		return (M) this;
	}

	public String getUrl() {
		return getStr("url");
	}

	/**
	 * listState and itemState are plain Integers, and these accessors enforce no range on them.
	 */
	public M setListState(Integer listState) {
		set("listState", listState);
		return (M) this;
	}

	public Integer getListState() {
		return getInt("listState");
	}

	public M setListSize(Integer listSize) {
		set("listSize", listSize);
		return (M) this;
	}

	public Integer getListSize() {
		return getInt("listSize");
	}

	public M setListStart(Date listStart) {
		set("listStart", listStart);
		return (M) this;
	}

	/**
	 * The start and end values are cast directly to Date, and nothing here checks that an end time
	 * follows its start time.
	 */
	public Date getListStart() {
		return (Date) get("listStart");
	}

	public M setListEnd(Date listEnd) {
		set("listEnd", listEnd);
		return (M) this;
	}

	public Date getListEnd() {
		return (Date) get("listEnd");
	}

	public M setItemState(Integer itemState) {
		set("itemState", itemState);
		return (M) this;
	}

	public Integer getItemState() {
		return getInt("itemState");
	}

	public M setItemSize(Integer itemSize) {
		set("itemSize", itemSize);
		return (M) this;
	}

	public Integer getItemSize() {
		return getInt("itemSize");
	}

	public M setItemStart(Date itemStart) {
		set("itemStart", itemStart);
		return (M) this;
	}

	public Date getItemStart() {
		return (Date) get("itemStart");
	}

	public M setItemEnd(Date itemEnd) {
		set("itemEnd", itemEnd);
		return (M) this;
	}

	public Date getItemEnd() {
		return (Date) get("itemEnd");
	}

}
