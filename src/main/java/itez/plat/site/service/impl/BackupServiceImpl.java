/*
 * Backs up one site domain into a directory tree and restores it, running both jobs on background
 * threads. On backup, createEvent writes backup.json, the JSON data files and copies of the
 * template, resource and upload folders, then marks the record finished with state 1. On restore,
 * the same layout is read back and merged into the live tables, with channel ids remapped so
 * content and navigation items still point at real channels. Uploaded archives are unpacked,
 * checked and moved into the backup root, and zip() reuses any existing .zip beside that root.
 */
package itez.plat.site.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EArr;
import itez.kit.EFile;
import itez.kit.EJson;
import itez.kit.ELog;
import itez.kit.EProp;
import itez.kit.EStr;
import itez.kit.EUid;
import itez.kit.log.ExceptionUtil;
import itez.kit.restful.EMap;
import itez.kit.zip.ZipKit;
import itez.plat.site.model.Backup;
import itez.plat.site.model.Channel;
import itez.plat.site.model.Content;
import itez.plat.site.model.Info;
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
import java.io.IOException;
import java.util.List;

@Define
@Singleton
public class BackupServiceImpl extends EModelService<Backup> implements BackupService {

	/**
	 * The injected site services supply the rows written to the data files on backup and the
	 * existing rows that backed-up rows are merged into on restore.
	 */
	@Inject
	InfoService infoSer;
	@Inject
	ChannelService chnSer;
	@Inject
	TagsService tagSer;
	@Inject
	NaviService naviSer;
	@Inject
	NaviItemService naviItemSer;
	@Inject
	ContentService contentSer;

	@Override
	public Backup getByCaption(String caption) {
		// Returns the first match only; upload relies on this lookup to reject a second archive
		// with the same caption.
		Querys qs = Querys.and(Query.eq("caption", caption));
		return selectFirst(qs);
	}

	@Override
	public void create(final Backup bak) {
		// The record is saved before the thread starts, so it exists while the copy runs, and the
		// thread then updates this same object.
		save(bak);
		new Thread(new Runnable() {
			@Override
			public void run() {
				createEvent(bak);
			}
		}).start();
	}

	/**
	 * Steps run in a fixed order after initDirs has prepared the folders. Any exception stops the
	 * rest and is only logged, so the record never reaches state 1 and keeps no directory name.
	 */
	private void createEvent(Backup bak) {
		try {
			BakDirs dirs = new BakDirs(bak.getDomain());
			dirs.initDirs();
			BakAble able = new BakAble(bak);
			backup_cfg(bak, dirs);
			backup_data(bak, dirs, able);
			backup_temp(bak, dirs, able);
			backup_res(bak, dirs, able);
			backup_upload(bak, dirs, able);
			// State 1 and the directory name are written only after every enabled step has
			// finished, which is how a finished backup can be told from one still running.
			update(bak.setBakDirName(dirs.getBakDirName()).setState(1));
		} catch (Exception e) {
			ELog.error("备份失败：{}", e.getMessage());
			if (EProp.DevMode) {
				e.printStackTrace();
			}
		}
	}

	// backup logic
	private void backup_cfg(Backup bak, BakDirs dirs) throws IOException {
		// The directory name is set on the record before it is serialised, so backup.json carries
		// it and upload can rebuild the same backup root from an archive.
		File bakFile = new File(dirs.getBakRoot().concat("/backup.json"));
		bakFile.createNewFile();
		bak.setBakDirName(dirs.getBakDirName());
		EFile.write(bakFile, EJson.toJson(bak));
	}

