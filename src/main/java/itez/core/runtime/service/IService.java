/*
 * Declares helpers that combine a list of EModel records with a second EModel list through named
 * key parameters, returning a list of the first list's type; append has overloads with and without
 * a field name.
 */
package itez.core.runtime.service;

import itez.core.wrapper.dbo.model.EModel;

import java.util.List;

public interface IService {

	/** 向结果集追加子对象集合的某一字段 */
	public <T extends EModel<T>, V extends EModel<V>> List<T> append(List<T> list, List<V> subList, String key, String subKey);

	/** 向结果集追加子对象集合的某一字段 */
	public <T extends EModel<T>, V extends EModel<V>> List<T> append(List<T> list, String field, List<V> subList, String key, String subKey);

	/** 将关联集合的字段值合并到每一条记录中 */
	public <T extends EModel<T>, V extends EModel<V>> List<T> join(List<T> list, String value, List<V> joinList, String key, String... field);

}
