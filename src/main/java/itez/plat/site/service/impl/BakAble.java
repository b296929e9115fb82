/*
 * Parses the comma-separated file, data and replace scopes of a backup or restore into code sets,
 * then answers per code whether that part is included. A backup builds it from its stored record
 * and a restore from request parameters. Only a restore fills the replace set, so every ...Rep
 * check is false during a backup.
 */
package itez.plat.site.service.impl;

import itez.kit.EStr;
import itez.kit.restful.EMap;
import itez.plat.site.model.Backup;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 备份与还原的范围。文件范围 fileScope：temp,res,upload；数据范围 dataScope：info,channel,tag,nav,content；
 * 还原时覆盖已有记录的范围 repScope：channel,tag,nav,content（均为逗号分隔的代码）
 */
class BakAble {

	private final Set<String> files;
	private final Set<String> datas;
	private final Set<String> reps;

	/**
	 * 备份：范围取自备份记录
	 */
	BakAble(Backup bak) {
		files = codes(bak.getFileScope());
		datas = codes(bak.getDataScope());
		reps = new HashSet<>();
	}

	/**
	 * 还原：范围取自参数 fileScope、dataScope、repScope
	 */
	BakAble(EMap paras) {
		files = codes(paras.getStr("fileScope"));
		datas = codes(paras.getStr("dataScope"));
		reps = codes(paras.getStr("repScope"));
	}

	private static Set<String> codes(String scope) {
		return new HashSet<>(Arrays.asList(EStr.toArray(scope)));
	}

	/**
	 * True when any of the five data codes is present, so callers can skip data handling entirely
	 * when this is false.
	 */
	boolean isEnData() {
		return isEnInfo() || isEnChannel() || isEnTag() || isEnNav() || isEnContent();
	}

	boolean isEnInfo() {
		return datas.contains("info");
	}

	boolean isEnChannel() {
		return datas.contains("channel");
	}

	boolean isEnChannelRep() {
		return reps.contains("channel");
	}

	boolean isEnTag() {
		return datas.contains("tag");
	}

	boolean isEnTagRep() {
		return reps.contains("tag");
	}

	boolean isEnNav() {
		return datas.contains("nav");
	}

	boolean isEnNavRep() {
		return reps.contains("nav");
	}

	boolean isEnContent() {
		return datas.contains("content");
	}

	boolean isEnContentRep() {
		return reps.contains("content");
	}

	boolean isEnTemp() {
		return files.contains("temp");
	}

	boolean isEnRes() {
		return files.contains("res");
	}

	boolean isEnUpload() {
		return files.contains("upload");
	}

}
