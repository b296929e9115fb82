/*
 * Typed accessors for a column record linked to a table record through tableId. Each setter writes
 * one camelCase attribute key through the inherited set and returns the object as M for chaining,
 * and each getter reads it back. It holds the column's name, comment, type text, length, Integer
 * flags for primary key, unique and not-null, a String default value, three Date stamps and an
 * Integer enabled flag. Unlike the other two records, it carries no owner fields.
 */
package itez.plat.source.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

import java.util.Date;

/**
 * The unchecked casts below rely on M being the subclass itself, as in DataTableField.
 */
@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public abstract class BaseDataTableField<M extends BaseDataTableField<M>> extends EModel<M> implements IBean {

    /** 全球唯一键 */
    public M setId(String id) {
        set("id", id);
        return (M)this;
    }

    /** 全球唯一键 */
    public String getId() {
        return getStr("id");
    }

    /** 所属表标识 */
    public M setTableId(String tableId) {
        set("tableId", tableId);
        // Holds the owning table's identifier as a plain String; nothing here checks it against an
        // existing table record.
        return (M)this;
    }

    /** 所属表标识 */
    public String getTableId() {
        return getStr("tableId");
    }

    /** 字段编号 */
    public M setCode(String code) {
        set("code", code);
        return (M)this;
    }

    /** 字段编号 */
    public String getCode() {
        return getStr("code");
    }

    /** 字段名称 */
    public M setFieldName(String fieldName) {
        set("fieldName", fieldName);
        return (M)this;
    }

    /** 字段名称 */
    public String getFieldName() {
        return getStr("fieldName");
    }

    /** 字段说明 */
    public M setFieldComment(String fieldComment) {
        set("fieldComment", fieldComment);
        return (M)this;
    }

    /** 字段说明 */
    public String getFieldComment() {
        return getStr("fieldComment");
    }

    /** 字段类型 */
    public M setDataType(String dataType) {
        set("dataType", dataType);
        return (M)this;
    }

    /** 字段类型 */
    public String getDataType() {
        return getStr("dataType");
    }

    /** 字段大小 */
    public M setDataLen(Integer dataLen) {
        set("dataLen", dataLen);
        // The length is an Integer object, so an unset length stays null instead of 0.
        return (M)this;
    }

    /** 字段大小 */
    public Integer getDataLen() {
        return getInt("dataLen");
    }

    /** 是否主键 */
    public M setPrimaryKey(Integer primaryKey) {
        set("primaryKey", primaryKey);
        return (M)this;
    }

    /** 是否主键 */
    public Integer getPrimaryKey() {
        // Flags come back as Integer; unbox them only after a null check.
        return getInt("primaryKey");
    }

    /** 不能重复 */
    public M setUnique(Integer unique) {
        set("unique", unique);
        return (M)this;
    }

    /** 不能重复 */
    public Integer getUnique() {
        return getInt("unique");
    }

    /** 不能为空 */
    public M setNotNull(Integer notNull) {
        set("notNull", notNull);
        return (M)this;
    }

    /** 不能为空 */
    public Integer getNotNull() {
        return getInt("notNull");
    }

    /** 默认值 */
    public M setDefaultValue(String defaultValue) {
        set("defaultValue", defaultValue);
        // The default value is held as text whatever dataType says; this class does no conversion
        // or validation.
        return (M)this;
    }

    /** 默认值 */
    public String getDefaultValue() {
        return getStr("defaultValue");
    }

    /** 创建日期 */
    public M setCdate(Date cdate) {
        set("cdate", cdate);
        return (M)this;
    }

    /** 创建日期 */
    public Date getCdate() {
        return (Date)get("cdate");
    }

    /** 最后更新 */
    public M setMdate(Date mdate) {
        set("mdate", mdate);
        return (M)this;
    }

    /** 最后更新 */
    public Date getMdate() {
        return (Date)get("mdate");
    }

    /** 最后读取 */
    public M setRdate(Date rdate) {
        set("rdate", rdate);
        return (M)this;
    }

    /** 最后读取 */
    public Date getRdate() {
        return (Date)get("rdate");
    }

    /** 启用 */
    public M setUsed(Integer used) {
        set("used", used);
        return (M)this;
    }

    /** 启用 */
    public Integer getUsed() {
        return getInt("used");
    }

}
