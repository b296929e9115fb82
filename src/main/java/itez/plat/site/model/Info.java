/*
 * Adds page-rendering helpers to a site info record. url picks a link base from genMode, and
 * counter prints either a placeholder span or the count from a Counter keyed by the module code
 * and the index channel's id.
 */
package itez.plat.site.model;

import itez.core.runtime.EContext;
import itez.core.runtime.service.Ioc;
import itez.kit.EStr;
import itez.plat.main.model.Counter;
import itez.plat.site.SiteConfig;
import itez.plat.site.bean.SiteTempEngine;
import itez.plat.site.model.base.BaseInfo;
import itez.plat.site.service.ChannelService;

public class Info extends BaseInfo<Info> {

	/**
	 * Resolved once from the Ioc container when the class loads, and shared by every Info
	 * instance.
	 */
	private static final transient ChannelService channelSer = Ioc.get(ChannelService.class);

	public String url() {
		// getGenMode returns an Integer, so a null genMode is unboxed for the comparison and
		// throws NullPointerException.
		if (getGenMode() == 0) {
			return dynamicUrl();
		} else if (getGenMode() == 1) {
			return domainUrl();
		} else {
			// 静态模式相对, 不需要主站名称
			return staticUrl();
		}
	}

	public String dynamicUrl() {
		return EContext.getAttr().getSrc();
	}

	public String domainUrl() {
		return EContext.getAttr().getDomainUrl();
	}

	public String staticUrl() {
		String typeName = (String) EContext.getAttr().getItem("SITE_PAGE_TYPE");
		// An empty SITE_PAGE_TYPE falls back to INDEX, and a name that is not in
		// SiteTempEngine.Type makes valueOf throw IllegalArgumentException.
		SiteTempEngine.Type pageType = SiteTempEngine.Type.valueOf(EStr.ifEmpty(typeName, SiteTempEngine.Type.INDEX.name()));
		return pageType == SiteTempEngine.Type.INDEX ? "./" : "../";
	}

	public String counter() {
		if (getGenMode() != 0) {
			return "<span class=\"SITE-CNT-GLOBAL\">-</span>";
		}
		return counterValue() + "";
	}

	public Integer counterValue() {
		Channel indexChannel = channelSer.getIndexChannel();
		Counter cnt = new Counter();
		cnt.setModuleCode(SiteConfig.MODULE_CODE).setKey(indexChannel.getId());
		return cnt.count();
	}

}
