package itez.plat.main.service;

import com.jfinal.plugin.activerecord.Page;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.Dict;

import java.util.List;

/**
 * Entries are grouped by group code; getPageByGroup takes a page number, not a row offset.
 */
public interface DictService extends IModelService<Dict> {
    
    /**
     * 根据分组查字典
     *
     * @param groupCode 分组代码
     * @return List of Dict
     */
    List<Dict> getByGroup(String groupCode);

    /**
     * 分页查找
     *
     * @param groupCode 分组代码
     * @param page      页数
     * @return Page of Dictionary
     */
    Page<Dict> getPageByGroup(String groupCode, Integer page);
}
