/*
 * Lists, pages, searches, copies and publishes content records. Most queries start from byChannel,
 * which narrows to one channel, a channel plus all its descendants from the channel service, or
 * the whole current subdomain, optionally filtered by publish state. Results follow ORDER: pinned
 * first, then newest. Tag queries match codes inside tagCodes, and static pages are built or
 * deleted per channel through the site template engine.
 */
package itez.plat.site.service.impl;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.core.wrapper.dbo.model.Selector;
import itez.kit.EDate;
import itez.kit.EStr;
import itez.kit.restful.EMap;
import itez.plat.site.bean.SiteTempEngine;
import itez.plat.site.model.Channel;
import itez.plat.site.model.Content;
import itez.plat.site.service.ChannelService;
import itez.plat.site.service.ContentService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 信息内容：栏目内按 sort（置顶序号，大者在前）、cdate（新者在前）排序；used 为 1 已发布，0 草稿
 */
@Define
@Singleton
public class ContentServiceImpl extends EModelService<Content> implements ContentService {

	/**
	 * Higher sort first, so pinned content leads, then newer cdate within an equal sort.
	 */
	private static final String ORDER = "sort desc, cdate desc";
	/**
	 * The exact reverse of ORDER, used to find the last item or the nearest item in the other
	 * direction.
	 */
	private static final String ORDER_REV = "sort asc, cdate asc";
	/** 列表记录的字段（不含正文） */
	private static final String LIST_COLS = "select c.id, c.channelId, c.channelCaption, c.tagCodes, c.tagCaps, c.pic, c.thum, c.caption, c.subCaption, c.summary, c.author, c.captionColor, c.link, c.cdate, c.mdate, c.sort, c.used";

	@Inject
	ChannelService chnSer;

	/**
	 * 栏目（含下级栏目时取其全部下级；栏目为空时为当前子域）内的信息
	 * 
	 * @param status 为 null 时不限发布状态
	 */
	private Querys byChannel(String channelId, boolean children, Boolean status) {
		Querys qs = Querys.and();
		if (EStr.isEmpty(channelId)) {
			qs.add(Query.eq("domain", $domain()));
		} else if (children) {
			List<String> ids = chnSer.getChildrenIds(channelId);
			// The descendant ids exclude the channel itself, so it is added at the front.
			ids.add(0, channelId);
			qs.add(Query.in("channelId", EStr.ida2sqlIn(ids.toArray(new String[0]))));
		} else {
			qs.add(Query.eq("channelId", channelId));
		}
		if (status != null) {
			qs.add(Query.eq("used", status ? 1 : 0));
		}
		return qs;
	}

	private static Querys keywords(Querys qs, String keywords) {
		// Example: the keywords " news " become the pattern %news%.
		return EStr.isEmpty(keywords) ? qs : qs.add(Query.like("caption", "%" + keywords.trim() + "%"));
	}

	@Override
	public List<Content> getByChannelId(String channelId) {
		return getByChannelId(channelId, null, true);
	}

	@Override
	public List<Content> getByChannelId(String channelId, Integer size) {
		return getByChannelId(channelId, size, true);
	}

	/**
	 * @param size 条数，为空时不限
	 */
	@Override
	public List<Content> getByChannelId(String channelId, Integer size, Boolean status) {
		return select(byChannel(channelId, false, status), ORDER, size, false);
	}

	/**
	 * 含下级栏目的信息
	 */
	@Override
	public Page<Content> getPageByChannelId(String channelId, Integer page, Integer rows, Boolean status) {
		return getPageByChannelId(channelId, page, rows, status, false);
	}

	@Override
	public Page<Content> getPageByChannelId(String channelId, Integer page, Integer rows, Boolean status, Boolean onlyChannel) {
		// onlyChannel is negated, so false, which the four-argument overload passes, includes
		// descendant channels.
		return paginate(page, rows, new Selector(byChannel(channelId, !onlyChannel, status)).setOrderBy(ORDER), false);
	}

	/**
	 * 按标题关键字查找已发布的信息
	 */
	@Override
	public List<Content> searchByChannelId(String channelId, String keywords, Boolean recursive) {
		return select(keywords(byChannel(channelId, recursive, true), keywords), ORDER, null, false);
	}

	/**
	 * 按标题关键字分页查找栏目及其下级栏目的信息
	 */
	@Override
	public Page<Content> searchPageByChannelId(String channelId, String keywords, Boolean status, Integer page, Integer rows) {
		return paginate(page, rows, new Selector(keywords(byChannel(channelId, true, status), keywords)).setOrderBy(ORDER), false);
	}

	@Override
	public Content first(String channelId) {
		return selectFirst(byChannel(channelId, false, true), ORDER, false);
	}

	@Override
	public Content last(String channelId) {
		// The last item in listing order is found as the first row under the reversed order.
		return selectFirst(byChannel(channelId, false, true), ORDER_REV, false);
	}

