package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.UserOauth;
import itez.tp.ApiCommon;

import java.util.List;

/**
 * Links between platform accounts and users, keyed by a USR_SOURCE value plus an OpenId, UnionId
 * or user ID. getByUserId without a type returns all of the user's links.
 */
public interface UserOauthService extends IModelService<UserOauth> {

    /**
     * 通过平台相关信息获取关联关系
     *
     * @param type   平台类型
     * @param openid OpenId
     * @return userId 用户编号
     */
    String getBindUid(ApiCommon.USR_SOURCE type, String openid);


    /**
     * 根据OrigId获取UserOauth
     *
     * @param type   平台类型
     * @param openid OpenId
     * @return UserOauth
     */
    UserOauth getByOrigId(ApiCommon.USR_SOURCE type, String openid);
    /**
     * Same as getByOrigId, but matched on the unionid argument.
     */
    UserOauth getByOrigCode(ApiCommon.USR_SOURCE type, String unionid);

    /**
     * 通过OpenId获取UserOauth
     *
     * @param type   平台类型
     * @param openid OpenId
     * @return UserOauth
     */
    UserOauth getByOpenid(ApiCommon.USR_SOURCE type, String openid);

    /**
     * 根据UnionId获取UserOauth
     *
     * @param type    平台类型
     * @param unionId UnionId
     * @return UserOauth
     */
    UserOauth getByUnionid(ApiCommon.USR_SOURCE type, String unionId);

    /**
     * 根据用户ID获取UserOauth
     *
     * @param type   平台类型
     * @param userId 用户ID
     * @return UserOauth
     */
    UserOauth getByUserId(ApiCommon.USR_SOURCE type, String userId);

    /**
     * 根据用户ID获取UserOauth
     *
     * @param userId 用户Id
     * @return List of UserOauth
     */
    List<UserOauth> getByUserId(String userId);

}