	/**
	 * Each data kind goes to its own file under the data root, and only when both the data switch
	 * and that kind's switch are on. Navigation writes two files, navi.json and naviItem.json,
	 * because restore_data_nav needs both.
	 */
	private void backup_data(Backup bak, BakDirs dirs, BakAble able) throws IOException {
		if (!able.isEnData()) {
			return;
		}
		String domain = bak.getDomain();
		if (able.isEnInfo()) {
			Info info = infoSer.getInfo(domain);
			File infoFile = new File(dirs.getBakDataRoot().concat("/info.json"));
			infoFile.createNewFile();
			EFile.write(infoFile, EJson.toJson(info));
		}
		if (able.isEnChannel()) {
			List<Record> chns = chnSer.getBackChannels(domain);
			File channelFile = new File(dirs.getBakDataRoot().concat("/channel.json"));
			channelFile.createNewFile();
			EFile.write(channelFile, EJson.toJson(chns));
		}
		if (able.isEnTag()) {
			List<Tags> tags = tagSer.getTags(domain);
			File tagFile = new File(dirs.getBakDataRoot().concat("/tag.json"));
			tagFile.createNewFile();
			EFile.write(tagFile, EJson.toJson(tags));
		}
		if (able.isEnNav()) {
			List<Record> navis = naviSer.getBackNavis(domain);
			File naviFile = new File(dirs.getBakDataRoot().concat("/navi.json"));
			naviFile.createNewFile();
			EFile.write(naviFile, EJson.toJson(navis));
			List<Record> naviItems = naviItemSer.getBackNavis(domain);
			File naviItemFile = new File(dirs.getBakDataRoot().concat("/naviItem.json"));
			naviItemFile.createNewFile();
			EFile.write(naviItemFile, EJson.toJson(naviItems));
		}
		if (able.isEnContent()) {
			// Content is limited to the single year in dataYear, passed as both bounds. A value
			// that is not a number throws here, which ends the whole backup in createEvent.
			Integer year = Integer.parseInt(bak.getDataYear());
			List<Record> cons = contentSer.getBetweenYears(domain, year, year);
			File conFile = new File(dirs.getBakDataRoot().concat("/content.json"));
			conFile.createNewFile();
			EFile.write(conFile, EJson.toJson(cons));
		}
	}

	private void backup_temp(Backup bak, BakDirs dirs, BakAble able) throws IOException {
		if (!able.isEnTemp()) {
			return;
		}
		File srcFolder = new File(dirs.getSrcTempRoot());
		File distFolder = new File(dirs.getBakTempRoot());
		EFile.copyDir(srcFolder, distFolder);
	}

	private void backup_res(Backup bak, BakDirs dirs, BakAble able) throws IOException {
		if (!able.isEnRes()) {
			return;
		}
		File srcFolder = new File(dirs.getSrcResRoot());
		File distFolder = new File(dirs.getBakResRoot());
		EFile.copyDir(srcFolder, distFolder);
	}

	private void backup_upload(Backup bak, BakDirs dirs, BakAble able) throws IOException {
		if (!able.isEnUpload()) {
			return;
		}
		// Upload files are copied per year: with dataYear 2020 only the "2020" subfolder under the
		// file root is copied, and nothing is copied when that folder does not exist.
		String years = EStr.FileSep + bak.getDataYear();
		File srcFolder = new File(dirs.getSrcFileRoot() + years);
		if (!srcFolder.exists()) {
			return;
		}
		File distFolder = new File(dirs.getBakFileRoot() + years);
		EFile.copyDir(srcFolder, distFolder);
	}

	@Override
	public void removeBak(String ids) {
		// ids is passed whole to findByIds, and each backup found loses its folder, its cached zip
		// and its row, in that order.
		List<Backup> baks = findByIds(ids);
		baks.forEach(bak -> removeBakItem(bak));
	}

	private void removeBakItem(Backup bak) {
		BakDirs dirs = new BakDirs(bak.getDomain(), bak.getBakDirName());
		String bakDir = dirs.getBakRoot();
		EFile.deleteDir(bakDir);
		String zipPath = bakDir.concat(".zip");
		File zipFile = new File(zipPath);
		if (zipFile.exists()) {
			zipFile.delete();
		}
		deleteById(bak.getId());
	}