	/**
	 * 排序在当前信息（sortId、date）之后的一条
	 */
	@Override
	public Content next(String channelId, Integer sortId, Date date) {
		// After in listing order means a lower sort, or the same sort with an older cdate; ORDER
		// then takes the nearest such item. Example: from an item with sort 2, next is the newest
		// older item with sort 2, or failing that the newest item with the highest sort below 2.
		Querys qs = byChannel(channelId, false, true).add(Querys.or(Query.lt("sort", sortId)).add(Querys.and(Query.eq("sort", sortId), Query.lt("cdate", date))));
		return selectFirst(qs, ORDER, false);
	}

	/**
	 * 排序在当前信息（sortId、date）之前的一条
	 */
	@Override
	public Content previous(String channelId, Integer sortId, Date date) {
		// Mirrors next: a higher sort, or the same sort with a newer cdate, taken under the
		// reversed order so the closest item comes first.
		Querys qs = byChannel(channelId, false, true).add(Querys.or(Query.gt("sort", sortId)).add(Querys.and(Query.eq("sort", sortId), Query.gt("cdate", date))));
		return selectFirst(qs, ORDER_REV, false);
	}

	/**
	 * 带任一标签（tagCodes 中逗号分隔的代码）的已发布信息
	 * 
	 * @param tags 标签代码，多个以逗号分隔
	 * @param code 栏目代码，为空时不限栏目
	 * @param $d 是否仅限当前子域
	 */
	private Querys byTag(String tags, String code, Boolean child, Boolean $d) {
		Querys qs = Querys.and(Query.eq("used", 1));
		if (Boolean.TRUE.equals($d)) {
			qs.add(Query.eq("domain", $domain()));
		}
		Querys tagQs = Querys.or();
		for (String tag : EStr.toArray(tags)) {
			// Wrapping tagCodes in commas makes the pattern match whole codes only: news,abc
			// becomes ,news,abc,, which matches tag abc but not ab. The tag conditions are or-ed,
			// so any one tag suffices.
			tagQs.add(Query.like("concat(',', tagCodes, ',')", "%," + tag + ",%"));
		}
		qs.add(tagQs);
		if (EStr.notEmpty(code)) {
			Channel chn = chnSer.findByCode(code);
			if (chn == null) {
				// An unknown channel code adds an id-is-null condition rather than dropping the
				// channel filter.
				qs.add(Query.nu("id"));
			} else {
				qs.add(byChannel(chn.getId(), Boolean.TRUE.equals(child), true));
			}
		}
		return qs;
	}

	@Override
	public List<Content> queryByTag(String tags, String code, Integer count, Boolean child, Boolean $d) {
		return select(byTag(tags, code, child, $d), ORDER, count, false);
	}

	@Override
	public Page<Content> queryPageByTag(String tags, Integer page, Integer rows, Boolean child, Boolean $d) {
		// The page variant passes no channel code, so it never filters by channel.
		return paginate(page, rows, new Selector(byTag(tags, null, child, $d)).setOrderBy(ORDER), false);
	}

	/**
	 * @param channelId 栏目ID，多个以逗号分隔
	 */
	@Override
	public void removeByChannels(String channelId) {
		for (String id : EStr.toArray(channelId)) {
			// Static pages go first, because removeStaticPage finds the content ids through the
			// rows about to be deleted.
			removeStaticPage(id);
			dbo().update("delete from site_content where channelId = ?", id);
		}
	}

	/**
	 * 子域内创建年份在区间内的信息，附栏目代码 channelCode
	 * 
	 * @param year_1 起始年份，为空时不限
	 * @param year_2 截止年份，为空时不限
	 */
	@Override
	public List<Record> getBetweenYears(String domain, Integer year_1, Integer year_2) {
		List<Object> args = new ArrayList<>();
		String where = betweenYears("c.", domain, year_1, year_2, args);
		// The left join keeps content whose channel no longer exists, with a null channelCode.
		return dbo().find("select c.*, h.code channelCode from site_content c left join site_channel h on h.id = c.channelId where " + where, args.toArray());
	}

	@Override
	public void removeBetweenYears(String domain, Integer year_1, Integer year_2) {
		List<Object> args = new ArrayList<>();
		String where = betweenYears("", domain, year_1, year_2, args);
		// The delete works on the bare table, so the condition is built without the c. alias.
		dbo().update("delete from site_content where " + where, args.toArray());
	}

	/** p 为表别名前缀 */
	private static String betweenYears(String p, String domain, Integer year_1, Integer year_2, List<Object> args) {
		StringBuilder where = new StringBuilder(p + "domain = ?");
		args.add(domain);
		if (year_1 != null) {
			where.append(" and year(" + p + "cdate) >= ?");
			args.add(year_1);
		}
		if (year_2 != null) {
			where.append(" and year(" + p + "cdate) <= ?");
			args.add(year_2);
		}
		return where.toString();
	}

