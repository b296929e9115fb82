package itez.plat.wrapper.controller;

import itez.core.wrapper.controller.EController;

/**
 * 站点页面控制器基类，使用自身的视图路径（见 ERoutes）
 */
public abstract class EControllerSite extends EController {

}