	@Override
	public File zip(String id) {
		Backup bak = findById(id);
		BakDirs dirs = new BakDirs(bak.getDomain(), bak.getBakDirName());
		String bakRoot = dirs.getBakRoot();
		String zipPath = bakRoot.concat(".zip");
		File zipFile = new File(zipPath);
		// A zip made earlier, or kept by upload, is returned as is, so changes to the folder after
		// zipping are not picked up.
		if (zipFile.exists()) {
			return zipFile;
		}
		ZipKit.me.zip(bakRoot, null);
		// The returned File points at the same root-plus-.zip path that the cache check above
		// uses.
		return new File(zipPath);
	}

	@Override
	public void upload(File file) throws IOException {
		String parentPath = file.getParent();
		String fileNameAll = file.getName();
		// The folder name is the text before the first dot: "site.2020.zip" unzips to be looked up
		// as "site" beside the archive.
		String fileName = fileNameAll.split("\\.")[0];
		EFile.unzip(file.getPath());
		File parentDir = new File(parentPath.concat(EStr.FileSep).concat(fileName));
		File[] files = parentDir.listFiles();
		// The archive must unpack to exactly one top-level folder. Every rejection below deletes
		// the upload and its unpacked folder before throwing, so nothing is left on disk.
		if (files == null || files.length != 1) {
			file.delete();
			EFile.deleteDir(parentDir.getPath());
			throw new RuntimeException("备份文件结构错误！");
		}
		File bakDir = files[0];
		String bakDirStr = bakDir.getPath().concat(EStr.FileSep);
		File bakFile = new File(bakDirStr.concat("backup.json"));
		if (!bakFile.exists()) {
			file.delete();
			EFile.deleteDir(parentDir.getPath());
			throw new RuntimeException("未发现备份描述文件！");
		}
		String bakJson = EFile.read(bakFile);
		Backup bak = JSON.parseObject(bakJson, Backup.class);
		// bakDirName comes from the uploaded JSON and is joined to the backup root, so it may only
		// be a single path segment.
		if (!isSingleDirName(bak.getBakDirName())) {
			file.delete();
			EFile.deleteDir(parentDir.getPath());
			throw new RuntimeException("备份文件结构错误！");
		}
		Backup bakExist = getByCaption(bak.getCaption());
		if (bakExist != null) {
			file.delete();
			EFile.deleteDir(parentDir.getPath());
			throw new RuntimeException("备份记录已经存在，请不要重复上传！");
		}
		// The target uses the current domain, not the domain stored in the archive, so an archive
		// can be brought into another site.
		BakDirs dirs = new BakDirs($domain(), bak.getBakDirName());
		String bakRoot = dirs.getBakRoot();
		File bakRootFolder = new File(bakRoot);
		if (bakRootFolder.exists()) {
			file.delete();
			EFile.deleteDir(parentDir.getPath());
			throw new RuntimeException("备份目录已经存在，请不要重复上传！");
		}
		bakRootFolder.mkdirs();
		EFile.copyDir(bakDir, bakRootFolder);
		// The uploaded archive is kept as the root's .zip, so a later zip() call returns it
		// without zipping again.
		EFile.copyDir(file, new File(bakRoot.concat(".zip")));
		EFile.deleteDir(parentDir.getPath());
		file.delete();
		// Dropping id, domain and the two dates lets save store this as a new row rather than
		// reusing the source site's identity; state 1 marks it as ready to restore.
		bak.remove(new String[] { "id", "domain", "cdate", "mdate" });
		bak.setState(1);
		save(bak);
	}

	/**
	 * Accepts null or empty, rejects ".", ".." and any name with either slash, and finally
	 * requires File.getName to return the name unchanged. "bak2020" passes, "a/b" and ".." fail.
	 */
	private static boolean isSingleDirName(String name) {
		if (name == null || name.isEmpty()) {
			return true;
		}
		if (".".equals(name) || "..".equals(name) || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0) {
			return false;
		}
		return new File(name).getName().equals(name);
	}

