/*
 * Collects articles from external web pages in two stages, driven by the selectors stored on a
 * CollectorSrc. collList fetches a task's list page and follows its previous and next links
 * recursively through collListPage. It stores every unseen article link as a CollectorItem.
 * collItem then turns each item into a Content through collItemDetail and saves the contents and
 * the updated items in one transaction. Images in the body and the cover are downloaded and
 * re-uploaded by collImg, and the body HTML is filtered through the whitelist before storage.
 */
package itez.plat.site.service.impl;

import com.beust.jcommander.internal.Lists;
import com.beust.jcommander.internal.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.jfinal.plugin.activerecord.SqlPara;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EArr;
import itez.kit.EClean;
import itez.kit.EDate;
import itez.kit.EHttp;
import itez.kit.EProp;
import itez.kit.ERegex;
import itez.kit.EStr;
import itez.kit.EUid;
import itez.kit.fileup.EFileKit;
import itez.kit.restful.EMap;
import itez.plat.site.model.Channel;
import itez.plat.site.model.CollectorItem;
import itez.plat.site.model.CollectorSrc;
import itez.plat.site.model.CollectorTask;
import itez.plat.site.model.Content;
import itez.plat.site.service.ChannelService;
import itez.plat.site.service.CollectorItemService;
import itez.plat.site.service.CollectorSrcService;
import itez.plat.site.service.CollectorTaskService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.ArrayUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

@Define
@Singleton
public class CollectorTaskServiceImpl extends EModelService<CollectorTask> implements CollectorTaskService {

	@Inject
	ChannelService chnSer;

	@Inject
	CollectorSrcService srcSer;

	@Inject
	CollectorItemService itemSer;

	/**
	 * Extends jsoup's basic list with table and heading tags and allows style and class on most of
	 * them; EClean.clean in collItemDetail drops any tag or attribute not named here.
	 */
	private Whitelist whitelist = Whitelist.basic().addTags("a", "b", "blockquote", "br", "caption", "cite", "code", "col", "colgroup", "dd", "div", "dl", "dt", "em", "h1", "h2", "h3",
			"h4", "h5", "h6", "i", "img", "li", "ol", "p", "pre", "small", "span", "strike", "strong", "sub", "sup", "table", "tbody", "td", "tfoot", "th", "thead", "tr", "u", "ul").addAttributes("div", "style", "class").addAttributes("p", "style", "class").addAttributes("span", "style", "class").addAttributes("i",
					"style", "class").addAttributes("a", "href", "title", "style", "class").addAttributes("img", "src", "title", "style", "class").addAttributes("ul", "type", "style", "class").addAttributes("ol", "start",
							"type", "style", "class").addAttributes("table", "summary", "style", "class")
			.addAttributes("td", "abbr", "axis", "colspan", "rowspan", "style", "class").addAttributes("th", "abbr", "axis", "colspan", "rowspan", "scope", "style", "class");

	@Override
	public List<CollectorTask> getTasks(String channelCode) {
		Querys qs = Querys.and(Query.eq("channelCode", channelCode));
		return select(qs);
	}

	@Override
	public CollectorTask getTask(String channelCode, String srcId, String url) {
		Querys qs = Querys.and(Query.eq("channelCode", channelCode)).add(Query.eq("srcId", srcId)).add(Query.eq("url", url));
		return selectFirst(qs);
	}

	/*
	 * [下载过来的列表] (non-Javadoc)
	 * 
	 * @see itez.plat.site.service.CollectorTaskService#collList(itez.plat.site.model.CollectorTask)
	 */
	@Override
	public int collList(CollectorTask task) {

		// Hashes of URLs already stored for this task arrive as one comma-separated string, for
		// example "12,-5" becomes [12, -5]; links whose hash is in this array are not stored
		// again.
		String itemHashes = itemSer.getItemsHash(task.getId());
		Integer[] urlHash = new Integer[0];
		if (EStr.notEmpty(itemHashes)) {
			urlHash = Arrays.stream(itemHashes.split(",")).map(i -> Integer.parseInt(i)).toArray(Integer[]::new);
		}
		List<CollectorItem> items = Lists.newArrayList();
		// Hashes of list pages visited in this run, which stops the recursion when pages link back
		// to each other.
		Set<Integer> listUrls = Sets.newHashSet();
		CollectorSrc src = srcSer.findById(task.getSrcId());

		// Direction 0 lets the start page follow both its previous and next links.
		collListPage(task, src, listUrls, urlHash, items, task.getUrl(), 0);
		if (items.size() > 0) {
			// All new items are saved in batches of 50 inside one dbo transaction.
			dbo().tx(() -> {
				return EArr.vali(dbo().batchSave(items, 50));
			});
		}

		return items.size();
	}

