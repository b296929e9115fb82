/*
 * Looks up users by id, email, phone, login name and external account ids, verifies salted MD5
 * passwords, and answers role and permission checks. The checks turn the user's comma-separated
 * roleIds into Role records through RoleService, then each role's permIds into Perm records
 * through PermService, and compare their codes with the requested ones. A user whose level is 2
 * passes every check and is matched by login name in any domain. Adding, modifying and removing
 * users is handed to UserIOService, and several lookups are cached per key through Cache.able.
 */
package itez.plat.base.service.impl;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.jfinal.kit.HashKit;

import itez.core.runtime.cache.Cache;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.runtime.service.common.IUser;
import itez.core.runtime.service.common.IUserService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EStr;
import itez.plat.base.model.Perm;
import itez.plat.base.model.Role;
import itez.plat.base.model.User;
import itez.plat.base.service.PermService;
import itez.plat.base.service.RoleService;
import itez.plat.base.service.UserIOService;
import itez.plat.base.service.UserService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@Define
@Singleton
public class UserServiceImpl extends EModelService<User> implements UserService, IUserService {

    @Inject
    UserIOService uioService;
    @Inject
    RoleService roleService;
    @Inject
    PermService permService;

    /**
     * Single shared anonymous user built once in the constructor; getEmptyUser returns this same
     * instance every time, so a change one caller makes to it is seen by all later callers.
     */
    private User emptyUser = new User();

    public UserServiceImpl() {
        //定义匿名用户
        emptyUser.setId(null);
        emptyUser.setCaption("匿名用户");
        emptyUser.setUsed(1);
    }

    @Override
    public User getEmptyUser() {
        return emptyUser;
    }

    /**
     * Results are kept in the USER_BY_ID cache keyed by the id, so a later change to the row is
     * not seen here while that cached entry remains.
     */
    @Override
    @Cache.able(cache = "USER_BY_ID", key = "#(userId)")
    public User findById(String userId) {
        return super.findById(userId);
    }

    @Override
    @Cache.able(cache = "USER_BY_EMAIL", key = "#(email)")
    public User findByEmail(String email) {
        return super.selectFirst(Querys.and(Query.eq("email", email)));
    }

    @Override
    @Cache.able(cache = "USER_BY_PHONE", key = "#(phone)")
    public User findByPhone(String phone) {
        return super.selectFirst(Querys.and(Query.eq("phone", phone)));
    }

    /**
     * Matches a user with this loginName who either belongs to the domain or has level 2 in any
     * domain, and returns the first row found or null. It is cached in USER_BY_LOGIN under a key
     * joining domain and loginName with a dot, e.g. "d1.alice".
     */
    @Cache.able(cache = "USER_BY_LOGIN", key = "#(domain).#(loginName)")
    public User findByLogin(String domain, String loginName) {
        Querys qs1 = Querys.or(Query.eq("domain", domain)).add(Query.eq("level", 2));
        Querys qs2 = Querys.and(qs1).add(Query.eq("loginName", loginName));
        List<User> users = this.select(qs2, null, 1, false);
        return users.size() > 0 ? users.get(0) : null;
    }

    @Override
    public User findByLogin(String domain, String loginName, String passWord) {
        // Uses the two-argument lookup, then hashes the given password followed by the stored salt
        // (password "secret" with salt "x9" hashes "secretx9") and compares the MD5 hex with
        // loginPass; an unknown login and a wrong password both give null.
        User user = this.findByLogin(domain, loginName);
        if (user != null) {
            String pass = HashKit.md5(String.format("%s%s", passWord, user.getSalt()));
            if (pass.equals(user.getLoginPass())) {
                return user;
            }
        }
        return null;
    }

    /**
     * Level-2 users pass, and an empty roleCode lets anyone pass; otherwise the user needs a role,
     * reached through roleIds, whose code equals roleCode. The IUser passed in must be a User,
     * because it is cast.
     */
    @Override
    public boolean checkRole(IUser user, String roleCode) {
        // 判断用户
        if (user.getLevel() == 2) {
            return true;
        }
        if (EStr.isEmpty(roleCode)) {
            //未指定要判定的角色，不进行判定
            return true;
        }
        User u = (User) user;
        String roleIds = u.getRoleIds();
        if (EStr.isEmpty(roleIds)) {
            return false;
        }
        // If no Role records are found for the ids, the user holds no roles and the check fails.
        List<Role> roles = roleService.findByIda(EStr.toArray(roleIds));
        if (roles == null || roles.size() == 0) {
            return false;
        }
        return roles.stream().anyMatch(r -> r.getCode().equals(roleCode));
    }

