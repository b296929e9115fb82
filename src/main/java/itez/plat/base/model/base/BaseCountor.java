/*
 * Generated accessor base for visit records. It covers where a hit landed (domain, module, group
 * and page, each as a code plus a caption), the client and the browser with its version, four
 * Integer markers (isAjax, isMobile, isWx and isWxa), the request URL and referer, and the
 * creation date cdate. Each setter stores one named attribute and returns this as M, so a record
 * can be filled in one chained expression. Each getter reads the attribute back by the same name.
 */
package itez.plat.base.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

import java.util.Date;

/***
 * 访问计数器模型基类
 * */
@SuppressWarnings("serial")
public abstract class BaseCountor<M extends BaseCountor<M>> extends EModel<M> implements IBean {

	public M setId(String id) {
		set("id", id);
		// The unchecked cast to M is correct only because Countor binds M to itself.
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

	public M setModuleCode(String moduleCode) {
		set("moduleCode", moduleCode);
		return (M) this;
	}

	public String getModuleCode() {
		return getStr("moduleCode");
	}

	public M setModuleCaption(String moduleCaption) {
		set("moduleCaption", moduleCaption);
		return (M) this;
	}

	public String getModuleCaption() {
		return getStr("moduleCaption");
	}

	/**
	 * Code and caption are stored separately, so setting one never updates the other.
	 */
	public M setGroupCode(String groupCode) {
		set("groupCode", groupCode);
		return (M) this;
	}

	public String getGroupCode() {
		return getStr("groupCode");
	}

	public M setGroupCaption(String groupCaption) {
		set("groupCaption", groupCaption);
		return (M) this;
	}

	public String getGroupCaption() {
		return getStr("groupCaption");
	}

	public M setPageCode(String pageCode) {
		set("pageCode", pageCode);
		return (M) this;
	}

	public String getPageCode() {
		return getStr("pageCode");
	}

	public M setPageCaption(String pageCaption) {
		set("pageCaption", pageCaption);
		return (M) this;
	}

	public String getPageCaption() {
		return getStr("pageCaption");
	}

	public M setClient(String client) {
		set("client", client);
		return (M) this;
	}

	public String getClient() {
		return getStr("client");
	}

	public M setBrowser(String browser) {
		set("browser", browser);
		return (M) this;
	}

	public String getBrowser() {
		return getStr("browser");
	}

	public M setBrowserVer(String browserVer) {
		set("browserVer", browserVer);
		return (M) this;
	}

	public String getBrowserVer() {
		return getStr("browserVer");
	}

	public M setIsAjax(Integer isAjax) {
		set("isAjax", isAjax);
		return (M) this;
	}

	/**
	 * Like the other Integer markers, this returns null rather than 0 when the value was never
	 * set.
	 */
	public Integer getIsAjax() {
		return getInt("isAjax");
	}

	public M setIsMobile(Integer isMobile) {
		set("isMobile", isMobile);
		return (M) this;
	}

	public Integer getIsMobile() {
		return getInt("isMobile");
	}

	public M setIsWx(Integer isWx) {
		set("isWx", isWx);
		return (M) this;
	}

	public Integer getIsWx() {
		return getInt("isWx");
	}

	public M setIsWxa(Integer isWxa) {
		set("isWxa", isWxa);
		return (M) this;
	}

	public Integer getIsWxa() {
		return getInt("isWxa");
	}

	public M setRequestUrl(String requestUrl) {
		set("requestUrl", requestUrl);
		return (M) this;
	}

	public String getRequestUrl() {
		return getStr("requestUrl");
	}

	public M setRequestReferer(String requestReferer) {
		set("requestReferer", requestReferer);
		return (M) this;
	}

	public String getRequestReferer() {
		return getStr("requestReferer");
	}

	public M setCdate(Date cdate) {
		set("cdate", cdate);
		return (M) this;
	}

	public Date getCdate() {
		// get is generic, so a value of another type stored under cdate fails with
		// ClassCastException only when it is returned here.
		return get("cdate");
	}
}
