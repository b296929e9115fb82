package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.TpApi;
import itez.tp.ApiCommon;
import itez.tp.Loader;

import java.util.List;

/**
 * Third-party API settings. getApi gives the tenant's parameters and getDefApi the defaults; both
 * are selected by the TP value.
 */
public interface TpApiService extends IModelService<TpApi> {

    /**
     * 获取API列表
     * @return
     */
    List<Loader> getList();

    /**
     * 获取API使用信息
     *
     * @param tp
     * @return
     */
    TpApi getApiModel(ApiCommon.TP tp);

    /**
     * 获取对应租户的API参数
     * @param tp
     * @return
     */
    TpApi getApi(ApiCommon.TP tp);

    /**
     * 获取默认API参数
     * @param tp
     * @return
     */
    TpApi getDefApi(ApiCommon.TP tp);
}
