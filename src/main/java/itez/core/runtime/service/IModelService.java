/*
 * Declares the data-access contract for a service over one EModel type. It covers lookups by id,
 * code and domain, and selections shaped by Querys conditions, order expressions such as "sort
 * desc id asc", a single matched value, distinct flags and column lists. It also covers two-table
 * Selector queries with paging, single-column extraction, save, update and delete, and
 * enable/disable toggles. ITreeService builds its tree operations on this interface, and through
 * IService it also carries the list-merging helpers.
 */
package itez.core.runtime.service;

import com.jfinal.plugin.activerecord.Page;

import itez.core.wrapper.dbo.model.EModel;
import itez.core.wrapper.dbo.model.Querys;
import itez.core.wrapper.dbo.model.Selector;

import java.util.List;

/**
 * M is both the input to save, update, able, enable and disable and the element of returned lists.
 * Only selectCol returns another element type, T, which the caller picks per call; nothing in the
 * signature ties T to the column's actual type.
 */
public interface IModelService<M extends EModel<M>> extends IService {

	// ************************************************************************************************/
	// 单表及关联表查询
	// ************************************************************************************************/

	/** 查找单条 */
	public M findById(String id);

	/**
	 * Takes ids as separate varargs values, where findByIds takes them in one string. The same
	 * pairing recurs in findByCodea/findByCodes, deleteByIda/deleteByIds,
	 * disableByIda/disableByIds and enableByIda/enableByIds.
	 */
	public List<M> findByIda(String... ids);

	/**
	 * Takes several ids in one string and returns a list, unlike findById, which returns a single
	 * M.
	 */
	public List<M> findByIds(String ids);

	/** 按CODE查找单条 */
	public M findByCode(String code);

	/** 按CODE数组查找结果列表 */
	public List<M> findByCodea(String... codes);

	/** 按CODE集合查找结果列表 */
	public List<M> findByCodes(String codes);

	/** 按domain查找结果列表 */
	public List<M> findByDomain();

	/** 按domain查找结果单条 */
	public M findByDomainSingle();

	/** 选择全部 */
	public List<M> selectAll();

	/** 选择列 */
	public List<M> selectAll(String... columns);

	/** 选择全部（按自定义where条件） */
	public List<M> selectAllBy(String where);

	/** 选择列（按自定义where条件） */
	public List<M> selectAllBy(String where, String... columns);

	/** 选择第一条 */
	public M selectFirst();

	/** 选择第一条（选择列） */
	public M selectFirst(String... columns);

	/** 选择第一条（按附加查询条件） */
	public M selectFirst(Querys qs);

	/** 选择第一条（按附加查询条件）加排序（按排序表达式，如：sort desc id asc） */
	public M selectFirst(Querys qs, String orderby);

	/** 选择第一条（按附加查询条件）加排序（按排序表达式）（选择列） */
	public M selectFirst(Querys qs, String orderby, String... columns);

	/** 选择 */
	public List<M> select(Querys qs);

	/** 选择（按排序表达式，如：sort desc id asc） */
	public List<M> select(Querys qs, String orderby);

	/** 指定单个条件值匹配结果 */
	public List<M> select(Querys qs, String orderby, Object value);

	/** 指定单个条件值匹配结果（指定查询列功能） */
	public List<M> select(Querys qs, String orderby, Object value, String... columns);

	/** 指定单个条件值匹配结果（指定查询列功能） */
	public List<M> select(Querys qs, String orderby, Object value, Boolean distinct, String... columns);

	/** 指定单个条件值匹配结果（指定查询列功能） */
	public List<M> select(Querys qs, String orderby, String column, Object value, Boolean distinct, String... columns);

	/** 选择（按复杂双表关联查询） */
	public List<M> select(Selector selector);

	/** 选择（按复杂双表关联查询） */
	public List<M> select(Selector selector, Boolean distinct);

	/** 按分页查询 */
	public Page<M> paginate(int pageNumber, int pageSize, Selector selector);

	/** 按分页查询 */
	public Page<M> paginate(int pageNumber, int pageSize, Selector selector, Boolean forCount);

	/** 按附加查询条件查询并按某一列取出结果 */
	public <T> List<T> selectCol(Querys qs, String column);

	/** 按附加查询条件查询并按某一列取出结果 */
	public <T> List<T> selectCol(Querys qs, String column, String orderby);

	/** 按附加查询条件查询并按某一列取出结果 */
	public <T> List<T> selectCol(Querys qs, String column, String orderby, Object value);

	// ************************************************************************************************/
	// 单表增删改
	// ************************************************************************************************/

	/** 根据ID保存或者更新 */
	public boolean saveOrUpdate(M model);

	/** 保存 */
	public boolean save(M model);

	/** 更新 */
	public boolean update(M model);

	/** 批量保存 */
	public boolean batchSave(List<M> models);

	/** 批量更新 */
	public boolean batchUpdate(List<M> models);

	/** 根据ID删除 */
	public boolean deleteById(String id);

	/**
	 * Varargs counterpart of deleteByIds. One boolean covers the whole call, so it does not say
	 * which ids were removed.
	 */
	public boolean deleteByIda(String... id);

	/** 根据ID删除 */
	public boolean deleteByIds(String ids);

	/** 根据CODES删除 */
	public boolean deleteByCodes(String codes);

	// ************************************************************************************************/
	// 可用操作
	// ************************************************************************************************/

	/** 由obj属性指定执行启用或者禁用 */
	public boolean able(M m);

	/** 禁用 */
	public boolean disable(String id);

	/** 禁用 */
	public boolean disableByIda(String... ids);

	/** 禁用 */
	public boolean disableByIds(String ids);

	/** 禁用 */
	public boolean disable(M model);

	/** 启用 */
	public boolean enable(String id);

	/** 启用 */
	public boolean enableByIda(String... ids);

	/** 启用 */
	public boolean enableByIds(String ids);

	/** 启用 */
	public boolean enable(M model);

	/** 查询结果集去重，指定唯一键 */
	public void removeRepeat(List<M> list, String key);

}
