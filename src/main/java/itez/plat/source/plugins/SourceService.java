/*
 * Builds the value/text option list for the access scopes, pairing each SourcePluginAccess name
 * with its display label. The list is created on the first call and reused by later calls on the
 * same service instance.
 */
package itez.plat.source.plugins;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EService;
import itez.kit.ERet;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据源服务类
 *
 */
@Define
public class SourceService extends EService {
	/**
	 * Null until the first getAccessList call. After that, the same list object is returned every
	 * time.
	 */
	private List<ERet> accessList = null; // 缓存

	public List<ERet> getAccessList() {
		if (accessList == null) {
			accessList = new ArrayList<ERet>();
			// Entries follow the enum order, from the owner alone up to everyone.
			accessList.add(ERet.create("value", SourcePluginAccess.Self.name()).set("text", "本人"));
			accessList.add(ERet.create("value", SourcePluginAccess.Dept.name()).set("text", "本部门"));
			accessList.add(ERet.create("value", SourcePluginAccess.SubDept.name()).set("text", "本部门及子部门"));
			accessList.add(ERet.create("value", SourcePluginAccess.Vert.name()).set("text", "本专业"));
			accessList.add(ERet.create("value", SourcePluginAccess.Comp.name()).set("text", "本公司"));
			accessList.add(ERet.create("value", SourcePluginAccess.All.name()).set("text", "所有人"));
		}
		return accessList;
	}
}
