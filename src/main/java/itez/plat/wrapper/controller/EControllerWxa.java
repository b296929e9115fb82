package itez.plat.wrapper.controller;

import com.jfinal.aop.Before;
import com.jfinal.aop.Clear;

import itez.core.wrapper.controller.EController;
import itez.core.wrapper.interceptor.AuthInterceptor;
import itez.plat.wrapper.interceptor.MenuInterceptor;
import itez.plat.wrapper.interceptor.WxaInterceptor;

// 清除认证及菜单拦截器，改用Wxa拦截器
@Clear({ AuthInterceptor.class, MenuInterceptor.class })
@Before(WxaInterceptor.class)
// 微信端控制器基类
public abstract class EControllerWxa extends EController {

}