	/**
	 * 采集一页列表，并沿上一页/下一页链接递归采集（dir: 0 双向，-1 向前，1 向后）
	 */
	private void collListPage(CollectorTask task, CollectorSrc src, Set<Integer> listUrls, Integer[] urlHash, List<CollectorItem> items, String url, int dir) {
		String domain = $domain();
		// The fragment is stripped before hashing, so "list.html#top" and "list.html" count as one
		// page.
		url = getUrlContent(url);
		int hash = url.hashCode();
		if (listUrls.contains(hash)) {
			return;
		}
		listUrls.add(hash);

		// A failed fetch ends only this branch; the page is already marked visited, so it is not
		// retried in this run.
		byte[] bytes = EHttp.me.getByte(url);
		if (bytes == null) {
			return;
		}
		// Only the exact value "UTF8" selects UTF-8; any other charset setting decodes as GBK.
		String html = new String(bytes, src.getCharsetList().equals("UTF8") ? EStr.UTF_8 : EStr.GBK);
		// The page URL is the base URI, which lets absUrl resolve relative hrefs.
		Document doc = Jsoup.parse(html, url);

		Elements elLists = doc.select(src.getElList());
		if (elLists.size() > 0) {
			Elements elLinks = elLists.select(src.getElLink());
			elLinks.forEach(elLink -> {
				String link = getUrlContent(elLink.absUrl("href"));
				String caption = elLink.text();
				// Anchors with no text, no href, or a javascript href are ignored.
				if (EStr.notEmpty(caption) && EStr.notEmpty(link) && !link.startsWith("javascript")) {
					int linkHash = link.hashCode();
					// 跳过已采集过的链接
					if (!ArrayUtils.contains(urlHash, linkHash)) {
						CollectorItem item = new CollectorItem();
						// State false marks the item as not yet turned into content.
						item.setId(EUid.generator()).setDomain(domain).setTaskId(task.getId());
						item.setUrl(link).setUrlHash(linkHash).setCaption(caption);
						item.setState(false).setCdate(EDate.getDate());
						items.add(item);
					}
				}
			});
		}

		if (EStr.notEmpty(src.getElPrev())) {
			Elements elPrevs = doc.select(src.getElPrev());
			// A page reached backwards (-1) follows only previous links and one reached forwards
			// (1) only next links. For example, start page 5 leads to 4 and then 3, and separately
			// to 6 and then 7. Only the first matching element is followed.
			if ((dir == 0 || dir == -1) && elPrevs.size() > 0) {
				String link = getUrlContent(elPrevs.get(0).absUrl("href"));
				if (EStr.notEmpty(link) && !link.startsWith("javascript")) {
					collListPage(task, src, listUrls, urlHash, items, link, -1);
				}
			}
		}

		if (EStr.notEmpty(src.getElNext())) {
			Elements elNexts = doc.select(src.getElNext());
			if ((dir == 0 || dir == 1) && elNexts.size() > 0) {
				String link = getUrlContent(elNexts.get(0).absUrl("href"));
				if (EStr.notEmpty(link) && !link.startsWith("javascript")) {
					collListPage(task, src, listUrls, urlHash, items, link, 1);
				}
			}
		}
	}

	@Override
	public int collItem(CollectorTask task, Boolean repeat, Boolean origDate) {

		Channel channel = chnSer.findByCode(task.getChannelCode());

		String domain = $domain();

		String author = $comp().getCaption();

		CollectorSrc src = srcSer.findById(task.getSrcId());

		List<Content> conts = Lists.newArrayList();
		List<CollectorItem> done = Lists.newArrayList();

		// When repeat is set, null is passed as the state filter; otherwise false is passed, so a
		// normal run asks only for items not yet collected.
		List<CollectorItem> items = itemSer.getItems(task.getId(), repeat ? null : false);
		for (CollectorItem item : items) {
			// Failures return null here instead of throwing, so those items stay out of both
			// lists, keep their state, and can be tried again.
			Content cont = collItemDetail(domain, channel, src, origDate, item, false);
			if (null != cont) {
				cont.setAuthor(author);
				conts.add(cont);
				done.add(item);
			}
		}

		if (conts.size() > 0) {

			// Contents are inserted and their items updated (state true, contId set) in the same
			// transaction, so an item is marked done only together with its content.
			dbo().tx(() -> {
				int[] ret1 = dbo().batchSave(conts, 50);
				int[] ret2 = dbo().batchUpdate(done, 50);
				return EArr.vali(ret1, ret2);
			});
		}

		return conts.size();
	}

