/*
 * Imports spreadsheet rows into the database table behind a model class, and remembers the column
 * mapping a user last chose. apply gets the table metadata and connection settings from parseModel
 * and stores each mapped column's expression in that column's defaultValue slot. It then has
 * generateRow turn every data row into a Record, evaluating those expressions against the row's
 * cells. All records are batch-saved in one transaction. getFormCache and putFormCache keep the
 * field, mode and expression arrays as JSON under the current module, keyed by class name plus
 * optional params.
 */
package itez.plat.main.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.beust.jcommander.internal.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.jfinal.kit.HashKit;
import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.DbPro;
import com.jfinal.plugin.activerecord.IAtom;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.plugin.activerecord.generator.ColumnMeta;
import com.jfinal.plugin.activerecord.generator.TableMeta;

import itez.core.runtime.EContext;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.EService;
import itez.core.wrapper.dbo.DbUtil;
import itez.kit.EArr;
import itez.kit.EDate;
import itez.kit.EJson;
import itez.kit.ELog;
import itez.kit.EProp;
import itez.kit.ERet;
import itez.kit.EStr;
import itez.kit.EUid;
import itez.kit.El;
import itez.kit.exception.ExceptionKit;
import itez.kit.poi.ECell;
import itez.kit.poi.ERow;
import itez.kit.poi.ESheet;
import itez.kit.poi.Excel;
import itez.plat.main.service.FormCacheService;
import itez.plat.main.service.ImportService;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

@Define
@Singleton
public class ImportSeviceImpl extends EService implements ImportService {

	public static final String COLS_KEY_FIELD = "field";
	public static final String COLS_KEY_TYPE = "type";
	public static final String COLS_KEY_MODE = "mode";
	public static final String COLS_KEY_EXPR = "expr";
	/**
	 * Cache category under which every import mapping is stored through formSer.
	 */
	private final static String FormCacheCode = "import";

	@Inject
	FormCacheService formSer;

	/**
	 * Columns whose values generateRow produces itself instead of taking them from spreadsheet
	 * expressions; built lazily by getIgnoreFields.
	 */
	private Map<String, Boolean> ignoreFields;

	@Override
	public synchronized Map<String, Boolean> getIgnoreFields() {
		if (ignoreFields == null) {
			ignoreFields = Maps.newHashMap();
			ignoreFields.put("id", true);
			ignoreFields.put("domain", true);
			ignoreFields.put("cdate", true);
			ignoreFields.put("mdate", true);
			ignoreFields.put("rdate", true);
			ignoreFields.put("used", true);
			ignoreFields.put("salt", true);
		}
		return ignoreFields;
	}

	@Override
	public TableMeta parseModel(String clazz, String[] dbConfig) {
		// apply reads the connection config name from dbConfig[0] and the table name from
		// dbConfig[1] after this call.
		return DbUtil.getTableMeta(clazz, dbConfig);
	}

	@Override
	public Integer apply(String clazz, Excel excel, Integer sheetIndex, Integer ignoreHeaders, String[] fields, String[] modes,
			String[] exprs) {
		ESheet sheet = excel.getSheet(sheetIndex);

		// Two-slot holder that parseModel fills; the values are read back right after.
		String[] dbConfig = { "", "" };
		final TableMeta tableMeta = parseModel(clazz, dbConfig);
		String config = dbConfig[0];
		final String table = dbConfig[1];

		// A column's defaultValue is reused to carry its import expression. For fields
		// {"name","age"}, column "age" is found at index 1 and gets exprs[1]. Unmapped columns are
		// reset to null so an expression left from an earlier import does not carry over.
		for (ColumnMeta col : tableMeta.columnMetas) {
			int ind = EStr.findInArr(fields, col.name);
			if (ind != -1) {
				col.defaultValue = exprs[ind];
			} else {
				col.defaultValue = null;
			}
		}

		List<Record> imps = Lists.newArrayList();
		// Rows before ignoreHeaders are skipped: with ignoreHeaders 1 and 11 rows, rows 1 to 10
		// give 10 records. A failing expression throws out of apply before anything is saved.
		for (int i = ignoreHeaders; i < sheet.getRowCount(); i++) {
			ERow row = sheet.getRow(i);
			Record rec = generateRow(row, tableMeta);
			imps.add(rec);
		}
		int cnt = imps.size();

		// An empty sheet returns 0 without opening a transaction.
		if (cnt == 0) {
			return 0;
		}

		boolean act = false;
		try {
			final DbPro db = Db.use(config);
			// The transaction commits only when run returns true; passing cnt as the batch size
			// sends all records in one batch.
			act = db.tx(new IAtom() {

				@Override
				public boolean run() throws SQLException {
					int[] result = db.batchSave(table, imps, cnt);
					return EArr.vali(result);
				}
			});
		} catch (Exception e) {
			if (EProp.DevMode)
				e.printStackTrace();
			ELog.error(ImportSeviceImpl.class, "导入数据发生错误");
			ELog.error(ImportSeviceImpl.class, ExceptionKit.getExceptionMore(e));
		}

		return act ? cnt : 0;
	}

