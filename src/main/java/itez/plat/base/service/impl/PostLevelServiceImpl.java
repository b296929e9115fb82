/*
 * Singleton PostLevel model service whose findById result is cached per id in the POST_LEVEL_BY_ID
 * cache, while the actual load is left to EModelService.
 */
package itez.plat.base.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.cache.Cache;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.base.model.PostLevel;
import itez.plat.base.service.PostLevelService;

@Define
@Singleton
public class PostLevelServiceImpl extends EModelService<PostLevel> implements PostLevelService {

	@Override
	@Cache.able(cache = "POST_LEVEL_BY_ID", key = "#(id)")
	public PostLevel findById(String id){
		return super.findById(id);
	}
}
