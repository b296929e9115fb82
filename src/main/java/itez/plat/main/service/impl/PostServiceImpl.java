/*
 * Finds a post by its tmid value and stores new posts.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.plat.main.model.Post;
import itez.plat.main.service.PostService;

@Define
@Singleton
public class PostServiceImpl extends EModelService<Post> implements PostService {

	@Override
	public Post findByTmid(Object tmid) {
		return selectFirst(Querys.and(Query.eq("tmid", tmid)));
	}

	@Override
	public void addPost(Post pt) {
		// The boolean result of save is not passed back.
		save(pt);
	}

}