	@Override
	public Kv getFormCache(String clazz, String params) {
		// The same key rule is used in putFormCache, so both methods address the same entry.
		String key = EStr.isEmpty(params) ? clazz : clazz.concat(params);
		String data = formSer.getCacheData(EContext.getAttr().getModuleCode(), FormCacheCode, key);
		if (data == null) {
			return null;
		}

		JSONObject obj = JSON.parseObject(data);
		JSONArray fields = obj.getJSONArray("fields");
		JSONArray modes = obj.getJSONArray("modes");
		JSONArray exprs = obj.getJSONArray("exprs");

		Kv kv = Kv.create();
		// The three arrays are read by the same index, so they must have equal length. The result
		// maps each field to {mode, expr}.
		for (int i = 0; i < fields.size(); i++) {
			kv.set(fields.getString(i), Kv.by("mode", modes.getString(i)).set("expr", exprs.getString(i)));
		}
		return kv;
	}

	@Override
	public void putFormCache(String clazz, String params, String[] fields, String[] modes, String[] exprs) {
		String key = EStr.isEmpty(params) ? clazz : clazz.concat(params);
		// Written as three parallel JSON arrays, the shape getFormCache parses.
		Kv data = Kv.create().set("fields", fields).set("modes", modes).set("exprs", exprs);
		String dataStr = EJson.toJson(data);
		formSer.putCache(EContext.getAttr().getModuleCode(), FormCacheCode, key, dataStr);
	}

	public Record generateRow(ERow row, TableMeta tableMeta) {
		List<ECell> cells = row.getCells();
		// Expressions see the row's cells as "cells" and its sheet position as "index".
		ERet context = ERet.create("cells", cells).set("index", row.getIndex());
		Map<String, Boolean> ignores = getIgnoreFields();
		Record rec = new Record();
		Object val;
		String field, expr;

		// One salt per row: the salt column and the loginPass hash share it, and whichever is
		// reached first creates it.
		String salt = null;
		for (ColumnMeta col : tableMeta.columnMetas) {
			field = col.name;
			expr = col.defaultValue;
			val = null;

			// Ignored columns never run an expression. mdate is set to null explicitly, and rdate
			// matches no branch, so it also stays null.
			if (ignores.get(field) != null) {
				if (field.equals("id")) {
					val = EUid.generator();
				} else if (field.equals("domain")) {
					val = $domain();
				} else if (field.equals("cdate")) {
					val = EDate.getDate();
				} else if (field.equals("mdate")) {
					val = null;
				} else if (field.equals("used")) {
					val = 1;
				} else if (field.equals("salt")) {
					if (salt == null) {
						salt = HashKit.generateSaltForSha512();
					}
					val = salt;
				}
			} else if (expr != null) {
				try {
					val = El.exec(expr, context);

					// loginPass is stored as the MD5 of the evaluated value joined with the row's
					// salt, never as the raw value.
					if (field.equals("loginPass")) {
						if (salt == null) {
							salt = HashKit.generateSaltForSha512();
						}
						val = HashKit.md5(val + salt);
					}
				} catch (Exception e) {
					if (EProp.DevMode)
						e.printStackTrace();
					ELog.error(ImportSeviceImpl.class, "解析公式发生错误：{}", expr);
					throw new RuntimeException("解析公式发生错误：" + expr, e);
				}
			}

			rec.set(field, val);
		}

		return rec;
	}

}
