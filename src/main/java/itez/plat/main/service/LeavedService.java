package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.Leaved;

/**
 * 请假服务
 */
public interface LeavedService extends IModelService<Leaved> {
    /**
     * 请假
     *
     * @param compId
     */
    void userLeave(String compId);

    /**
     * 请假返回
     *
     * @param compId
     */
    void userBack(String compId);

    /**
     * 查询请假天数
     *
     * @param userId
     * @return
     */
    int getUserLeavedDays(String userId);
}