	@Override
	public void removeStaticPage(String channelId) {
		Channel chn = chnSer.findById(channelId);
		if (chn == null) {
			return;
		}
		// Ids are selected regardless of publish state, so pages of drafts are deleted too.
		List<String> ids = selectCol(byChannel(channelId, false, null), "id", null);
		ids.forEach(id -> SiteTempEngine.getPage(chn.getDomain(), SiteTempEngine.Type.CONTENT, id).delete());
	}

	/**
	 * 以栏目的信息页模板生成栏目内已发布信息的静态页
	 */
	@Override
	public void genStaticPage(String channelId) {
		Channel chn = chnSer.findById(channelId);
		// Only published content gets pages, because the one-argument getByChannelId filters on
		// used = 1.
		for (Content con : getByChannelId(channelId)) {
			SiteTempEngine.genPage(chn.getDomain(), SiteTempEngine.Type.CONTENT, con.getId(), chn.getContentTemp(), Kv.by("channel", chn).set("content", con));
		}
	}

	/**
	 * 置顶（sort 大于 0）的已发布信息
	 */
	@Override
	public List<Content> getTops(String channelId) {
		return select(byChannel(channelId, false, true).add(Query.gt("sort", 0)), ORDER, null, false);
	}

	/**
	 * 复制到其它栏目（跳过信息所在栏目及不存在的栏目）
	 */
	@Override
	public void conbt(Content content, String[] channels) {
		dbo().tx(() -> {
			for (String chnId : channels) {
				Channel chn = chnSer.findById(chnId);
				if (chn == null || chnId.equals(content.getChannelId())) {
					continue;
				}
				// The copy drops its id and takes the target channel's id and caption before
				// saving.
				Content con = content.copy().remove("id").setChannelId(chnId).setChannelCaption(chn.getCaption());
				save(con);
			}
			return true;
		});
	}

	/**
	 * 当前子域的草稿（未发布的信息）
	 */
	@Override
	public List<Record> getDraft() {
		return dbo().find(LIST_COLS + " from site_content c where c.domain = ? and c.used = 0 order by c.mdate desc", $domain());
	}

	/**
	 * 当前子域已发布信息的高级搜索。参数：caption 标题关键字，author 作者，channelId 栏目（含下级栏目），
	 * tagCode 标签代码，dfrom / dend 创建日期区间
	 */
	@Override
	public Page<Record> supSearchPage(EMap params, Integer pageIndex, Integer pageSize) {
		List<Object> args = new ArrayList<>();
		String from = supSearchFrom(params, args);
		// supSearchFrom returns the from, where and order clause that paginate takes separately
		// from the column list, with args filled in placeholder order.
		return dbo().paginate(pageIndex, pageSize, LIST_COLS, from, args.toArray());
	}

	@Override
	public List<Record> supSearch(EMap params) {
		List<Object> args = new ArrayList<>();
		return dbo().find(LIST_COLS + " " + supSearchFrom(params, args), args.toArray());
	}

	private String supSearchFrom(EMap params, List<Object> args) {
		StringBuilder from = new StringBuilder("from site_content c where c.domain = ? and c.used = 1");
		args.add($domain());
		if (EStr.notEmpty(params.getStr("caption"))) {
			from.append(" and c.caption like ?");
			args.add("%" + params.getStr("caption").trim() + "%");
		}
		if (EStr.notEmpty(params.getStr("author"))) {
			from.append(" and c.author like ?");
			args.add("%" + params.getStr("author").trim() + "%");
		}
		if (EStr.notEmpty(params.getStr("channelId"))) {
			List<String> ids = chnSer.getChildrenIds(params.getStr("channelId"));
			ids.add(0, params.getStr("channelId"));
			// One placeholder per channel id: the chosen channel first, then its descendants.
			from.append(" and c.channelId in (").append(String.join(",", Collections.nCopies(ids.size(), "?"))).append(")");
			args.addAll(ids);
		}
		if (EStr.notEmpty(params.getStr("tagCode"))) {
			from.append(" and concat(',', c.tagCodes, ',') like ?");
			args.add("%," + params.getStr("tagCode").trim() + ",%");
		}
		if (EStr.notEmpty(params.getStr("dfrom"))) {
			from.append(" and c.cdate >= ?");
			args.add(EDate.parse(params.getStr("dfrom")));
		}
		if (EStr.notEmpty(params.getStr("dend"))) {
			// The end date is moved one day forward and compared with <, so content created at any
			// time on the end day is included.
			from.append(" and c.cdate < ?");
			args.add(EDate.addDay(EDate.parse(params.getStr("dend")), 1));
		}
		return from.append(" order by c.sort desc, c.cdate desc").toString();
	}

	/**
	 * 当前子域中标题相同的已发布信息
	 */
	@Override
	public List<Content> getSameContent(String title) {
		// Matches the exact caption, newest first.
		return select(Querys.and(Query.eq("caption", title)), "cdate desc");
	}

}
