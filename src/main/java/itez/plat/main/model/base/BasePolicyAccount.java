/*
 * Maps string, Boolean, Integer and Date attributes onto the record storage inherited from EModel,
 * with one setter and one getter per key. Each setter writes through set under a literal key and
 * returns this cast to M, so a subclass can chain calls such as
 * setCode(...).setCaption(...).setEnable(true) and still get its own type back. Each getter reads
 * the identical key, so the two string literals in a pair must stay equal or a value written by
 * one is not seen by the other. Nothing here checks values beyond the declared parameter types.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

@SuppressWarnings("serial")
public abstract class BasePolicyAccount<M extends BasePolicyAccount<M>> extends EModel<M> implements IBean {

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

	public M setModuleCode(java.lang.String moduleCode) {
		set("moduleCode", moduleCode);
		return (M)this;
	}
	
	public java.lang.String getModuleCode() {
		return getStr("moduleCode");
	}

	public M setCode(java.lang.String code) {
		set("code", code);
		return (M)this;
	}
	
	public java.lang.String getCode() {
		return getStr("code");
	}

	public M setCaption(java.lang.String caption) {
		set("caption", caption);
		return (M)this;
	}
	
	public java.lang.String getCaption() {
		return getStr("caption");
	}

	public M setAppCaption(java.lang.String appCaption) {
		set("appCaption", appCaption);
		return (M)this;
	}
	
	public java.lang.String getAppCaption() {
		return getStr("appCaption");
	}

	public M setAppUrl(java.lang.String appUrl) {
		set("appUrl", appUrl);
		return (M)this;
	}
	
	public java.lang.String getAppUrl() {
		return getStr("appUrl");
	}

	public M setSigninUrl(java.lang.String signinUrl) {
		set("signinUrl", signinUrl);
		return (M)this;
	}
	
	public java.lang.String getSigninUrl() {
		return getStr("signinUrl");
	}

	/**
	 * enable, pwdAuto and regAble are Boolean in this record, unlike the Integer enable of the
	 * task record below, so callers must pass Boolean objects here.
	 */
	public M setEnable(java.lang.Boolean enable) {
		set("enable", enable);
		return (M)this;
	}
	
	public java.lang.Boolean getEnable() {
		// get is read without an explicit cast; the conversion to Boolean happens on return, so a
		// value of another type stored under this key fails here with ClassCastException.
		return get("enable");
	}

	public M setSessPrefix(java.lang.String sessPrefix) {
		set("sessPrefix", sessPrefix);
		return (M)this;
	}
	
	public java.lang.String getSessPrefix() {
		return getStr("sessPrefix");
	}

	/**
	 * modes and modeDef are each held as a single string, with no splitting or validation done
	 * here.
	 */
	public M setModes(java.lang.String modes) {
		set("modes", modes);
		return (M)this;
	}
	
	public java.lang.String getModes() {
		return getStr("modes");
	}

	public M setModeDef(java.lang.String modeDef) {
		set("modeDef", modeDef);
		return (M)this;
	}
	
	public java.lang.String getModeDef() {
		return getStr("modeDef");
	}

	public M setPwdAuto(java.lang.Boolean pwdAuto) {
		set("pwdAuto", pwdAuto);
		return (M)this;
	}
	
	public java.lang.Boolean getPwdAuto() {
		return get("pwdAuto");
	}

	public M setPwdIden(java.lang.String pwdIden) {
		set("pwdIden", pwdIden);
		return (M)this;
	}
	
	public java.lang.String getPwdIden() {
		return getStr("pwdIden");
	}

	public M setPwdValiPolicy(java.lang.String pwdValiPolicy) {
		set("pwdValiPolicy", pwdValiPolicy);
		return (M)this;
	}
	
	public java.lang.String getPwdValiPolicy() {
		return getStr("pwdValiPolicy");
	}

	public M setPwdLockPolicy(java.lang.String pwdLockPolicy) {
		set("pwdLockPolicy", pwdLockPolicy);
		return (M)this;
	}
	
	public java.lang.String getPwdLockPolicy() {
		return getStr("pwdLockPolicy");
	}

	public M setRegAble(java.lang.Boolean regAble) {
		set("regAble", regAble);
		return (M)this;
	}
	
	public java.lang.Boolean getRegAble() {
		return get("regAble");
	}

	public M setRegAttr(java.lang.String regAttr) {
		set("regAttr", regAttr);
		return (M)this;
	}
	
	public java.lang.String getRegAttr() {
		return getStr("regAttr");
	}

	/**
	 * regMember is the one Integer among the reg* attributes, so it is read back with getInt
	 * rather than getStr.
	 */
	public M setRegMember(java.lang.Integer regMember) {
		set("regMember", regMember);
		return (M)this;
	}
	
	public java.lang.Integer getRegMember() {
		return getInt("regMember");
	}

	public M setRegType(java.lang.String regType) {
		set("regType", regType);
		return (M)this;
	}
	
	public java.lang.String getRegType() {
		return getStr("regType");
	}

	public M setRegDept(java.lang.String regDept) {
		set("regDept", regDept);
		return (M)this;
	}
	
	public java.lang.String getRegDept() {
		return getStr("regDept");
	}

	public M setRegModule(java.lang.String regModule) {
		set("regModule", regModule);
		return (M)this;
	}
	
	public java.lang.String getRegModule() {
		return getStr("regModule");
	}

	public M setRegRole(java.lang.String regRole) {
		set("regRole", regRole);
		return (M)this;
	}
	
	public java.lang.String getRegRole() {
		return getStr("regRole");
	}

	public M setValis(java.lang.String valis) {
		set("valis", valis);
		return (M)this;
	}
	
	public java.lang.String getValis() {
		return getStr("valis");
	}

	public M setCdate(java.util.Date cdate) {
		set("cdate", cdate);
		return (M)this;
	}
	
	/**
	 * The explicit Date cast means a value of another type stored under cdate fails with
	 * ClassCastException at this line rather than at the caller.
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

	public M setUsed(java.lang.Integer used) {
		set("used", used);
		return (M)this;
	}
	
	public java.lang.Integer getUsed() {
		return getInt("used");
	}

}
