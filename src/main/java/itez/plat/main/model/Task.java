/*
 * Job row read by TaskScheduler: cron, taskClass, taskParams, daemon, enable.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseTask;

public class Task extends BaseTask<Task> {
}
