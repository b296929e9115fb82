/*
 * Holds one record's id, domain, code and caption, seven Integer attributes (mins, maxs, hasNum,
 * hasLesChar, hasCapChar, hasSpeSign, strong) and the Boolean def, all kept in the attribute
 * storage inherited from EModel. Each setter stores its argument under a literal key and returns
 * this cast to M for chaining, and each getter reads that same key back.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

@SuppressWarnings("serial")
public abstract class BasePolicyPwd<M extends BasePolicyPwd<M>> extends EModel<M> implements IBean {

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

	/**
	 * mins and maxs are stored independently; nothing here checks that mins does not exceed maxs
	 * or that either is non-negative.
	 */
	public M setMins(java.lang.Integer mins) {
		set("mins", mins);
		return (M)this;
	}
	
	public java.lang.Integer getMins() {
		return getInt("mins");
	}

	public M setMaxs(java.lang.Integer maxs) {
		set("maxs", maxs);
		return (M)this;
	}
	
	public java.lang.Integer getMaxs() {
		return getInt("maxs");
	}

	/**
	 * The has* attributes are Integer rather than Boolean, so any integer, not just 0 or 1, is
	 * accepted and returned as given.
	 */
	public M setHasNum(java.lang.Integer hasNum) {
		set("hasNum", hasNum);
		return (M)this;
	}
	
	public java.lang.Integer getHasNum() {
		return getInt("hasNum");
	}

	public M setHasLesChar(java.lang.Integer hasLesChar) {
		set("hasLesChar", hasLesChar);
		return (M)this;
	}
	
	public java.lang.Integer getHasLesChar() {
		return getInt("hasLesChar");
	}

	public M setHasCapChar(java.lang.Integer hasCapChar) {
		set("hasCapChar", hasCapChar);
		return (M)this;
	}
	
	public java.lang.Integer getHasCapChar() {
		return getInt("hasCapChar");
	}

	public M setHasSpeSign(java.lang.Integer hasSpeSign) {
		set("hasSpeSign", hasSpeSign);
		return (M)this;
	}
	
	public java.lang.Integer getHasSpeSign() {
		return getInt("hasSpeSign");
	}

	public M setStrong(java.lang.Integer strong) {
		set("strong", strong);
		return (M)this;
	}
	
	public java.lang.Integer getStrong() {
		return getInt("strong");
	}

	public M setDef(java.lang.Boolean def) {
		set("def", def);
		return (M)this;
	}
	
	public java.lang.Boolean getDef() {
		return get("def");
	}

}
