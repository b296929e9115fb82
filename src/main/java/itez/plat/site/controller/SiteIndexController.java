/*
 * Registers the /site controller, whose index action renders the /main/temp/index.html template.
 */
package itez.plat.site.controller;

import itez.core.wrapper.controller.ControllerDefine;
import itez.plat.wrapper.controller.EControllerMgr;

@ControllerDefine(key = "/site", summary = "站群管理默认控制器", view = "/")
public class SiteIndexController extends EControllerMgr {

	public void index() {
		render("/main/temp/index.html");
	}

}
