/*
 * Checks password logins against account and lock policies, keeps in-memory counters of failed
 * attempts, checks new passwords against a password policy, and issues and verifies short-lived
 * encrypted single sign-on tokens. pwdLogin cleans the submitted identifiers and looks up lock
 * info by the hash of that input. It then queries users by domain and by any identifier given, and
 * either records a failure or clears every lock entry of the matched user. Lock state lives in two
 * static maps shared by all instances: one from input hash to lock info, one from user id to the
 * hashes that point at it. ssoRouter builds a URL carrying a token from tokenEncode, and ssoLogin
 * reverses it through tokenDecode, which rejects tokens older than 30 minutes.
 */
package itez.plat.main.service.impl;

import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import itez.core.runtime.EContext;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EClean;
import itez.kit.EDate;
import itez.kit.EJson;
import itez.kit.ELog;
import itez.kit.EProp;
import itez.kit.ERegex;
import itez.kit.EStr;
import itez.kit.SM4Kit;
import itez.kit.log.ELogBase;
import itez.kit.restful.EMap;
import itez.kit.restful.Result;
import itez.plat.main.model.PolicyAccount;
import itez.plat.main.model.PolicyPwd;
import itez.plat.main.model.User;
import itez.plat.main.model.UserLockedInfo;
import itez.plat.main.service.PolicyAccountService;
import itez.plat.main.service.PolicyLockService;
import itez.plat.main.service.PolicyPwdService;
import itez.plat.main.service.UserLoginService;
import itez.plat.main.service.UserService;

import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Define
@Singleton
public class UserLoginServiceImpl extends EModelService<User> implements UserLoginService {

    //用户信息服务
    @Inject
    UserService userSer;
    //锁定策略服务
    @Inject
    PolicyLockService lockSer;
    //密码策略服务
    @Inject
    PolicyPwdService pwdSer;
    //帐号策略服务
    @Inject
    PolicyAccountService accSer;

    //Token 数据键
    private static final String TOKEN_KEY_DATA = "data";
    //Token 时间戳键
    private static final String TOKEN_KEY_TIME = "timestamp";

    //登陆锁定信息缓存
    private static final Map<Integer, UserLockedInfo> LOCKED_LIST = Maps.newConcurrentMap();
    //登陆锁定索引列表
    private static final Map<String, Set<Integer>> LOCKED_INDEX = Maps.newConcurrentMap();

    //日志封装对象
    private static final ELogBase log = ELog.log(UserLoginService.class);


