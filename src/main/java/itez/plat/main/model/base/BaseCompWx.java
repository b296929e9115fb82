/*
 * Typed accessors for base_comp_wx. All values are strings except the Integer encryptMessage;
 * setters chain by returning the model, and getters read the same keys back.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

public abstract class BaseCompWx<M extends BaseCompWx<M>> extends EModel<M> implements IBean {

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

	public M setConfigType(java.lang.String configType) {
		set("configType", configType);
		return (M) this;
	}
	
	public java.lang.String getConfigType() {
		return getStr("configType");
	}

	public M setAppId(java.lang.String appId) {
		set("appId", appId);
		return (M) this;
	}
	
	public java.lang.String getAppId() {
		return getStr("appId");
	}

	public M setAppSecret(java.lang.String appSecret) {
		set("appSecret", appSecret);
		return (M) this;
	}
	
	public java.lang.String getAppSecret() {
		return getStr("appSecret");
	}

	public M setToken(java.lang.String token) {
		set("token", token);
		return (M) this;
	}
	
	public java.lang.String getToken() {
		return getStr("token");
	}

	/**
	 * encryptMessage is an Integer, not a boolean, so unboxing a null result straight into an int
	 * throws NullPointerException.
	 */
	public M setEncryptMessage(java.lang.Integer encryptMessage) {
		set("encryptMessage", encryptMessage);
		return (M) this;
	}
	
	public java.lang.Integer getEncryptMessage() {
		return getInt("encryptMessage");
	}

	/**
	 * The key is stored as given; nothing here checks its length or format.
	 */
	public M setEncodingAesKey(java.lang.String encodingAesKey) {
		set("encodingAesKey", encodingAesKey);
		return (M) this;
	}
	
	public java.lang.String getEncodingAesKey() {
		return getStr("encodingAesKey");
	}

}
