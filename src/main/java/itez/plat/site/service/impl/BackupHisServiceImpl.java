/*
 * Creates, lists, restores, removes, exports and imports backups of a domain's templates,
 * resources, site settings and articles, keeping one BackupHis row per backup plus a folder on
 * disk. That folder sits under the domain's bak folder and is named by btype followed by the
 * creation time; every operation rebuilds the name through formatPath. create and restore touch
 * the row on the calling thread, then hand the file and database work to a new thread along with
 * the domain read beforehand. Restore reloads the JSON files written at backup time under fresh
 * ids, remapping channel and navigation references.
 */
package itez.plat.site.service.impl;

import com.alibaba.fastjson.JSON;
import com.beust.jcommander.internal.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.jfinal.kit.PathKit;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EDate;
import itez.kit.EFile;
import itez.kit.EJson;
import itez.kit.EProp;
import itez.kit.ERegex;
import itez.kit.EStr;
import itez.kit.EUid;
import itez.kit.zip.ZipKit;
import itez.plat.site.bean.SiteTempEngine;
import itez.plat.site.model.BackupHis;
import itez.plat.site.model.Channel;
import itez.plat.site.model.Content;
import itez.plat.site.model.Info;
import itez.plat.site.model.Navi;
import itez.plat.site.model.NaviItem;
import itez.plat.site.service.BackupHisService;
import itez.plat.site.service.ChannelService;
import itez.plat.site.service.ContentService;
import itez.plat.site.service.InfoService;
import itez.plat.site.service.NaviItemService;
import itez.plat.site.service.NaviService;
import itez.plat.site.service.SiteTempService;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Site备份恢复记录表
 */
@Define
@Singleton
public class BackupHisServiceImpl extends EModelService<BackupHis> implements BackupHisService {

	/**
	 * Services that supply the site records written at backup time, and that clear and reload them
	 * during a restore.
	 */
	@Inject
	SiteTempService tempSer;
	@Inject
	InfoService infoSer;
	@Inject
	ChannelService chnSer;
	@Inject
	NaviService naviSer;
	@Inject
	NaviItemService naviItemSer;
	@Inject
	ContentService contentSer;

	/**
	 * The three backup scopes, keyed temp, site and content, built once in the constructor;
	 * getBackTypes hands out this same list object, not a copy.
	 */
	private List<Record> backType = Lists.newArrayList();
	String FileSep = java.io.File.separator;
	/**
	 * Absolute root for site files, ending in a separator once the constructor has run; each
	 * domain has res and bak folders beneath it.
	 */
	private String backRootPath = "";
	private String backRootUrl = "";

	/**
	 * Resolves the root from EProp.LocalFilePath. A value starting with a slash, a backslash or a
	 * drive letter such as C: is kept as absolute; anything else is placed under the web root, so
	 * files becomes the web root, a separator, files and a trailing separator.
	 */
	public BackupHisServiceImpl() {
		backType.add(new Record().set("key", "temp").set("value", "模板、资源"));
		backType.add(new Record().set("key", "site").set("value", "模板、资源、网站配置"));
		backType.add(new Record().set("key", "content").set("value", "模板、资源、网站配置、文章"));
		this.backRootPath = EProp.LocalFilePath;
		if (!this.backRootPath.startsWith("/") && !this.backRootPath.startsWith("\\")
				&& !ERegex.has(this.backRootPath, "^[A-Za-z]\\:")) {
			this.backRootPath = PathKit.getWebRootPath() + this.FileSep + this.backRootPath;
		}
		// The trailing separator lets later joins such as the domain followed by res form child
		// paths directly.
		if (!this.backRootPath.endsWith(this.FileSep)) {
			this.backRootPath += this.FileSep;
		}
		this.backRootUrl = EProp.LocalFileUrl;
		if (!this.backRootUrl.endsWith("/")) {
			this.backRootUrl += "/";
		}
	}

	@Override
	public List<Record> getBackTypes() {
		return this.backType;
	}

	/**
	 * A null or empty type adds no condition and returns every backup row; otherwise only rows of
	 * that btype. Either way the newest cdate comes first.
	 */
	@Override
	public List<BackupHis> getBackHis(String type) {
		Querys qs = Querys.and();
		if (EStr.notEmpty(type)) {
			qs.add(Query.eq("btype", type));
		}
		return this.select(qs, "cdate desc");
	}

	/**
	 * upload uses this to detect a duplicate, treating a null result as no existing backup.
	 */
	@Override
	public BackupHis getByBakName(String bakName) {
		Querys qs = Querys.and(Query.eq("bakName", bakName));
		return this.selectFirst(qs);
	}

