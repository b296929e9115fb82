/*
 * Tests the site collector end to end against an in-process JDK HttpServer. The server serves list
 * pages, article pages and a small PNG from a map keyed by request path, and returns 404 for any
 * other path. A collector source gives CSS selectors for list links, next and previous links,
 * title, date and body. A task starting at list1.html first gathers item links, then fetches
 * articles into contents of channel coll, and finally deletes the items with their contents. The
 * server is stopped in finally so its port is released even when an assertion fails.
 */
package itez.plat.site.service.impl;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import itez.core.runtime.service.Ioc;
import itez.kit.EDate;
import itez.kit.EProp;
import itez.plat.site.model.Channel;
import itez.plat.site.model.CollectorItem;
import itez.plat.site.model.CollectorSrc;
import itez.plat.site.model.CollectorTask;
import itez.plat.site.model.Content;
import itez.plat.site.service.ChannelService;
import itez.plat.site.service.CollectorItemService;
import itez.plat.site.service.CollectorSrcService;
import itez.plat.site.service.CollectorTaskService;
import itez.plat.site.service.ContentService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CollectorTaskServiceImplTest {

	static final String D = "sitecoll";

	@BeforeClass
	public static void start() throws Exception {
		SiteTestKit.start(D);
	}

	@AfterClass
	public static void end() {
		SiteTestKit.clean(D);
	}

	/** J69：采集列表页（沿下一页）、文章（图片转存、内容清洗、原文日期，失败的文章不影响其余），再删除采集项与内容 */
	@Test
	public void collect() throws Exception {
		Map<String, byte[]> pages = new HashMap<>();
		// list1 links two articles, one with a #top fragment, and a next link to list2. list2 has
		// one article and only a previous link, so following next stops there.
		pages.put("/list1.html", "<ul class='list'><li><a href='a1.html'>文章1</a></li><li><a href='a2.html#top'>文章2</a></li></ul><a class='next' href='list2.html'>下一页</a>".getBytes(StandardCharsets.UTF_8));
		pages.put("/list2.html", "<ul class='list'><li><a href='a3.html'>文章3</a></li></ul><a class='prev' href='list1.html'>上一页</a>".getBytes(StandardCharsets.UTF_8));
		for (int i = 1; i <= 2; i++) {
			pages.put("/a" + i + ".html", ("<h1>标题" + i + "</h1><span class='d'>发布于 2019年5月" + i + "日</span><div class='c'><p style='color:red' onclick='x()'>正文" + i + "</p><img src='/p.png'><script>alert(1)</script></div>").getBytes(StandardCharsets.UTF_8));
		}
		// 没有正文区域的文章：采集失败
		pages.put("/a3.html", "<h1>标题3</h1><div class='x'>无正文</div>".getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4x4 image is enough for ImageIO to produce valid PNG bytes for the collector to store
		// as the article picture.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		pages.put("/p.png", png.toByteArray());
		// Port 0 lets the system choose a free port, which is read back with getAddress when the
		// task URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] body = pages.get(ex.getRequestURI().getPath());
			// A length of -1 tells HttpServer that no body follows, which is how the 404 case is
			// answered.
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = ex.getResponseBody()) {
				if (body != null)
					out.write(body);
			}
		});
		server.start();
		try {
			// Makes sure the upload temp folder exists before any image is fetched.
			new File(EProp.FileUploadTemp).mkdirs();
			Channel chn = new Channel().setCode("coll").setCaption("采集");
			Ioc.get(ChannelService.class).addChannel(chn);
			CollectorSrc src = new CollectorSrc().setDomain(D).setCaption("本机").setType("content").setElList("ul.list").setElLink("a").setElPrev("a.prev").setElNext("a.next").setCharsetList("UTF8")
					.setElCaption("h1").setElDate("span.d").setElContent("div.c").setCharsetItem("UTF8");
			Ioc.get(CollectorSrcService.class).addSrc(src);
			CollectorTaskService taskSer = Ioc.get(CollectorTaskService.class);
			CollectorTask task = new CollectorTask().setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/list1.html").setSrcId(src.getId()).setChannelCode("coll");
			taskSer.save(task);

			// The first pass finds three article links across both list pages. The second finds
			// none new, so already known URLs are not added twice.
			assertEquals(3, taskSer.collList(task));
			assertEquals(0, taskSer.collList(task));
			// 失败的采集项排在最前：成功的采集项仍记为已采集，不再重复采集
			CollectorItemService itemSer = Ioc.get(CollectorItemService.class);
			CollectorItem bad = itemSer.getItems(task.getId()).stream().filter(i -> i.getUrl().endsWith("/a3.html")).findFirst().get();
			// Giving the a3 item the earliest cdate places it ahead of a1 and a2.
			itemSer.update(bad.setCdate(EDate.parse("2000-01-01")));
			// collItem returns the number of articles saved: 2 of 3, because a3 has no div.c body.
			// Repeating the call returns 0.
			assertEquals(2, taskSer.collItem(task, false, true));
			assertEquals(0, taskSer.collItem(task, false, true));
			assertEquals(2, itemSer.getItems(task.getId(), true).stream().filter(i -> i.getContId() != null).count());
			List<Content> conts = Ioc.get(ContentService.class).getByChannelId(chn.getId());
			assertEquals(2, conts.size());
			Content c1 = conts.stream().filter(c -> "标题1".equals(c.getCaption())).findFirst().get();
			// The content date is parsed from the span.d text. The author is filled in by the
			// service, since the page has no author element.
			assertEquals("2019-05-01", EDate.format(c1.getCdate()));
			assertEquals("测试单位", c1.getAuthor());
			String prefix = EProp.LocalFileUrl + "/" + D + "/site/";
			// The picture is stored under the local file URL for this subdomain's site folder, and
			// the body's img src is rewritten to that stored address.
			assertTrue(c1.getPic(), c1.getPic().startsWith(prefix));
			assertTrue(c1.getContent(), c1.getContent().contains("src=\"" + c1.getPic()) && c1.getContent().contains("style=\"color:red\""));
			// Cleaning keeps style attributes but strips script elements and onclick handlers.
			assertFalse(c1.getContent(), c1.getContent().contains("script") || c1.getContent().contains("onclick"));

			// Passing true also removes the contents created from the items.
			taskSer.delItem(task.getId(), true);
			assertEquals(0, itemSer.getItems(task.getId()).size());
			assertEquals(0, Ioc.get(ContentService.class).getByChannelId(chn.getId()).size());
		} finally {
			server.stop(0);
		}
	}

}
