package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.Task;

import java.util.Date;

/**
 * 任务服务
 */
public interface TaskService extends IModelService<Task> {

    /**
     * 禁用任务
     *
     * @param taskId 任务ID
     */
    void disableTask(String taskId);

    /**
     * 启用任务
     *
     * @param taskId 任务ID
     */
    void enableTask(String taskId);

    /**
     * Sets up task data. runBefore and runAfter bracket each run, and runAfter takes the outcome
     * flag and the error text.
     */
    void initTaskData();

    /**
     * 执行开始
     * @param taskId
     */
    void runBefore(String taskId, Date runDate);

    /**
     * 执行结束
     *
     * @param taskId
     */
    void runAfter(String taskId, boolean isOk, String err);
}
