/*
 * Lists the stored releases of one app for one OS type and finds an update newer than a caller's
 * version. getApps filters by appId and osType and sorts with compare in reverse, and chk takes
 * the head of that list. compare and num order versions without touching any state.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.plat.main.model.AppUpdate;
import itez.plat.main.service.AppUpdateService;

import java.util.List;

@Define
@Singleton
public class AppUpdateServiceImpl extends EModelService<AppUpdate> implements AppUpdateService {

	/** 指定App、系统的各版本，新版本在前 */
	@Override
	public List<AppUpdate> getApps(String appCode, String adapt) {
		List<AppUpdate> list = select(Querys.and(Query.eq("appId", appCode), Query.eq("osType", adapt)));
		// The arguments are swapped (b before a) to get descending order.
		list.sort((a, b) -> compare(b.getAppVer(), a.getAppVer()));
		return list;
	}

	/** 比当前版本 version 新的最新版本，没有时返回 null */
	@Override
	public AppUpdate chk(String appCode, String adapt, String version) {
		List<AppUpdate> list = getApps(appCode, adapt);
		// An equal version also yields null, since only a strictly positive comparison returns the
		// head. A null version counts as all zeros, so any release with a non-zero segment is
		// returned.
		return list.isEmpty() || compare(list.get(0).getAppVer(), version) <= 0 ? null : list.get(0);
	}

	/** 按数字逐段比较版本号，如 1.10.0 大于 1.9.2，缺少的段按 0 计 */
	private static int compare(String v1, String v2) {
		String[] a = v1 == null ? new String[0] : v1.trim().split("\\."), b = v2 == null ? new String[0] : v2.trim().split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// Example: "1.2" against "1.2.0" compares 1 with 1, 2 with 2, then the missing segment
			// (0) with 0, and returns 0.
			long x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
			if (x != y)
				return Long.compare(x, y);
		}
		return 0;
	}

	/** 版本段中的数字，如 "2beta" 取 2 */
	private static long num(String seg) {
		String d = seg.replaceAll("\\D.*$", "");
		// A segment that starts with a non-digit, such as "rc1", strips to "" and counts as 0; a
		// digit run above Long.MAX_VALUE makes parseLong throw NumberFormatException.
		return d.isEmpty() ? 0 : Long.parseLong(d);
	}

}