    /**
     * 密码登陆验证
     *
     * @param inp           - 待登陆用户信息
     * @param loginPass     - 登陆密码
     * @param policyAccCode - 账号方案
     * @return 用户对象
     */
    @Override
    public User pwdLogin(User inp, String loginPass, String policyAccCode) {
        // The account policy code is needed first because it supplies both the member rule and the
        // lock policy used below.
        if (EStr.isEmpty(policyAccCode)) {
            throw new RuntimeException("未发现账号方案代码！");
        }
        PolicyAccount acc = accSer.getPolicy(policyAccCode);
        if (acc == null) {
            throw new RuntimeException("账号方案不存在！");
        }
        // The lock policy code is read here but used only when a first failed attempt creates lock
        // info.
        String policyLockCode = acc.getPwdLockPolicy();

        // 取出，并清理用户信息
        cleanUserXss(inp);

        String loginName = inp.getLoginName();
        String idNum = inp.getIdNum();
        String num = inp.getNum();
        String phone = inp.getPhone();
        String email = inp.getEmail();

        // At least one identifier must be present; cleanUserXss has turned nulls into empty
        // strings, so each one is tested for emptiness.
        if (EStr.allEmpty(loginName, idNum, num, phone, email)) {
            throw new RuntimeException("用户名不允许为空！");
        }
        loginPass = EClean.clean(loginPass, EClean.text);
        if (EStr.isEmpty(loginPass)) {
            throw new RuntimeException("密码不允许为空！");
        }

        // 账号解锁策略过滤 - 获取锁定信息
        int hash = inp.hashCode();
        // The key is the hash of the cleaned input; getLockInfo cleans and hashes the same way, so
        // both compute the key by the same steps.
        UserLockedInfo lockInfo = LOCKED_LIST.get(hash);
        // When an entry exists and retry() refuses, the attempt stops before any database lookup,
        // with a message for either a permanent or a timed lock.
        if (null != lockInfo) {
            // 判断是否允许再次尝试登录
            if (!lockInfo.retry()) {
                if (lockInfo.isForever()) {
                    throw new RuntimeException("由于连续登录失败，该账号已被永久锁定，请联系管理员解除锁定！");
                } else {
                    throw new RuntimeException("由于连续登录失败，该账号已被锁定，请等待 " + lockInfo.surMinutes() + " 分钟后再继续尝试！");
                }
            }
        }

        // Candidates are users of the current domain or users with level 2.
        Querys qs1 = Querys.or(Query.eq("domain", $domain()))
                .add(Query.eq("level", 2));

        // Only the identifiers the caller filled in are added, joined by OR, so a match on any one
        // is enough; for example, a login name plus a phone matches a row that has either.
        Querys qs2 = Querys.or();
        if (EStr.notEmpty(loginName)) {
            qs2.add(Query.eq("loginName", loginName));
        }
        if (EStr.notEmpty(idNum)) {
            qs2.add(Query.eq("idNum", idNum));
        }
        if (EStr.notEmpty(num)) {
            qs2.add(Query.eq("num", num));
        }
        if (EStr.notEmpty(phone)) {
            qs2.add(Query.eq("phone", phone));
        }
        if (EStr.notEmpty(email)) {
            qs2.add(Query.eq("email", email));
        }

        // The final filter is (domain or level 2) and (any identifier), optionally narrowed to
        // members.
        Querys qs3 = Querys.and(qs1).add(qs2);

        // 如果平台要求注册成员才可以登录 - 过滤非成员数据
        if (acc.getRegMember() == 1) {
            qs3.add(Query.eq("member", 1));
        }

        // 获取用户信息 - 集合第一个
        User user = selectFirst(qs3, "locked, used desc", false);
        // An identifier with no match is rejected before the password is checked, so no lock info
        // is created for unknown names.
        if (null == user) {
            throw new RuntimeException("用户名无效！");
        }

        // 同一账号以其他登录信息失败过：共用其锁定信息，再按其验证
        Set<Integer> hs = LOCKED_INDEX.get(user.getId());
        // This runs only when the current input had no lock info: if another input that resolves
        // to the same user already has live lock info, that same object is stored under this hash
        // too.
        Integer lockedHash = null == lockInfo && null != hs ? hs.stream().filter(LOCKED_LIST::containsKey).findFirst().orElse(null) : null;
        if (null != lockedHash) {
            addLockList(hash, LOCKED_LIST.get(lockedHash));
            // On the rerun, lock info exists for this hash, so lockedHash stays null and the
            // recursion ends; the shared counter is then checked and updated as if this input had
            // failed before.
            return pwdLogin(inp, loginPass, policyAccCode);
        }

        // 验证密码
        if (!user.checkPass(loginPass)) {
            // The first failure only creates and stores lock info under the account's lock policy
            // and reports a plain error, with no count of attempts left.
            if (null == lockInfo) {
                lockInfo = new UserLockedInfo(user.getId(), lockSer.getPolicy(policyLockCode));
                addLockList(hash, lockInfo);
                log.info("登录密码错误(1)：[uid]{} [loginName]{} [idNum]{} [phone]{} [email]{}", user.getId(), loginName, idNum, phone, email);
                throw new RuntimeException("密码错误！");
            }

            // Each later failure adds to the shared count, then reports either the lock or the
            // number of attempts left.
            lockInfo.failAgain();
            log.info("登录密码错误({})：[uid]{} [loginName]{} [idNum]{} [phone]{} [email]{}", lockInfo.getFailCnt(), user.getId(), loginName, idNum, phone, email);
            if (lockInfo.isLocked()) {
                if (lockInfo.isForever()) {
                    throw new RuntimeException("密码错误！该账号已被永久锁定！");
                } else {
                    throw new RuntimeException("密码错误！该账号已被锁定，请等待 " + lockInfo.surMinutes() + " 分钟后再继续尝试！");
                }
            } else {
                // Attempts left equal the policy retry count minus the failures so far; for
                // example, a retry count of 5 and 2 failures gives 3.
                int cnt = lockInfo.getModel().getRetryCnt() - lockInfo.getFailCnt();
                throw new RuntimeException("密码错误！您还可以尝试 " + cnt + " 次，否则账号将被锁定！");
            }
        }

        // Locked and cancelled states are checked only after a correct password, so a wrong
        // password always reports the password error first.
        if (user.getLocked()) {
            throw new RuntimeException("该账号已被永久锁定，请联系管理员解除锁定！");
        }
        if (user.getUsed() == 0) {
            throw new RuntimeException("该账号已被注销！");
        }

        // 清空该账号的锁定记录缓存
        removeLockList(user.getId());

        log.info("登录校验成功：[uid]{} [loginName]{} [idNum]{} [num]{} [phone]{} [email]{}", user.getId(), loginName, idNum, num, phone, email);

        // 返回用户对象
        return user;
    }

