package itez.plat.site.service;

import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.ITreeService;
import itez.plat.site.model.Channel;

import java.util.List;

/**
 * 站点栏目管理接口
 * 
 */
public interface ChannelService extends ITreeService<Channel> {

	/**
	 * 获取站点首页信息
	 * 
	 * @return
	 */
	public Channel getIndexChannel();

	/**
	 * 获取全部栏目
	 * 
	 * @return
	 */
	public List<Channel> getAllChannels();

	/**
	 * 获取栏目树
	 * 
	 * @return
	 */
	public List<Channel> getTreeChannels();

	/**
	 * 添加栏目
	 * 
	 * @param channel
	 */
	public void addChannel(Channel channel);

	/**
	 * 修改栏目
	 * 
	 * @param channel
	 */
	public void modifyChannel(Channel channel);

	/**
	 * 删除栏目
	 * 
	 * @param ids
	 */
	public void removeChannels(String ids);

	/**
	 * 完善栏目路径
	 */
	public void genChannelPath();

	/**
	 * 完善栏目路径
	 * 
	 * @param domain
	 */
	public void genChannelPath(String domain);

	/**
	 * 获取兄弟栏目
	 * 
	 * @param id
	 */
	public Channel getLastChannel(String id);

	/**
	 * 移动栏目
	 * 
	 * @param id
	 * @param relativeId
	 * @param direct
	 */
	public void sort(String id, String relativeId, String direct);

	/**
	 * 获取栏目位置（由下向上递归的）
	 * 
	 * @param channelId
	 * @return
	 */
	public List<Channel> getLocation(String channelId);

	/**
	 * 获取子栏目
	 * 
	 * @param parentId
	 * @return
	 */
	public List<Channel> getChildren(String parentId);

	/**
	 * 获取子栏目ID
	 * 
	 * @param id
	 * @return
	 */
	public List<String> getChildrenIds(String id);

	/**
	 * Returns raw records rather than Channel models, filtered by the given domain.
	 */
	public List<Record> getBackChannels(String domain);

	/**
	 * 删除子域的全部栏目
	 * 
	 * @param domain
	 */
	public void removeAllChannels(String domain);

	/**
	 * 删除静态页面
	 * 
	 * @param id
	 */
	public void removeStaticPage(String id);

	/**
	 * 生成静态页
	 * 
	 * @param id
	 */
	public void genStaticPage(String id);


	/**
	 * genmod picks the pages: 1 the channel page, 2 its content pages, 3 (or null) both.
	 */
	public void genStaticPage(String id, Integer genmod);

	/**
	 * 获取栏目内信息数量
	 * 
	 * @param channelId
	 * @return
	 */
	public Integer getContentSize(String channelId);

	/**
	 * Channels of the current domain that contents can be copied to, as raw records rather than
	 * Channel models.
	 */
	public List<Record> getConbtChannels();
}
