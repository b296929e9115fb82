/*
 * Renders site pages to static HTML files for each tenant domain. genPage merges the caller's data
 * with the site info and site services, picks a template under the domain's template root, renders
 * it with an engine cached per domain, and writes the result to the path from getPage. The engine
 * map is the only shared state.
 */
package itez.plat.site.bean;

import com.jfinal.kit.Kv;
import com.jfinal.kit.PathKit;
import com.jfinal.template.Engine;

import itez.core.runtime.EContext;
import itez.core.runtime.service.Ioc;
import itez.kit.EFile;
import itez.kit.EStr;
import itez.kit.fileup.EFileFactory;
import itez.plat.site.service.ChannelService;
import itez.plat.site.service.ContentService;
import itez.plat.site.service.InfoService;
import itez.plat.site.service.NaviItemService;
import itez.plat.site.service.NaviService;
import itez.plat.site.service.TagsService;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 站点模板引擎：子域的模板与静态页目录，以模板（Enjoy）生成静态页。
 * 静态页位于 Web根目录/sitePage/子域 下：首页 index.html，栏目页 channel/ID.html，信息页 content/ID.html
 */
public class SiteTempEngine {

	/** 页面类型，小写名称即静态页子目录与默认模板文件名 */
	public static enum Type {
		INDEX, CHANNEL, CONTENT
	}

	/** 默认模板组 */
	public static final String DEF_TEMP = "default";

	/**
	 * One engine per domain, created on first use; ConcurrentHashMap allows genPage to run
	 * concurrently.
	 */
	private static final Map<String, Engine> engines = new ConcurrentHashMap<>();

	/**
	 * 子域的模板根目录（存储目录/子域/temp），其下每个文件夹为一个模板组
	 */
	public static String getTempRoot(String domain) {
		// The domain is appended straight onto getLocalDiskPath, so that path has to end with a
		// separator.
		return EFileFactory.me.getLocalDiskPath().concat(domain).concat(EStr.FileSep).concat("temp");
	}

	/**
	 * 子域的静态页根目录
	 */
	public static String getPageRoot(String domain) {
		return String.join(EStr.FileSep, PathKit.getWebRootPath(), "sitePage", domain);
	}

	/**
	 * 静态页文件
	 */
	public static File getPage(String domain, Type type, String id) {
		String root = getPageRoot(domain);
		if (type == Type.INDEX) {
			return new File(root, "index.html");
		}
		// For CHANNEL with id 12 this gives root/channel/12.html; INDEX ignores id.
		return new File(String.join(EStr.FileSep, root, type.name().toLowerCase(), id + ".html"));
	}

	/**
	 * 生成静态页
	 * 
	 * @param temp 模板文件（模板根目录下的相对路径，如 default/channel.html），为空时取默认模板组中该类型的模板
	 * @param data 页面数据，另附 info 与站点各服务（chnSer、conSer、naviSer、naviItemSer、tagSer）
	 */
	public static File genPage(String domain, Type type, String id, String temp, Map<String, Object> data) {
		// The page type is recorded only when request attributes exist.
		if (EContext.getAttr() != null) {
			EContext.getAttr().setItem("SITE_PAGE_TYPE", type.name());
		}
		// Entries from data go in first, so info and the service keys override any caller entries
		// with the same names.
		Kv kv = Kv.create().set(data).set("info", Ioc.get(InfoService.class).getInfo(domain)).set("chnSer", Ioc.get(ChannelService.class));
		kv.set("conSer", Ioc.get(ContentService.class)).set("naviSer", Ioc.get(NaviService.class)).set("naviItemSer", Ioc.get(NaviItemService.class)).set("tagSer", Ioc.get(TagsService.class));
		// An empty temp with type CONTENT resolves to default/content.html.
		String tempFile = EStr.ifEmpty(temp, DEF_TEMP + "/" + type.name().toLowerCase() + ".html");
		// Dev mode makes the engine reload a template when its file changes, so template edits
		// take effect on the next render.
		Engine engine = engines.computeIfAbsent(domain, d -> new Engine().setBaseTemplatePath(getTempRoot(d)).setDevMode(true));
		String html = engine.getTemplate(tempFile).renderToString(kv);
		File page = getPage(domain, type, id);
		// Creates the channel or content directory on the first write for that type.
		page.getParentFile().mkdirs();
		EFile.write(page, html);
		return page;
	}

}
