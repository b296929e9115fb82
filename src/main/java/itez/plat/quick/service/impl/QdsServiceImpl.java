/*
 * Loads a quick data-source model by code, resolves its parameters in order and runs it, returning
 * the Qds along with its result. Parameter scripts go through ScriptService and can see the
 * parameters resolved so far.
 */
package itez.plat.quick.service.impl;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.kit.EStr;
import itez.plat.quick.logic.Qds;
import itez.plat.quick.model.DsModel;
import itez.plat.quick.model.DsModelParams;
import itez.plat.quick.service.DsModelParamsService;
import itez.plat.quick.service.DsModelService;
import itez.plat.quick.service.QdsService;
import itez.plat.quick.service.ScriptService;

import java.util.LinkedHashMap;
import java.util.Map;

@Define
@Singleton
public class QdsServiceImpl implements QdsService {

	@Inject
	DsModelService modelSer;

	@Inject
	DsModelParamsService paramsSer;

	@Inject
	ScriptService scriptSer;

	/**
	 * 按编号加载快捷模型并执行，模型不存在时为 null。参数按顺序求值：有脚本时取脚本的值（脚本可引用前面的参数），否则取默认值
	 */
	@Override
	public Qds load(String modelCode) {
		DsModel model = modelSer.findByCode(modelCode);
		if (model == null) {
			return null;
		}
		// LinkedHashMap keeps the order returned by getByModel, which lets each script see the
		// values resolved before it.
		Map<String, Object> params = new LinkedHashMap<>();
		for (DsModelParams p : paramsSer.getByModel(model.getId())) {
			// eval works on a copy, so an assignment inside a script adds no keys here; a later
			// parameter with the same code replaces the earlier value.
			params.put(p.getCode(), EStr.isEmpty(p.getScript()) ? p.getDefaultValue() : scriptSer.<Object> eval(p.getScript(), params));
		}
		// Only a missing model yields null; errors from the module lookup or the SQL run reach the
		// caller.
		return new Qds(model, params).run();
	}

}
