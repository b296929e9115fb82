/*
 * Stores a userId alongside the strings origId, origCode, openid, unionid, identity, configType,
 * sourceCode and sourceName and the Dates cdate and mdate, all under literal keys in the storage
 * inherited from EModel. Setters return this cast to M so calls chain, and each getter reads back
 * the key its setter wrote.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

@SuppressWarnings("serial")
public abstract class BaseUserOauth<M extends BaseUserOauth<M>> extends EModel<M> implements IBean {

	public M setId(java.lang.String id) {
		set("id", id);
		return (M)this;
	}
	
	public java.lang.String getId() {
		return getStr("id");
	}

	public M setDomain(java.lang.String domain) {
		set("domain", domain);
		return (M)this;
	}
	
	public java.lang.String getDomain() {
		return getStr("domain");
	}

	public M setConfigType(java.lang.String configType) {
		set("configType", configType);
		return (M)this;
	}
	
	public java.lang.String getConfigType() {
		return getStr("configType");
	}

	/**
	 * userId is a plain string, and nothing here checks that it matches an existing record.
	 */
	public M setUserId(java.lang.String userId) {
		set("userId", userId);
		return (M)this;
	}
	
	public java.lang.String getUserId() {
		return getStr("userId");
	}

	public M setOrigId(java.lang.String origId) {
		set("origId", origId);
		return (M)this;
	}
	
	public java.lang.String getOrigId() {
		return getStr("origId");
	}

	public M setOrigCode(java.lang.String origCode) {
		set("origCode", origCode);
		return (M)this;
	}
	
	public java.lang.String getOrigCode() {
		return getStr("origCode");
	}

	/**
	 * openid and unionid are separate attributes, and this type enforces no relation between them.
	 */
	public M setOpenid(java.lang.String openid) {
		set("openid", openid);
		return (M)this;
	}
	
	public java.lang.String getOpenid() {
		return getStr("openid");
	}

	public M setUnionid(java.lang.String unionid) {
		set("unionid", unionid);
		return (M)this;
	}
	
	public java.lang.String getUnionid() {
		return getStr("unionid");
	}

	public M setIdentity(java.lang.String identity) {
		set("identity", identity);
		return (M)this;
	}
	
	public java.lang.String getIdentity() {
		return getStr("identity");
	}

	public M setSourceCode(java.lang.String sourceCode) {
		set("sourceCode", sourceCode);
		return (M)this;
	}
	
	public java.lang.String getSourceCode() {
		return getStr("sourceCode");
	}

	public M setSourceName(java.lang.String sourceName) {
		set("sourceName", sourceName);
		return (M)this;
	}
	
	public java.lang.String getSourceName() {
		return getStr("sourceName");
	}

	public M setCdate(java.util.Date cdate) {
		set("cdate", cdate);
		return (M)this;
	}
	
	/**
	 * cdate and mdate are read with an explicit Date cast, so a stored value of another type fails
	 * with ClassCastException here rather than at the caller.
	 */
	public java.util.Date getCdate() {
		return (java.util.Date)get("cdate");
	}

	public M setMdate(java.util.Date mdate) {
		set("mdate", mdate);
		return (M)this;
	}
	
	public java.util.Date getMdate() {
		return (java.util.Date)get("mdate");
	}

}
