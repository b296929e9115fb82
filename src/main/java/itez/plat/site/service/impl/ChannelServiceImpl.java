/*
 * Keeps each subdomain's channels as a tree stored flat. pid points at the parent, sort numbers
 * siblings, and path joins the three-digit sort of each level, so ordering by path lists the tree
 * depth first. Adding appends a channel at its parent's end. Reparenting or dragging rewrites pid
 * and sort, then genChannelPath rebuilds every sort and path in the subdomain. Removal and page
 * generation also call the content service.
 */
package itez.plat.site.service.impl;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.ETreeService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EStr;
import itez.plat.site.SiteConfig;
import itez.plat.site.bean.SiteTempEngine;
import itez.plat.site.model.Channel;
import itez.plat.site.service.ChannelService;
import itez.plat.site.service.ContentService;
import itez.plat.site.service.InfoService;
import itez.plat.site.service.NaviItemService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 站点栏目树：sort 为同级顺序，path 为各级三位顺序号以 _ 相连；代码为 Index 的栏目是站点首页
 */
@Define
@Singleton
public class ChannelServiceImpl extends ETreeService<Channel> implements ChannelService {

	@Inject
	ContentService contentSer;
	@Inject
	NaviItemService naviItemSer;
	@Inject
	InfoService infoSer;

	/**
	 * 首页栏目，不存在时创建
	 */
	@Override
	public Channel getIndexChannel() {
		// The index channel is created through addChannel, so it is appended after the existing
		// top-level channels like any other.
		Channel chn = findByCode(SiteConfig.INDEX_CODE);
		if (chn == null) {
			chn = new Channel().setCode(SiteConfig.INDEX_CODE).setCaption("首页");
			addChannel(chn);
		}
		return chn;
	}

	@Override
	public List<Channel> getAllChannels() {
		return select(Querys.and(Query.eq("domain", $domain())), "path");
	}

	/**
	 * 顶级栏目，各栏目的下级栏目在属性 children 中
	 */
	@Override
	public List<Channel> getTreeChannels() {
		List<Channel> all = getAllChannels();
		Map<String, Channel> byId = new HashMap<>();
		// The first pass gives every channel an empty children list and indexes it by id, so the
		// second pass can attach children in any order. Because the list is ordered by path, each
		// children list keeps sibling order. A channel whose parent is not in the subdomain lands
		// among the roots.
		all.forEach(c -> byId.put(c.getId(), c.put("children", new ArrayList<Channel>())));
		List<Channel> roots = new ArrayList<>();
		all.forEach(c -> {
			Channel parent = byId.get(c.getPid());
			(parent == null ? roots : parent.<List<Channel>>get("children")).add(c);
		});
		return roots;
	}

	/**
	 * 添加到上级栏目（pid 为空时为顶级）的末尾；代码在子域内唯一
	 */
	@Override
	public void addChannel(Channel channel) {
		String domain = EStr.ifEmpty(channel.getDomain(), $domain());
		String pid = EStr.isEmpty(channel.getPid()) ? null : channel.getPid();
		if (EStr.notEmpty(channel.getCode()) && selectFirst(Querys.and(Query.eq("domain", domain)).add(Query.eq("code", channel.getCode())), null, false) != null) {
			throw new RuntimeException("栏目代码已存在：" + channel.getCode());
		}
		Channel parent = pid == null ? null : findById(pid);
		Channel last = getLast(domain, null, pid);
		// Example: under a parent with path 002 whose last child has sort 4, the new channel gets
		// sort 5 and path 002_005; with no children yet, the sort is 1.
		int sort = last == null ? 1 : EStr.ifNull(last.getSort(), 0) + 1;
		String path = parent == null ? EStr.addPrefix(sort, 3) : parent.getPath() + "_" + EStr.addPrefix(sort, 3);
		save(channel.setDomain(domain).setPid(pid).setSort(sort).setPath(path));
	}

	/**
	 * 上级栏目改变时移至新上级的末尾并重建路径
	 */
	@Override
	public void modifyChannel(Channel channel) {
		Channel old = findById(channel.getId());
		// The parent is handled only when the incoming record carries a pid attribute at all; an
		// update without one leaves the position untouched.
		if (channel._getAttrs().containsKey("pid")) {
			String pid = EStr.isEmpty(channel.getPid()) ? null : channel.getPid();
			if (!Objects.equals(pid, old.getPid())) {
				checkParent(old, pid);
				Channel last = getLast(old.getDomain(), null, pid);
				// The channel goes after the last child of its new parent. The path saved by this
				// update stays stale until genChannelPath rebuilds it.
				channel.setPid(pid).setSort(last == null ? 1 : EStr.ifNull(last.getSort(), 0) + 1);
				update(channel);
				genChannelPath(old.getDomain());
				return;
			}
		}
		update(channel);
	}

