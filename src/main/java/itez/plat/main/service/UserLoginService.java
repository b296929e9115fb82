package itez.plat.main.service;

import itez.core.runtime.service.IService;
import itez.kit.restful.Result;
import itez.plat.main.model.User;
import itez.plat.main.model.UserLockedInfo;

/**
 * Password login, lock handling, single sign-on and token coding. getLockInfo takes a User even
 * though its parameter is named userCode, while removeLockList takes the code as a string.
 * tokenEncode and tokenDecode each have a form with an extra p.
 */
public interface UserLoginService extends IService {

    /**
     * 清理用户XSS内容
     * @param user
     */
    void cleanUserXss(User user);

    /**
     * 使用账号密码登陆
     */
    User pwdLogin(User user, String deptId, String pass);

    /**
     * 获取登陆锁定信息
     *
     * @param userCode
     * @return
     */
    UserLockedInfo getLockInfo(User userCode);

    /**
     * 用户解锁
     * @param userCode
     */
    void removeLockList(String userCode);

    /**
     * 根据用户编号与密码验证是否可登陆
     */
    Result pwdVali(String userCode, String pwd);

    /**
     * 获取单点登陆的路由信息
     *
     * @param url
     * @return URL的回调地址
     */
    String ssoRouter(String url);

    /**
     * 单点登录
     *
     * @param token
     * @return User
     */
    User ssoLogin(String token);

    /**
     * 数据加密
     * @param data
     * @return
     */
    String tokenEncode(String data);

    /**
     * 数据加密
     * @param data
     * @param p
     * @return
     */
    String tokenEncode(String data, String p);

    /**
     * 数据解密
     * @param data
     * @return
     */
    String tokenDecode(String data);

    /**
     * 数据解密
     * @param data
     * @param p
     * @return
     */
    String tokenDecode(String data, String p);
}
