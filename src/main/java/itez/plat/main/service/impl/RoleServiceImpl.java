/*
 * Looks up roles by module, company or codes, and imports them from an Excel sheet or a JSON
 * array. It reuses PermServiceImpl's readExcel and str, and its own save copies the permission
 * import logic. That includes the skip rules, the moduleCode override and the row counting.
 */
package itez.plat.main.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.inject.Singleton;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EStr;
import itez.kit.exception.ErrException;
import itez.plat.main.model.Role;
import itez.plat.main.service.RoleService;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 角色；permIds 为权限代码（逗号分隔），参数 compId 为公司的域代码。导入在一个事务内执行，任一行失败则全部回滚
 */
@Define @Singleton
public class RoleServiceImpl extends EModelService<Role> implements RoleService {

	/**
	 * Adds permIds to the permission import columns. readExcel requires code as a column.
	 */
	private static final String[] FIELDS = { "code", "caption", "moduleCode", "permIds" };

	@Override
	public List<Role> getByModule(String moduleCode) {
		return select(Querys.and(Query.eq("moduleCode", moduleCode)));
	}

	@Override
	public List<Role> getAll() {
		return selectAll();
	}

	@Override
	public List<Role> getByComp() {
		return select(Querys.and(Query.eq("domain", $domain())));
	}

	/** code 为角色代码，可逗号分隔多个 */
	@Override
	public List<Role> getByCodeInComp(String code) {
		// A comma list such as "a,b" becomes an IN query over both codes.
		return select(Querys.and(Query.in("code", EStr.ids2sqlIn(code))));
	}

	/** 各公司该模块中此代码的角色 */
	@Override
	public List<Record> getByCodeInModule(String code, String moduleCode) {
		// Only rows with used = 1 for this code and module, ordered by domain across all
		// companies.
		Querys qs = Querys.and(Query.eq("code", code)).add(Query.eq("moduleCode", moduleCode)).add(Query.eq("used", 1));
		return parseRecords(select(qs, "domain", null, false));
	}

	@Override
	public int imports(String compId, File file, boolean overwriteFlag) {
		// The overwrite flag applies here, while the JSON path always passes false.
		return save(compId, PermServiceImpl.readExcel(file, FIELDS), null, overwriteFlag);
	}

	/** 含停用的条目 */
	@Override
	public Role findInCompByCode(String compId, String code) {
		return selectFirst(Querys.and(Query.eq("domain", compId)).add(Query.eq("code", code)), null, false);
	}

	@Override
	public void importJson(String compId, String json) {
		importJson(compId, json, null);
	}

	/** JSON 数组，每项含 code、caption、moduleCode、permIds；已有的代码保持不变，moduleCode 非空时统一使用 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void importJson(String compId, String json, String moduleCode) {
		save(compId, (List) JSON.parseArray(json), moduleCode, false);
	}

	private int save(String compId, List<Map<String, Object>> rows, String moduleCode, boolean overwrite) {
		// A one-element array carries the count out of the transaction lambda.
		int[] cnt = { 0 };
		dbo().tx(() -> {
			for (Map<String, Object> row : rows) {
				String code = PermServiceImpl.str(row.get("code"));
				Role m = EStr.isEmpty(code) ? null : findInCompByCode(compId, code);
				// Blank codes are skipped, and so are existing codes when overwrite is off.
				if (EStr.isEmpty(code) || (m != null && !overwrite))
					continue;
				if (m == null)
					m = new Role().setDomain(compId).setPermIds("");
				for (String f : FIELDS)
					if (row.containsKey(f))
						m.set(f, PermServiceImpl.str(row.get(f)));
				if (EStr.notEmpty(moduleCode))
					m.setModuleCode(moduleCode);
				// A failed save throws inside tx, which stops the whole import.
				if (!saveOrUpdate(m))
					throw new ErrException("导入失败：" + code);
				cnt[0]++;
			}
			return true;
		});
		return cnt[0];
	}

}
