/*
 * Single-table service where every query and write goes to the dao of the model type M. The dao is
 * found once from the generic superclass and cached. Writes over many rows run inside dbo().tx, a
 * transaction on the model's own database configuration. Most overloads only choose a dao select
 * variant and pass null for the arguments they omit.
 */
package itez.core.runtime.service;

import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.DbPro;
import com.jfinal.plugin.activerecord.Page;

import itez.core.wrapper.dbo.dialect.IDialect;
import itez.core.wrapper.dbo.model.EModel;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.core.wrapper.dbo.model.Selector;
import itez.kit.EStr;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 单表业务服务基类，委托给模型 M 的 dao 执行。
 * 参数 value 为查询条数 limit；distinct / forCount 为 autoCheck：false 时不自动附加 used 与 domain 条件
 */
public abstract class EModelService<M extends EModel<M>> extends EService implements IModelService<M> {

	/**
	 * Cached dao, resolved on first use by dao().
	 */
	private M dao;

	/** 模型 M 的 dao（M 取自泛型父类，Guice 增强的子类亦可） */
	@SuppressWarnings("unchecked")
	protected M dao() {
		if (dao == null) {
			Class<?> c = getClass();
			Class<M> modelClass = null;
			// Walks up the hierarchy until a generic superclass names a concrete class. Example:
			// for a Guice subclass of UserService extends EModelService<User>, the subclass's
			// superclass UserService is not parameterized, so the loop moves up and finds User.
			while (modelClass == null) {
				Type t = c.getGenericSuperclass();
				if (t instanceof ParameterizedType && ((ParameterizedType) t).getActualTypeArguments()[0] instanceof Class)
					modelClass = (Class<M>) ((ParameterizedType) t).getActualTypeArguments()[0];
				c = c.getSuperclass();
			}
			try {
				// M needs a no-argument constructor; the throwaway instance only serves to obtain
				// the dao.
				dao = modelClass.getDeclaredConstructor().newInstance().dao();
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
		return dao;
	}

	/** 模型所在数据库配置（模块）的 DbPro，SQL 模板亦由此取得 */
	protected DbPro dbo() {
		// Uses the config name the model was mapped under, so transactions and SQL templates
		// belong to the model's module database.
		return Db.use(dao()._getConfig().getName());
	}

	@Override
	public M findById(String id) {
		return dao().findById(id);
	}

	@Override
	public List<M> findByIda(String... ids) {
		return dao().findByIda(ids);
	}

	@Override
	public List<M> findByIds(String ids) {
		return dao().findByIds(ids);
	}

	@Override
	public M findByCode(String code) {
		return dao().findByCode(code);
	}

	@Override
	public List<M> findByCodea(String... codes) {
		return select(Querys.and(Query.in("code", EStr.ida2sqlIn(codes))));
	}

	@Override
	public List<M> findByCodes(String codes) {
		return select(Querys.and(Query.in("code", EStr.ids2sqlIn(codes))));
	}

	@Override
	public List<M> findByDomain() {
		return select(Querys.and(Query.eq("domain", $domain())));
	}

	@Override
	public M findByDomainSingle() {
		return selectFirst(Querys.and(Query.eq("domain", $domain())));
	}

	@Override
	public List<M> selectAll() {
		// null conditions, order and limit ask the dao for every row.
		return dao().select(null, null, null);
	}

	@Override
	public List<M> selectAll(String... columns) {
		return dao().select(null, null, null, columns);
	}

	@Override
	public List<M> selectAllBy(String where) {
		return selectAllBy(where, new String[0]);
	}

	/** where 为条件语句原文，不附加其它条件 */
	@SuppressWarnings("deprecation")
	@Override
	public List<M> selectAllBy(String where, String... columns) {
		IDialect dialect = (IDialect) dao()._getConfig().getDialect();
		// where is appended verbatim after the table name. Example: table t and where "a=1" end in
		// "from t where a=1".
		String sql = dialect.genPageSelect(String.join(",", columns)) + " from " + dao()._getTable().getName() + " where " + where;
		return dao().find(sql);
	}

	@Override
	public M selectFirst() {
		return dao().selectFirst();
	}

	@Override
	public M selectFirst(String... columns) {
		return dao().selectFirst(columns);
	}

	@Override
	public M selectFirst(Querys qs) {
		return dao().selectFirst(qs);
	}

	@Override
	public M selectFirst(Querys qs, String orderby) {
		return dao().selectFirst(qs, orderby);
	}

	@Override
	public M selectFirst(Querys qs, String orderby, String... columns) {
		return dao().selectFirst(qs, orderby, columns);
	}

	public M selectFirst(Querys qs, String orderby, Boolean autoCheck, String... columns) {
		return dao().selectFirst(qs, orderby, autoCheck, columns);
	}

	@Override
	public List<M> select(Querys qs) {
		return dao().select(qs, null, null);
	}

	@Override
	public List<M> select(Querys qs, String orderby) {
		return dao().select(qs, orderby, null);
	}

	@Override
	public List<M> select(Querys qs, String orderby, Object limit) {
		return dao().select(qs, orderby, limit);
	}

	@Override
	public List<M> select(Querys qs, String orderby, Object limit, String... columns) {
		return dao().select(qs, orderby, limit, columns);
	}

	@Override
	public List<M> select(Querys qs, String orderby, Object limit, Boolean autoCheck, String... columns) {
		return dao().select(qs, orderby, limit, autoCheck, columns);
	}

	/** groupBy 为分组语句 */
	@Override
	public List<M> select(Querys qs, String orderby, String groupBy, Object limit, Boolean autoCheck, String... columns) {
		// The dao takes groupBy before orderby, the reverse of this method's parameter order.
		return dao().select(qs, groupBy, orderby, limit, autoCheck, columns);
	}

	@Override
	public List<M> select(Selector selector) {
		return dao().select(selector);
	}

	@Override
	public List<M> select(Selector selector, Boolean autoCheck) {
		return dao().select(selector, autoCheck);
	}

	@Override
	public Page<M> paginate(int pageNumber, int pageSize, Selector selector) {
		return dao().paginate(pageNumber, pageSize, selector);
	}

	@Override
	public Page<M> paginate(int pageNumber, int pageSize, Selector selector, Boolean autoCheck) {
		return dao().paginate(pageNumber, pageSize, selector, autoCheck);
	}

	@Override
	public <T> List<T> selectCol(Querys qs, String column) {
		return dao().selectCol(qs, null, null, column);
	}

	@Override
	public <T> List<T> selectCol(Querys qs, String column, String orderby) {
		return dao().selectCol(qs, orderby, null, column);
	}

	@Override
	public <T> List<T> selectCol(Querys qs, String column, String orderby, Object limit) {
		return dao().selectCol(qs, orderby, limit, column);
	}

	@Override
	public boolean saveOrUpdate(M model) {
		return model.saveOrUpdate();
	}

	@Override
	public boolean save(M model) {
		return model.save();
	}

	@Override
	public boolean update(M model) {
		return model.update();
	}

	/** 在一个事务内逐条保存（补全 id、domain 等默认字段） */
	@Override
	public boolean batchSave(List<M> models) {
		// allMatch stops at the first failed save and returns false, which makes the transaction
		// roll back; an empty list returns true.
		return dbo().tx(() -> models.stream().allMatch(m -> m.save()));
	}

	@Override
	public boolean batchUpdate(List<M> models) {
		return dbo().tx(() -> models.stream().allMatch(m -> m.update()));
	}

	@Override
	public boolean deleteById(String id) {
		return dao().deleteById(id);
	}

	@Override
	public boolean deleteByIda(String... ids) {
		// Rows are loaded first and deleted one by one in the transaction; ids with no row are
		// simply absent and do not cause false.
		return dbo().tx(() -> findByIda(ids).stream().allMatch(m -> m.delete()));
	}

	@Override
	public boolean deleteByIds(String ids) {
		return dbo().tx(() -> findByIds(ids).stream().allMatch(m -> m.delete()));
	}

	@Override
	public boolean deleteByCodes(String codes) {
		Querys qs = Querys.and(Query.in("code", EStr.ids2sqlIn(codes)));
		// autoCheck false: the code lookup skips the automatic used and domain conditions, so
		// matching rows outside them are deleted too.
		return dbo().tx(() -> select(qs, null, null, false).stream().allMatch(m -> m.delete()));
	}

	/** 按 m 的 used 值启用或禁用其对应的记录 */
	@Override
	public boolean able(M m) {
		// Takes m's value for the table's first primary-key column, then enables or disables the
		// stored row according to m.able(); false when no row has that key.
		M db = dao().findById(m.get(dao()._getTable().getPrimaryKey()[0]));
		return db != null && (m.able() ? db.enable() : db.disable());
	}

	@Override
	public boolean disable(String id) {
		M m = findById(id);
		// false when the id has no row.
		return m != null && m.disable();
	}

	@Override
	public boolean disableByIda(String... ids) {
		return dbo().tx(() -> findByIda(ids).stream().allMatch(m -> m.disable()));
	}

	@Override
	public boolean disableByIds(String ids) {
		return dbo().tx(() -> findByIds(ids).stream().allMatch(m -> m.disable()));
	}

	@Override
	public boolean disable(M model) {
		return model.disable();
	}

	@Override
	public boolean enable(String id) {
		M m = findById(id);
		return m != null && m.enable();
	}

	@Override
	public boolean enableByIda(String... ids) {
		return dbo().tx(() -> findByIda(ids).stream().allMatch(m -> m.enable()));
	}

	@Override
	public boolean enableByIds(String ids) {
		return dbo().tx(() -> findByIds(ids).stream().allMatch(m -> m.enable()));
	}

	@Override
	public boolean enable(M model) {
		return model.enable();
	}

	/** 按 key 字段去重，保留首条 */
	@Override
	public void removeRepeat(List<M> list, String key) {
		Set<Object> seen = new HashSet<>();
		// HashSet.add returns false for a value already seen, so later duplicates are removed in
		// place. Example: key values a, b, a, null, null keep the first, second and fourth
		// elements.
		list.removeIf(m -> !seen.add(m.get(key)));
	}

}