	/** 上级不能是栏目自身或其下级 */
	private void checkParent(Channel chn, String pid) {
		Channel parent = pid == null ? null : findById(pid);
		// Appending _ to both paths makes the check match whole levels: the channel itself (equal
		// paths) and anything below it. Example: moving 001_002 under 001_002_001 is refused,
		// while moving it under 001_003 passes.
		if (parent != null && (parent.getPath() + "_").startsWith(chn.getPath() + "_")) {
			throw new RuntimeException("不能移动到栏目自身或其下级栏目中！");
		}
	}

	/**
	 * 删除栏目及其下级栏目，连同其信息内容、导航节点与静态页
	 */
	@Override
	public void removeChannels(String ids) {
		for (String id : EStr.toArray(ids)) {
			Channel chn = findById(id);
			if (chn == null) {
				continue;
			}
			// Static pages and content go first, while the channel rows still exist, because both
			// are found by looking channels up by id.
			List<String> all = subIds(chn);
			all.add(0, id);
			all.forEach(this::removeStaticPage);
			String chnIds = String.join(",", all);
			contentSer.removeByChannels(chnIds);
			naviItemSer.removeByChannels(chnIds);
			deleteByIds(chnIds);
		}
	}

	@Override
	public void genChannelPath() {
		genChannelPath($domain());
	}

	/**
	 * 按现有顺序重排子域全部栏目的 sort 与 path；上级不在子域中的栏目视为顶级
	 */
	@Override
	public void genChannelPath(String domain) {
		List<Channel> all = select(Querys.and(Query.eq("domain", domain)), "sort", null, false);
		Set<String> ids = new HashSet<>();
		all.forEach(c -> ids.add(c.getId()));
		Map<String, List<Channel>> kids = new HashMap<>();
		// Channels whose pid is empty or names no channel of this subdomain are grouped under the
		// empty key and numbered as roots.
		all.forEach(c -> kids.computeIfAbsent(ids.contains(c.getPid()) ? c.getPid() : "", k -> new ArrayList<>()).add(c));
		List<Object[]> paras = new ArrayList<>();
		// Renumbering runs depth first. Example: roots selected with old sorts 3 and 7 become
		// sorts 1 and 2 with paths 001 and 002, and the first child of the first becomes 001_001.
		genPath(kids, "", null, paras);
		dbo().batch("update site_channel set sort = ?, path = ? where id = ?", paras.toArray(new Object[0][]), 200);
	}

	private void genPath(Map<String, List<Channel>> kids, String pid, String prefix, List<Object[]> paras) {
		int sort = 0;
		for (Channel c : kids.getOrDefault(pid, new ArrayList<>())) {
			sort++;
			String path = prefix == null ? EStr.addPrefix(sort, 3) : prefix + "_" + EStr.addPrefix(sort, 3);
			paras.add(new Object[] { sort, path, c.getId() });
			genPath(kids, c.getId(), path, paras);
		}
	}

	/**
	 * 上级栏目下最后一个栏目
	 * 
	 * @param id 上级栏目ID，为空时为顶级
	 */
	@Override
	public Channel getLastChannel(String id) {
		return getLast(EStr.isEmpty(id) ? null : id);
	}

	/**
	 * 移动栏目（树拖放）
	 * 
	 * @param direct inner 移入 relativeId 下级末尾，prev/next 移到 relativeId 之前/之后
	 */
	@Override
	public void sort(String id, String relativeId, String direct) {
		Channel chn = findById(id);
		Channel rel = findById(relativeId);
		// String.valueOf turns a null direction into the text null, which the check below rejects.
		String dir = String.valueOf(direct).toLowerCase();
		if (!"inner".equals(dir) && !"prev".equals(dir) && !"next".equals(dir)) {
			throw new IllegalArgumentException("无效的移动方向：" + direct);
		}
		// For prev and next, the channel joins the relative channel's parent; a null pid means top
		// level and is matched with an is-null test.
		String pid = "inner".equals(dir) ? rel.getId() : rel.getPid();
		checkParent(chn, pid);
		Querys qs = Querys.and(Query.eq("domain", chn.getDomain())).add(pid == null ? Query.nu("pid") : Query.eq("pid", pid)).add(Query.ne("id", id));
		List<Channel> sibs = select(qs, "sort", null, false);
		int pos = sibs.size();
		// Example: with siblings X, Y and Z and direction prev relative to Y, the position is 1,
		// giving the order X, moved, Y, Z with sorts 1 to 4. inner always appends.
		for (int i = 0; i < sibs.size() && !"inner".equals(dir); i++) {
			if (sibs.get(i).getId().equals(relativeId)) {
				pos = "prev".equals(dir) ? i : i + 1;
			}
		}
		sibs.add(pos, chn.setPid(pid));
		List<Object[]> paras = new ArrayList<>();
		for (int i = 0; i < sibs.size(); i++) {
			paras.add(new Object[] { sibs.get(i).getPid(), i + 1, sibs.get(i).getId() });
		}
		dbo().batch("update site_channel set pid = ?, sort = ? where id = ?", paras.toArray(new Object[0][]), 200);
		// The batch sets only pid and sort, so paths are rebuilt for the whole subdomain
		// afterwards.
		genChannelPath(chn.getDomain());
	}

