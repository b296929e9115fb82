package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.kit.fileup.FileItem;
import itez.plat.main.model.FileStore;

/**
 * 文档管理服务
 */
public interface FileStoreService extends IModelService<FileStore> {

    /**
     * 添加FileItem并持久化
     *
     * @param fi FileItem
     * @return FileStore
     */
    FileStore append(FileItem fi);

    /**
     * 添加FileItem并持久化
     *
     * @param fi    FileItem 文档内容
     * @param group 文档归档
     */
    FileStore append(FileItem fi, String group);

    /**
     * 从外部抓取文件
     *
     * @param url 文件地址
     */
    FileStore downAdd(String url);
}
