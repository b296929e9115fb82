/*
 * Tests the site module's services on subdomain sitetest: site info and URLs, the channel tree,
 * contents, navigation menus, tags and template groups. SiteTestKit prepares the subdomain once,
 * and clean runs before each test, so every test builds the channels and contents it needs from an
 * empty site. The service fields are read from Ioc when JUnit creates an instance for each test,
 * which happens after start has run.
 */
package itez.plat.site.service.impl;

import static org.junit.Assert.*;

import itez.core.runtime.EContext;
import itez.core.runtime.service.Ioc;
import itez.kit.EDate;
import itez.kit.EFile;
import itez.kit.restful.EMap;
import itez.plat.site.bean.SiteTemp;
import itez.plat.site.bean.SiteTempEngine;
import itez.plat.site.model.Channel;
import itez.plat.site.model.Content;
import itez.plat.site.model.Info;
import itez.plat.site.model.Navi;
import itez.plat.site.model.NaviItem;
import itez.plat.site.model.Tags;
import itez.plat.site.service.ChannelService;
import itez.plat.site.service.ContentService;
import itez.plat.site.service.InfoService;
import itez.plat.site.service.NaviItemService;
import itez.plat.site.service.NaviService;
import itez.plat.site.service.SiteTempService;
import itez.plat.site.service.TagsService;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SiteServicesTest {

	static final String D = "sitetest";

	ChannelService chnSer = Ioc.get(ChannelService.class);
	ContentService conSer = Ioc.get(ContentService.class);
	SiteTempService tempSer = Ioc.get(SiteTempService.class);

	@BeforeClass
	public static void start() throws Exception {
		SiteTestKit.start(D);
	}

	@Before
	public void clean() {
		SiteTestKit.clean(D);
	}

	@AfterClass
	public static void end() {
		SiteTestKit.clean(D);
	}

	/**
	 * Reloads the channel so that values set by addChannel, such as its path, are present. The
	 * caption is the upper-cased code.
	 */
	private Channel addChannel(String code, String pid) {
		Channel chn = new Channel().setCode(code).setCaption(code.toUpperCase()).setPid(pid);
		chnSer.addChannel(chn);
		return chnSer.findById(chn.getId());
	}

	private static List<String> codes(List<Channel> chns) {
		return chns.stream().map(Channel::getCode).collect(Collectors.toList());
	}

	/** J60：站点信息按子域创建、修改，静态模式的地址与计数占位，清除静态页 */
	@Test
	public void info() throws Exception {
		InfoService infoSer = Ioc.get(InfoService.class);
		Info info = infoSer.getInfo();
		assertEquals(D, info.getDomain());
		infoSer.modifyInfo(info.setCaption("测试站").setGenMode(2));
		info = infoSer.getInfo(D);
		assertEquals("测试站", info.getCaption());
		assertNotNull(info.getUdate());
		// In static mode, url() is relative to the page being rendered, as set by SITE_PAGE_TYPE:
		// ./ from the index page and ../ from a content page.
		EContext.getAttr().setItem("SITE_PAGE_TYPE", "INDEX");
		assertEquals("./", info.url());
		EContext.getAttr().setItem("SITE_PAGE_TYPE", "CONTENT");
		assertEquals("../", info.url());
		// 域名模式：DomainTemplate 给出的租户地址
		assertEquals("http://127.0.0.1:8080/" + D + "/", info.setGenMode(1).url());
		// counter() returns a span with class SITE-CNT-GLOBAL and a dash as its text.
		assertEquals("<span class=\"SITE-CNT-GLOBAL\">-</span>", info.counter());
		File page = SiteTempEngine.getPage(D, SiteTempEngine.Type.INDEX, null);
		page.getParentFile().mkdirs();
		// An empty index page file is enough to show that clearStaticPages deletes it.
		assertTrue(page.createNewFile());
		infoSer.clearStaticPages();
		assertFalse(page.exists());
	}

	/** J62：栏目树的添加、路径、移动、位置、静态页与删除 */
	@Test
	public void channels() throws Exception {
		// Paths are three-digit segments joined by underscores. a is 001 and b is 002, so a1 under
		// a becomes 001_001.
		Channel a = addChannel("a", null), b = addChannel("b", null), a1 = addChannel("a1", a.getId());
		assertEquals("001_001", a1.getPath());
		assertEquals("002", b.getPath());
		try {
			addChannel("a", null);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("已存在"));
		}
		// getLocation lists the chain from the top-level channel down to the channel itself.
		assertEquals(Arrays.asList("a", "a1"), codes(chnSer.getLocation(a1.getId())));
		List<Channel> tree = chnSer.getTreeChannels();
		assertEquals(Arrays.asList("a", "b"), codes(tree));
		assertEquals("a1", tree.get(0).<List<Channel>>get("children").get(0).getCode());
		// b 移到 a 之前，a1 随 a 改变路径；a 不能移入自身的下级
		chnSer.sort(b.getId(), a.getId(), "prev");
		// After b moves before a, a becomes 002, and a1 follows as 002_001.
		assertEquals("002_001", chnSer.findById(a1.getId()).getPath());
		try {
			// Moving a inside its own child must throw. Only the throw is checked, not the
			// message.
			chnSer.sort(a.getId(), a1.getId(), "inner");
			fail();
		} catch (RuntimeException e) {
		}
		// a1 改到 b 下
		chnSer.modifyChannel(new Channel().setId(a1.getId()).setPid(b.getId()).setCaption("A1"));
		// b is now 001 and a1 is its first child, so a1's path becomes 001_001.
		assertEquals("001_001", chnSer.findById(a1.getId()).getPath());
		assertEquals(Arrays.asList(a1.getId()), chnSer.getChildrenIds(b.getId()));
		// 首页与栏目页（静态模式）
		InfoService infoSer = Ioc.get(InfoService.class);
		infoSer.modifyInfo(infoSer.getInfo().setGenMode(2));
		// The first call provides the Index channel, and a second call returns the same id.
		Channel index = chnSer.getIndexChannel();
		assertEquals(index.getId(), chnSer.getIndexChannel().getId());
		File temp = new File(tempSer.getRootPath(SiteTempEngine.DEF_TEMP));
		temp.mkdirs();
		// The index template prints each top-level channel code. The output b;a;Index; shows they
		// come out in path order with Index last.
		EFile.write(new File(temp, "index.html"), "#for(c : chnSer.getChildren(null))#(c.code);#end");
		EFile.write(new File(temp, "channel.html"), "#(info.url())#(channel.caption)");
		chnSer.genStaticPage(index.getId());
		assertEquals("b;a;Index;", EFile.read(SiteTempEngine.getPage(D, SiteTempEngine.Type.INDEX, null)));
		// With the second argument 1, b's channel page renders as ../B: info.url() gives ../ on a
		// channel page, followed by the caption B.
		chnSer.genStaticPage(b.getId(), 1);
		File bPage = SiteTempEngine.getPage(D, SiteTempEngine.Type.CHANNEL, b.getId());
		assertEquals("../B", EFile.read(bPage));
		// Removing b also deletes its static page and its child a1.
		chnSer.removeChannels(b.getId());
		assertFalse(bPage.exists());
		assertNull(chnSer.findById(a1.getId()));
		assertEquals(Arrays.asList("a", "Index"), codes(chnSer.getAllChannels()));
	}

	/**
	 * Every content gets the tags news and hot. A used value of 0 makes the item a draft, which
	 * getDraft counts later.
	 */
	private Content addContent(Channel chn, String caption, String date, int sort, int used) {
		Content con = new Content().setChannelId(chn.getId()).setChannelCaption(chn.getCaption()).setCaption(caption).setTagCodes("news,hot");
		conSer.save(con.setSort(sort).setUsed(used).setCdate(EDate.parse(date)));
		return con;
	}

	/** J63：栏目内容的排序、翻页、前后条、标签、年份区间、转载、草稿与静态页 */
	@Test
	public void contents() throws Exception {
		Channel p = addChannel("cp", null), c = addChannel("cc", p.getId()), other = addChannel("co", null);
		Content c1 = addContent(c, "第一条", "2020-01-05", 0, 1), c2 = addContent(c, "第二条", "2021-03-01", 0, 1);
		Content top = addContent(c, "置顶", "2019-01-01", 5, 1);
		addContent(c, "草稿", "2021-04-01", 0, 0);
		List<String> ids = conSer.getByChannelId(c.getId()).stream().map(Content::getId).collect(Collectors.toList());
		// Higher sort values come first, then newer dates, and the draft is left out, giving top,
		// c2, c1.
		assertEquals(Arrays.asList(top.getId(), c2.getId(), c1.getId()), ids);
		// Counting from the parent channel includes its child cc, giving 3. The extra true flag in
		// the second call yields 0.
		assertEquals(3, conSer.getPageByChannelId(p.getId(), 1, 10, true).getTotalRow());
		assertEquals(0, conSer.getPageByChannelId(p.getId(), 1, 10, true, true).getTotalRow());
		// Stepping from c2's date at sort 0, next gives the older c1 and previous gives the pinned
		// item.
		assertEquals(c1.getId(), conSer.next(c.getId(), 0, c2.getCdate()).getId());
		assertEquals(top.getId(), conSer.previous(c.getId(), 0, c2.getCdate()).getId());
		assertEquals(c1.getId(), conSer.last(c.getId()).getId());
		assertEquals(1, conSer.getTops(c.getId()).size());
		// Only the first and second items contain the search text. The pinned item does not, and
		// the draft is excluded.
		assertEquals(2, conSer.searchByChannelId(p.getId(), "条", true).size());
		assertEquals(3, conSer.queryByTag("hot", "cp", 10, true, true).size());
		assertEquals(0, conSer.queryByTag("hot", "cp", 10, false, true).size());
		assertEquals(1, conSer.getDraft().size());
		assertEquals(1, conSer.supSearch(EMap.by("caption", "第一").set("dfrom", "2020-01-05").set("dend", "2020-01-05")).size());
		assertEquals("cc", conSer.getBetweenYears(D, 2020, 2020).get(0).getStr("channelCode"));
		// c1 is reposted into channel other, and only the count for other is checked.
		conSer.conbt(c1, new String[] { other.getId(), c.getId() });
		assertEquals(1, chnSer.getContentSize(other.getId()).intValue());
		// 信息页
		File temp = new File(tempSer.getRootPath(SiteTempEngine.DEF_TEMP));
		temp.mkdirs();
		EFile.write(new File(temp, "content.html"), "#(channel.code):#(content.caption)");
		// Renders cc's content pages with content.html, so c2's page shows the channel code and
		// its caption.
		conSer.genStaticPage(c.getId());
		assertEquals("cc:第二条", EFile.read(SiteTempEngine.getPage(D, SiteTempEngine.Type.CONTENT, c2.getId())));
		conSer.removeStaticPage(c.getId());
		assertFalse(SiteTempEngine.getPage(D, SiteTempEngine.Type.CONTENT, c2.getId()).exists());
		// Deleting contents up to year 2020 removes c1, the pinned item and c1's repost in other.
		// That leaves c2 as the only non-draft content in cc.
		conSer.removeBetweenYears(D, null, 2020);
		assertEquals(1, conSer.getByChannelId(c.getId()).size());
		assertEquals(0, chnSer.getContentSize(other.getId()).intValue());
	}

	/** J64：导航菜单与节点，备份用的记录与按子域、栏目、菜单删除 */
	@Test
	public void navis() throws Exception {
		NaviService naviSer = Ioc.get(NaviService.class);
		NaviItemService itemSer = Ioc.get(NaviItemService.class);
		Channel chn = addChannel("nv", null);
		Navi navi = new Navi().setCode("top").setCaption("顶部");
		naviSer.save(navi);
		// The external item uses "-" as its channel id and is saved first with sort 2. channel()
		// returns null for it.
		itemSer.save(new NaviItem().setNaviId(navi.getId()).setChannelId("-").setCaption("外链").setHref("http://x").setSort(2));
		itemSer.save(new NaviItem().setNaviId(navi.getId()).setChannelId(chn.getId()).setCaption("栏目").setSort(1));
		assertEquals(navi.getId(), naviSer.findByCode("top").getId());
		// Items come back in sort order, so the channel item is first.
		List<NaviItem> items = itemSer.getByNaviId(navi.getId());
		assertEquals("nv", items.get(0).channel().getCode());
		assertNull(items.get(1).channel());
		// getBackNavis returns the menus and items of a subdomain as records, the form backups
		// use.
		assertEquals(1, naviSer.getBackNavis(D).size());
		assertEquals(2, itemSer.getBackNavis(D).size());
		// Only the item linked to the channel is dropped, and the external item remains.
		itemSer.removeByChannels(chn.getId());
		assertEquals(1, itemSer.getByNaviId(navi.getId()).size());
		itemSer.removeAllNavis(navi.getId());
		naviSer.removeAllNavis(D);
		assertEquals(0, itemSer.getBackNavis(D).size() + naviSer.getBackNavis(D).size());
	}

	/** J65：标签代码检查、按代码查找（含停用）、启用列表与子域全部标签 */
	@Test
	public void tags() throws Exception {
		TagsService tagSer = Ioc.get(TagsService.class);
		Tags news = new Tags().setCode("news").setCaption("新闻");
		tagSer.save(news);
		tagSer.save(new Tags().setCode("old").setCaption("旧").setUsed(0));
		assertTrue(tagSer.existCode("news", true));
		assertFalse(tagSer.existCode("news", false));
		// With an id as second argument, the record with that id is left out. So news is not a
		// duplicate of itself, while old, though disabled, still counts against another id.
		assertFalse(tagSer.existCode("news", news.getId()));
		assertTrue(tagSer.existCode("old", "x"));
		// findByCode skips the disabled tag, and findByCodeAll still finds it.
		assertNull(tagSer.findByCode("old"));
		assertNotNull(tagSer.findByCodeAll("old"));
		assertEquals(1, tagSer.getTagsEnable().size());
		// getTags lists both tags on the subdomain, enabled or not.
		assertEquals(2, tagSer.getTags(D).size());
	}

	/** J66：模板组的初始化、另存、说明修改、列表与删除 */
	@Test
	public void temps() throws Exception {
		tempSer.init();
		// init sets up the default template group, which checkTemp then reports as present.
		assertTrue(tempSer.checkTemp(SiteTempEngine.DEF_TEMP));
		File sub = new File(tempSer.getRootPath(SiteTempEngine.DEF_TEMP), "inc");
		sub.mkdirs();
		EFile.write(new File(sub, "head.html"), "head");
		// saveas copies the whole group including the inc subfolder, as inc/head.html in the
		// copy's file list shows.
		tempSer.saveas(SiteTempEngine.DEF_TEMP, "copy1");
		tempSer.modify(new SiteTemp("copy1").setCaption("副本"));
		SiteTemp copy = tempSer.getTemp("copy1");
		assertEquals("副本", copy.getCaption());
		assertTrue(copy.getFiles().contains("inc/head.html"));
		assertTrue(tempSer.getTemps().stream().anyMatch(t -> "copy1".equals(t.getName())));
		// create must throw for an existing name, a name containing ../ and an empty name.
		for (String bad : new String[] { "copy1", "../x", "" }) {
			try {
				tempSer.create(new SiteTemp(bad));
				fail(bad);
			} catch (RuntimeException e) {
			}
		}
		assertTrue(tempSer.del("copy1"));
		assertFalse(tempSer.checkTemp("copy1"));
		// del on .. returns false.
		assertFalse(tempSer.del(".."));
	}

}
