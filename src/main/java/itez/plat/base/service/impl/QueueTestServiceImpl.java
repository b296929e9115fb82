/*
 * Saves QueueTest rows either from a direct addNew call or from a queued request through handle.
 * Each row records which of these two paths it came by.
 */
package itez.plat.base.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.runtime.service.queue.IQueueHandle;
import itez.core.runtime.session.ERequestBean;
import itez.plat.base.model.QueueTest;
import itez.plat.base.service.QueueTestService;

@Define
@Singleton
public class QueueTestServiceImpl extends EModelService<QueueTest> implements QueueTestService, IQueueHandle {

	@Override
	public void addNew(String info, Boolean fromQueue) {

		try {
			// Sleeps one second before saving, so each item takes at least that long.
			Thread.sleep(1000);

			QueueTest data = new QueueTest();
			data.setInfo(info);
			// fromQueue is stored as 1 or 0. A null value fails unboxing inside the try and is
			// only printed.
			data.setFromQueue(fromQueue ? 1 : 0);
			data.save();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queue entry point: reads the info parameter from the request bean and saves it flagged as
	 * coming from the queue.
	 */
	public void handle(ERequestBean request) {
		String info = request.getParam("info");
		this.addNew(info, true);
	}
}
