/*
 * Drives BackupService through a full cycle on subdomain sitebak. It builds a site with info,
 * channels, content, tags, a navigation menu, a template file and an uploaded file, then backs it
 * up, zips the backup and restores after deleting data. It then deletes the backup, uploads the
 * zip again, and finally uploads and restores it on subdomain sitebak2 to check migration. After
 * create and restore, the test waits on SiteTestKit.waitState before reading results.
 */
package itez.plat.site.service.impl;

import static org.junit.Assert.*;

import itez.core.runtime.service.Ioc;
import itez.kit.EDate;
import itez.kit.EFile;
import itez.kit.fileup.EFileFactory;
import itez.kit.restful.EMap;
import itez.plat.site.bean.SiteTempEngine;
import itez.plat.site.model.Backup;
import itez.plat.site.model.Channel;
import itez.plat.site.model.Content;
import itez.plat.site.model.Navi;
import itez.plat.site.model.NaviItem;
import itez.plat.site.model.Tags;
import itez.plat.site.service.BackupService;
import itez.plat.site.service.ChannelService;
import itez.plat.site.service.ContentService;
import itez.plat.site.service.InfoService;
import itez.plat.site.service.NaviItemService;
import itez.plat.site.service.NaviService;
import itez.plat.site.service.TagsService;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class BackupServiceImplTest {

	/**
	 * D holds the site that is backed up. D2 receives the migrated backup and is cleaned before
	 * and after, so it starts with no data.
	 */
	static final String D = "sitebak", D2 = "sitebak2";

	@BeforeClass
	public static void start() throws Exception {
		SiteTestKit.start(D);
		SiteTestKit.clean(D2);
	}

	@AfterClass
	public static void end() {
		SiteTestKit.clean(D);
		SiteTestKit.clean(D2);
	}

	/** J67：备份（数据、模板、资源、上传文件）、打包、重复上传、还原与上传备份包、在另一子域还原 */
	@Test
	public void backupZipUploadRestore() throws Exception {
		BackupService bakSer = Ioc.get(BackupService.class);
		ChannelService chnSer = Ioc.get(ChannelService.class);
		ContentService conSer = Ioc.get(ContentService.class);
		Ioc.get(InfoService.class).modifyInfo(Ioc.get(InfoService.class).getInfo().setCaption("备份站"));
		Channel chn = new Channel().setCode("news").setCaption("新闻");
		chnSer.addChannel(chn);
		conSer.save(new Content().setChannelId(chn.getId()).setCaption("旧闻").setSort(0).setCdate(EDate.parse("2020-06-01")));
		Ioc.get(TagsService.class).save(new Tags().setCode("t1").setCaption("标签"));
		Channel about = new Channel().setCode("about").setCaption("关于");
		chnSer.addChannel(about);
		Navi top = new Navi().setCode("top").setCaption("顶部");
		Ioc.get(NaviService.class).save(top);
		NaviItemService itemSer = Ioc.get(NaviItemService.class);
		itemSer.save(new NaviItem().setNaviId(top.getId()).setChannelId(chn.getId()).setCaption("新闻").setSort(1));
		itemSer.save(new NaviItem().setNaviId(top.getId()).setChannelId(about.getId()).setCaption("关于").setSort(2));
		// A channel id of "-" marks a menu item with no channel, which the migration further down
		// must keep.
		itemSer.save(new NaviItem().setNaviId(top.getId()).setChannelId("-").setCaption("外链").setSort(3));
		// Template and upload files live on disk rather than in the database, so they are written
		// directly under D's template and upload roots.
		File tempFile = new File(SiteTempEngine.getTempRoot(D), "default/index.html");
		tempFile.getParentFile().mkdirs();
		EFile.write(tempFile, "index");
		File upFile = new File(EFileFactory.me.getLocalDiskPath() + D + "/site/2020/a.txt");
		upFile.getParentFile().mkdirs();
		EFile.write(upFile, "up");

		// fileScope and dataScope are comma-separated lists selecting what goes into the backup.
		// The content item was dated inside the data year.
		Backup bak = new Backup().setCaption("b1").setDataYear("2020").setFileScope("temp,res,upload").setDataScope("info,channel,tag,nav,content");
		bakSer.create(bak);
		SiteTestKit.waitState(() -> bakSer.findById(bak.getId()).getState());
		// Copies the stored record's attributes into bak so the state and the backup directory
		// name set by create can be read. State 1 marks a finished backup.
		bak._setAttrs(bakSer.findById(bak.getId()));
		assertEquals(1, bak.getState().intValue());
		// Data tables land as JSON files in the data folder, and uploads keep their path below the
		// site folder, such as 2020/a.txt.
		BakDirs dirs = new BakDirs(D, bak.getBakDirName());
		assertTrue(EFile.read(new File(dirs.getBakDataRoot(), "content.json")).contains("旧闻"));
		assertTrue(new File(dirs.getBakFileRoot(), "2020/a.txt").exists());
		File zip = bakSer.zip(bak.getId());
		assertTrue(zip.getName().endsWith(".zip") && zip.length() > 0);
		File upDir = Files.createTempDirectory(SiteTestKit.root.toPath(), "up").toFile();
		// One copy for each upload below: while the record still exists, after removeBak, and on
		// D2.
		File zip1 = new File(upDir, "b1.zip"), zip2 = new File(upDir, "b2.zip"), zip3 = new File(upDir, "b3.zip");
		EFile.copyDir(zip, zip1);
		EFile.copyDir(zip, zip2);
		EFile.copyDir(zip, zip3);
		try {
			// Uploading is refused while the same backup record still exists.
			bakSer.upload(zip1);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("备份记录已经存在"));
		}

		// 删除栏目（连同信息）与模板后还原
		chnSer.removeChannels(chn.getId());
		tempFile.delete();
		// Only the temp file scope is restored, which brings index.html back, while the data
		// scopes return the news channel with path 001 and its content.
		bakSer.restore(EMap.by("id", bak.getId()).set("dataScope", "info,channel,tag,nav,content").set("fileScope", "temp"));
		SiteTestKit.waitState(() -> bakSer.findById(bak.getId()).getState());
		Channel back = chnSer.findByCode("news");
		assertEquals("001", back.getPath());
		assertEquals("旧闻", conSer.getByChannelId(back.getId()).get(0).getCaption());
		assertEquals("index", EFile.read(tempFile));

		// 删除备份后上传备份包
		bakSer.removeBak(bak.getId());
		// removeBak deletes both the zip and the backup folder, so the following upload has to
		// recreate the folder from the package.
		assertFalse(zip.exists() || new File(dirs.getBakRoot()).exists());
		bakSer.upload(zip2);
		// The uploaded package registers a record again under its caption b1, already in state 1.
		Backup up = bakSer.getByCaption("b1");
		assertEquals(1, up.getState().intValue());
		assertTrue(new File(dirs.getBakDataRoot(), "channel.json").exists());

		// 上传到另一子域还原（迁移）：栏目换了新 ID，菜单项指向新栏目，无栏目（"-"）的菜单项也保留；
		// 该子域已有同代码的菜单且不替换时，菜单项并入已有的菜单
		SiteTestKit.bind(D2);
		// An existing top menu on D2 makes the restore merge the backed-up items into it instead
		// of adding a second menu.
		Ioc.get(NaviService.class).save(new Navi().setCode("top").setCaption("已有"));
		bakSer.upload(zip3);
		Backup b2 = bakSer.getByCaption("b1");
		bakSer.restore(EMap.by("id", b2.getId()).set("dataScope", "info,channel,tag,nav,content").set("fileScope", "temp"));
		SiteTestKit.waitState(() -> bakSer.findById(b2.getId()).getState());
		List<NaviItem> items = itemSer.getByNaviId(Ioc.get(NaviService.class).findByCode("top").getId());
		// Sorting by the sort field lets the caption order be compared as one joined string.
		items.sort(Comparator.comparing(NaviItem::getSort));
		assertEquals("新闻,关于,外链", items.stream().map(NaviItem::getCaption).collect(Collectors.joining(",")));
		assertEquals(chnSer.findByCode("news").getId(), items.get(0).getChannelId());
		assertEquals(chnSer.findByCode("about").getId(), items.get(1).getChannelId());
		// The about item points at the channel created on D2, not at the id it had on D.
		assertNotEquals(about.getId(), items.get(1).getChannelId());
	}

}