	@Override
	public Content collItemDetail(String domain, Channel channel, CollectorSrc src, Boolean origDate, CollectorItem item, boolean throwException) {
		// On success the item is also changed in place; collItem persists it through batchUpdate.
		String url = item.getUrl();
		byte[] bytes = EHttp.me.getByte(url);
		if (bytes == null) {
			// With throwException set, each failure (fetch, no caption region, no body region)
			// raises a RuntimeException with its own message; otherwise null is returned.
			if (throwException) {
				throw new RuntimeException("访问URL失败！");
			}
			return null;
		} else {
			String html = new String(bytes, src.getCharsetItem().equals("UTF8") ? EStr.UTF_8 : EStr.GBK);

			Document doc = Jsoup.parse(html, url);
			Elements elCaption = doc.select(src.getElCaption());
			Elements elContent = doc.select(src.getElContent());

			if (elCaption.size() == 0) {
				if (throwException) {
					throw new RuntimeException("无法匹配文章标题区域！");
				}
				return null;
			}
			if (elContent.size() == 0) {
				if (throwException) {
					throw new RuntimeException("无法匹配文章正文区域！");
				}
				return null;
			}
			Date cdate = EDate.getDate();

			Date odate = null;
			// 日期必须有效，原文日期可能无效的，则使用当前时间
			if (EStr.notEmpty(src.getElDate())) {
				Elements elDate = doc.select(src.getElDate());
				int len = elDate.size();
				// Date elements are tried in document order and the first text that yields a date
				// wins.
				for (int i = 0; i < len; i++) {
					String strDate = elDate.get(i).text();
					if (!EStr.isEmpty(strDate)) {
						odate = matchDate(strDate);
						if (null != odate) {
							break;
						}
					}
				}
			}

			if (null == odate) {
				odate = cdate;
			}

			// 根据选择器，获得标题、副标题、摘要、封面、内容中的图片
			String caption = elCaption.text();

			// Holds the local path of the first image that uploaded successfully, used below as
			// the cover fallback.
			String firstImgUrl = "";

			Elements imgs = elContent.select("img");
			int len = imgs.size();
			for (int i = 0; i < len; i++) {
				Element img = imgs.get(i);

				// data-src is taken before src, so lazily loaded images that carry their real URL in
				// data-src and a placeholder in src are covered.
				String imgUrl = EStr.findUseful(img.absUrl("data-src"), img.absUrl("src"));
				// Only URLs starting with "http" (which includes https) are downloaded; other
				// images keep their original src.
				if (!EStr.isEmpty(imgUrl) && imgUrl.startsWith("http")) {

					String imgPath = collImg(domain, imgUrl);
					if (!EStr.isEmpty(imgPath)) {
						if (EStr.isEmpty(firstImgUrl)) {
							firstImgUrl = imgPath;
						}
						// Only src is rewritten; data-src is not allowed on img by the whitelist,
						// so cleaning removes it.
						img.attr("src", imgPath);
					}
				}
			}

			// Runs before cleaning so the changed style is part of the HTML that gets cleaned.
			formatContent(elContent);

			// 内容清洗-NOTE: 样式需要在受信的标签或属性中配置，防止XSS
			String content = EClean.clean(elContent.outerHtml(), whitelist);

			String subCaption = null;
			String summary = null;
			String cover = null;

			if (EStr.notEmpty(src.getElSubCaption())) {
				Elements elSubCaption = doc.select(src.getElSubCaption());
				if (elSubCaption.size() > 0) {
					subCaption = elSubCaption.text();
				}
			}

			if (EStr.notEmpty(src.getElSummary())) {
				Elements elSummary = doc.select(src.getElSummary());
				if (elSummary.size() > 0) {
					summary = elSummary.text();
				}
			}

			if (EStr.notEmpty(src.getElCover())) {
				Elements elCover = doc.select(src.getElCover());
				if (elCover.size() > 0) {
					// collImg returns null on failure, which leaves cover empty and lets the
					// first-image fallback apply.
					cover = EStr.findUseful(elCover.get(0).absUrl("data-src"), elCover.get(0).absUrl("src"));
					if (EStr.notEmpty(cover)) {
						cover = collImg(domain, cover);
					}
				}
			}

			// 未抓取到封面则采用获取到的内容中的第一张图片
			if (EStr.isEmpty(cover) && EStr.notEmpty(firstImgUrl)) {
				cover = firstImgUrl;
			}

			// 构建文章数据对象
			String contId = EUid.generator();
			Content cont = new Content();
			// The channel is dereferenced, so the task's channel code must resolve to an existing
			// channel.
			cont.setId(contId).setDomain(domain).setChannelId(channel.getId()).setChannelCaption(channel.getCaption());
			cont.setCaption(caption).setContent(content);
			cont.setSubCaption(subCaption).setSummary(summary).setPic(cover).setThum(cover);
			// With origDate, the page date (or now when none was found) becomes both dates;
			// otherwise both are the current time.
			cont.setCdate(origDate ? odate : cdate).setMdate(origDate ? odate : cdate);
			cont.setCaptionColor("").setLink("").setSort(0).setUsed(1);

			// 更新采集项的处理状态
			item.setContId(contId).setCaption(caption).setState(true).setOdate(odate).setMdate(cdate);

			return cont;
		}
	}

