/*
 * Base for services. Helpers read the current domain, company, user id and user from EContext and
 * are null outside a request. List merging decorates query results with fields from related rows.
 * All three merge entry points share one loop, which changes and returns the list passed in.
 */
package itez.core.runtime.service;

import com.jfinal.plugin.activerecord.Model;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.EContext;
import itez.core.runtime.service.common.IComp;
import itez.core.runtime.service.common.IUser;
import itez.core.wrapper.dbo.model.EModel;
import itez.kit.EUid;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 业务服务基类：当前请求环境的取值及结果集合并
 */
public abstract class EService implements IService {

	/** 当前域，无请求环境时为 null */
	protected String $domain() {
		return EContext.getAttr() == null ? null : EContext.getAttr().getDomain();
	}

	protected IComp $comp() {
		return EContext.getAttr() == null ? null : EContext.getAttr().getComp();
	}

	/** 当前登录用户ID，无会话时为 null */
	protected String $uid() {
		return EContext.getSession() == null ? null : EContext.getSession().getUid();
	}

	protected IUser $user() {
		return EContext.getSession() == null ? null : EContext.getSession().getUser();
	}

	protected String $UUID() {
		return EUid.generator();
	}

	@SuppressWarnings("rawtypes")
	protected List<Record> parseRecords(List<? extends Model> models) {
		// Converts each model to a Record, keeping order.
		return models.stream().map(m -> m.toRecord()).collect(Collectors.toList());
	}

	/** 每条记录追加 subKey 与其 key 相同的子对象的各字段（记录已有的字段不覆盖） */
	@Override
	public <T extends EModel<T>, V extends EModel<V>> List<T> append(List<T> list, List<V> subList, String key, String subKey) {
		return merge(list, subList, key, subKey, null);
	}

	/** 每条记录追加 subKey 与其 key 相同的子对象的 field 字段 */
	@Override
	public <T extends EModel<T>, V extends EModel<V>> List<T> append(List<T> list, String field, List<V> subList, String key, String subKey) {
		return merge(list, subList, key, subKey, new String[] { field });
	}

	/** 每条记录合并 joinList 中 key 与其 value 字段相同的记录的 field 字段 */
	@Override
	public <T extends EModel<T>, V extends EModel<V>> List<T> join(List<T> list, String value, List<V> joinList, String key, String... field) {
		return merge(list, joinList, value, key, field);
	}

	private <T extends EModel<T>, V extends EModel<V>> List<T> merge(List<T> list, List<V> subList, String key, String subKey, String[] fields) {
		// For each item only the first sub row with an equal key is used; Objects.equals makes two
		// null keys match, and items with no match stay unchanged. Example: item {id:1} and sub
		// {pid:1, name:x, id:9} with key id, subKey pid and no fields: the item gains pid and name
		// but keeps id 1.
		list.forEach(item -> subList.stream().filter(sub -> Objects.equals(item.get(key), sub.get(subKey))).findFirst().ifPresent(sub -> {
			if (fields == null)
				sub._getAttrs().forEach((k, v) -> {
					if (!item._getAttrs().containsKey(k))
						item.put(k, v);
				});
			else
				for (String f : fields)
					item.put(f, sub.get(f));
		}));
		return list;
	}

}
