package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.Post;

/**
 * 岗位 服务
 */
public interface PostService extends IModelService<Post> {
    /**
     * 根据tmID获取post数据
     *
     * @param tmid
     * @return Post
     */
    Post findByTmid(Object tmid);

    /**
     * 岗位新增
     *
     * @param pt
     */
    void addPost(Post pt);
}