	/**
	 * 自首页层级至该栏目的各级栏目
	 */
	@Override
	public List<Channel> getLocation(String channelId) {
		List<Channel> list = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		Channel chn = findById(channelId);
		// Walks up the pid chain, putting each ancestor at the front; the seen set stops the walk
		// if a pid chain returns to a visited channel.
		while (chn != null && seen.add(chn.getId())) {
			list.add(0, chn);
			chn = EStr.isEmpty(chn.getPid()) ? null : findById(chn.getPid());
		}
		return list;
	}

	@Override
	public List<Channel> getChildren(String parentId) {
		return select(Querys.and(EStr.isEmpty(parentId) ? Query.nu("pid") : Query.eq("pid", parentId)));
	}

	/**
	 * 全部下级栏目（各层级）的ID，不含自身
	 */
	@Override
	public List<String> getChildrenIds(String id) {
		Channel chn = findById(id);
		return chn == null ? new ArrayList<>() : subIds(chn);
	}

	private List<String> subIds(Channel chn) {
		// The backslash makes _ a literal separator instead of the LIKE single-character wildcard,
		// so only paths continuing below this one match. The channel's own path lacks the trailing
		// _ and is excluded.
		return dbo().query("select id from site_channel where domain = ? and path like ? order by path", chn.getDomain(), chn.getPath() + "\\_%");
	}

	@Override
	public List<Record> getBackChannels(String domain) {
		return dbo().find("select * from site_channel where domain = ?", domain);
	}

	/**
	 * 删除子域的全部栏目（同 NaviService.removeAllNavis）
	 */
	@Override
	public void removeAllChannels(String domain) {
		dbo().update("delete from site_channel where domain = ?", domain);
	}

	/**
	 * 删除栏目页（首页栏目即首页）及其信息页
	 */
	@Override
	public void removeStaticPage(String id) {
		Channel chn = findById(id);
		if (chn == null) {
			return;
		}
		SiteTempEngine.getPage(chn.getDomain(), pageType(chn), id).delete();
		contentSer.removeStaticPage(id);
	}

	@Override
	public void genStaticPage(String id) {
		genStaticPage(id, 3);
	}

	/**
	 * 生成静态页
	 * 
	 * @param genmod 1 栏目页，2 信息页，3（或空）二者
	 */
	@Override
	public void genStaticPage(String id, Integer genmod) {
		Channel chn = findById(id);
		int mod = genmod == null ? 3 : genmod;
		// genmod is read as bit flags: 1 builds the channel page, 2 the content pages, and 3 both;
		// for example, 2 skips the channel page.
		if ((mod & 1) != 0) {
			SiteTempEngine.Type type = pageType(chn);
			String temp = type == SiteTempEngine.Type.INDEX ? infoSer.getInfo(chn.getDomain()).getIndex() : chn.getChannelTemp();
			SiteTempEngine.genPage(chn.getDomain(), type, id, temp, Kv.by("channel", chn));
		}
		if ((mod & 2) != 0) {
			contentSer.genStaticPage(id);
		}
	}

	private static SiteTempEngine.Type pageType(Channel chn) {
		return SiteConfig.INDEX_CODE.equals(chn.getCode()) ? SiteTempEngine.Type.INDEX : SiteTempEngine.Type.CHANNEL;
	}

	@Override
	public Integer getContentSize(String channelId) {
		return dbo().queryLong("select count(*) from site_content where channelId = ? and used = 1", channelId).intValue();
	}

	/**
	 * 可转载到的栏目（当前子域启用的栏目，按路径排序）
	 */
	@Override
	public List<Record> getConbtChannels() {
		return dbo().find("select id, pid, code, caption, path from site_channel where domain = ? and used = 1 order by path", $domain());
	}

}
