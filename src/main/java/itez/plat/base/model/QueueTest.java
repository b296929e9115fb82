/*
 * Concrete model closing BaseQueueTest's self-type so its fluent setters return QueueTest.
 */
package itez.plat.base.model;

import itez.plat.base.model.base.BaseQueueTest;

@SuppressWarnings("serial")
public class QueueTest extends BaseQueueTest<QueueTest> {
}
