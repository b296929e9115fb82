package itez.plat.wrapper.controller;

import itez.core.wrapper.controller.EController;

/**
 * 管理后台控制器基类
 */
public abstract class EControllerMgr extends EController {

}
