/*
 * Typed accessors for the base_drawing_element columns: strings for type, caption, value, default
 * value, font name and font colour, and Integers for atx, aty, size, font style and size, sort and
 * visible. Setters chain by returning the model as M, and each getter reads back the key its
 * setter writes.
 */
package itez.plat.main.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

/**
 * Accessors for base_drawing_element. Unlike most of the base models here, this class has no
 * domain accessor.
 */
public abstract class BaseDrawingElement<M extends BaseDrawingElement<M>> extends EModel<M> implements IBean {

	public M setId(java.lang.String id) {
		set("id", id);
		return (M) this;
	}
	
	public java.lang.String getId() {
		return getStr("id");
	}

	/**
	 * modelId is kept as a plain string; setting it performs no lookup of any other row.
	 */
	public M setModelId(java.lang.String modelId) {
		set("modelId", modelId);
		return (M) this;
	}
	
	public java.lang.String getModelId() {
		return getStr("modelId");
	}

	public M setType(java.lang.String type) {
		set("type", type);
		return (M) this;
	}
	
	public java.lang.String getType() {
		return getStr("type");
	}

	public M setCaption(java.lang.String caption) {
		set("caption", caption);
		return (M) this;
	}
	
	public java.lang.String getCaption() {
		return getStr("caption");
	}

	/**
	 * value and defaultValue are separate columns; getValue does not fall back to defaultValue
	 * when value is unset.
	 */
	public M setValue(java.lang.String value) {
		set("value", value);
		return (M) this;
	}
	
	public java.lang.String getValue() {
		return getStr("value");
	}

	public M setDefaultValue(java.lang.String defaultValue) {
		set("defaultValue", defaultValue);
		return (M) this;
	}
	
	public java.lang.String getDefaultValue() {
		return getStr("defaultValue");
	}

	/**
	 * atx, aty, width and height come back as Integer, so a null result unboxed into an int, as in
	 * atx + width, throws NullPointerException; check for null before such arithmetic.
	 */
	public M setAtx(java.lang.Integer atx) {
		set("atx", atx);
		return (M) this;
	}
	
	public java.lang.Integer getAtx() {
		return getInt("atx");
	}

	public M setAty(java.lang.Integer aty) {
		set("aty", aty);
		return (M) this;
	}
	
	public java.lang.Integer getAty() {
		return getInt("aty");
	}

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

	public M setFontName(java.lang.String fontName) {
		set("fontName", fontName);
		return (M) this;
	}
	
	public java.lang.String getFontName() {
		return getStr("fontName");
	}

	public M setFontStyle(java.lang.Integer fontStyle) {
		set("fontStyle", fontStyle);
		return (M) this;
	}
	
	public java.lang.Integer getFontStyle() {
		return getInt("fontStyle");
	}

	public M setFontSize(java.lang.Integer fontSize) {
		set("fontSize", fontSize);
		return (M) this;
	}
	
	public java.lang.Integer getFontSize() {
		return getInt("fontSize");
	}

	public M setFontColor(java.lang.String fontColor) {
		set("fontColor", fontColor);
		return (M) this;
	}
	
	public java.lang.String getFontColor() {
		return getStr("fontColor");
	}

	public M setSort(java.lang.Integer sort) {
		set("sort", sort);
		return (M) this;
	}
	
	public java.lang.Integer getSort() {
		return getInt("sort");
	}

	/**
	 * visible is an Integer rather than a Boolean, so it cannot be used directly as an if
	 * condition and must be compared with a number.
	 */
	public M setVisible(java.lang.Integer visible) {
		set("visible", visible);
		return (M) this;
	}
	
	public java.lang.Integer getVisible() {
		return getInt("visible");
	}

}
