package itez.plat.main.service;

import itez.core.runtime.service.IService;
import itez.kit.restful.Result;
import itez.plat.main.model.User;
import itez.plat.main.model.UserLockedInfo;

/**
 * Password login, lock handling, single sign-on and token coding. getLockInfo takes the login
 * details as a User, while removeLockList takes the user's id as a string.
 * tokenEncode and tokenDecode each have a form with an extra key.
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
    User pwdLogin(User user, String loginPass, String policyAccCode);

    /**
     * 获取登陆锁定信息
     *
     * @param user
     * @return
     */
    UserLockedInfo getLockInfo(User user);

    /**
     * 用户解锁
     * @param uid
     */
    void removeLockList(String uid);

    /**
     * 按密码策略校验密码的有效性
     */
    Result pwdVali(String loginPass, String policyPwdCode);

    /**
     * 获取单点登陆的路由信息
     *
     * @param userId
     * @return URL的回调地址
     */
    String ssoRouter(String userId);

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
     * @param key
     * @return
     */
    String tokenEncode(String data, String key);

    /**
     * 数据解密
     * @param code
     * @return
     */
    String tokenDecode(String code);

    /**
     * 数据解密
     * @param code
     * @param key
     * @return
     */
    String tokenDecode(String code, String key);
}
