/*
 * Controller under the key /authProbe. index requires the probe.view permission. para and upload
 * are open to guests and echo what they receive as plain text, so callers can check authorization
 * and parameter and upload parsing.
 */
package itez.plat.main.controller;

import itez.core.runtime.auth.AuthRequire;
import itez.core.wrapper.controller.ControllerDefine;
import itez.core.wrapper.controller.EController;
import itez.kit.EPara;

/**
 * 测试用控制器：ModuleManager 从类路径加载，路由 /plat/authProbe
 */
@ControllerDefine(key = "/authProbe", summary = "权限验证测试", view = "/")
public class AuthProbeController extends EController {

	@AuthRequire.Perm("probe.view")
	public void index() {
		renderText("served");
	}

	@AuthRequire.Guest
	public void para() {
		renderText(getPara("name") + "|" + getParaData().getStr("a"));
	}

	@AuthRequire.Guest
	public void upload() {
		EPara p = paramPack();
		renderText(p.getFile("f") + "|" + p.get("caption"));
	}

}
