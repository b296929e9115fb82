/*
 * Holds one execution of a data-source model: the model, its resolved parameters and, after run,
 * the result. run finds the model's module, takes its database and executes the content according
 * to the model's mode and type.
 */
package itez.plat.quick.logic;

import com.jfinal.plugin.activerecord.DbPro;
import com.jfinal.plugin.activerecord.SqlPara;

import itez.plat.quick.model.DsModel;

import java.util.Map;

/**
 * 快捷业务执行体：数据源模型、参数值及执行结果
 * 
 */
public class Qds {

	private final DsModel model;
	private final Map<String, Object> params;
	/**
	 * Null until run has completed.
	 */
	private Object data;

	public Qds(DsModel model, Map<String, Object> params) {
		this.model = model;
		this.params = params;
	}

	/**
	 * 在模型所属模块的数据库上执行模型。SQL 模式：模型内容为 SQL 模板，参数以 #para(参数编号) 引用；
	 * 查询得到 List&lt;Record&gt;，增删改得到影响行数
	 * 
	 * @return
	 */
	public Qds run() {
		ModuleWrapper module = ModuleUtil.get(model.getModuleCode());
		if (module == null) {
			throw new RuntimeException("快捷模型 " + model.getCode() + " 的模块不存在：" + model.getModuleCode());
		}
		// valueOf throws IllegalArgumentException for a name that is not a constant and
		// NullPointerException for null, for both type and mode.
		QdsType type = QdsType.valueOf(model.getType());
		switch (QdsMode.valueOf(model.getMode())) {
		case SQL:
			DbPro db = module.db();
			SqlPara sql = db.getSqlParaByString(model.getContent(), params);
			// Any type other than SELECT runs as an update, so data then holds an Integer count.
			data = type == QdsType.SELECT ? db.find(sql) : db.update(sql);
			break;
		}
		return this;
	}

	public DsModel getModel() {
		return model;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	/**
	 * Unchecked cast, so the caller chooses the type: a List of Record after SELECT, an Integer
	 * otherwise. A wrong choice fails with ClassCastException at the caller.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getData() {
		return (T) data;
	}

}
