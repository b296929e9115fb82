/*
 * Typed accessors for base_drawing_model: group code, caption, background colour and background
 * image as strings, plus Integer width, height and used. Setters return the model as M so that
 * calls chain.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

public abstract class BaseDrawingModel<M extends BaseDrawingModel<M>> extends EModel<M> implements IBean {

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

	public M setGroupCode(java.lang.String groupCode) {
		set("groupCode", groupCode);
		return (M) this;
	}
	
	public java.lang.String getGroupCode() {
		return getStr("groupCode");
	}

	public M setCaption(java.lang.String caption) {
		set("caption", caption);
		return (M) this;
	}
	
	public java.lang.String getCaption() {
		return getStr("caption");
	}

	/**
	 * backColor and backImage are independent columns; setting one does not clear the other.
	 */
	public M setBackColor(java.lang.String backColor) {
		set("backColor", backColor);
		return (M) this;
	}
	
	public java.lang.String getBackColor() {
		return getStr("backColor");
	}

	public M setBackImage(java.lang.String backImage) {
		set("backImage", backImage);
		return (M) this;
	}
	
	public java.lang.String getBackImage() {
		return getStr("backImage");
	}

	/**
	 * width and height come back as Integer and may be null; int area = getWidth() * getHeight()
	 * throws NullPointerException if either is null.
	 */
	public M setWidth(java.lang.Integer width) {
		set("width", width);
		return (M) this;
	}
	
	public java.lang.Integer getWidth() {
		return getInt("width");
	}

	public M setHeight(java.lang.Integer height) {
		set("height", height);
		return (M) this;
	}
	
	public java.lang.Integer getHeight() {
		return getInt("height");
	}

	/**
	 * used is an Integer, not a Boolean, so it must be compared with a number rather than tested
	 * directly.
	 */
	public M setUsed(java.lang.Integer used) {
		set("used", used);
		return (M) this;
	}
	
	public java.lang.Integer getUsed() {
		return getInt("used");
	}

}
