/*
 * Runs jobs defined in the database on minute boundaries. start loads task data and schedules fire
 * on one daemon thread. fire checks each enabled Task row's cron through matches and field, builds
 * its ETask and starts a thread that calls run, so TaskService records the start and the outcome.
 * tasks holds the newest instance per id for stop.
 */
package itez.plat.main;

import itez.core.runtime.service.Ioc;
import itez.core.runtime.task.ETask;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.ELog;
import itez.kit.log.ELogBase;
import itez.plat.main.model.Task;
import itez.plat.main.service.TaskService;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 任务调度：启动后每分钟检查 base_task 中启用的任务，cron（分 时 日 月 周）与该分钟相符的，
 * 以 taskParams 构造其 taskClass（ETask 子类）并在新线程中运行（daemon 为 1 时为守护线程），运行统计由 TaskService 记录
 */
public class TaskScheduler {

	public static final TaskScheduler me = new TaskScheduler();

	private static final ELogBase log = ELog.log(TaskScheduler.class);

	private ScheduledExecutorService timer;
	/** 各任务最近一次运行的实例，停止调度时逐个停止 */
	private final Map<String, ETask> tasks = new ConcurrentHashMap<>();

	/**
	 * 启动：初始化任务数据，此后每分钟开始时检查一次
	 */
	public synchronized void start() {
		if (timer != null)
			return;
		Ioc.get(TaskService.class).initTaskData();
		timer = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "itez-task-scheduler");
			t.setDaemon(true);
			return t;
		});
		// The delay reaches the next whole minute. At 12:00:45.000 it is 15000 ms, so the first
		// check is at 12:01:00, then every 60000 ms. An exception escaping fire would cancel all
		// later runs, hence the catch for each task.
		timer.scheduleAtFixedRate(() -> fire(new Date()), 60000 - System.currentTimeMillis() % 60000, 60000, TimeUnit.MILLISECONDS);
	}

	/**
	 * 停止调度，并停止各任务
	 */
	public synchronized void stop() {
		if (timer == null)
			return;
		timer.shutdownNow();
		timer = null;
		tasks.values().forEach(ETask::stop);
		tasks.clear();
	}

	/** 运行 cron 与 time 所在分钟相符的启用任务 */
	void fire(Date time) {
		TaskService ser = Ioc.get(TaskService.class);
		Date minute = truncate(time);
		for (Task t : ser.select(Querys.and(Query.eq("enable", 1)))) {
			try {
				if (!matches(t.getCron(), minute))
					continue;
				// Needs a public constructor taking one String. A missing class, a failing
				// constructor, or a bad cron thrown from matches only skips this row, after
				// logging.
				ETask task = (ETask) Class.forName(t.getTaskClass()).getConstructor(String.class).newInstance(t.getTaskParams());
				// A later run of the same id replaces the stored instance, so stop reaches only
				// the newest one.
				tasks.put(t.getId(), task);
				Thread th = new Thread(() -> run(ser, t.getId(), task, minute), "itez-task-" + t.getId());
				// Task threads that are not daemon threads keep the JVM alive until they finish.
				th.setDaemon(Integer.valueOf(1).equals(t.getDaemon()));
				th.start();
			} catch (Exception e) {
				log.error("任务 {}（{}）无法运行：{}", t.getId(), t.getTaskClass(), e.toString());
			}
		}
	}

	private static void run(TaskService ser, String taskId, ETask task, Date time) {
		ser.runBefore(taskId, time);
		try {
			task.run();
			ser.runAfter(taskId, true, null);
		} catch (Throwable e) {
			log.error("任务 {} 运行失败：{}", taskId, e.toString());
			ser.runAfter(taskId, false, e.toString());
		}
	}

	/**
	 * time 之后与 cron 相符的第一分钟，一年内没有时为 null
	 */
	public static Date next(String cron, Date time) {
		Calendar c = Calendar.getInstance();
		c.setTime(truncate(time));
		// Checks at most 527040 minutes, and never returns the minute that contains time itself.
		for (int i = 0; i < 366 * 24 * 60; i++) {
			c.add(Calendar.MINUTE, 1);
			if (matches(cron, c.getTime()))
				return c.getTime();
		}
		return null;
	}

	/** cron 五段：分 时 日 月 周（0 或 7 为周日），各段为 *、数值或 a-b，可加 /步长，可逗号分隔多项 */
	static boolean matches(String cron, Date time) {
		String[] f = cron.trim().split("\\s+");
		if (f.length != 5)
			throw new IllegalArgumentException("cron 须为 5 段：" + cron);
		Calendar c = Calendar.getInstance();
		c.setTime(time);
		// Calendar numbers Sunday as 1, so dow runs from 0 for Sunday to 6 for Saturday.
		int dow = c.get(Calendar.DAY_OF_WEEK) - 1;
		// All five fields must match, with day-of-month and day-of-week combined by AND. Example:
		// 0 9 * * 7 at 09:00 on a Sunday fails with dow 0, then passes through the second test
		// with 7.
		return field(f[0], c.get(Calendar.MINUTE), 0, 59) && field(f[1], c.get(Calendar.HOUR_OF_DAY), 0, 23)
				&& field(f[2], c.get(Calendar.DAY_OF_MONTH), 1, 31) && field(f[3], c.get(Calendar.MONTH) + 1, 1, 12)
				&& (field(f[4], dow, 0, 7) || dow == 0 && field(f[4], 7, 0, 7));
	}

	private static boolean field(String expr, int v, int min, int max) {
		for (String part : expr.split(",")) {
			String[] s = part.split("/");
			int step = s.length > 1 ? Integer.parseInt(s[1]) : 1, lo = min, hi = max;
			if (!s[0].equals("*")) {
				String[] r = s[0].split("-");
				lo = Integer.parseInt(r[0]);
				hi = r.length > 1 ? Integer.parseInt(r[1]) : s.length > 1 ? max : lo;
			}
			if (v >= lo && v <= hi && (v - lo) % step == 0)
				return true;
		}
		return false;
	}

	private static Date truncate(Date time) {
		// Drops seconds and milliseconds, so 12:00:45.300 becomes 12:00:00.
		return new Date(time.getTime() - time.getTime() % 60000);
	}

}
