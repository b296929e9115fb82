/*
 * Looks up tags by code within the current domain. Uniqueness can be tested two ways: by a
 * match-count threshold that depends on add versus edit, or by excluding the edited tag's id. It
 * also lists the current domain's tags or, for a given domain, all tags ordered by sort.
 */
package itez.plat.site.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.plat.site.model.Tags;
import itez.plat.site.service.TagsService;

import java.util.List;

/**
 * 标签，代码在子域内唯一
 */
@Define
@Singleton
public class TagsServiceImpl extends EModelService<Tags> implements TagsService {

	/**
	 * 新增时已有该代码即存在；修改时（标签自身已占用该代码）另有一条即存在
	 */
	@Override
	public boolean existCode(String code, boolean add) {
		// When editing, one match is the tag itself, so the code counts as taken only at two or
		// more; when adding, any match counts.
		return byCode(code, null).size() > (add ? 0 : 1);
	}

	@Override
	public boolean existCode(String code, String ignoreId) {
		return byCode(code, ignoreId).size() > 0;
	}

	private List<Tags> byCode(String code, String ignoreId) {
		Querys qs = Querys.and(Query.eq("domain", $domain())).add(Query.eq("code", code));
		if (ignoreId != null) {
			// Excluding the tag being edited keeps its own code from counting against it.
			qs.add(Query.ne("id", ignoreId));
		}
		return select(qs, null, null, false);
	}

	/**
	 * 含停用的标签
	 */
	@Override
	public Tags findByCodeAll(String code) {
		List<Tags> tags = byCode(code, null);
		// First match, or null when the code is unused.
		return tags.isEmpty() ? null : tags.get(0);
	}

	@Override
	public List<Tags> getTagsEnable() {
		return select(Querys.and(Query.eq("domain", $domain())));
	}

	/**
	 * 子域的全部标签（含停用的），备份与还原以子域调用
	 */
	@Override
	public List<Tags> getTags(String domain) {
		// The domain is passed explicitly rather than read from $domain(), and results are ordered
		// by sort.
		return select(Querys.and(Query.eq("domain", domain)), "sort", null, false);
	}

}
