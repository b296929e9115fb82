/*
 * Model service for PostLevel whose only change is that findById results are cached in
 * POST_LEVEL_BY_ID, keyed by id; all other behaviour is inherited from EModelService.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.cache.Cache;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.main.model.PostLevel;
import itez.plat.main.service.PostLevelService;

@Define
@Singleton
public class PostLevelServiceImpl extends EModelService<PostLevel> implements PostLevelService {

	@Override
	@Cache.able(cache = "POST_LEVEL_BY_ID", key = "id")
	public PostLevel findById(String id) {
		return super.findById(id);
	}

}
