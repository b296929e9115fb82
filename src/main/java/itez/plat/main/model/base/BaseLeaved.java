/*
 * Typed accessors for base_leaved: uid, leave date, day count, return date and an Integer returned
 * marker, each stored under its column name.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

public abstract class BaseLeaved<M extends BaseLeaved<M>> extends EModel<M> implements IBean {

	public M setId(java.lang.String id) {
		set("id", id);
		return (M) this;
	}
	
	public java.lang.String getId() {
		return getStr("id");
	}

	public M setDomain(java.lang.String domain) {
		set("domain", domain);
		return (M) this;
	}
	
	public java.lang.String getDomain() {
		return getStr("domain");
	}

	public M setUid(java.lang.String uid) {
		set("uid", uid);
		return (M) this;
	}
	
	public java.lang.String getUid() {
		return getStr("uid");
	}

	public M setLeavedDate(java.util.Date leavedDate) {
		set("leavedDate", leavedDate);
		return (M) this;
	}
	
	public java.util.Date getLeavedDate() {
		return (java.util.Date) get("leavedDate");
	}

	/**
	 * Nothing here links the leave columns. Setting leavedDate and then leavedDays to 3 leaves
	 * returnDate unset until setReturnDate is called.
	 */
	public M setLeavedDays(java.lang.Integer leavedDays) {
		set("leavedDays", leavedDays);
		return (M) this;
	}
	
	public java.lang.Integer getLeavedDays() {
		return getInt("leavedDays");
	}

	public M setReturnDate(java.util.Date returnDate) {
		set("returnDate", returnDate);
		return (M) this;
	}
	
	public java.util.Date getReturnDate() {
		return (java.util.Date) get("returnDate");
	}

	/**
	 * returned is an Integer, so a null result must be checked before it is unboxed into an int.
	 */
	public M setReturned(java.lang.Integer returned) {
		set("returned", returned);
		return (M) this;
	}
	
	public java.lang.Integer getReturned() {
		return getInt("returned");
	}

}
