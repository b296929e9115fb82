package itez.plat.site.service;

import itez.core.runtime.service.IModelService;
import itez.kit.restful.EMap;
import itez.plat.site.model.Backup;

import java.io.File;
import java.io.IOException;

/**
 * 数据备份（迁移）服务接口
 * 
 */
public interface BackupService extends IModelService<Backup> {


	/**
	 * Looks up a single backup record by its caption rather than by id.
	 */
	public Backup getByCaption(String caption);

	/**
	 * 创建数据备份文件
	 * 
	 * @param backup
	 */
	public void create(Backup backup);


	/**
	 * 删除数据备份文件
	 * 
	 * @param ids
	 */
	public void removeBak(String ids);

	/**
	 * 创建zip格式数据文件
	 * 
	 * @param id
	 * @return
	 */
	public File zip(String id);

	/**
	 * 上传数据包文件
	 * 
	 * @param file
	 * @throws IOException
	 */
	public void upload(File file) throws IOException;

	/**
	 * 还原数据
	 * 
	 * @param params
	 */
	public void restore(EMap params);

}
