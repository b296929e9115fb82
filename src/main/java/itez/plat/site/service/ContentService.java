package itez.plat.site.service;

import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.IModelService;
import itez.kit.restful.EMap;
import itez.plat.site.model.Content;

import java.util.Date;
import java.util.List;

/**
 * 站点信息内容管理接口
 * 
 */
public interface ContentService extends IModelService<Content> {

	/**
	 * 根据栏目ID获取栏目内容
	 * 
	 * @param channelId
	 * @return
	 */
	public List<Content> getByChannelId(String channelId);

	/**
	 * 根据栏目ID获取栏目内容
	 * 
	 * @param channelId
	 * @param size
	 * @return
	 */
	public List<Content> getByChannelId(String channelId, Integer size);

	/**
	 * 根据栏目ID获取栏目内容
	 * 
	 * @param channelId
	 * @return
	 */
	public List<Content> getByChannelId(String channelId, Integer size,
			Boolean status);

	/**
	 * 根据栏目ID获取栏目内容
	 * 
	 * @param channelId
	 * @param page
	 * @param rows
	 * @param status
	 * @return
	 */
	public Page<Content> getPageByChannelId(String channelId, Integer page,
			Integer rows, Boolean status);

	/**
	 * 根据栏目ID获取栏目内容
	 * 
	 * @param channelId
	 * @param page
	 * @param rows
	 * @param status
	 * @param onlyChannel
	 *            仅查询当前栏目内容不包括下级栏目
	 * @return
	 */
	public Page<Content> getPageByChannelId(String channelId, Integer page,
			Integer rows, Boolean status, Boolean onlyChannel);

	/**
	 * 根据关键字查找信息内容
	 * 
	 * @param channelId
	 * @param keywords
	 * @return
	 */
	public List<Content> searchByChannelId(String channelId, String keywords,
			Boolean recursive);

	/**
	 * 根据关键字查找信息内容
	 * 
	 * @param channelId
	 * @param keywords
	 * @param status
	 * @param page
	 * @param rows
	 * @return
	 */
	public Page<Content> searchPageByChannelId(String channelId,
			String keywords, Boolean status, Integer page, Integer rows);

	/**
	 * 获取栏目内首条信息
	 * 
	 * @param channelId
	 * @return
	 */
	public Content first(String channelId);

	/**
	 * 获取栏目内末条信息
	 * 
	 * @param channelId
	 * @return
	 */
	public Content last(String channelId);

	/**
	 * 获取当前信息的下一条
	 * 
	 * @param channelId
	 * @param sortId
	 * @param date
	 * @return
	 */
	public Content next(String channelId, Integer sortId, Date date);

	/**
	 * 获取当前信息的上一条
	 * 
	 * @param channelId
	 * @param sortId
	 * @param date
	 * @return
	 */
	public Content previous(String channelId, Integer sortId, Date date);

	/**
	 * 根据标签查询公共信息
	 * 
	 * @param tags
	 *            标签代码
	 * @param code
	 * @param count
	 *            查询数量
	 * @param child
	 *            是否将子栏目全部查询出来
	 * @param $d
	 * @return
	 */
	public List<Content> queryByTag(String tags, String code, Integer count,
			Boolean child, Boolean $d);

	/**
	 * 根据标签查询生成分页信息
	 * 
	 * @param tags
	 * @param page
	 * @param rows
	 * @param child
	 * @param $d
	 * @return
	 */
	public Page<Content> queryPageByTag(String tags, Integer page, Integer rows,
			Boolean child, Boolean $d);

	/**
	 * 根据栏目删除信息内容
	 * 
	 * @param channelId
	 */
	public void removeByChannels(String channelId);

	/**
	 * 获取指定年份区间的信息
	 * 
	 * @param domain
	 * @param year_1
	 * @param year_2
	 */
	public List<Record> getBetweenYears(String domain, Integer year_1,
			Integer year_2);

	/**
	 * WEB分年删除
	 * 
	 * @param domain
	 * @param year_1
	 * @param year_2
	 */
	public void removeBetweenYears(String domain, Integer year_1, Integer year_2);

	/**
	 * 删除静态页
	 * 
	 * @param channelId
	 */
	public void removeStaticPage(String channelId);

	/**
	 * 重新生成某栏目的静态内容页
	 * 
	 * @param channelId
	 */
	public void genStaticPage(String channelId);

	/**
	 * 获取栏目置顶内容
	 * 
	 * @param channelId
	 * @return
	 */
	public List<Content> getTops(String channelId);

	/**
	 * 转载到多个栏目
	 * 
	 * @param content
	 * @param channels
	 */
	public void conbt(Content content, String[] channels);

	/**
	 * 获取草稿信息列表
	 * 
	 * @return
	 */
	public List<Record> getDraft();

	/**
	 * 高级搜索全部站点栏目内容
	 * 
	 * @param params
	 */
	public Page<Record> supSearchPage(EMap params,Integer pageIndex,Integer pageSize);

	/**
	 * 高级搜索全部站点栏目内容
	 * 
	 * @param params
	 */
	public List<Record> supSearch(EMap params);

	/**
	 * 获取相同信息列表
	 * 
	 * @param title
	 * @return
	 */
	List<Content> getSameContent(String title);
}
