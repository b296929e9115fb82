/*
 * Resolves third-party API settings for the current tenant. getApiModel looks up the tenant's own
 * TpApi row by code and domain, getApi then chooses between that row and the platform default from
 * getDefApi according to the row's mode, and getList pairs each ApiCommon.TP constant with its
 * tenant row in a Loader. Missing rows are replaced by unsaved records built in empty.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EStr;
import itez.plat.main.model.TpApi;
import itez.plat.main.service.TpApiService;
import itez.tp.ApiCommon;
import itez.tp.Loader;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 第三方接口参数：平台默认参数为无域的记录，租户的记录按其使用方式（mode）决定用自身参数或默认参数
 */
@Define @Singleton
public class TpApiServiceImpl extends EModelService<TpApi> implements TpApiService {

	@Override
	public List<Loader> getList() {
		return Stream.of(ApiCommon.TP.values()).map(tp -> new Loader(tp, getApiModel(tp))).collect(Collectors.toList());
	}

	/**
	 * 本租户的记录；无租户或未设置时为使用默认参数的未保存记录
	 */
	@Override
	public TpApi getApiModel(ApiCommon.TP tp) {
		String domain = $domain();
		// With no domain the query is skipped, so the caller gets a default-mode record.
		TpApi api = EStr.isEmpty(domain) ? null : selectFirst(Querys.and(Query.eq("code", tp.name()), Query.eq("domain", domain)));
		return api != null ? api.formatData() : empty(tp).setMode(ApiCommon.MODE.DEF.name());
	}

	@Override
	public TpApi getApi(ApiCommon.TP tp) {
		TpApi api = getApiModel(tp);
		// Only a mode of SELF keeps the tenant row; DEF, a null mode, or the unsaved record from
		// getApiModel all fall back to the platform default.
		return ApiCommon.MODE.SELF.name().equals(api.getMode()) ? api : getDefApi(tp);
	}

	/**
	 * 平台默认参数；未设置时为停用的未保存记录
	 */
	@Override
	public TpApi getDefApi(ApiCommon.TP tp) {
		// Platform rows are matched whether their domain is null or an empty string.
		Querys qs = Querys.and(Query.eq("code", tp.name())).add(Querys.or(Query.nu("domain"), Query.eq("domain", "")));
		TpApi api = selectFirst(qs);
		return api != null ? api.formatData() : empty(tp);
	}

	/**
	 * An unsaved placeholder that carries the type's code and caption, disabled so the API reads
	 * as off.
	 */
	private TpApi empty(ApiCommon.TP tp) {
		return new TpApi().setCode(tp.name()).setCaption(tp.getCaption()).setEnable(false).formatData();
	}

}
