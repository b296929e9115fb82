/*
 * Model service for Post records, adding a lookup by tmid and adding a post.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.Post;

public interface PostService extends IModelService<Post> {

	Post findByTmid(Object tmid);

	void addPost(Post post);
}
