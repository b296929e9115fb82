package itez.plat.wrapper.controller;

import itez.core.runtime.auth.AuthRequire;
import itez.core.wrapper.controller.EController;

/**
 * 管理控制台控制器基类，须登录后访问
 */
@AuthRequire.Logined
public abstract class EControllerMgr extends EController {

}
