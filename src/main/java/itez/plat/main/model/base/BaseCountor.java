/*
 * Holds one visit-count record as named attributes. Each setter stores its value under the
 * same-named key through set and returns this cast to M, so calls can be chained on the concrete
 * subclass. Each getter reads the key back as String, Integer or Date. The attributes cover
 * domain, module, group and page codes with captions, client and browser details, four integer
 * flags, the request URL and referer, and a creation date.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

import java.util.Date;

/**
 * 访问计数
 * 
 */
@SuppressWarnings("unchecked")
public abstract class BaseCountor<M extends BaseCountor<M>> extends EModel<M> implements IBean {

	public M setId(String id) {
		set("id", id);
		// The cast is unchecked, hence the class-level suppression; it holds when the subclass
		// names itself as M, as Countor does.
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

	public M setSubDomain(String subDomain) {
		set("subDomain", subDomain);
		return (M) this;
	}

	/**
	 * Countor passes this value as the first argument to each CountorService.count overload.
	 */
	public String getSubDomain() {
		return getStr("subDomain");
	}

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

	/**
	 * isAjax and the other is* attributes are Integer rather than boolean, and nothing here limits
	 * them to 0 or 1.
	 */
	public M setIsAjax(Integer isAjax) {
		set("isAjax", isAjax);
		return (M) this;
	}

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
		// cdate is read with plain get and then cast, so a stored value that is not a
		// java.util.Date fails here with a ClassCastException.
		return (Date) get("cdate");
	}

}