	/**
	 * Only the selected top-level elements are visited, not their descendants, and only the exact
	 * text "visibility: hidden" with one space is replaced.
	 */
	private void formatContent(Elements content) {
		for (Element el : content) {
			String styleStr = el.attr("style");
			if (EStr.notEmpty(styleStr)) {
				styleStr = styleStr.replaceAll("visibility: hidden", "visibility: visible");
				el.attr("style", styleStr);
			}
		}
	}

	/**
	 * 采集到本地
	 * 
	 * @param domain
	 * @param imgUrl
	 * @return
	 */
	private String collImg(String domain, String imgUrl) {
		byte[] imgByte = EHttp.me.getByte(imgUrl);
		if (imgByte == null) {
			return null;
		}
		// The extension is taken from the URL by the regex, and jpg is used when nothing matches;
		// it serves both as the ImageIO format name and as the temp file suffix.
		String imgType = ERegex.findFirst(imgUrl, "[\\.\\=](jpg|png|gif|bmp)");
		imgType = EStr.isEmpty(imgType) ? "jpg" : imgType;

		String tempPath = EProp.FileUploadTemp;
		// Uploads go under domain/site, joined with the platform file separator.
		String rootPath = String.join(EStr.FileSep, domain, "site");

		try {
			ByteArrayInputStream imgIn = new ByteArrayInputStream(imgByte);
			BufferedImage imgBuff = ImageIO.read(imgIn);
			// Each call writes its own temp file, removed after the upload. The image is re-encoded,
			// and unreadable data fails here and returns null.
			File imgTemp = new File(tempPath.concat(EUid.generator()).concat(".").concat(imgType));
			ImageIO.write(imgBuff, imgType, imgTemp);
			imgIn.close();

			String imgPath = EFileKit.upload(imgTemp, rootPath);
			imgTemp.delete();
			return imgPath;
		} catch (Exception e) {
			if (EProp.DevMode) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 分析文章日期，支持 2015/01/01 12:00 或 2015/1/1 12:00
	 */
	private Date matchDate(String dateStr) {
		if (EStr.isEmpty(dateStr)) {
			return null;
		}
		// Takes the first date-like text, such as "2015/1/5" from "发布于 2015/1/5 12:00"; any time
		// part is ignored.
		String dt = ERegex.find(dateStr, "\\d{4}[-/年]\\d{1,2}[-/月]\\d{1,2}日?");
		if (EStr.isEmpty(dt)) {
			return null;
		}
		// yyyy-MM-dd / yyyy/MM/dd / yyyy年MM月dd日
		if (dt.indexOf("-") > 0) {
			return EDate.parse(dt);
		}
		if (dt.indexOf("/") > 0) {
			return EDate.parse(dt, "yyyy/MM/dd");
		}
		if (dt.indexOf("年") > 0) {
			return EDate.parse(dt, "yyyy年MM月dd日");
		}
		return null;
	}

	@Override
	public void delItem(String taskId, Boolean delContent) {

		EMap paras = EMap.by("taskId", taskId);

		/*
		 * 删除采集清单
		 */

		if (delContent) {
			// When delContent is set, contents are deleted by their own named statement before the
			// items are deleted.
			SqlPara sql = dbo().getSqlPara("site.DelCollectorContent", paras);
			dbo().update(sql);
		}

		SqlPara sql = dbo().getSqlPara("site.DelCollectorItem", paras);
		dbo().update(sql);

		/*
		 * 更新采集任务状态
		 */
		CollectorTask task = findById(taskId);
		// List counters are always reset; item counters are reset only when content was deleted
		// too.
		task.setListState(0).setListSize(0);
		if (delContent) {
			task.setItemState(0).setItemSize(0);
		}
		update(task);

	}

	/**
	 * 提取网文件路径，去掉#后面的锚点
	 * 
	 * @param url
	 * @return
	 */
	private String getUrlContent(String url) {
		// Null or empty input gives "", and "a.html#p2" becomes "a.html".
		if (EStr.isEmpty(url)) {
			return "";
		}

		int point = url.indexOf("#");

		return point == -1 ? url : url.substring(0, point);
	}
}