	@Override
	public void restore(EMap paras) {
		Backup bak = findById(paras.getStr("id"));
		// State 0 is saved before the thread starts and is set back to 1 only when restoreEvent
		// completes. The switches come from paras, not from what the backup itself held.
		update(bak.setState(0));
		new Thread(new Runnable() {
			@Override
			public void run() {
				restoreEvent(bak, paras);
			}
		}).start();
	}

	/**
	 * Data is merged before files are copied back. As in createEvent, an exception skips the
	 * remaining steps and leaves the state at 0.
	 */
	private void restoreEvent(Backup bak, EMap paras) {
		try {
			BakDirs dirs = new BakDirs(bak.getDomain(), bak.getBakDirName());
			dirs.initDirs();
			BakAble able = new BakAble(paras);
			restore_data(bak, dirs, able);
			restore_temp(bak, dirs, able);
			restore_res(bak, dirs, able);
			restore_upload(bak, dirs, able);
			update(bak.setState(1));
		} catch (Exception e) {
			if (EProp.DevMode) {
				e.printStackTrace();
			}
			ELog.error(ExceptionUtil.getMessage(e));
		}
	}

	// restore logic
	private void restore_data(Backup bak, BakDirs dirs, BakAble able) {
		if (!able.isEnData()) {
			return;
		}
		// chnIdAll holds every channel id that exists after the merge (true for existing rows,
		// false for new ones). chnIdChgs maps a backed-up channel id to the local id it became.
		// Channels must be handled before content and navigation, which both read these maps.
		EMap chnIdAll = EMap.create();
		EMap chnIdChgs = EMap.create();
		// info
		restore_data_info(bak, dirs, able);
		// channel
		restore_data_channel(bak, dirs, able, chnIdAll, chnIdChgs);
		// content
		restore_data_content(bak, dirs, able, chnIdAll, chnIdChgs);
		// nav
		restore_data_nav(bak, dirs, able, chnIdAll, chnIdChgs);
		// tag
		restore_data_tag(bak, dirs, able);
	}

	private void restore_data_info(Backup bak, BakDirs dirs, BakAble able) {
		if (!able.isEnInfo()) {
			return;
		}
		File infoFile = new File(dirs.getBakDataRoot().concat("/info.json"));
		if (!infoFile.exists()) {
			return;
		}
		String infoStr = EFile.read(infoFile);
		if (EStr.isEmpty(infoStr)) {
			return;
		}
		String domain = bak.getDomain();
		Info info = JSON.parseObject(infoStr, Info.class);
		// Only caption, subCaption and welcome are copied onto the existing info row, so every
		// other field of the live site is left as it is.
		info.keep(new String[] { "caption", "subCaption", "welcome" });
		Info infoExist = infoSer.getInfo(domain);
		infoExist._setAttrs(info);
		infoSer.modifyInfo(infoExist);
	}

