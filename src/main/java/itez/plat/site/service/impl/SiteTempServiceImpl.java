/*
 * Manages template groups as folders directly under the current domain's template root, each
 * described by a temp.json holding name, caption and summary. Every operation on a named group
 * first validates the name through validName or checkTemp, which keeps paths one level below the
 * root. getTemp merges the descriptor with a sorted list of the group's files. create, modify and
 * saveas all persist through writeDesc. init creates the root and the default group; until the
 * root exists getTemps returns an empty list.
 */
package itez.plat.site.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EService;
import itez.kit.EFile;
import itez.kit.EJson;
import itez.kit.EStr;
import itez.plat.site.bean.SiteTemp;
import itez.plat.site.bean.SiteTempEngine;
import itez.plat.site.service.SiteTempService;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 站点模板组管理：当前子域模板根目录下的各文件夹，说明存于 temp.json
 */
@Define
@Singleton
public class SiteTempServiceImpl extends EService implements SiteTempService {

	/**
	 * Descriptor file name inside each group folder; it is left out of the group's file list.
	 */
	private static final String DESC = "temp.json";

	@Override
	public String getRootPath() {
		return SiteTempEngine.getTempRoot($domain());
	}

	@Override
	public String getRootPath(String name) {
		// Joins without checking the name; the methods below validate it before touching the disk.
		return getRootPath().concat(EStr.FileSep).concat(name);
	}

	@Override
	public boolean checkTemp(String name) {
		return validName(name) && new File(getRootPath(name)).isDirectory();
	}

	@Override
	public List<SiteTemp> getTemps() {
		// listFiles returns null when the root is missing or not a directory, which becomes an
		// empty list.
		File[] dirs = new File(getRootPath()).listFiles(File::isDirectory);
		// Folder names are sorted before loading, so groups come back in alphabetical order.
		return dirs == null ? new ArrayList<>() : Stream.of(dirs).map(File::getName).sorted().map(this::getTemp).collect(Collectors.toList());
	}

	/**
	 * 建立模板根目录及默认模板组
	 */
	@Override
	public void init() {
		// mkdirs does nothing when the root already exists, so init can run repeatedly.
		new File(getRootPath()).mkdirs();
		if (!checkTemp(SiteTempEngine.DEF_TEMP)) {
			create(new SiteTemp(SiteTempEngine.DEF_TEMP));
		}
	}

	@Override
	public boolean del(String name) {
		if (!checkTemp(name)) {
			return false;
		}
		EFile.deleteDir(getRootPath(name));
		// Success is judged by whether the folder is gone afterwards.
		return !new File(getRootPath(name)).exists();
	}

	@Override
	public void saveas(String name, String newName) {
		if (!checkTemp(name)) {
			throw new RuntimeException("模板不存在：" + name);
		}
		if (!validName(newName) || new File(getRootPath(newName)).exists()) {
			throw new RuntimeException("模板名称无效或已存在：" + newName);
		}
		// The target was checked absent above, so the copy never merges into an existing group.
		EFile.copyDir(new File(getRootPath(name)), new File(getRootPath(newName)));
		// Rewrites the copied descriptor so its name matches newName while caption and summary
		// carry over.
		writeDesc(getTemp(newName).setName(newName));
	}

	@Override
	public SiteTemp getTemp(String name) {
		if (!checkTemp(name)) {
			return null;
		}
		Path root = new File(getRootPath(name)).toPath();
		File desc = root.resolve(DESC).toFile();
		// A group without temp.json gets a blank SiteTemp; its name is filled in at the end.
		SiteTemp temp = desc.exists() ? EJson.parse(EFile.read(desc), SiteTemp.class) : new SiteTemp();
		try (Stream<Path> paths = Files.walk(root)) {
			// Paths are relative to the group root with forward slashes, so css\a.css on Windows
			// is listed as css/a.css; the descriptor itself is excluded.
			temp.setFiles(paths.filter(p -> Files.isRegularFile(p) && !p.equals(desc.toPath())).map(p -> root.relativize(p).toString().replace(File.separatorChar, '/')).sorted().collect(Collectors.toList()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// The name always comes from the folder, overriding any name stored in temp.json.
		return temp.setName(name);
	}

	@Override
	public void create(SiteTemp temp) {
		if (!validName(temp.getName()) || new File(getRootPath(temp.getName())).exists()) {
			throw new RuntimeException("模板名称无效或已存在：" + temp.getName());
		}
		new File(getRootPath(temp.getName())).mkdirs();
		writeDesc(temp);
	}

	@Override
	public void modify(SiteTemp temp) {
		if (!checkTemp(temp.getName())) {
			throw new RuntimeException("模板不存在：" + temp.getName());
		}
		writeDesc(temp);
	}

	private void writeDesc(SiteTemp temp) {
		// Only name, caption and summary are written, so the file list is never persisted.
		SiteTemp desc = new SiteTemp(temp.getName()).setCaption(temp.getCaption()).setSummary(temp.getSummary());
		EFile.write(new File(getRootPath(temp.getName()), DESC), EJson.toJson(desc));
	}

	/** 模板名称须为单层文件夹名 */
	private static boolean validName(String name) {
		// Rejects empty names, names made only of dots such as "." or "..", and any slash or
		// backslash, so a name cannot point outside the root.
		return EStr.notEmpty(name) && !name.matches("\\.+") && name.indexOf('/') < 0 && name.indexOf('\\') < 0;
	}

}
