package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.kit.ERet;
import itez.plat.base.model.Dept;
import itez.plat.base.model.Post;
import itez.plat.base.model.User;

/**
 * TM3用户同步服务
 */
public interface UserServiceTm3 extends IModelService<User> {

	/** 根据TM3用户ID获取用户 */
	User getByTm3Uid(String tm3Uid);

	/** 单用户注入 */
	User addByTm3User(User user, String pwd);

    /** 更新用户 */
    User updateByTm3User(User user, String pwd);

	/** 同步部门 */
	Dept syncDeptByTm3(String tm3Uid, String tm3DeptId);

	/** 同步岗位 */
	Post syncPostByTm3(String tm3Uid, String tm3PostId);

	/** 登录控制 */
	ERet loginCheck(String userName, String password);
}
