/*
 * Builds the paths used to back up and restore one subdomain: a backup folder with data, temp, res
 * and file subfolders, plus the live template, resource and upload folders they mirror. All paths
 * come from the local disk path plus the domain, so a given backup name always resolves to the
 * same folders.
 */
package itez.plat.site.service.impl;

import itez.kit.EDate;
import itez.kit.EStr;
import itez.kit.fileup.EFileFactory;
import itez.plat.site.bean.SiteTempEngine;

import java.io.File;
import java.util.Date;

/**
 * 备份目录：存储目录/子域/bak/备份名 下的 data、temp、res、file；
 * 源目录为子域的模板根目录、存储目录/子域/res 与上传目录 存储目录/子域/site
 */
class BakDirs {

	private final String domain;
	private final String bakDirName;
	private final String domainRoot;

	/**
	 * 新建备份，备份名按当前时间生成
	 */
	BakDirs(String domain) {
		this(domain, null);
	}

	/**
	 * 已有备份；备份名为空时另行生成，不指向备份根目录本身
	 */
	BakDirs(String domain, String bakDirName) {
		this.domain = domain;
		// A blank name gets a millisecond timestamp, so the backup root never resolves to the bak
		// folder itself.
		this.bakDirName = EStr.isEmpty(bakDirName) ? EDate.format(new Date(), "yyyyMMddHHmmssSSS") : bakDirName;
		this.domainRoot = EFileFactory.me.getLocalDiskPath().concat(domain).concat(EStr.FileSep);
	}

	/**
	 * 建立备份的各目录及模板、资源的源目录（两个方向的复制均有来源）
	 */
	void initDirs() {
		// The upload source folder is not among the folders created here.
		for (String dir : new String[] { getBakDataRoot(), getBakTempRoot(), getBakResRoot(), getBakFileRoot(), getSrcTempRoot(), getSrcResRoot() }) {
			new File(dir).mkdirs();
		}
	}

	String getBakDirName() {
		return bakDirName;
	}

	String getBakRoot() {
		return domainRoot.concat("bak").concat(EStr.FileSep).concat(bakDirName);
	}

	String getBakDataRoot() {
		return getBakRoot().concat(EStr.FileSep).concat("data");
	}

	String getSrcTempRoot() {
		return SiteTempEngine.getTempRoot(domain);
	}

	String getBakTempRoot() {
		return getBakRoot().concat(EStr.FileSep).concat("temp");
	}

	String getSrcResRoot() {
		return domainRoot.concat("res");
	}

	String getBakResRoot() {
		return getBakRoot().concat(EStr.FileSep).concat("res");
	}

	String getSrcFileRoot() {
		return domainRoot.concat("site");
	}

	String getBakFileRoot() {
		return getBakRoot().concat(EStr.FileSep).concat("file");
	}

}
