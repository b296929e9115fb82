/*
 * Saves three Probe tasks: enabled and succeeding, enabled and failing, and disabled. TaskService
 * sets up their next run dates. TaskScheduler then fires once for the current time, and the test
 * polls until both enabled tasks report a status. Run counters, status and error text are checked.
 * Two TaskScheduler.next calls check the cron order of minute, hour, day, month and weekday.
 */
package itez.plat.main;

import static org.junit.Assert.*;

import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.service.Ioc;
import itez.core.runtime.task.ETask;
import itez.plat.main.model.Task;
import itez.plat.main.service.TaskService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;

/** J30：按 cron 运行启用的任务并记录运行统计 */
public class TaskServiceTest {

	/**
	 * Probe's class name is what the tasks store in taskClass, and its params string decides
	 * whether run throws. This gives one succeeding and one failing task.
	 */
	public static class Probe extends ETask {
		public Probe(String params) {
			super(params);
		}

		@Override
		public void run() {
			if ("fail".equals(params))
				throw new IllegalStateException("任务出错");
		}

		@Override
		public void stop() {
		}
	}

	/** 相符的启用任务运行一次并记录成功或失败，停用的不运行；cron 按 分 时 日 月 周 计算下次时间 */
	@Test
	public void runsEnabledTasks() throws Exception {
		ModuleManager.me.startDataBase();
		// Probe rows left by an earlier run are removed first, so the counters start from zero.
		Db.use("main").update("delete from base_task where taskClass = ?", Probe.class.getName());
		TaskService ser = Ioc.get(TaskService.class);
		Task ok = task("*/1 * * * *", "ok", 1), bad = task("* * * * *", "fail", 1), off = task("* * * * *", "ok", 0);
		ser.initTaskData();
		assertNotNull(ser.findById(ok.getId()).getRunNextDate());
		assertNull(ser.findById(off.getId()).getRunNextDate());

		Date now = new Date();
		TaskScheduler.me.fire(now);
		// The runs finish on their own, so the loop checks every 100 ms for up to 50 rounds, about
		// five seconds, until both enabled tasks have a last status.
		for (int i = 0; i < 50 && (ser.findById(ok.getId()).getRunLastStatus() == null || ser.findById(bad.getId()).getRunLastStatus() == null); i++)
			Thread.sleep(100);
		Task t = ser.findById(ok.getId());
		assertEquals(Integer.valueOf(1), t.getRunCount());
		assertEquals(Integer.valueOf(1), t.getRunCountOk());
		// Dividing both millisecond times by 60000 compares whole minutes, so the run has to be
		// recorded in the minute that was fired.
		assertEquals(now.getTime() / 60000, t.getRunLastDate().getTime() / 60000);
		assertTrue(t.getRunNextDate().after(t.getRunLastDate()));
		t = ser.findById(bad.getId());
		assertEquals(Integer.valueOf(1), t.getRunCountFail());
		// A first status of 0 is what the failing task records.
		assertEquals(Integer.valueOf(0), t.getRunFirstStatus());
		assertTrue(t.getRunLastError().contains("任务出错"));
		assertEquals(Integer.valueOf(0), ser.findById(off.getId()).getRunCount());

		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Minute 0, hour 0 on weekday 7: from a Wednesday at 10:00, the next match is the
		// following Sunday at midnight, four days later.
		assertEquals("2024-01-07 00:00", fmt.format(TaskScheduler.next("0 0 * * 7", fmt.parse("2024-01-03 10:00"))));
		// Every 15 minutes between hours 9 and 17 on weekdays: from 10:17 on a Wednesday, the next
		// quarter-hour mark is 10:30 the same day.
		assertEquals("2024-01-03 10:30", fmt.format(TaskScheduler.next("*/15 9-17 * * 1-5", fmt.parse("2024-01-03 10:17"))));
	}

	/** 启用的测试任务不留给之后启动的程序 */
	@After
	public void removeTasks() {
		Db.use("main").update("delete from base_task where taskClass = ?", Probe.class.getName());
	}

	private static Task task(String cron, String params, int enable) {
		Task t = new Task().setCron(cron).setTaskClass(Probe.class.getName()).setTaskParams(params).setEnable(enable);
		Ioc.get(TaskService.class).save(t);
		return t;
	}

}