	private void restore_data_channel(Backup bak, BakDirs dirs, BakAble able, EMap chnIdAll, EMap chnIdChgs) {
		String domain = bak.getDomain();
		List<Record> chnsExist = chnSer.getBackChannels(domain);
		EMap idMap = EMap.create();
		EMap codeMap = EMap.create();
		int len = chnsExist.size();
		// Channels are indexed by id and by code, so a backed-up channel matches a live one
		// through either key.
		for (int i = 0; i < len; i++) {
			Record chn = chnsExist.get(i);
			chnIdAll.set(chn.getStr("id"), true);
			idMap.set(chn.getStr("id"), i);
			codeMap.set(chn.getStr("code"), i);
		}
		File channelFile = new File(dirs.getBakDataRoot().concat("/channel.json"));
		if (!channelFile.exists()) {
			return;
		}
		String chnStr = EFile.read(channelFile);
		if (EStr.isEmpty(chnStr)) {
			return;
		}
		List<Channel> chnsBak = JSON.parseArray(chnStr, Channel.class);
		// This first pass runs even when channel restore is off. If backup id A has code "news"
		// and the live "news" channel has id B, it records A→B so content and items can move to B.
		chnsBak.forEach(chnBak -> {
			String bakId = chnBak.getId();
			String bakCode = chnBak.getCode();
			if (!idMap.containsKey(bakId)) {
				if (codeMap.containsKey(bakCode)) {
					Record chnRow = chnsExist.get(codeMap.getAs(bakCode));
					chnIdChgs.set(bakId, chnRow.getStr("id"));
				}
			}
		});
		if (!able.isEnChannel()) {
			return;
		}
		List<Record> chnAdd = Lists.newArrayList();
		List<Record> chnChg = Lists.newArrayList();
		String[] keeps = new String[] { "pid", "code", "icon", "pic", "caption", "subCaption", "content", "channelTemp",
				"contentTemp", "sort" };
		chnsBak.forEach(chnBak -> {
			String bakId = chnBak.getId();
			String bakPid = chnBak.getPid();
			String bakCode = chnBak.getCode();
			chnBak.keep(keeps);
			// Only parents already in chnIdChgs are rewritten: those matched by code in the first
			// pass, or new channels placed earlier in the list.
			if (EStr.notEmpty(bakPid)) {
				if (chnIdChgs.containsKey(bakPid)) {
					bakPid = chnIdChgs.getStr(bakPid);
					chnBak.setPid(bakPid);
				}
			}
			// An id match wins over a code match. A matched row is overwritten only when channel
			// replace is on; otherwise the backed-up channel is skipped.
			if (idMap.containsKey(bakId) || codeMap.containsKey(bakCode)) {
				if (!able.isEnChannelRep()) {
					return;
				}
				Record chnRow;
				if (idMap.containsKey(bakId)) {
					chnRow = chnsExist.get(idMap.getAs(bakId));
				} else {
					chnRow = chnsExist.get(codeMap.getAs(bakCode));
				}
				chnRow.setColumns(chnBak);
				chnChg.add(chnRow);
			} else {
				// A new channel gets a fresh id and is recorded in both maps, so its content and
				// navigation items are remapped to it.
				String nid = EUid.generator();
				chnIdAll.set(nid, false);
				chnIdChgs.set(bakId, nid);
				Record chnRow = new Record();
				chnRow.set("id", nid).set("domain", domain).set("subDomain", "").set("used", 1);
				chnRow.setColumns(chnBak);
				chnAdd.add(chnRow);
			}
		});
		dbo().tx(() -> {
			// An empty list is not sent to the database; a one-element array holding 1 is passed
			// to EArr.vali for it instead, and the vali result is what the transaction lambda
			// returns.
			int[] empty = { 1 };
			int[] ret1 = chnChg.size() > 0 ? dbo().batchUpdate("site_channel", chnChg, chnChg.size()) : empty;
			int[] ret2 = chnAdd.size() > 0 ? dbo().batchSave("site_channel", chnAdd, chnAdd.size()) : empty;
			return EArr.vali(ret1, ret2);
		});
		// Runs after the transaction, so the rebuilt channel paths see the pid values just
		// written.
		chnSer.genChannelPath(domain);
	}

