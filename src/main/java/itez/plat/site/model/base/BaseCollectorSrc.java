/*
 * Typed String accessors for a collector source. Besides id, domain, caption and type, it holds
 * one group of el fields (elList, elLink, elPrev, elNext) followed by charsetList, and a second
 * group (elCaption, elDate, elSubCaption, elSummary, elCover, elContent) followed by charsetItem.
 * Every setter stores its value under the property's own name and returns the record so calls
 * chain, and every getter reads the value back with getStr. No field here is a date or a number.
 */
package itez.plat.site.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * M is bound to the subclass itself, so when these setters are used through CollectorSrc, the (M)
 * this casts return a CollectorSrc.
 */
@SuppressWarnings("serial")
public abstract class BaseCollectorSrc<M extends BaseCollectorSrc<M>> extends EModel<M> implements IBean {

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

	public M setCaption(String caption) {
		set("caption", caption);
		return (M) this;
	}

	public String getCaption() {
		return getStr("caption");
	}

	public M setType(String type) {
		set("type", type);
		return (M) this;
	}

	public String getType() {
		return getStr("type");
	}

	public M setElList(String elList) {
		set("elList", elList);
		return (M) this;
	}

	public String getElList() {
		return getStr("elList");
	}

	public M setElLink(String elLink) {
		set("elLink", elLink);
		return (M) this;
	}

	public String getElLink() {
		return getStr("elLink");
	}

	public M setElPrev(String elPrev) {
		set("elPrev", elPrev);
		return (M) this;
	}

	public String getElPrev() {
		return getStr("elPrev");
	}

	public M setElNext(String elNext) {
		set("elNext", elNext);
		return (M) this;
	}

	public String getElNext() {
		return getStr("elNext");
	}

	/**
	 * charsetList closes the first group of el fields. A second charset string, charsetItem,
	 * follows the later group, so each group carries its own charset value.
	 */
	public M setCharsetList(String charsetList) {
		set("charsetList", charsetList);
		return (M) this;
	}

	public String getCharsetList() {
		return getStr("charsetList");
	}

	public M setElCaption(String elCaption) {
		set("elCaption", elCaption);
		return (M) this;
	}

	public String getElCaption() {
		return getStr("elCaption");
	}

	public M setElDate(String elDate) {
		set("elDate", elDate);
		return (M) this;
	}

	public String getElDate() {
		return getStr("elDate");
	}

	public M setElSubCaption(String elSubCaption) {
		set("elSubCaption", elSubCaption);
		return (M) this;
	}

	public String getElSubCaption() {
		return getStr("elSubCaption");
	}

	public M setElSummary(String elSummary) {
		set("elSummary", elSummary);
		return (M) this;
	}

	public String getElSummary() {
		return getStr("elSummary");
	}

	public M setElCover(String elCover) {
		set("elCover", elCover);
		return (M) this;
	}

	public String getElCover() {
		return getStr("elCover");
	}

	public M setElContent(String elContent) {
		set("elContent", elContent);
		return (M) this;
	}

	public String getElContent() {
		return getStr("elContent");
	}

	public M setCharsetItem(String charsetItem) {
		set("charsetItem", charsetItem);
		return (M) this;
	}

	public String getCharsetItem() {
		return getStr("charsetItem");
	}

}
