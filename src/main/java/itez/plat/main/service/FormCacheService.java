package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.FormCache;

/**
 * 表单缓存
 */
public interface FormCacheService extends IModelService<FormCache> {

    /**
     * 保存表单临时缓存
     * @param compId
     * @param vuid
     * @param formId
     * @param data
     */
    void putCache(String compId, String vuid, String formId, String data);

    /**
     * 通过关键约束获取临时保存的表单缓存
     * @param compId
     * @param vuid
     * @param formId
     * @return
     */
    FormCache getCache(String compId, String vuid, String formId);

    /**
     * 通过关键约束，获取表单缓存中的内容
     * @param compId
     * @param vuid
     * @param formId
     * @return
     */
    String getCacheData(String compId, String vuid, String formId);
}
