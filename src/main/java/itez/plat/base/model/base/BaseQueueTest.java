/*
 * Generated accessor base with fluent setters and getters for id, info, an Integer fromQueue and a
 * creation date cdate.
 */
package itez.plat.base.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

import java.util.Date;

@SuppressWarnings("serial")
public abstract class BaseQueueTest<M extends BaseQueueTest<M>> extends EModel<M> implements IBean {

	public M setId(String id) {
		set("id", id);
		// The unchecked cast relies on QueueTest binding M to itself.
		return (M) this;
	}

	public String getId() {
		return getStr("id");
	}

	public M setInfo(String info) {
		set("info", info);
		return (M) this;
	}

	public String getInfo() {
		return getStr("info");
	}

	public M setFromQueue(Integer fromQueue) {
		set("fromQueue", fromQueue);
		return (M) this;
	}

	/**
	 * Returns null rather than 0 when fromQueue is unset.
	 */
	public Integer getFromQueue() {
		return getInt("fromQueue");
	}

	public M setCdate(Date cdate) {
		set("cdate", cdate);
		return (M) this;
	}

	public Date getCdate() {
		return get("cdate");
	}
}
