/*
 * Typed accessors for a table record linked to a database record through baseId. Each setter
 * writes one camelCase attribute key through the inherited set and returns the object as M for
 * chaining, and each getter reads that key back. Besides the table's name and comment, it carries
 * three Integer permission flags for insert, update and delete, an access level, owner ids and
 * names, three Date stamps and an Integer enabled flag. The accessors share only the inherited
 * attribute storage and need no call order.
 */
package itez.plat.source.model.base;

import com.jfinal.plugin.activerecord.IBean;

import itez.core.wrapper.dbo.model.EModel;

import java.util.Date;

/**
 * The unchecked warning comes from every (M)this below; the recursive bound on M keeps them sound
 * while a subclass names itself, as DataTable does.
 */
@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public abstract class BaseDataTable<M extends BaseDataTable<M>> extends EModel<M> implements IBean {

    /** 全球唯一键 */
    public M setId(String id) {
        set("id", id);
        return (M)this;
    }

    /** 全球唯一键 */
    public String getId() {
        return getStr("id");
    }

    /** 所属库标识 */
    public M setBaseId(String baseId) {
        set("baseId", baseId);
        // Holds the owning database's identifier as a plain String; nothing here checks that such
        // a record exists.
        return (M)this;
    }

    /** 所属库标识 */
    public String getBaseId() {
        return getStr("baseId");
    }

    /** 对象编号 */
    public M setCode(String code) {
        set("code", code);
        return (M)this;
    }

    /** 对象编号 */
    public String getCode() {
        return getStr("code");
    }

    /** 对象名称 */
    public M setTableName(String tableName) {
        set("tableName", tableName);
        return (M)this;
    }

    /** 对象名称 */
    public String getTableName() {
        return getStr("tableName");
    }

    /** 表说明 */
    public M setTableComment(String tableComment) {
        set("tableComment", tableComment);
        return (M)this;
    }

    /** 表说明 */
    public String getTableComment() {
        return getStr("tableComment");
    }

    /** 允许增加 */
    public M setAllowInsert(Integer allowInsert) {
        set("allowInsert", allowInsert);
        // The permission flags are Integers, not Booleans, so an unset null flag differs from 0
        // and callers must decide how to treat it.
        return (M)this;
    }

    /** 允许增加 */
    public Integer getAllowInsert() {
        // Unboxing a null result into int throws NullPointerException, so check for null before
        // testing the flag.
        return getInt("allowInsert");
    }

    /** 允许修改 */
    public M setAllowUpdate(Integer allowUpdate) {
        set("allowUpdate", allowUpdate);
        return (M)this;
    }

    /** 允许修改 */
    public Integer getAllowUpdate() {
        return getInt("allowUpdate");
    }

    /** 允许删除 */
    public M setAllowDelete(Integer allowDelete) {
        set("allowDelete", allowDelete);
        return (M)this;
    }

    /** 允许删除 */
    public Integer getAllowDelete() {
        return getInt("allowDelete");
    }

    /** 访问限制 */
    public M setAccessLevel(String accessLevel) {
        set("accessLevel", accessLevel);
        // The access level is a free-form String; this class applies no range or format check to
        // it.
        return (M)this;
    }

    /** 访问限制 */
    public String getAccessLevel() {
        return getStr("accessLevel");
    }

    /** 所有公司标识 */
    public M setOwnerCompId(String ownerCompId) {
        set("ownerCompId", ownerCompId);
        // Owner fields come as separate id and name entries; nothing keeps an id and its name in
        // step, so set both.
        return (M)this;
    }

    /** 所有公司标识 */
    public String getOwnerCompId() {
        return getStr("ownerCompId");
    }

    /** 所有公司名称 */
    public M setOwnerCompName(String ownerCompName) {
        set("ownerCompName", ownerCompName);
        return (M)this;
    }

    /** 所有公司名称 */
    public String getOwnerCompName() {
        return getStr("ownerCompName");
    }

    /** 所有部门标识 */
    public M setOwnerDeptId(String ownerDeptId) {
        set("ownerDeptId", ownerDeptId);
        return (M)this;
    }

    /** 所有部门标识 */
    public String getOwnerDeptId() {
        return getStr("ownerDeptId");
    }

    /** 所有部门名称 */
    public M setOwnerDeptName(String ownerDeptName) {
        set("ownerDeptName", ownerDeptName);
        return (M)this;
    }

    /** 所有部门名称 */
    public String getOwnerDeptName() {
        return getStr("ownerDeptName");
    }

    /** 所有岗位标识 */
    public M setOwnerVertId(String ownerVertId) {
        set("ownerVertId", ownerVertId);
        return (M)this;
    }

    /** 所有岗位标识 */
    public String getOwnerVertId() {
        return getStr("ownerVertId");
    }

    /** 所有岗位名称 */
    public M setOwnerVertName(String ownerVertName) {
        set("ownerVertName", ownerVertName);
        return (M)this;
    }

    /** 所有岗位名称 */
    public String getOwnerVertName() {
        return getStr("ownerVertName");
    }

    /** 所有人标识 */
    public M setOwnerUserId(String ownerUserId) {
        set("ownerUserId", ownerUserId);
        return (M)this;
    }

    /** 所有人标识 */
    public String getOwnerUserId() {
        return getStr("ownerUserId");
    }

    /** 所有人名称 */
    public M setOwnerUserName(String ownerUserName) {
        set("ownerUserName", ownerUserName);
        return (M)this;
    }

    /** 所有人名称 */
    public String getOwnerUserName() {
        return getStr("ownerUserName");
    }

    /** 创建日期 */
    public M setCdate(Date cdate) {
        set("cdate", cdate);
        return (M)this;
    }

    /** 创建日期 */
    public Date getCdate() {
        // Direct cast: the stored value must be a java.util.Date or a subclass of it, and null
        // passes through unchanged.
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
        // Compare Integer objects with equals, or after unboxing, since == compares references
        // outside the small cached range.
        return getInt("used");
    }

}
