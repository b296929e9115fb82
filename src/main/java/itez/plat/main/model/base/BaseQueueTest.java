/*
 * Stores id, info, fromQueue and cdate in the attribute storage inherited from EModel, with
 * chainable setters that return this as M and getters that read back the same literal keys.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

@SuppressWarnings("serial")
public abstract class BaseQueueTest<M extends BaseQueueTest<M>> extends EModel<M> implements IBean {

	public M setId(java.lang.String id) {
		set("id", id);
		return (M)this;
	}
	
	public java.lang.String getId() {
		return getStr("id");
	}

	public M setInfo(java.lang.String info) {
		set("info", info);
		return (M)this;
	}
	
	public java.lang.String getInfo() {
		return getStr("info");
	}

	/**
	 * fromQueue holds an Integer, and no range is enforced here.
	 */
	public M setFromQueue(java.lang.Integer fromQueue) {
		set("fromQueue", fromQueue);
		return (M)this;
	}
	
	public java.lang.Integer getFromQueue() {
		return getInt("fromQueue");
	}

	public M setCdate(java.util.Date cdate) {
		set("cdate", cdate);
		return (M)this;
	}
	
	public java.util.Date getCdate() {
		return (java.util.Date)get("cdate");
	}

}
