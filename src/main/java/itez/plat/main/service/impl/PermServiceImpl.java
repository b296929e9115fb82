/*
 * Looks up permission entries by module, by company or by code, and imports them from an Excel
 * sheet or a JSON array. Both import paths build a list of field maps and pass it to the private
 * save. readExcel and str are package-level helpers that RoleServiceImpl reuses.
 */
package itez.plat.main.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EProp;
import itez.kit.EStr;
import itez.kit.exception.ErrException;
import itez.kit.poi.ECell;
import itez.kit.poi.EPoi;
import itez.kit.poi.ERow;
import itez.kit.poi.ESheet;
import itez.plat.main.model.Perm;
import itez.plat.main.service.PermService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限；参数 compId 为公司的域代码。导入在一个事务内执行，任一行失败则全部回滚
 */
@Define @Singleton
public class PermServiceImpl extends EModelService<Perm> implements PermService {

	/**
	 * Columns copied from each import row into a Perm. readExcel requires fields[0] (code) as a
	 * column.
	 */
	private static final String[] FIELDS = { "code", "caption", "moduleCode" };

	@Override
	public List<Perm> getByModule(String moduleCode) {
		return select(Querys.and(Query.eq("moduleCode", moduleCode)));
	}

	@Override
	public List<Perm> getByComp() {
		// $domain() is the current company's domain.
		return select(Querys.and(Query.eq("domain", $domain())));
	}

	/** 含停用的条目 */
	@Override
	public Perm findInCompByCode(String compId, String code) {
		return selectFirst(Querys.and(Query.eq("domain", compId)).add(Query.eq("code", code)), null, false);
	}

	@Override
	public int imports(String compId, File file, boolean overwriteFlag) {
		// Only the Excel path can overwrite existing codes. JSON imports always pass false.
		return save(compId, readExcel(file, FIELDS), null, overwriteFlag);
	}

	@Override
	public void importJson(String compId, String json) {
		importJson(compId, json, null);
	}

	/** JSON 数组，每项含 code、caption、moduleCode；已有的代码保持不变，moduleCode 非空时统一使用 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void importJson(String compId, String json, String moduleCode) {
		save(compId, (List) JSON.parseArray(json), moduleCode, false);
	}

	private int save(String compId, List<Map<String, Object>> rows, String moduleCode, boolean overwrite) {
		// A one-element array lets the transaction lambda count rows, since it cannot assign to a
		// local variable.
		int[] cnt = { 0 };
		dbo().tx(() -> {
			for (Map<String, Object> row : rows) {
				String code = str(row.get("code"));
				Perm m = EStr.isEmpty(code) ? null : findInCompByCode(compId, code);
				// Rows with a blank code are skipped. So are existing codes unless overwrite is
				// set. Example: rows x (new), a blank row and y (existing) without overwrite give
				// a count of 1.
				if (EStr.isEmpty(code) || (m != null && !overwrite))
					continue;
				if (m == null)
					m = new Perm().setDomain(compId);
				for (String f : FIELDS)
					if (row.containsKey(f))
						m.set(f, str(row.get(f)));
				// A non-empty moduleCode argument replaces whatever module code the row carried.
				if (EStr.notEmpty(moduleCode))
					m.setModuleCode(moduleCode);
				// Throwing inside tx aborts the whole import rather than just this row.
				if (!saveOrUpdate(m))
					throw new ErrException("导入失败：" + code);
				cnt[0]++;
			}
			return true;
		});
		return cnt[0];
	}

	/**
	 * 读取 Excel 首个工作表：第 1 行为字段代码，第 2 行为标题，其后为数据；fields[0] 为必要数据列
	 */
	static List<Map<String, Object>> readExcel(File file, String[] fields) {
		ESheet sheet;
		try {
			// Any load failure becomes a single user-facing ErrException. The stack trace is
			// printed only in dev mode.
			sheet = EPoi.load(file).getSheet(0);
		} catch (Exception e) {
			if (EProp.DevMode)
				e.printStackTrace();
			throw new ErrException("解析Excel文件时发生错误，请重新操作。");
		}
		Map<String, Integer> index = new HashMap<>();
		List<ERow> rows = sheet.getRows();
		if (!rows.isEmpty())
			for (ECell cell : rows.get(0).getCells())
				if (cell.getValue() != null)
					index.put(cell.getValue().toString().trim(), cell.getCellIndex());
		if (!index.containsKey(fields[0]))
			throw new ErrException("缺少必要数据列：" + fields[0]);
		List<Map<String, Object>> list = new ArrayList<>();
		for (ERow row : rows) {
			// Skips the header and caption rows, whose indexes are 0 and 1.
			if (row.getIndex() < 2)
				continue;
			Map<String, Object> data = new HashMap<>();
			for (String f : fields) {
				Integer i = index.get(f);
				// A missing column or a short row leaves the key absent, so save keeps the stored
				// value for that field.
				if (i != null && i < row.getCells().size())
					data.put(f, row.getCells().get(i).getValue());
			}
			list.add(data);
		}
		return list;
	}

	/** 单元格或 JSON 值转为文本，整数形式的数值不带小数 */
	static String str(Object v) {
		// Whole-number doubles such as 12.0 become "12". A value like 12.5 stays "12.5", and other
		// values are trimmed.
		if (v instanceof Double && (Double) v % 1 == 0)
			return String.valueOf(((Double) v).longValue());
		return v == null ? null : v.toString().trim();
	}

}