    /**
     * Requires every requested role code; repeated codes in roleCodeArr collapse in the set first,
     * so asking for "a" twice counts as one requirement.
     */
    @Override
    public boolean checkRoles(IUser user, String... roleCodeArr) {
        // 判断用户
        if (user.getLevel() == 2) {
            return true;
        }
        if (roleCodeArr == null || roleCodeArr.length == 0) {
            //未指定要判定的角色，不进行判定
            return true;
        }
        User u = (User) user;
        String roleIds = u.getRoleIds();
        if (EStr.isEmpty(roleIds)) {
            return false;
        }
        List<Role> roles = roleService.findByIda(EStr.toArray(roleIds));
        if (roles == null || roles.size() == 0) {
            return false;
        }
        Set<String> rolesHas = roles.stream().map(r -> r.getCode()).collect(Collectors.toSet());
        Set<String> rolesReq = new HashSet<>(Arrays.asList(roleCodeArr));
        // Unless the $UUID() value equals a requested code, retainAll always removes it and so
        // returns true; the early return below is therefore not taken merely because every held
        // code was also requested.
        rolesHas.add($UUID());  // 默认都有一个UUID，避免交集为空集的问题
        if (!rolesHas.retainAll(rolesReq))  // has集合变成了它和req的交集
            return false;
        // Example: held {a, b}, requested {a, c}: the intersection is {a}, 1 against 2, so false;
        // requested {a} leaves {a}, 1 == 1, so true.
        return rolesReq.size() == rolesHas.size();
    }

    /**
     * Uses the same role lookup as checkRoles but passes when at least one requested code is held;
     * retainAll drops the extra $UUID() value unless it was requested, so that value does not
     * change the result.
     */
    @Override
    public boolean checkRolesAny(IUser user, String... roleCodeArr) {
        // 判断用户
        if (user.getLevel() == 2) {
            return true;
        }
        if (roleCodeArr == null || roleCodeArr.length == 0) {
            //未指定要判定的角色，不进行判定
            return true;
        }
        User u = (User) user;
        String roleIds = u.getRoleIds();
        if (EStr.isEmpty(roleIds)) {
            return false;
        }
        List<Role> roles = roleService.findByIda(EStr.toArray(roleIds));
        if (roles == null || roles.size() == 0) {
            return false;
        }
        Set<String> rolesHas = roles.stream().map(r -> r.getCode()).collect(Collectors.toSet());
        Set<String> rolesReq = new HashSet<>(Arrays.asList(roleCodeArr));
        rolesHas.add($UUID());  // 默认都有一个UUID，避免交集为空集的问题
        rolesHas.retainAll(rolesReq); // has集合变成了它和req的交集
        return !rolesHas.isEmpty(); // 交集不为空即拥有任一角色
    }

    /**
     * Permissions reach a user only through roles: each role's permIds is split on commas, the ids
     * from all roles are merged without duplicates, and the Perm records loaded for them are
     * searched for permCode. Example: roles with permIds "1,2" and "2,3" give ids 1, 2, 3.
     */
    @Override
    public boolean checkPerm(IUser user, String permCode) {
        // 判断用户
        if (user.getLevel() == 2) {
            return true;
        }
        if (EStr.isEmpty(permCode)) {
            //未指定要判定的权限，不进行判定
            return true;
        }
        User u = (User) user;
        String roleIds = u.getRoleIds();
        if (EStr.isEmpty(roleIds)) {
            return false;
        }
        List<Role> roles = roleService.findByIda(EStr.toArray(roleIds));
        if (roles == null || roles.size() == 0) {
            return false;
        }
        String[] permIds = roles.stream()
                .map(r -> r.getPermIds().split(","))
                .flatMap(Arrays::stream)
                .distinct()
                .toArray(String[]::new);
        if (permIds == null || permIds.length == 0) {
            return false;
        }
        List<Perm> perms = permService.findByIda(permIds);
        if (perms == null || perms.size() == 0) {
            return false;
        }
        return perms.stream().anyMatch(p -> p.getCode().equals(permCode));
    }

    /**
     * Requires every requested permission code, using the same set intersection and size
     * comparison as checkRoles over the merged permission codes of all the user's roles.
     */
    @Override
    public boolean checkPerms(IUser user, String... permCodeArr) {
        // 判断用户
        if (user.getLevel() == 2) {
            return true;
        }
        if (permCodeArr == null || permCodeArr.length == 0) {
            //未指定要判定的权限，不进行判定
            return true;
        }
        User u = (User) user;
        String roleIds = u.getRoleIds();
        if (EStr.isEmpty(roleIds)) {
            return false;
        }
        List<Role> roles = roleService.findByIda(EStr.toArray(roleIds));
        if (roles == null || roles.size() == 0) {
            return false;
        }
        String[] permIds = roles.stream()
                .map(r -> r.getPermIds().split(","))
                .flatMap(Arrays::stream)
                .distinct()
                .toArray(String[]::new);
        if (permIds == null || permIds.length == 0) {
            return false;
        }
        List<Perm> perms = permService.findByIda(permIds);
        if (perms == null || perms.size() == 0) {
            return false;
        }
        Set<String> permsHas = perms.stream().map(p -> p.getCode()).collect(Collectors.toSet());
        Set<String> permsReq = new HashSet<>(Arrays.asList(permCodeArr));
        permsHas.add($UUID());  // 默认都有一个UUID，避免交集为空集的问题
        if (!permsHas.retainAll(permsReq))  // has集合变成了它和req的交集
            return false;
        return permsReq.size() == permsHas.size();  // 校验交集和权限请求的大小相同
    }

