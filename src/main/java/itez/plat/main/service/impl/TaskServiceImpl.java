/*
 * Keeps each task's enabled flag, next run time and run statistics. enableTask, disableTask and
 * initTaskData set the next run time from the cron. runBefore and runAfter bracket one run:
 * runBefore counts the run and moves the next time forward, and runAfter records the outcome. A
 * cron that does not parse gives a null next time.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.kit.ELog;
import itez.kit.EStr;
import itez.plat.main.TaskScheduler;
import itez.plat.main.model.Task;
import itez.plat.main.service.TaskService;

import java.util.Date;

/**
 * 任务：enable 为 1 的任务由 TaskScheduler 按 cron 运行；每次运行前后在此记录次数、首次与最近一次的时间、状态（1 成功 0 失败）和错误
 */
@Define @Singleton
public class TaskServiceImpl extends EModelService<Task> implements TaskService {

	@Override
	public void disableTask(String taskId) {
		// A disabled task has no next run time.
		update(findById(taskId).setEnable(0).setRunNextDate(null));
	}

	@Override
	public void enableTask(String taskId) {
		Task t = findById(taskId);
		// The next time is computed from now, not from the last run.
		update(t.setEnable(1).setRunNextDate(next(t, new Date())));
	}

	/** 计算各任务的下次运行时间（停用的为空） */
	@Override
	public void initTaskData() {
		Date now = new Date();
		// Integer.valueOf(1).equals treats a null enable value as disabled.
		selectAll().forEach(t -> update(t.setRunNextDate(Integer.valueOf(1).equals(t.getEnable()) ? next(t, now) : null)));
	}

	@Override
	public void runBefore(String taskId, Date runDate) {
		Task t = findById(taskId);
		if (t.getRunFirstDate() == null)
			t.setRunFirstDate(runDate);
		// A null count starts from 0. The next time is computed from this run's date, not from the
		// current time.
		update(t.setRunCount(EStr.ifNull(t.getRunCount(), 0) + 1).setRunLastDate(runDate).setRunNextDate(next(t, runDate)));
	}

	@Override
	public void runAfter(String taskId, boolean isOk, String err) {
		Task t = findById(taskId);
		int status = isOk ? 1 : 0;
		if (isOk)
			t.setRunCountOk(EStr.ifNull(t.getRunCountOk(), 0) + 1);
		else
			t.setRunCountFail(EStr.ifNull(t.getRunCountFail(), 0) + 1);
		if (t.getRunFirstStatus() == null)
			t.setRunFirstStatus(status).setRunFirstError(err);
		update(t.setRunLastStatus(status).setRunLastError(err));
	}

	/** cron 有误时记录错误，下次运行时间为空 */
	private Date next(Task t, Date from) {
		try {
			// Any RuntimeException from parsing is logged and turned into a null next time.
			return TaskScheduler.next(t.getCron(), from);
		} catch (RuntimeException e) {
			ELog.error("任务 {} 的 cron 有误：{}", t.getId(), t.getCron());
			return null;
		}
	}

}