	private void restore_data_content(Backup bak, BakDirs dirs, BakAble able, EMap chnIdAll, EMap chnIdChgs) {
		if (!able.isEnContent()) {
			return;
		}
		File contentFile = new File(dirs.getBakDataRoot().concat("/content.json"));
		if (!contentFile.exists()) {
			return;
		}
		String conStr = EFile.read(contentFile);
		if (EStr.isEmpty(conStr)) {
			return;
		}
		String domain = bak.getDomain();
		Integer year = Integer.parseInt(bak.getDataYear());
		// Existing content is read for the backup's year only, so id matching only finds rows from
		// that year; any other backup row becomes a new record.
		List<Record> consExist = contentSer.getBetweenYears(domain, year, year);
		EMap idMap = EMap.create();
		int len = consExist.size();
		for (int i = 0; i < len; i++) {
			Record con = consExist.get(i);
			idMap.set(con.getStr("id"), i);
		}
		List<Record> conAdd = Lists.newArrayList();
		List<Record> conChg = Lists.newArrayList();
		String[] keeps = new String[] { "channelId", "channelCaption", "tagCodes", "tagCaps", "pic", "thum", "caption",
				"subCaption", "summary", "author", "content", "captionColor", "link", "cdate", "mdate", "sort" };
		List<Content> consBak = JSON.parseArray(conStr, Content.class);
		consBak.forEach(conBak -> {
			String bakId = conBak.getId();
			String bakChnId = conBak.getChannelId();
			// Content without a channel is dropped. After remapping, content whose channel is in
			// neither the live nor the newly added set is dropped too.
			if (EStr.isEmpty(bakChnId)) {
				return;
			}
			if (chnIdChgs.containsKey(bakChnId)) {
				bakChnId = chnIdChgs.getStr(bakChnId);
				conBak.setChannelId(bakChnId);
			}
			if (!chnIdAll.containsKey(bakChnId)) {
				return;
			}
			conBak.keep(keeps);
			if (idMap.containsKey(bakId)) {
				if (!able.isEnContentRep()) {
					return;
				}
				Record conRow = consExist.get(idMap.getAs(bakId));
				// channelCode is removed after the columns are copied, so it is not sent in the
				// update.
				conRow.setColumns(conBak).remove("channelCode");
				conChg.add(conRow);
			} else {
				// New content gets a fresh id instead of its backed-up one, so a second restore of
				// the same backup adds the rows again rather than matching them.
				String nid = EUid.generator();
				Record conRow = new Record();
				conRow.set("id", nid).set("domain", domain).set("subDomain", "").set("used", 1);
				conRow.setColumns(conBak).remove("channelCode");
				conAdd.add(conRow);
			}
		});
		dbo().tx(() -> {
			int[] empty = { 1 };
			int[] ret1 = conChg.size() > 0 ? dbo().batchUpdate("site_content", conChg, conChg.size()) : empty;
			int[] ret2 = conAdd.size() > 0 ? dbo().batchSave("site_content", conAdd, conAdd.size()) : empty;
			return EArr.vali(ret1, ret2);
		});
	}