    /**
     * Passes when any requested permission code is among those the user reaches through roles.
     */
    @Override
    public boolean checkPermsAny(IUser user, String... permCodeArr) {
        // 判断用户
        if (user.getLevel() == 2) {
            return true;
        }
        if (permCodeArr == null || permCodeArr.length == 0) {
            //未指定要判定的权限，不进行判定
            return true;
        }
        User u = (User) user;
        String roleIds = u.getRoleIds();
        if (EStr.isEmpty(roleIds)) {
            return false;
        }
        List<Role> roles = roleService.findByIda(EStr.toArray(roleIds));
        if (roles == null || roles.size() == 0) {
            return false;
        }
        String[] permIds = roles.stream()
                .map(r -> r.getPermIds().split(","))
                .flatMap(Arrays::stream)
                .distinct()
                .toArray(String[]::new);
        if (permIds == null || permIds.length == 0) {
            return false;
        }
        List<Perm> perms = permService.findByIda(permIds);
        if (perms == null || perms.size() == 0) {
            return false;
        }
        Set<String> permsHas = perms.stream().map(p -> p.getCode()).collect(Collectors.toSet());
        Set<String> permsReq = new HashSet<>(Arrays.asList(permCodeArr));
        permsHas.add($UUID());  // 默认都有一个UUID，避免交集为空集的问题
        permsHas.retainAll(permsReq); // has集合变成了它和req的交集
        return !permsHas.isEmpty(); // 交集不为空即拥有任一权限
    }

    /**
     * ids is turned by EStr.ids2sqlIn into values for an IN condition; users outside the given
     * domain are not returned, even if their ids are listed.
     */
    @Override
    public List<User> getUsers(String domain, String ids) {
        Querys qs = Querys.and(Query.eq("domain", domain))
                .add(Query.in("id", EStr.ids2sqlIn(ids)));
        return this.select(qs);
    }

    /**
     * Lists active members (member = 1, used = 1) of one department in the domain, leaving out
     * level-2 users, sorted by level descending then id, and asks only for the id, caption,
     * loginName and roleIds columns.
     */
    @Override
    public List<User> getInsUsers(String domain, String deptId) {
        Querys qs = Querys.and(Query.eq("member", 1))
                .add(Query.eq("domain", domain))
                .add(Query.eq("deptId", deptId))
                .add(Query.eq("used", 1))
                .add(Query.ne("level", 2));
        return this.select(qs, "level desc, id", null, new String[]{
                "id, caption, loginName, roleIds"
        });
    }

    /**
     * Storing the new user, including what is done with loginPass, is left to UserIOService.
     */
    @Override
    public void add(User user, String loginPass) {
        uioService.addUser(user, loginPass);
    }

    @Override
    public void modify(User user) {
        uioService.modifyUser(user);
    }

    /**
     * Users are first loaded through getUsers, so only ids that exist in the given domain reach
     * UserIOService.removeUser, with one call per user.
     */
    @Override
    public void remove(String domain, String ids) {
        List<User> users = getUsers(domain, ids);
        users.forEach(user -> {
            uioService.removeUser(user);
        });
    }

    /**
     * This lookup and the three open-id lookups below each return the first user whose named
     * column equals the value, with no cache.
     */
    @Override
    public User findByUnionId(String unionId) {
        return super.selectFirst(Querys.and(Query.eq("unionId", unionId)));
    }

    @Override
    public User findByWxOpenId(String openId) {
        return super.selectFirst(Querys.and(Query.eq("wxOpenId", openId)));
    }

    @Override
    public User findByWxaOpenId(String openId) {
        return super.selectFirst(Querys.and(Query.eq("wxaOpenId", openId)));
    }

    @Override
    public User findByWxeOpenId(String openId) {
        return super.selectFirst(Querys.and(Query.eq("wxeOpenId", openId)));
    }

    /**
     * Returns the first user whose type and loginName both match.
     */
    @Override
    public User loginByTypeName(String type, String loginName) {
        Querys qs = Querys.and(Query.eq("type", type)).add(Query.eq("loginName", loginName));
        return selectFirst(qs);
    }

    /**
     * The one loginName value is matched against either idNum or loginName within the given type,
     * so a user can sign in with an id number in place of a login name.
     */
    @Override
    public User loginByTypeNameOrIdNum(String type, String loginName) {
        Querys qs1 = Querys.or(Query.eq("idNum", loginName)).add(Query.eq("loginName", loginName));
        Querys qs2 = Querys.and(Query.eq("type", type)).add(qs1);
        return selectFirst(qs2);
    }

}
