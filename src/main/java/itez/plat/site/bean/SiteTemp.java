/*
 * A plain bean for one template group: its name, caption, summary and, when loaded, its file list.
 * Setters return this so calls can chain.
 */
package itez.plat.site.bean;

import java.util.List;

/**
 * 站点模板组：子域模板根目录下的一个文件夹，说明存于其中的 temp.json
 */
public class SiteTemp {

	/** 模板组名称（文件夹名） */
	private String name;
	/** 模板组标题 */
	private String caption;
	/** 模板组说明 */
	private String summary;
	/** 模板组内的文件（相对路径，仅 getTemp 时取得） */
	private List<String> files;

	public SiteTemp() {
	}

	/**
	 * Only the name is set; caption, summary and files stay null until set.
	 */
	public SiteTemp(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public SiteTemp setName(String name) {
		this.name = name;
		return this;
	}

	public String getCaption() {
		return caption;
	}

	public SiteTemp setCaption(String caption) {
		this.caption = caption;
		return this;
	}

	public String getSummary() {
		return summary;
	}

	public SiteTemp setSummary(String summary) {
		this.summary = summary;
		return this;
	}

	public List<String> getFiles() {
		return files;
	}

	/**
	 * The list is stored as given, not copied, so later changes to it show through getFiles.
	 */
	public SiteTemp setFiles(List<String> files) {
		this.files = files;
		return this;
	}

}