	private void restore_data_nav(Backup bak, BakDirs dirs, BakAble able, EMap chnIdAll, EMap chnIdChgs) {
		if (!able.isEnNav()) {
			return;
		}
		File naviFile = new File(dirs.getBakDataRoot().concat("/navi.json"));
		File itemFile = new File(dirs.getBakDataRoot().concat("/naviItem.json"));
		if (!naviFile.exists()) {
			return;
		}
		String naviStr = EFile.read(naviFile);
		String itemStr = EFile.read(itemFile);
		if (EStr.isEmpty(naviStr)) {
			return;
		}
		String domain = bak.getDomain();
		// Navis are matched by id or code like channels; items are matched by id only.
		List<Record> navisExist = naviSer.getBackNavis(domain);
		List<Record> itemsExist = naviItemSer.getBackNavis(domain);
		EMap naviIdMap = EMap.create();
		EMap naviCodeMap = EMap.create();
		EMap itemMap = EMap.create();
		int len = navisExist.size();
		for (int i = 0; i < len; i++) {
			Record navi = navisExist.get(i);
			naviIdMap.set(navi.getStr("id"), i);
			naviCodeMap.set(navi.getStr("code"), i);
		}
		int len1 = itemsExist.size();
		for (int i = 0; i < len1; i++) {
			Record item = itemsExist.get(i);
			itemMap.set(item.getStr("id"), i);
		}
		List<Record> naviAdd = Lists.newArrayList();
		List<Record> naviChg = Lists.newArrayList();
		List<Record> itemAdd = Lists.newArrayList();
		List<Record> itemChg = Lists.newArrayList();
		EMap naviIdChgs = EMap.create();
		String[] naviKeeps = new String[] { "code", "caption" };
		String[] itemKeeps = new String[] { "naviId", "channelId", "caption", "icon", "href", "target", "sort" };
		List<Navi> navisBak = JSON.parseArray(naviStr, Navi.class);
		navisBak.forEach(naviBak -> {
			String bakId = naviBak.getId();
			String bakCode = naviBak.getCode();
			naviBak.keep(naviKeeps);
			if (naviIdMap.containsKey(bakId) || naviCodeMap.containsKey(bakCode)) {
				Record naviRow;
				if (naviIdMap.containsKey(bakId)) {
					naviRow = navisExist.get(naviIdMap.getAs(bakId));
				} else {
					naviRow = navisExist.get(naviCodeMap.getAs(bakCode));
					naviIdChgs.set(bakId, naviRow.getStr("id"));
				}
				if (!able.isEnNavRep()) {
					return;
				}
				naviRow.setColumns(naviBak);
				naviChg.add(naviRow);
			} else {
				String nid = EUid.generator();
				naviIdChgs.set(bakId, nid);
				Record naviRow = new Record();
				naviRow.set("id", nid).set("domain", domain).set("subDomain", "");
				naviRow.setColumns(naviBak);
				naviAdd.add(naviRow);
			}
		});
		List<NaviItem> itemsBak = JSON.parseArray(itemStr, NaviItem.class);
		itemsBak.forEach(itemBak -> {
			String bakId = itemBak.getId();
			String bakNaviId = itemBak.getNaviId();
			String bakChnId = itemBak.getChannelId();
			if (naviIdChgs.containsKey(bakNaviId)) {
				itemBak.setNaviId(naviIdChgs.getStr(bakNaviId));
			}
			// A channel id of "-" or empty is kept as it is. Any other value is remapped and must
			// end up in chnIdAll, or the item is skipped.
			if (EStr.notEmpty(bakChnId) && !bakChnId.equals("-")) {
				if (chnIdChgs.containsKey(bakChnId)) {
					bakChnId = chnIdChgs.getStr(bakChnId);
					itemBak.setChannelId(bakChnId);
				}
				if (!chnIdAll.containsKey(bakChnId)) {
					return;
				}
			}
			itemBak.keep(itemKeeps);
			// Items found by id are only updated when navigation replace is on; the rest are
			// inserted under fresh ids, keeping the remapped naviId.
			if (itemMap.containsKey(bakId)) {
				if (!able.isEnNavRep()) {
					return;
				}
				Record itemRow = itemsExist.get(itemMap.getAs(bakId));
				itemRow.setColumns(itemBak);
				itemChg.add(itemRow);
			} else {
				String nid = EUid.generator();
				Record itemRow = new Record();
				itemRow.set("id", nid).set("domain", domain).set("subDomain", "");
				itemRow.setColumns(itemBak);
				itemAdd.add(itemRow);
			}
		});
		dbo().tx(() -> {
			int[] empty = { 1 };
			int[] ret1 = naviChg.size() > 0 ? dbo().batchUpdate("site_navi", naviChg, naviChg.size()) : empty;
			int[] ret2 = naviAdd.size() > 0 ? dbo().batchSave("site_navi", naviAdd, naviAdd.size()) : empty;
			// Navis and their items are written in one transaction, so the batches are committed
			// together.
			int[] ret3 = itemChg.size() > 0 ? dbo().batchUpdate("site_navi_item", itemChg, itemChg.size()) : empty;
			int[] ret4 = itemAdd.size() > 0 ? dbo().batchSave("site_navi_item", itemAdd, itemAdd.size()) : empty;
			return EArr.vali(ret1, ret2, ret3, ret4);
		});
	}

