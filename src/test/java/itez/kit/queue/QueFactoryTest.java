/*
 * Checks that QueFactory.me runs a QueTask with the parameters it was built with on a thread other
 * than the caller's. After shutdown, the next addTask must still run.
 */
package itez.kit.queue;

import static org.junit.Assert.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import itez.kit.restful.EMap;

public class QueFactoryTest {

	private final BlockingQueue<String> got = new LinkedBlockingQueue<>();

	private QueTask task(int x) {
		return new QueTask(EMap.by("x", x)) {
			@Override
			public void run() {
				// Recording the thread name next to x tells the test both which thread ran the
				// task and which task it was.
				got.add(Thread.currentThread().getName() + ":" + paras.getInt("x"));
			}
		};
	}

	/** J11: a task runs with its parameters on a pool thread; after shutdown the pool is rebuilt */
	@Test
	public void addTaskAndRebuild() throws Exception {
		String main = Thread.currentThread().getName();
		QueFactory.me.addTask(task(1));
		String r = got.poll(5, TimeUnit.SECONDS);
		assertTrue(r, r.endsWith(":1") && !r.startsWith(main + ":"));

		QueFactory.me.shutdown();
		QueFactory.me.addTask(task(2));
		r = got.poll(5, TimeUnit.SECONDS);
		assertTrue(r, r != null && r.endsWith(":2"));
		QueFactory.me.shutdown();
	}
}
