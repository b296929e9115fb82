/*
 * Boots the platform inside JFinal. JFinal calls the config methods in its fixed order (constants,
 * routes, engine, plugins, interceptors, handlers) and then onStart. Routes and databases come
 * from ModuleManager rather than being declared here. configPlugin starts the module databases
 * directly instead of registering plugins, and onStop stops them again through ModuleManager. main
 * runs the same webapp in a local server.
 */
package itez.core;

import com.jfinal.config.Constants;
import com.jfinal.config.Handlers;
import com.jfinal.config.Interceptors;
import com.jfinal.config.JFinalConfig;
import com.jfinal.config.Plugins;
import com.jfinal.config.Routes;
import com.jfinal.core.JFinal;
import com.jfinal.ext.handler.UrlSkipHandler;
import com.jfinal.render.ViewType;
import com.jfinal.template.Engine;

import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.service.Ioc;
import itez.core.wrapper.handler.EDomainHandler;
import itez.core.wrapper.interceptor.AuthInterceptor;
import itez.kit.EProp;
import itez.kit.server.LocalServerFactory;
import itez.kit.terminal.TerminalUtil;
import itez.plat.main.TaskScheduler;
import itez.plat.main.service.ModuleService;
import itez.plat.socket.websocket.WebSocketServer;
import itez.plat.wrapper.interceptor.MenuInterceptor;

/**
 * 平台启动配置：由 web.xml 的 JFinalFilter 加载，经 ModuleManager 注册各模块的路由与数据库
 */
public class EConfig extends JFinalConfig {

	@Override
	public void configConstant(Constants me) {
		me.setDevMode(EProp.DevMode);
		me.setEncoding(EProp.Charset);
		me.setViewType(ViewType.JFINAL_TEMPLATE);
		me.setBaseUploadPath(EProp.FileUploadTemp);
	}

	@Override
	public void configRoute(Routes me) {
		ModuleManager.me.configRoute(me);
	}

	@Override
	public void configEngine(Engine me) {
		me.setDevMode(EProp.DevMode);
	}

	@Override
	public void configPlugin(Plugins me) {
		// Nothing is added to me; ModuleManager starts its own pools and ActiveRecord plugins, so
		// they must be stopped explicitly in onStop.
		ModuleManager.me.startDataBase();
	}

	@Override
	public void configInterceptor(Interceptors me) {
		// Global interceptors run in the order added, so the auth check comes before menu handling
		// for every action.
		me.add(new AuthInterceptor());
		me.add(new MenuInterceptor());
	}

	@Override
	public void configHandler(Handlers me) {
		// 通讯模块的 WebSocket 地址由容器处理
		me.add(new UrlSkipHandler("^/socket/ws$", false));
		// Added after the skip handler, so the WebSocket URL (matched case-insensitively) never
		// reaches domain handling.
		me.add(new EDomainHandler());
	}

	@Override
	public void onStart() {
		new java.io.File(EProp.FileUploadTemp).mkdirs();
		if (EProp.TerminalSupport) TerminalUtil.checkIn();
		WebSocketServer.register(JFinal.me().getServletContext());
		// onStart runs after configPlugin, so the module databases are already started when module
		// data is initialized; this may also be the first Ioc call, which builds the injector.
		Ioc.get(ModuleService.class).initModuleData();
		TaskScheduler.me.start();
	}

	@Override
	public void onStop() {
		// Shutdown reverses onStart: the scheduler stops before the databases close.
		TaskScheduler.me.stop();
		ModuleManager.me.stopDataBase();
	}

	/**
	 * 启动本地服务：端口取命令行第一个参数，否则取 base.properties 的 ServerPort
	 */
	public static void main(String[] args) {
		// A non-numeric first argument makes parseInt throw before the server starts.
		int port = args.length > 0 ? Integer.parseInt(args[0]) : EProp.ServerPort;
		LocalServerFactory.me.start("src/main/webapp", port, "/", 0);
	}

}
