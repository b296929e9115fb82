package itez.plat.site.service;

import itez.core.runtime.service.IModelService;
import itez.plat.site.model.Tags;

import java.util.List;

/**
 * 标签管理接口
 * 
 */
public interface TagsService extends IModelService<Tags> {

	/**
	 * 检测标签代码是否存在
	 * 
	 * @param code
	 * @param add
	 * @return
	 */
	public boolean existCode(String code, boolean add);

	/**
	 * 检测标签代码是否存在
	 * 
	 * @param code
	 * @param ignoreId
	 * @return
	 */
	public boolean existCode(String code, String ignoreId);

	/**
	 * 根据代码查找标签信息
	 * 
	 * @param code
	 *            标签代码（值require）
	 * @return
	 */
	public Tags findByCodeAll(String code);

	/**
	 * 获取全部有效标签信息列表
	 * 
	 * @return
	 */
	public List<Tags> getTagsEnable();

	/**
	 * 获取子域的全部标签列表
	 * 
	 * @param domain
	 *            子域
	 * @return
	 */
	public List<Tags> getTags(String domain);

}
