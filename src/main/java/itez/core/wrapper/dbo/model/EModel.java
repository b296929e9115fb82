/*
 * Base active-record model that adds convention-driven behaviour for tables carrying the domain,
 * cdate, mdate, rdate, used and sort columns. Query helpers build SQL through the configured
 * IDialect from Querys or Selector objects, and by default restrict rows to used = 1 and the
 * current or blank domain (via checkQuerys) and order by sort. save, update, disable and enable
 * fill in or change those columns before delegating to JFinal. The raw find overrides log failing
 * SQL and rethrow it as DboException. The single primary-key name and type are looked up once per
 * instance and cached.
 */
package itez.core.wrapper.dbo.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.beust.jcommander.internal.Sets;
import com.jfinal.plugin.activerecord.ActiveRecordException;
import com.jfinal.plugin.activerecord.Config;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.DbPro;
import com.jfinal.plugin.activerecord.Model;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.Table;

import itez.core.runtime.EContext;
import itez.core.runtime.service.common.IComp;
import itez.core.runtime.service.common.IUser;
import itez.core.wrapper.dbo.DboException;
import itez.core.wrapper.dbo.dialect.IDialect;
import itez.kit.ELog;
import itez.kit.EStr;
import itez.kit.EUid;
import itez.kit.exception.EAssert;
import itez.kit.log.ELogBase;
import itez.kit.rsa.RsaKit;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class EModel<M extends EModel> extends Model<M> {
    private static final long      serialVersionUID = 1L;
    private static final ELogBase  log              = ELog.log(EModel.class);

    // 数据行所属域
    protected static final String  COLUMN_DOMAIN    = "domain";
    // 数据行创建时间
    protected static final String  COLUMN_CREATED   = "cdate";
    // 数据行更新时间
    protected static final String  COLUMN_MODIFIED  = "mdate";
    // 数据行删除时间
    protected static final String  COLUMN_REMOVED   = "rdate";
    // 数据行是否启用
    protected static final String  COLUMN_USED      = "used";
    // 数据行排序
    protected static final String  COLUMN_SORT      = "sort";

    /**
     * Set lazily by getPk and reused afterwards. It is transient, so it is not part of the
     * serialized model.
     */
    private transient String       primaryKey;
    /**
     * Java type of the key column, filled from the table metadata on the first getPkType call.
     */
    private transient Class<?>     primaryType;

    /**
     * Declared public here so callers outside the model hierarchy can reach the attribute map,
     * config and table of an instance.
     */
    @Override
    public Map<String, Object> _getAttrs() {
        return super._getAttrs();
    }

    @Override
    public Config _getConfig() {
        return super._getConfig();
    }

    @Override
    public Table _getTable() {
        return super._getTable();
    }

    protected String _getTableName() {
        return _getTable().getName();
    }

    /**
     * The configured dialect must implement IDialect, because every query builder here casts to
     * it.
     */
    private IDialect _getDialect() {
        return (IDialect) _getConfig().getDialect();
    }

    protected String $UUID() {
        return EUid.generator();
    }

    /**
     * Null when EContext has no attribute. In that case save stores null in domain and checkQuerys
     * adds no domain condition.
     */
    protected String $domain() {
        return EContext.getAttr() == null ? null : EContext.getAttr().getDomain();
    }

    protected IComp $comp() {
        return EContext.getAttr() == null ? null : EContext.getAttr().getComp();
    }

    protected Boolean $logined() {
        return EContext.getSession() == null ? null : EContext.getSession().getLogined();
    }

    protected String $uid() {
        return EContext.getSession() == null ? null : EContext.getSession().getUid();
    }

    protected IUser $user() {
        return EContext.getSession() == null ? null : EContext.getSession().getUser();
    }

    /**
     * With an explicit null array, every table column is checked. Calling required() with no
     * arguments passes an empty array instead, so the set is empty and the method returns true
     * without checking anything. Otherwise, for example, required("name","code") returns false as
     * soon as one of those values counts as empty for EStr.isEmpty.
     */
    public boolean required(String... colsRequires) {
        Set<String> cols = Sets.newHashSet();
        if (null == colsRequires) {
            cols = _getTable().getColumnNameSet();
        } else {
            cols = Stream.of(colsRequires).collect(Collectors.toSet());
        }
        if (cols.size() == 0) {
            return true;
        }
        for (String col : cols) {
            Object val = this.get(col);
            if (EStr.isEmpty(val))
                return false;
        }
        return true;
    }

    /**
     * 根据ID列表查找
     */
    @SuppressWarnings("unchecked")
    public List<M> findByIda(String... ids) {
        // Skips the automatic used/domain filter (autoCheck false), so disabled rows and rows of
        // other domains are returned too. The key column comes from getPk.
        Querys qs = Querys.and(Query.in(this.getPk(), EStr.ida2sqlIn(ids)));
        return select(qs, null, null, false);
    }

    /**
     * 根据ID字符串(逗号分隔)查找
     * 
     * @param ids
     */
    @SuppressWarnings("unchecked")
    public List<M> findByIds(String ids) {
        // Same as findByIda, but takes one comma-separated string, which EStr.ids2sqlIn turns into
        // the IN argument.
        Querys qs = Querys.and(Query.in(this.getPk(), EStr.ids2sqlIn(ids)));
        return select(qs, null, null, false);
    }

    /**
     * 根据编号查找
     */
    @SuppressWarnings("unchecked")
    public M findByCode(String code) {
        // Requires a column named code. It goes through selectFirst, so the used/domain filter and
        // the sort ordering apply.
        Querys qs = Querys.and(Query.eq("code", code));
        return selectFirst(qs);
    }

    /**
     * 查找 1 条数据
     */
    @SuppressWarnings("unchecked")
    public M selectFirst() {
        // An empty AND group still receives the automatic conditions in select, so this returns
        // the first row passing that filter, or null.
        Querys qs = Querys.and();
        return selectFirst(qs, null);
    }

    /**
     * 查找 1 条数据
     */
    @SuppressWarnings("unchecked")
    public M selectFirst(String... columnNames) {
        // A call with no arguments resolves to the no-argument overload above, so this one runs
        // only when at least one column name or an explicit array is passed.
        Querys qs = Querys.and();
        return selectFirst(qs, null, columnNames);
    }

    /**
     * 查找 1 条数据
     */
    @SuppressWarnings("unchecked")
    public M selectFirst(Querys querys) {
        return selectFirst(querys, null);
    }

    /**
     * 查找 1 条数据
     */
    @SuppressWarnings("unchecked")
    public M selectFirst(Querys querys, String orderBy) {
        // Delegates with a limit of 1 and unwraps the single row. An empty result gives null.
        List<M> list = this.select(querys, orderBy, 1);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 查找 1 条数据
     */
    @SuppressWarnings("unchecked")
    public M selectFirst(Querys querys, String orderBy, String... columnNames) {
        List<M> list = this.select(querys, orderBy, 1, columnNames);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 查找 1 条数据
     */
    @SuppressWarnings("unchecked")
    public M selectFirst(Querys querys, String orderBy, Boolean autoCheck, String... columnNames) {
        // autoCheck decides whether checkQuerys adds the used/domain conditions. It must not be
        // null, because select unboxes it.
        List<M> list = this.select(querys, orderBy, 1, autoCheck, columnNames);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 查找 1 条数据
     */
    @SuppressWarnings("unchecked")
    public M selectFirst(Selector selector) {
        // Sets the limit on the given selector to 1 before querying, with autoCheck on.
        List<M> list = this.select(selector.setLimit(1));
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 根据字段查找
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> selectCol(Querys querys, String orderBy, Object limit, String column) {
        // Unlike select, the caller's own Querys object receives the used/domain conditions, and
        // the check always runs. The SQL runs through Db.use with this model's config name, so the
        // rows come back as raw column values rather than models, and T is unchecked.
        querys = querys == null ? Querys.and() : querys;
        checkQuerys(querys);
        if (EStr.isEmpty(orderBy) && this.hasColumn(EModel.COLUMN_SORT)) {
            orderBy = EModel.COLUMN_SORT;
        }
        String sql = _getDialect().genQuery(_getTableName(), column, querys, null, orderBy, limit);
        DbPro db = Db.use(_getConfig().getName());
        return db.query(sql, querys.getArgs());
    }

    /**
     * 查找
     */
    @SuppressWarnings("unchecked")
    public List<M> select(Querys querys, String orderBy, Object limit, String... loadColumns) {
        // Defaults autoCheck to true.
        return select(querys, orderBy, limit, true, loadColumns);
    }

    /**
     * 查找
     */
    @SuppressWarnings("unchecked")
    public List<M> select(Querys querys, String orderBy, Object limit, Boolean autoCheck, String... loadColumns) {
        // A null Querys becomes an empty AND group, and a given one is re-wrapped through
        // Querys.and before checkQuerys adds conditions. autoCheck is unboxed, so passing null
        // throws NullPointerException.
        querys = querys == null ? Querys.and() : Querys.and(querys);
        // 自动附加条件
        if (autoCheck)
            checkQuerys(querys);
        // 查询字段处理
        if (EStr.isEmpty(orderBy) && this.hasColumn(EModel.COLUMN_SORT)) {
            // Without an explicit order, a table that has a sort column is ordered by it. Other
            // tables pass the empty orderBy on to the dialect.
            orderBy = EModel.COLUMN_SORT;
        }
        // loadColumns {"id","name"} becomes "id,name". No columns gives an empty string, which the
        // dialect receives as the column list.
        String cols = Arrays.stream(loadColumns).collect(Collectors.joining(","));
        // 生成SQL
        IDialect dialect = _getDialect();
        String tableName = _getTableName();
        String sql = dialect.genQuery(tableName, cols, querys, null, orderBy, limit);
        return querys == null ? find(sql) : find(sql, querys.getArgs());
    }

    /**
     * 查找
     */
    @SuppressWarnings("unchecked")
    public List<M> select(Querys querys, String groupBy, String orderBy, Object limit, Boolean autoCheck,
            String... loadColumns) {
        // Same steps as the previous select, plus a groupBy clause handed to the dialect.
        querys = querys == null ? Querys.and() : Querys.and(querys);
        // 自动附加条件
        if (autoCheck)
            checkQuerys(querys);
        // 查询字段处理
        if (EStr.isEmpty(orderBy) && this.hasColumn(EModel.COLUMN_SORT)) {
            orderBy = EModel.COLUMN_SORT;
        }
        String cols = Arrays.stream(loadColumns).collect(Collectors.joining(","));
        // 生成SQL
        String sql = _getDialect().genQuery(_getTableName(), cols, querys, groupBy, orderBy, limit);
        return querys == null ? find(sql) : find(sql, querys.getArgs());
    }

    /**
     * 生成自定义查询
     */
    @SuppressWarnings("unchecked")
    public List<M> select(Selector selector) {
        // Runs with autoCheck on.
        return select(selector, true);
    }

    /**
     * 生成自定义查询
     * 
     * @param autoCheck 是否自动加上SQL检查
     */
    @SuppressWarnings("unchecked")
    public List<M> select(Selector selector, Boolean autoCheck) {
        // The Selector supplies the conditions, columns, group, order and limit. The conditions
        // are wrapped and checked the same way as in the other select methods.
        Querys querys = selector.getQuerys();
        querys = querys == null ? Querys.and() : Querys.and(querys);
        // 自动附加条件
        if (autoCheck)
            checkQuerys(querys);
        // 查询字段处理
        String orderBy = selector.getOrderBy();
        if (EStr.isEmpty(orderBy) && this.hasColumn(EModel.COLUMN_SORT)) {
            orderBy = EModel.COLUMN_SORT;
        }
        String[] columns = selector.getColumns();
        // A null column array reaches the dialect as null, whereas paginate below substitutes "*"
        // in the same case.
        String cols = columns != null ? Arrays.stream(columns).collect(Collectors.joining(",")) : null;
        // 生成SQL
        String sql = _getDialect().genQuery(_getTableName(), cols, querys, selector.getGroupBy(), orderBy,
                selector.getLimit());
        return querys == null ? find(sql) : find(sql, querys.getArgs());
    }

    /**
     * 查询并分页
     */
    @SuppressWarnings("unchecked")
    public Page<M> paginate(int pageNumber, int pageSize, Selector selector) {
        // Runs with autoCheck on.
        return paginate(pageNumber, pageSize, selector, true);
    }

    /**
     * 查询并分页
     * 
     * @param autoCheck 是否自动添加SQL检查条件
     */
    @SuppressWarnings("unchecked")
    public Page<M> paginate(int pageNumber, int pageSize, Selector selector, Boolean autoCheck) {
        Querys querys = selector.getQuerys();
        querys = querys == null ? Querys.and() : Querys.and(querys);
        // 自动附加条件
        if (autoCheck)
            checkQuerys(querys);
        // 查询字段处理
        String groupBy = selector.getGroupBy();
        String orderBy = selector.getOrderBy();
        if (EStr.isEmpty(orderBy) && this.hasColumn(EModel.COLUMN_SORT)) {
            orderBy = EModel.COLUMN_SORT;
        }
        String[] columns = selector.getColumns();
        // No columns means all columns.
        String cols = columns != null ? Arrays.stream(columns).collect(Collectors.joining(",")) : "*";
        // 生成SQL
        String sql_select = _getDialect().genPageSelect(cols);
        String sql_query = _getDialect().genPageQuery(_getTableName(), querys, groupBy, orderBy);
        if (querys == null) {
            return EStr.isEmpty(groupBy) ? paginate(pageNumber, pageSize, sql_select, sql_query)
                    : paginate(pageNumber, pageSize, true, sql_select, sql_query);
        } else {
            // When there is a groupBy, the extra true argument tells JFinal the statement is
            // grouped, so the total is counted over the groups rather than the raw rows.
            return EStr.isEmpty(groupBy)
                    ? paginate(pageNumber, pageSize, sql_select, sql_query, querys.getArgs())
                    : paginate(pageNumber, pageSize, true, sql_select, sql_query, querys.getArgs());
        }
    }

    /**
     * 保存或更新
     */
    public boolean saveOrUpdate() {
        // Chooses insert or update only by whether the primary-key attribute is null. A row with a
        // preset key that does not exist yet goes to update, and a row without a key is inserted.
        return null == this.get(this.getPk()) ? this.save() : this.update();
    }

    /**
     * 保存
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean save() {
        // 检查必要的默认字段是否存在
        if (null == this.get(this.getPk()) && String.class == this.getPkType())
            this.set(this.getPk(), $UUID());
        // Just above, a missing key gets a UUID only when the key column type is String. Here and
        // below, defaults are written only where the value is missing, so values the caller set
        // are kept: an empty domain gets the current context's domain, cdate and mdate get now,
        // and used gets 1.
        if (this.hasColumn(EModel.COLUMN_DOMAIN) && EStr.isEmpty((String) this.get(EModel.COLUMN_DOMAIN)))
            this.set(EModel.COLUMN_DOMAIN, $domain());
        if (this.hasColumn(EModel.COLUMN_CREATED) && this.get(EModel.COLUMN_CREATED) == null)
            this.set(EModel.COLUMN_CREATED, new Date());
        if (this.hasColumn(EModel.COLUMN_MODIFIED) && this.get(EModel.COLUMN_MODIFIED) == null)
            this.set(EModel.COLUMN_MODIFIED, new Date());
        if (this.hasColumn(EModel.COLUMN_USED) && this.get(EModel.COLUMN_USED) == null)
            this.set(EModel.COLUMN_USED, 1);
        return super.save();
    }

    /**
     * 更新
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean update() {
        // 检查必要的默认字段是否存在
        if (this.hasColumn(EModel.COLUMN_MODIFIED))
            this.set(EModel.COLUMN_MODIFIED, new Date());
        // mdate is always overwritten here, even if the caller set it, before JFinal writes the
        // changed attributes.
        return super.update();
    }

    /**
     * 删除
     */
    @SuppressWarnings("unchecked")
    public boolean deleteById(Object idValue) {
        // Loads the row first and deletes through that model, so any delete override on M takes
        // part. A missing id counts as success.
        M model = this.findById(idValue);
        return model == null ? true : model.delete();
    }

    /**
     * 判断当前的数据是否处于启用状态
     */
    public boolean able() {
        // A table without a used column is always treated as not enabled. Otherwise null or 0
        // means disabled, and any other integer means enabled.
        if (this.hasColumn(EModel.COLUMN_USED)) {
            Integer used = this.get(EModel.COLUMN_USED);
            if (used == null || used == 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 禁用当前数据
     */
    public boolean disable() {
        // A row that is already disabled returns true with no database write. This also covers
        // tables lacking a used column.
        if (!this.able()) {
            return true;
        }
        // 检查必要的默认字段是否存在
        if (this.hasColumn(EModel.COLUMN_REMOVED))
            this.set(EModel.COLUMN_REMOVED, new Date());
        if (this.hasColumn(EModel.COLUMN_USED))
            this.set(EModel.COLUMN_USED, 0);
        // Calls super.update directly, bypassing the update override above, so mdate stays
        // unchanged while rdate records when the row was disabled.
        return super.update();
    }

    /**
     * 启用当前数据
     */
    public boolean enable() {
        // When able() is false, including for tables without a used column, the row is still
        // written with a fresh mdate.
        if (this.able()) {
            return true;
        }
        // 检查必要的默认字段是否存在
        if (this.hasColumn(EModel.COLUMN_MODIFIED))
            this.set(EModel.COLUMN_MODIFIED, new Date());
        if (this.hasColumn(EModel.COLUMN_USED))
            this.set(EModel.COLUMN_USED, 1);
        // super.update bypasses this class's update, which is why mdate is set explicitly above.
        // rdate is left as it was.
        return super.update();
    }

    /**
     * 检查查询是否有指定字段，如果有则默认添加条件
     * 
     * @param querys
     */
    private void checkQuerys(Querys querys) {
        // Adds used = 1 when the table has that column. For the domain, a current domain "a" adds
        // an OR group matching a null domain, an empty one or "a", so rows without a domain stay
        // visible. With no current domain, no domain condition is added.
        if (this.hasColumn(EModel.COLUMN_USED))
            querys.add(Query.eq(EModel.COLUMN_USED, 1));
        // 域为空或与当前域一致
        if (this.hasColumn(EModel.COLUMN_DOMAIN)) {
            String domain = $domain();
            if (domain != null) {
                Querys qsor = Querys.or(Query.nu(EModel.COLUMN_DOMAIN)).add(Query.eq(EModel.COLUMN_DOMAIN, ""))
                        .add(Query.eq(EModel.COLUMN_DOMAIN, domain));
                querys.add(qsor);
            }
        }
    }

    /**
     * 获取主键
     */
    @JSONField(serialize = false)
    protected String getPk() {
        // Cached after the first success. Tables with a composite key or no primary key leave it
        // null, and the assertion then fails with the model class in its message.
        if (primaryKey != null)
            return primaryKey;
        String[] primaryKeys = this.getPks();
        if (null != primaryKeys && primaryKeys.length == 1)
            primaryKey = primaryKeys[0];
        EAssert.assertTrue(primaryKey != null,
                String.format("get PrimaryKey is error in[%s]", this.getClass()));
        return primaryKey;
    }

    /**
     * 获取主键类型
     */
    @JSONField(serialize = false)
    protected Class<?> getPkType() {
        // The type comes from the table's column metadata. save uses it to decide whether to
        // generate a UUID.
        if (this.primaryType == null) {
            this.primaryType = this._getTable().getColumnType(this.getPk());
        }
        return this.primaryType;
    }

    /**
     * 获取多主键
     */
    @JSONField(serialize = false)
    protected String[] getPks() {
        // Without table metadata none of the column-based logic can work, so this fails and names
        // the model class.
        Table t = _getTable();
        if (t == null) {
            throw new RuntimeException(
                    "can't get table of " + this._getUsefulClass() + " , maybe jboot install incorrect");
        }
        return t.getPrimaryKey();
    }

    /**
     * 判断表是否存在指定字段
     * 
     * @param columnLabel
     */
    protected boolean hasColumn(String columnLabel) {
        // Checks the column label against the table metadata. Every automatic column behaviour in
        // this class depends on this test.
        return _getTable().hasColumnLabel(columnLabel);
    }

    /***
     * 复制当前模型实例
     */
    @SuppressWarnings("unchecked")
    public M copy() {
        M m = null;
        try {
            // Creates the concrete model class through its no-argument constructor and puts all
            // current attributes into it. Any failure is printed, and the method returns what it
            // had built: null if construction failed.
            m = (M) _getUsefulClass().newInstance();
            m.put(this._getAttrs());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return m;
    }

    @Deprecated
    @Override
    public List<M> find(String sql) {
        // Logs the failing SQL and rethrows it as a DboException carrying only the message of the
        // underlying cause. The select helpers above reach the database through these find
        // overrides.
        try {
            return super.find(sql);
        } catch (ActiveRecordException e) {
            log.error("SQL错误：\r\n--------------------------------\r\n{}\r\n--------------------------------", sql);
            throw new DboException(e.getCause().getMessage());
        }
    }

    @Deprecated
    @Override
    public List<M> find(String sql, Object... paras) {
        try {
            return super.find(sql, paras);
        } catch (ActiveRecordException e) {
            log.error("SQL错误：\r\n--------------------------------\r\n{}\r\n--------------------------------", sql);
            throw new DboException(e.getCause().getMessage());
        }
    }

    @Deprecated
    @Override
    public M findFirst(String sql) {
        // findFirst gets the same logging and rethrow as find.
        try {
            return super.findFirst(sql);
        } catch (ActiveRecordException e) {
            log.error("SQL错误：\r\n--------------------------------\r\n{}\r\n--------------------------------", sql);
            throw new DboException(e.getCause().getMessage());
        }
    }

    @Deprecated
    @Override
    public M findFirst(String sql, Object... paras) {
        try {
            return super.findFirst(sql, paras);
        } catch (ActiveRecordException e) {
            log.error("SQL错误：\r\n--------------------------------\r\n{}\r\n--------------------------------", sql);
            throw new DboException(e.getCause().getMessage());
        }
    }

    /**
     * 解密模型实例所有数据
     */
    @SuppressWarnings("unchecked")
    public M decryptAll() {
        // Every column with a non-null value is read as a string, decrypted with RsaKit's default
        // private key and written back. The method returns this for chaining.
        Set<String> cols = _getTable().getColumnNameSet();
        for (String col : cols) {
            String val = this.getStr(col);
            if (null == val) {
                continue;
            }
            val = RsaKit.decryptByDefPrivateKey(val);
            this.set(col, val);
        }
        return (M) this;
    }

    /**
     * 解密模型实例某个字段数据
     * 
     * @param keys
     */
    @SuppressWarnings("unchecked")
    public M decrypt(String... keys) {
        // Same as decryptAll, but only for the named attributes. Null values are skipped.
        for (String key : keys) {
            String val = this.getStr(key);
            if (null == val) {
                continue;
            }
            val = RsaKit.decryptByDefPrivateKey(val);
            this.set(key, val);
        }
        return (M) this;
    }

}