	private void restore_data_tag(Backup bak, BakDirs dirs, BakAble able) {
		if (!able.isEnTag()) {
			return;
		}
		File tagFile = new File(dirs.getBakDataRoot().concat("/tag.json"));
		if (!tagFile.exists()) {
			return;
		}
		String tagStr = EFile.read(tagFile);
		if (EStr.isEmpty(tagStr)) {
			return;
		}
		String domain = bak.getDomain();
		// Tags are matched by code alone; the backed-up tag id is never used.
		List<Tags> tagsExist = tagSer.getTags(domain);
		EMap codeMap = EMap.create();
		int len = tagsExist.size();
		for (int i = 0; i < len; i++) {
			Tags tag = tagsExist.get(i);
			codeMap.set(tag.getCode(), i);
		}
		List<Tags> tagAdd = Lists.newArrayList();
		List<Tags> tagChg = Lists.newArrayList();
		String[] keeps = new String[] { "code", "pub", "sort", "caption", "summary" };
		List<Tags> tagsBak = JSON.parseArray(tagStr, Tags.class);
		tagsBak.forEach(tagBak -> {
			String bakCode = tagBak.getCode();
			tagBak.keep(keeps);
			if (codeMap.containsKey(bakCode)) {
				if (!able.isEnTagRep()) {
					return;
				}
				Tags tagRow = tagsExist.get(codeMap.getAs(bakCode));
				tagRow._setAttrs(tagBak);
				tagChg.add(tagRow);
			} else {
				String nid = EUid.generator();
				Tags tagRow = new Tags();
				// New tags get a fresh id and the current domain; code, pub, sort, caption and
				// summary then come from the backup.
				tagRow.set("id", nid).set("domain", domain).set("used", 1);
				tagRow._setAttrs(tagBak);
				tagAdd.add(tagRow);
			}
		});
		dbo().tx(() -> {
			int[] empty = { 1 };
			// Tags are written as model objects, so the batch calls take no table name, unlike the
			// Record batches above.
			int[] ret1 = tagChg.size() > 0 ? dbo().batchUpdate(tagChg, tagChg.size()) : empty;
			int[] ret2 = tagAdd.size() > 0 ? dbo().batchSave(tagAdd, tagAdd.size()) : empty;
			return EArr.vali(ret1, ret2);
		});
	}

	private void restore_temp(Backup bak, BakDirs dirs, BakAble able) throws IOException {
		if (!able.isEnTemp()) {
			return;
		}
		// The reverse of backup_temp: the backed-up templates are copied over the live template
		// folder.
		File srcFolder = new File(dirs.getBakTempRoot());
		File distFolder = new File(dirs.getSrcTempRoot());
		EFile.copyDir(srcFolder, distFolder);
	}

	private void restore_res(Backup bak, BakDirs dirs, BakAble able) throws IOException {
		if (!able.isEnRes()) {
			return;
		}
		// The reverse of backup_res: the backed-up resources are copied back over the live
		// resource folder.
		File srcFolder = new File(dirs.getBakResRoot());
		File distFolder = new File(dirs.getSrcResRoot());
		EFile.copyDir(srcFolder, distFolder);
	}

	private void restore_upload(Backup bak, BakDirs dirs, BakAble able) throws IOException {
		if (!able.isEnUpload()) {
			return;
		}
		// Only the backed-up year's upload folder is copied back, and nothing happens when the
		// backup holds no such folder.
		String years = EStr.FileSep + bak.getDataYear();
		File srcFolder = new File(dirs.getBakFileRoot() + years);
		if (!srcFolder.exists()) {
			return;
		}
		File distFolder = new File(dirs.getSrcFileRoot() + years);
		EFile.copyDir(srcFolder, distFolder);
	}

}
