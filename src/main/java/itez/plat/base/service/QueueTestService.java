/*
 * Model service for QueueTest records, adding a record with its info and whether it came through
 * the queue.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.QueueTest;

public interface QueueTestService extends IModelService<QueueTest> {

	void addNew(String info, Boolean fromQueue);

}