    /**
     * 根据提交的参数，获取登录锁定信息
     *
     * @param inp - 登录信息
     * @return 锁定信息
     */
    @Override
    public UserLockedInfo getLockInfo(User inp) {
        // Cleaning first mirrors pwdLogin so the hash is computed the same way; the passed object
        // itself is modified.
        cleanUserXss(inp);
        int hash = inp.hashCode();
        return LOCKED_LIST.get(hash);
    }

    /**
     * 清洗登录信息防XSS
     *
     * @param user - 登录信息
     */
    @Override
    public void cleanUserXss(User user) {
        // Each identifier is cleaned as text and a null result becomes an empty string, so later
        // emptiness tests and hashing see the same form.
        user.setLoginName(EStr.ifEmpty(EClean.clean(user.getLoginName(), EClean.text), ""));
        user.setIdNum(EStr.ifEmpty(EClean.clean(user.getIdNum(), EClean.text), ""));
        user.setNum(EStr.ifEmpty(EClean.clean(user.getNum(), EClean.text), ""));
        user.setPhone(EStr.ifEmpty(EClean.clean(user.getPhone(), EClean.text), ""));
        user.setEmail(EStr.ifEmpty(EClean.clean(user.getEmail(), EClean.text), ""));
    }

    /**
     * 添加锁定信息到缓存
     *
     * @param hash     - 数据散列
     * @param lockInfo - 锁定信息
     */
    private void addLockList(int hash, UserLockedInfo lockInfo) {
        LOCKED_LIST.put(hash, lockInfo);
        // 锁定索引 - 添加到索引
        String uid = lockInfo.getUid();
        // The index lets removeLockList(String) find every input hash recorded for one user; each
        // set is concurrent and is created on first use.
        LOCKED_INDEX.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet()).add(hash);
    }

    /**
     * 把锁定信息从缓存清除
     *
     * @param hash - 数据散列
     */
    private void removeLockList(int hash) {
        // 清空锁定记录缓存
        LOCKED_LIST.remove(hash);
    }

    /**
     * 根据用户id清理缓存
     *
     * @param uid - 用户id
     */
    @Override
    public void removeLockList(String uid) {
        // 锁定索引 - 获取用户锁定信息列表
        Set<Integer> hs = LOCKED_INDEX.get(uid);
        // A user with no recorded failures has nothing to clear.
        if (null == hs) {
            return;
        }
        // 清空用户所有的锁定信息
        hs.forEach(hash -> {
            removeLockList(hash);
        });
        LOCKED_INDEX.remove(uid);
    }

    /**
     * 密码有效性校验
     *
     * @param loginPass     - 密码
     * @param policyPwdCode - 密码策略代码
     * @return 校验结果
     */
    @Override
    public Result pwdVali(String loginPass, String policyPwdCode) {
        // Rules are checked in a fixed order and the first broken rule is returned; for example,
        // with a minimum of 8, abc fails on length before any character rule is tried.
        PolicyPwd policy = pwdSer.getPolicy(policyPwdCode);
        if (loginPass.length() < policy.getMins()) {
            return Result.fail("密码长度不能小于 " + policy.getMins() + " 个字符!");
        }
        if (loginPass.length() > policy.getMaxs()) {
            return Result.fail("密码长度不能大于 " + policy.getMaxs() + " 个字符!");
        }
        if (policy.getHasNum() > 0 && !ERegex.has(loginPass, "[0-9]")) {
            return Result.fail("密码中必须包含数字!");
        }
        if (policy.getHasLesChar() > 0 && !ERegex.has(loginPass, "[a-z]")) {
            return Result.fail("密码中必须包含小写字母!");
        }
        if (policy.getHasCapChar() > 0 && !ERegex.has(loginPass, "[A-Z]")) {
            return Result.fail("密码中必须包含大写字母!");
        }
        // Special means any character that is not an ASCII digit or letter, including a space.
        if (policy.getHasSpeSign() > 0 && !ERegex.has(loginPass, "[^0-9a-zA-Z]")) {
            return Result.fail("密码中必须包含特殊字符!");
        }

        return Result.success();
    }

    /**
     * 单点登录 - 应用路由配置
     *
     * @param userId - 登录用户id
     * @return 带Token的单点登录地址
     */
    @Override
    public String ssoRouter(String userId) {
        // 获取用户信息
        User user = userSer.findById(userId);
        String domain = user.getDomain();
        // 生成用户登陆Token - code TTL 30 min
        String token = tokenEncode(userId);
        // 打印日志
        log.info("生成单点登录Token：{} [user]{}", token, user.getCaption());

        // This user's domain is put into the domain template before the SSO path and token are
        // appended.
        String domainTemp = EProp.DomainTemplate;
        domainTemp = domainTemp.replace("${domain}", domain);
        String url = EStr.join(domainTemp, "/plat/ssoLogin?token=", token);

        // A template without a scheme, such as one starting with //, gets the current request's
        // scheme and a colon in front.
        if (!url.startsWith("http")) {
            url = EStr.join(EContext.getAttr().getScheme(), ":", url);
        }

        return url;
    }

    /**
     * 单点登录 - 有效性验证
     *
     * @param token - 登录凭证
     * @return 用户对象
     */
    @Override
    public User ssoLogin(String token) {
        // 解码登录凭证
        String uid = tokenDecode(token);
        // 获取用户信息
        User user = userSer.findById(uid);
        // The token has already been decrypted and checked for age, so this only rejects an id
        // with no user record.
        if (null == user) {
            throw new RuntimeException("用户不存在！");
        }
        // 打印日志
        log.info("单点登录验证通过。[token]{} [user]{}", token, user.getCaption());
        return user;
    }


    /**
     * 使用默认密钥生成自验证Token
     *
     * @param data - 提供的数据字符串
     * @return Code
     */
    @Override
    public String tokenEncode(String data) {
        // A null key makes the two-argument version fall back to its default key.
        return tokenEncode(data, null);
    }

    /**
     * 使用指定密钥生成自验证Token
     *
     * @param data - 提供的数据字符串
     * @param key  - 密钥字符串
     * @return Code
     */
    @Override
    public String tokenEncode(String data, String key) {
        // The payload is a JSON map of the data and the current time in milliseconds; the time
        // lets tokenDecode enforce the 30-minute limit.
        EMap map = EMap.by(TOKEN_KEY_DATA, data).set(TOKEN_KEY_TIME, EDate.getTime());
        String json = map.toJson();
        // A null or empty key falls back to the same default key that tokenDecode uses.
        return SM4Kit.encrypt(json, EStr.ifEmpty(key, "SM4_TOKEN_KEY_PLACEHOLDER"));
    }

    /**
     * 使用默认密钥解码自验证Token
     *
     * @param code - 验证Code
     * @return data - 提供的数据字符串
     */
    @Override
    public String tokenDecode(String code) {
        return tokenDecode(code, null);
    }

    /**
     * 使用指定密钥解码自验证Token
     *
     * @param code - 提供的Code字符串
     * @param key  - 密钥字符串
     * @return Data
     */
    @Override
    public String tokenDecode(String code, String key) {
        // An empty code is rejected before any decryption is tried.
        if (EStr.isEmpty(code)) {
            throw new RuntimeException("未发现Token！");
        }

        // 解码 返回json数据结构如 {"data":"1234-5678-9012", "timestamp":1523512435134}
        String json = SM4Kit.decrypt(code, EStr.ifEmpty(key, "SM4_TOKEN_KEY_PLACEHOLDER"));
        // An empty decryption result is reported as an invalid token.
        if (EStr.isEmpty(json)) {
            throw new RuntimeException("Token无效！");
        }

        // 解读加密的对象信息
        EMap map = EJson.parse(json, EMap.class);

        String data = map.getStr(TOKEN_KEY_DATA);
        long times = map.getLong(TOKEN_KEY_TIME);

        // Expiry is 30 minutes after the embedded timestamp; for example, a token made at minute 0
        // is accepted until minute 30 and refused after that.
        Date expireDt = EDate.addMinute(new Date(times), 30);
        if (EDate.isExpire(expireDt)) {
            throw new RuntimeException("等待时间过长，Token已超期，请重新操作！");
        }

        return data;
    }
}