	/**
	 * The row is saved before the work starts; createEvent then runs on a new thread and this
	 * method returns at once.
	 */
	@Override
	public void create(BackupHis bak) {
		this.save(bak);
		// $domain() is read here, on the caller's thread, and passed into the worker so that every
		// background step uses the caller's domain.
		String domain = this.$domain();
		new Thread(new Runnable() {
			@Override
			public void run() {
				BackupHisServiceImpl.this.createEvent(bak, domain);
			}
		}).start();
	}

	// 后台执行数据备份
	private void createEvent(BackupHis bak, String domain) {
		// btype must be set, because concat is called on it, and cdate fixes the folder name used
		// by every later operation.
		String bakName = this.formatPath(bak);
		try {
			// setBakName runs before backup_file serialises the row, so backup.bak carries the
			// folder name; state is still whatever it held when saved.
			backup_file(domain, bak.setBakName(bakName), bakName);
			backup_temp(domain, bakName);
			backup_res(domain, bakName);
			// Scopes are cumulative. temp copies only templates and resources, every other btype
			// adds site settings, content adds articles between dfrom and dend, and all adds
			// articles with no year bounds.
			if (!bak.getBtype().equals("temp")) {
				backup_site(domain, bakName);
			}
			if (bak.getBtype().equals("content")) {
				backup_content(domain, bakName, bak.getDfrom(), bak.getDend());
			}
			if (bak.getBtype().equals("all")) {
				backup_content(domain, bakName, null, null);
			}
			// Reached only after every step succeeds; state 1 marks the backup complete.
			this.update(bak.setState(1).setBakName(bakName));
		}catch (Exception e) {
			if (EProp.DevMode) {
				e.printStackTrace();
			}
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Writes the row as JSON to backup.bak at the top of the backup folder; upload needs this file
	 * to rebuild the row.
	 */
	private void backup_file(String domain, BackupHis bak, String bakName) throws IOException {
		File bakFile = new File(this.getBackHisPath(bakName, domain).concat("/backup.bak"));
		bakFile.createNewFile();
		EFile.write(bakFile, EJson.toJson(bak));
	}

	/**
	 * Copies the domain's template root into temp; if the domain has no template folder, the
	 * backup has no temp folder.
	 */
	private void backup_temp(String domain, String bakName) throws IOException {
		String tempRoot = SiteTempEngine.getTempRoot(domain);
		File tempFile = new File(tempRoot);
		if (!tempFile.exists()) {
			return;
		}
		String tempBakRoot = this.getBackHisPath(bakName, domain).concat(this.FileSep).concat("temp");
		EFile.copyDir(tempFile, new File(tempBakRoot));
	}

	/**
	 * Copies the domain's res folder under backRootPath into the backup, returning without error
	 * when the domain has none.
	 */
	private void backup_res(String domain, String bakName) throws IOException {
		String resRoot = this.backRootPath.concat(domain).concat(this.FileSep).concat("res");
		File resFile = new File(resRoot);
		if (!resFile.exists()) {
			return;
		}
		String resBakRoot = this.getBackHisPath(bakName, domain).concat(this.FileSep).concat("res");
		EFile.copyDir(resFile, new File(resBakRoot));
	}

	/**
	 * Writes info, channel, navigation and navigation-item records as JSON files in the site
	 * folder; restore_site reads them back under the same file names.
	 */
	private void backup_site(String domain, String bakName) throws IOException {
		Info info = this.infoSer.getInfo();
		List<Record> channels = this.chnSer.getBackChannels(domain);
		List<Record> navis = this.naviSer.getBackNavis(domain);
		List<Record> naviItems = this.naviItemSer.getBackNavis(domain);
		String sitePath = this.getBackHisPath(bakName, domain).concat(this.FileSep).concat("site");
		File toPath = new File(sitePath);
		if (!toPath.exists()) {
			toPath.mkdirs();
		}

		File infoFile = new File(sitePath.concat("/info.bak"));
		File channelsFile = new File(sitePath.concat("/channels.bak"));
		File navisFile = new File(sitePath.concat("/navis.bak"));
		File naviItemsFile = new File(sitePath.concat("/naviItems.bak"));

		infoFile.createNewFile();
		channelsFile.createNewFile();
		navisFile.createNewFile();
		naviItemsFile.createNewFile();

		EFile.write(infoFile, EJson.toJson(info));
		EFile.write(channelsFile, EJson.toJson(channels));
		EFile.write(navisFile, EJson.toJson(navis));
		EFile.write(naviItemsFile, EJson.toJson(naviItems));
	}

	/**
	 * dfrom and dend are year strings. An empty value becomes a null bound, while a non-numeric
	 * one makes parseInt throw and fails the whole backup.
	 */
	private void backup_content(String domain, String bakName, String dfrom, String dend) throws IOException {
		Integer yearFrom = null;
		if (EStr.notEmpty(dfrom)) {
			yearFrom = Integer.parseInt(dfrom);
		}
		Integer yearEnd = null;
		if (EStr.notEmpty(dend)) {
			yearEnd = Integer.parseInt(dend);
		}
		List<Record> list = this.contentSer.getBetweenYears(domain, yearFrom, yearEnd);
		String sitePath = this.getBackHisPath(bakName, domain).concat(this.FileSep).concat("site");
		File toPath = new File(sitePath);
		if (!toPath.exists()) {
			toPath.mkdirs();
		}
		// content.bak shares the site folder with the settings files, and restore_site looks for
		// it there.
		File contentFile = new File(sitePath.concat("/content.bak"));
		contentFile.createNewFile();
		EFile.write(contentFile, EJson.toJson(list));
	}

	/**
	 * The folder name is btype followed by cdate as yyyyMMddHHmmss, so a temp backup is named temp
	 * followed by fourteen digits.
	 */
	private String formatPath(BackupHis bak) {
		return bak.getBtype().concat(EDate.format(bak.getCdate(), "yyyyMMddHHmmss"));
	}

	/**
	 * Per-domain backup root: backRootPath, then the domain, then bak.
	 */
	private String getBackPath(String domain) {
		return this.backRootPath.concat(domain).concat("/bak");
	}

	/**
	 * Resolves against the current $domain(); removeBakItem, download and upload use this form,
	 * while the background steps pass their captured domain.
	 */
	private String getBackHisPath(String bakName) {
		return this.getBackHisPath(bakName, this.$domain());
	}

	/**
	 * Creates the folder and any missing parents when absent, and callers rely on that before
	 * writing or copying into it.
	 */
	private String getBackHisPath(String bakName, String domain) {
		String hisPath = this.getBackPath(domain).concat(this.FileSep).concat(bakName);
		File toPath = new File(hisPath);
		if (!toPath.exists()) {
			toPath.mkdirs();
		}
		return hisPath;
	}

	/**
	 * ids goes to findByIds as given; for each backup found, its zip, its folder and its row are
	 * removed, in that order.
	 */
	@Override
	public void removeBak(String ids) {
		List<BackupHis> baks = this.findByIds(ids);
		baks.forEach(bak -> {
			this.removeBakItem(bak);
		});
	}

	private void removeBakItem(BackupHis bak) {
		// The paths come from btype and cdate under the current domain, not from the stored
		// bakName or the row's domain.
		String bakName = this.formatPath(bak);
		String bakPath = this.getBackHisPath(bakName);
		String zipPath = bakPath.concat(".zip");
		File zipFile = new File(zipPath);
		if (zipFile.exists()) {
			zipFile.delete();
		}
		EFile.deleteDir(bakPath);
		this.deleteById(bak.getId());
	}

	/**
	 * Returns the zip beside the folder if one already exists, without rebuilding it; otherwise it
	 * zips the folder and returns the file at the path ZipKit reports.
	 */
	@Override
	public File download(String id) {
		BackupHis bak = this.findById(id);
		String bakName = this.formatPath(bak);
		String bakPath = this.getBackHisPath(bakName);
		String zipPath = bakPath.concat(".zip");
		File zipFile = new File(zipPath);
		if (zipFile.exists()) {
			return zipFile;
		}
		zipPath = ZipKit.me.zip(bakPath, null);
		zipFile = new File(zipPath);
		return zipFile;
	}

	@Override
	public void upload(File file) throws IOException {
		String parentPath = file.getParent();
		String fileNameAll = file.getName();
		// Keeps the text before the first dot, so backup.v2.zip gives backup; the unzipped content
		// is looked for in a sibling folder of that name.
		String fileName = fileNameAll.split("\\.")[0];
		EFile.unzip(file.getPath());
		File parentDir = new File(parentPath.concat(this.FileSep).concat(fileName));
		File[] files = parentDir.listFiles();
		// That folder must hold exactly one entry; a missing folder makes listFiles return null,
		// which is rejected in the same way.
		if (files == null || files.length != 1) {
			throw new RuntimeException("备份文件结构错误！");
		}else {
			File bakDir = files[0];
			String bakDirStr = bakDir.getPath().concat(this.FileSep);
			File bakFile = new File(bakDirStr.concat("backup.bak"));
			if (!bakFile.exists()) {
				throw new RuntimeException("未发现备份描述文件！");
			}
			String bakJson = EFile.read(bakFile);
			// The row is rebuilt from the descriptor JSON, and a bakName already on record rejects
			// the upload before anything is copied.
			BackupHis bak = JSON.parseObject(bakJson, BackupHis.class);
			BackupHis bakExist = this.getByBakName(bak.getBakName());
			if (bakExist != null) {
				throw new RuntimeException("备份文件已经存在，请不要重复上传！");
			}
			// Domain, id and state are overwritten, so the import belongs to the current domain,
			// gets a fresh id and counts as complete whatever the descriptor held.
			bak.setDomain(this.$domain()).setState(1).setId(EUid.generator());
			String bakName = this.formatPath(bak);
			String bakDirName = bakDir.getName();
			// The folder inside the archive must equal btype followed by the descriptor's cdate,
			// because later operations find files only by rebuilding that name.
			if (!bakName.equals(bakDirName)) {
				throw new RuntimeException("备份文件夹名称错误！");
			}
			String bakPath = this.getBackHisPath(bakName);
			// The extracted folder is moved by copying and then deleting the source; the row is
			// saved only after the copy succeeds.
			EFile.copyDir(bakDir, new File(bakPath));
			EFile.deleteDir(bakDir.getPath());
			this.save(bak);
		}
		
	}

	/**
	 * Sets state 0 before starting, runs restoreEvent on a new thread with the caller's domain,
	 * and returns at once.
	 */
	@Override
	public void restore(String id) {
		BackupHis bak = this.findById(id);
		this.update(bak.setState(0));
		String domain = this.$domain();
		new Thread(new Runnable() {
			@Override
			public void run() {
				BackupHisServiceImpl.this.restoreEvent(bak, domain);
			}
		}).start();
	}

	/**
	 * Replaces templates and resources, then, for any btype other than temp, site settings and the
	 * articles in the backup's year range. On failure the row stays at state 0 and the exception
	 * ends the worker thread.
	 */
	public void restoreEvent(BackupHis bak, String domain) {
		String bakName = this.formatPath(bak);
		try {
			restore_temp(domain, bak, bakName);
			restore_res(domain, bak, bakName);
			if (!bak.getBtype().equals("temp")) {
				restore_site(domain, bak, bakName, bak.getDfrom(), bak.getDend());
			}
			this.update(bak.setState(1));
		}catch (Exception e) {
			if (EProp.DevMode) {
				e.printStackTrace();
			}
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Deletes the live template root before copying the backup's temp folder in, so templates are
	 * replaced rather than merged.
	 */
	private void restore_temp(String domain, BackupHis bak, String bakName) throws IOException {
		String tempRoot = SiteTempEngine.getTempRoot(domain);
		File tempFile = new File(tempRoot);
		if (tempFile.exists()) {
			EFile.deleteDir(tempRoot);
		}
		String tempBakRoot = this.getBackHisPath(bakName, domain).concat(this.FileSep).concat("temp");
		EFile.copyDir(new File(tempBakRoot), new File(tempRoot));
	}

	/**
	 * Resources are replaced the same way: the live res folder is deleted, then the backup's res
	 * folder is copied in.
	 */
	private void restore_res(String domain, BackupHis bak, String bakName) throws IOException {
		String resRoot = this.backRootPath.concat(domain).concat(this.FileSep).concat("res");
		File resFile = new File(resRoot);
		if (resFile.exists()) {
			EFile.deleteDir(resRoot);
		}
		String resBakRoot = this.getBackHisPath(bakName, domain).concat(this.FileSep).concat("res");
		EFile.copyDir(new File(resBakRoot), new File(resRoot));
	}

	/**
	 * Returns without changes when the backup has no site folder. Channels must be processed
	 * before navigation items and articles, because those look up new channel ids in
	 * channelIdCache.
	 */
	private void restore_site(String domain, BackupHis bak, String bakName, String dfrom, String dend) {
		String sitePath = this.getBackHisPath(bakName, domain).concat(this.FileSep).concat("site");
		File toPath = new File(sitePath);
		if (!toPath.exists()) {
			return;
		}
		File infoFile = new File(sitePath.concat("/info.bak"));
		File channelsFile = new File(sitePath.concat("/channels.bak"));
		File navisFile = new File(sitePath.concat("/navis.bak"));
		File naviItemsFile = new File(sitePath.concat("/naviItems.bak"));
		File contentsFile = new File(sitePath.concat("/content.bak"));

		if (infoFile.exists()) {
			String infoStr = EFile.read(infoFile);
			Info info = JSON.parseObject(infoStr, Info.class);
			// Dropping these fields means copying the remaining attributes onto the existing info
			// record keeps its own id, domain, dates and used value.
			info.remove(new String[] { "id", "domain", "cdate", "mdate", "used" });
			Info infoExist = this.infoSer.getInfo();
			infoExist._setAttrs(info);
			this.infoSer.update(infoExist);
		}

		// Maps each old channel id to its new id; if channels.bak is missing it stays empty, and
		// items and articles then find no channel mapping.
		Map<String, String> channelIdCache = Maps.newHashMap();
		if (channelsFile.exists()) {
			String channelsStr = EFile.read(channelsFile);
			List<Channel> channels = JSON.parseArray(channelsStr, Channel.class);
			// Ids and parent ids share one cache, so file order does not matter. If a child with
			// parent P comes first, P's new id is created and stored then, and P's own entry
			// reuses it later. A null pid stays null.
			channels.forEach(c -> {
				String oldId = c.getId();
				String oldPid = c.getPid();
				String newId;
				if (channelIdCache.containsKey(oldId)) {
					newId = channelIdCache.get(oldId);
				}else {
					newId = EUid.generator();
					channelIdCache.put(oldId, newId);
				}
				String newPid;
				if (oldPid == null) {
					newPid = null;
				}else {
					if (channelIdCache.containsKey(oldPid)) {
						newPid = channelIdCache.get(oldPid);
					}else {
						newPid = EUid.generator();
						channelIdCache.put(oldPid, newPid);
					}
				}
				c.setId(newId).setPid(newPid).setDomain(domain);
			});
			// Existing channels are cleared only when the file held at least one channel, so an
			// empty list leaves the current channels in place.
			if (channels.size() > 0) {
				this.chnSer.removeAllChannels(domain);
				this.dbo().batchSave(channels, channels.size());
			}
		}
		
		Map<String, String> naviIdCache = Maps.newHashMap();
		if (navisFile.exists()) {
			String navisStr = EFile.read(navisFile);
			List<Navi> navis = JSON.parseArray(navisStr, Navi.class);
			// Every navigation gets a fresh id, and the old-to-new pairs are kept for the
			// navigation items below.
			navis.forEach(n -> {
				String oldId = n.getId();
				String newId = EUid.generator();
				naviIdCache.put(oldId, newId);
				n.setId(newId).setDomain(domain);
			});
			if (navis.size() > 0) {
				this.naviSer.removeAllNavis(domain);
				this.dbo().batchSave(navis, navis.size());
			}
		}
		if (naviItemsFile.exists()) {
			String naviItemsStr = EFile.read(naviItemsFile);
			List<NaviItem> naviItems = JSON.parseArray(naviItemsStr, NaviItem.class);
			naviItems.forEach(item -> {
				// An item whose navigation is not in the cache gets a null naviId; a channel
				// missing from the cache is stored as a dash.
				String naviId = naviIdCache.get(item.getNaviId());
				String channelId = channelIdCache.get(item.getChannelId());
				if(channelId==null) {
					channelId = "-";
				}
				item.setId(EUid.generator()).setDomain(domain).setNaviId(naviId).setChannelId(channelId);
			});
			if (naviItems.size() > 0) {
				// Current items are cleared by calling removeAllNavis with the naviId of each
				// record getBackNavis returns for the domain; the remapped items are then inserted
				// in one batch.
				this.naviItemSer.getBackNavis(domain).forEach(r -> this.naviItemSer.removeAllNavis(r.getStr("naviId")));
				this.dbo().batchSave(naviItems, naviItems.size());
			}
		}
		if (contentsFile.exists()) {
			String contentsStr = EFile.read(contentsFile);
			List<Content> contents = JSON.parseArray(contentsStr, Content.class);
			contents.forEach(con -> {
				// An article whose channel is not in the cache gets a null channelId.
				String channelId = channelIdCache.get(con.getChannelId());
				con.setId(EUid.generator()).setDomain(domain).setChannelId(channelId);
			});
			// Articles in the backup row's year range are deleted before the batch insert. Empty
			// bounds are passed as null, and a non-numeric bound makes parseInt throw.
			if (contents.size() > 0) {
				Integer yearFrom = null;
				Integer yearEnd = null;
				if (EStr.notEmpty(dfrom)) {
					yearFrom = Integer.parseInt(dfrom);
				}
				if (EStr.notEmpty(dend)) {
					yearEnd = Integer.parseInt(dend);
				}
				this.contentSer.removeBetweenYears(domain, yearFrom, yearEnd);
				this.dbo().batchSave(contents, contents.size());
			}
		}
	}

}
