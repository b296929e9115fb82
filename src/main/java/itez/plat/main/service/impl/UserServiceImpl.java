/*
 * Serves user accounts for the current domain: it looks up users by id or by unique fields, checks
 * role and permission codes, and lists or searches members. Writes go through the injected
 * UserIOService, and the department, role and permission services supply related data. The lookups
 * shared with sign-in are cached by key, and the import paths call them to reject duplicates
 * before they create users. Import reads the first sheet of an uploaded workbook, maps header text
 * to column indexes and then creates or updates users one row at a time. Export writes a
 * department's member list to an xls file.
 */
package itez.plat.main.service.impl;

import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.jfinal.kit.HashKit;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.plugin.activerecord.SqlPara;

import itez.core.runtime.cache.Cache;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.runtime.service.common.IUser;
import itez.core.runtime.service.common.IUserService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.ECode;
import itez.kit.ELog;
import itez.kit.EProp;
import itez.kit.EStr;
import itez.kit.log.ELogBase;
import itez.kit.poi.ECell;
import itez.kit.poi.EPoi;
import itez.kit.poi.ERow;
import itez.kit.poi.ESheet;
import itez.kit.poi.Excel;
import itez.kit.poi.XlsHeader;
import itez.kit.poi.XlsHeaderItem;
import itez.kit.poi.XlsWriter;
import itez.kit.restful.EMap;
import itez.plat.main.model.Dept;
import itez.plat.main.model.Role;
import itez.plat.main.model.User;
import itez.plat.main.service.DeptService;
import itez.plat.main.service.PermService;
import itez.plat.main.service.RoleService;
import itez.plat.main.service.UserIOService;
import itez.plat.main.service.UserService;
import itez.tp.ApiCommon;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * One shared instance holds no per-request state: each call reads the current domain and user
 * through $domain() and $user().
 */
@Define
@Singleton
public class UserServiceImpl extends EModelService<User> implements UserService, IUserService {

	/**
	 * Carries out every create, modify, remove, restore and move; this class prepares the models
	 * and hands them over.
	 */
	@Inject
	UserIOService uioSer;
	@Inject
	RoleService roleSer;
	@Inject
	PermService permSer;
	@Inject
	DeptService deptSer;

	private static final ELogBase log = ELog.log(UserServiceImpl.class);
	/**
	 * Column list handed to select() by the member listing and search methods, so those results
	 * hold only these fields; the password and salt columns are not among them.
	 */
	private static final String USER_ATTR_LIST = "id, idNum, num, type, regType, caption, deptId, deptMgrId, deptMgrCaption, loginName, level, moduleIds, roleIds, phone, email, postId, header, birthday, sex, locked, lockTime";

	/**
	 * The result is cached in USER_BY_ID under the userId argument, so a repeated id is served
	 * from the cache rather than the database.
	 */
	@Override
	@Cache.able(cache = "USER_BY_ID", key = "userId")
	public User findById(String userId) {
		return super.findById(userId);
	}

	@Override
	@Cache.able(cache = "USER_BY_EMAIL", key = "email")
	public User findByEmail(String email) {
		// The filter reads (domain = current OR level = 2) AND email = ? AND used = 1, so level-2
		// users match from any domain and disabled users never match; selectFirst returns the
		// first hit or null.
		Querys qs1 = Querys.or(Query.eq("domain", $domain())).add(Query.eq("level", 2));
		Querys qs2 = Querys.and(qs1).add(Query.eq("email", email)).add(Query.eq("used", 1));
		return selectFirst(qs2, null, false);
	}

	@Override
	@Cache.able(cache = "USER_BY_PHONE", key = "phone")
	public User findByPhone(String phone) {
		// Uses the same domain, level-2 and active filter as findByEmail, keyed on phone and
		// cached in USER_BY_PHONE.
		Querys qs1 = Querys.or(Query.eq("domain", $domain())).add(Query.eq("level", 2));
		Querys qs2 = Querys.and(qs1).add(Query.eq("phone", phone)).add(Query.eq("used", 1));
		return selectFirst(qs2, null, false);
	}

	@Override
	@Cache.able(cache = "USER_BY_IDNUM", key = "idNum")
	public User findByIdNum(String idNum) {
		// Uses the same filter keyed on idNum; the import paths use it to reject rows whose idNum
		// is already taken.
		Querys qs1 = Querys.or(Query.eq("domain", $domain())).add(Query.eq("level", 2));
		Querys qs2 = Querys.and(qs1).add(Query.eq("idNum", idNum)).add(Query.eq("used", 1));
		return selectFirst(qs2, null, false);
	}

	@Override
	@Cache.able(cache = "USER_BY_NUM", key = "num")
	public User findByNum(String num) {
		// Uses the same filter keyed on num; only the single-department import checks this field.
		Querys qs1 = Querys.or(Query.eq("domain", $domain())).add(Query.eq("level", 2));
		Querys qs2 = Querys.and(qs1).add(Query.eq("num", num)).add(Query.eq("used", 1));
		return selectFirst(qs2, null, false);
	}

	@Override
	@Cache.able(cache = "USER_BY_LOGIN", key = "loginName")
	public User findByLogin(String loginName) {
		// Uses the same filter keyed on loginName; add() and both import paths rely on it for
		// login uniqueness.
		Querys qs1 = Querys.or(Query.eq("domain", $domain())).add(Query.eq("level", 2));
		Querys qs2 = Querys.and(qs1).add(Query.eq("loginName", loginName)).add(Query.eq("used", 1));
		User user = selectFirst(qs2, null, false);
		if (null != user) {
			ELog.info(">>> 根据登录账号检索到指定用户（IN DB）：domain（{}），loginName（{}），caption（{}）", $domain(), loginName, user.getCaption());
			return user;
		}
		ELog.error(">>> 用户登录账号不存在（IN DB）：domain（{}），loginName（{}）", $domain(), loginName);
		return null;
	}

	@Override
	public User findByLogin(String loginName, String passWord) {
		// Returns null both for an unknown login and for a wrong password, so a caller cannot tell
		// the two apart; only the log line differs.
		User user = findByLogin(loginName);
		if (user != null) {
			if (user.checkPass(passWord)) {
				return user;
			} else {
				ELog.error(">>> 用户登录密码错误：domain（{}），loginName（{}）", $domain(), loginName);
			}
		} else {
			ELog.error(">>> 用户登录账号不存在（IN CACHE）：domain（{}），loginName（{}）", $domain(), loginName);
		}
		return null;
	}

	@Override
	public List<Record> findByField(String deptId, String type, Integer member, String fieldName, String keyword) {
		// Fills the shared SQL template main.FindByKeyword with level fixed at 1 and mode
		// "equals"; searchByField fills the same template with the caller's level and "like".
		Integer level = 1;
		EMap paras = EMap.by("domain", $domain()).set("level", level).set("deptId", deptId)
				.set("type", type).set("member", member)
				.set("fieldName", fieldName).set("keyword", keyword)
				.set("mode", "equals");
		SqlPara sql = dbo().getSqlPara("main.FindByKeyword", paras);
		return dbo().find(sql);
	}

	@Override
	public boolean checkRole(IUser user, String roleCode) {
		// An admin passes every check, and an empty roleCode also passes; otherwise roleCode must
		// equal one entry of the array EStr.toArray makes from roleIds, e.g. roleIds "a,b" with
		// roleCode "b" gives true.
		if (user.checkAdmin()) {
			return true;
		}
		if (EStr.isEmpty(roleCode)) {
			return true;
		}
		// The cast requires the IUser to be this module's User; any other implementation throws
		// ClassCastException.
		User u = (User) user;
		String roleIds = u.getRoleIds();
		if (EStr.isEmpty(roleIds)) {
			return false;
		}
		String[] roles = EStr.toArray(roleIds);
		if (roles.length == 0) {
			return false;
		}
		return Arrays.stream(roles).anyMatch(r -> r.equals(roleCode));
	}

	@Override
	public boolean checkRoles(IUser user, String... roleCodeArr) {
		if (user.checkAdmin()) {
			return true;
		}
		if (roleCodeArr == null || roleCodeArr.length == 0) {
			return true;
		}
		User u = (User) user;
		String roleIds = u.getRoleIds();
		if (EStr.isEmpty(roleIds)) {
			return false;
		}
		String[] roles = EStr.toArray(roleIds);
		if (roles.length == 0) {
			return false;
		}
		for (String roleCode : roleCodeArr) {
			if (!Arrays.stream(roles).anyMatch(r -> r.equals(roleCode))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean checkRolesAny(IUser user, String... roleCodeArr) {
		if (user.checkAdmin()) {
			return true;
		}
		if (roleCodeArr == null || roleCodeArr.length == 0) {
			return true;
		}
		User u = (User) user;
		String roleIds = u.getRoleIds();
		if (EStr.isEmpty(roleIds)) {
			return false;
		}
		String[] roles = EStr.toArray(roleIds);
		if (roles.length == 0) {
			return false;
		}
		for (String roleCode : roleCodeArr) {
			if (Arrays.stream(roles).anyMatch(r -> r.equals(roleCode))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean checkPerm(IUser user, String permCode) {
		if (user.checkAdmin()) {
			return true;
		}
		if (EStr.isEmpty(permCode)) {
			return true;
		}
		User u = (User) user;
		String roleIds = u.getRoleIds();
		if (EStr.isEmpty(roleIds)) {
			return false;
		}
		// roleIds is passed to getByCodeInComp, so its entries are looked up as role codes.
		List<Role> roles = roleSer.getByCodeInComp(roleIds);
		if (roles == null || roles.size() == 0) {
			return false;
		}
		String[] permIds = roles.stream().map(r -> r.getPermIds().split(",")).flatMap(Arrays::stream).distinct().toArray(String[]::new);
		if (permIds == null || permIds.length == 0) {
			return false;
		}
		return Arrays.stream(permIds).anyMatch(p -> p.equals(permCode));
	}

	@Override
	public boolean checkPerms(IUser user, String... permCodeArr) {
		if (user.checkAdmin()) {
			return true;
		}
		if (permCodeArr == null || permCodeArr.length == 0) {
			return true;
		}
		User u = (User) user;
		String roleIds = u.getRoleIds();
		if (EStr.isEmpty(roleIds)) {
			return false;
		}
		List<Role> roles = roleSer.getByCodeInComp(roleIds);
		if (roles == null || roles.size() == 0) {
			return false;
		}
		String[] permIds = roles.stream().map(r -> r.getPermIds().split(",")).flatMap(Arrays::stream).distinct().toArray(String[]::new);
		if (permIds == null || permIds.length == 0) {
			return false;
		}
		for (String permCode : permCodeArr) {
			if (!Arrays.stream(permIds).anyMatch(p -> p.equals(permCode))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean checkPermsAny(IUser user, String... permCodeArr) {
		if (user.checkAdmin()) {
			return true;
		}
		if (permCodeArr == null || permCodeArr.length == 0) {
			return true;
		}
		User u = (User) user;
		String roleIds = u.getRoleIds();
		if (EStr.isEmpty(roleIds)) {
			return false;
		}
		List<Role> roles = roleSer.getByCodeInComp(roleIds);
		if (roles == null || roles.size() == 0) {
			return false;
		}
		String[] permIds = roles.stream().map(r -> r.getPermIds().split(",")).flatMap(Arrays::stream).distinct().toArray(String[]::new);
		if (permIds == null || permIds.length == 0) {
			return false;
		}
		for (String permCode : permCodeArr) {
			if (Arrays.stream(permIds).anyMatch(p -> p.equals(permCode))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<User> getInsUsers(String deptId) {
		return getInsUsers(deptId, null);
	}

	@Override
	public List<User> getInsUsers(String deptId, String type) {
		// Keeps only members (member = 1) whose level does not exceed the current user's, so a
		// caller never lists users ranked above them.
		Querys qs = Querys.and(Query.eq("member", 1)).add(Query.le("level", $user().getLevel()));
		if (EStr.notEmpty(deptId)) {
			qs.add(Query.eq("deptId", deptId));
		}
		if (EStr.notEmpty(type)) {
			// type may hold several comma-separated ids, which EStr.ids2sqlIn turns into an IN
			// list.
			qs.add(Query.in("type", EStr.ids2sqlIn(type)));
		}
		return select(qs, "level desc, id", null, USER_ATTR_LIST);
	}

	@Override
	public List<User> getLeavedUsers(String deptId) {
		// Lists disabled members (used = 0) of the current domain up to the caller's level; deptId
		// is tested only for null, so an empty string still adds a deptId = '' condition.
		Querys qs = Querys.and(Query.eq("domain", $domain())).add(Query.eq("member", 1)).add(Query.eq("used", 0)).add(Query.le("level", $user().getLevel()));
		if (deptId != null) {
			qs.add(Query.eq("deptId", deptId));
		}
		return select(qs, "level desc, id", null, false, USER_ATTR_LIST);
	}

	@Override
	public List<User> searchInsUser(String keyword) {
		return searchInsUser(keyword, null);
	}

	@Override
	public List<User> searchInsUser(String keyword, String deptId) {
		return searchInsUser(keyword, deptId, null);
	}

	@Override
	public List<User> searchInsUser(String keyword, String deptId, String type) {
		Querys qs = Querys.and();
		if (EStr.notEmpty(deptId)) {
			qs.add(Query.eq("deptId", deptId));
		}
		if (EStr.notEmpty(type)) {
			qs.add(Query.in("type", EStr.ids2sqlIn(type)));
		}
		if (EStr.notEmpty(keyword)) {
			// The keyword is matched as a substring in any of five columns, e.g. "138" finds users
			// whose phone, number or other listed field contains 138.
			qs.add(Querys.or(Query.like("caption", "%" + keyword + "%")).add(Query.like("idNum", "%" + keyword + "%")).add(Query.like("phone", "%" + keyword + "%")).add(Query.like("email", "%" + keyword + "%")).add(Query.like("num", "%" + keyword + "%")));
		}
		return searchInsUser(qs);
	}

	@Override
	public List<User> searchInsUser(Querys qs) {
		// Fixed base filter: active members that are not level 2; the caller's conditions are
		// nested under it with AND, and a null qs leaves only the base filter.
		Querys qs1 = Querys.and(Query.eq("member", 1)).add(Query.eq("used", 1)).add(Query.ne("level", 2));
		if (qs != null) {
			qs1.add(qs);
		}
		return select(qs1, "level desc, deptId, id", null, USER_ATTR_LIST);
	}

	@Override
	public List<Record> searchByField(String deptId, String type, Integer member, String fieldName, String keyword) {
		// Unlike findByField, this takes the level from the current user and matches the keyword
		// with "like".
		Integer level = $user().getLevel();
		EMap paras = EMap.by("domain", $domain()).set("level", level).set("deptId", deptId)
				.set("type", type).set("member", member)
				.set("fieldName", fieldName).set("keyword", keyword)
				.set("mode", "like");
		SqlPara sql = dbo().getSqlPara("main.FindByKeyword", paras);
		return dbo().find(sql);
	}

	@Override
	public User loginByDomain(String domain, String loginName) {
		// Matches the given domain exactly, with no level-2 fallback and no cache; the import
		// paths use it so their login check reads the database directly.
		Querys qs = Querys.and(Query.eq("domain", domain)).add(Query.eq("loginName", loginName)).add(Query.eq("used", 1));
		return selectFirst(qs, null, false);
	}

	@Override
	public void add(User user, String loginPass) {
		// A login name already used in this domain, or by a level-2 user, aborts with an
		// exception; an empty login name skips the check.
		if (EStr.notEmpty(user.getLoginName())) {
			User exist = findByLogin(user.getLoginName());
			if (exist != null) {
				throw new RuntimeException("登录名已存在！");
			}
		}

		// Defaults are filled in before uioSer.addUser so that they are persisted: member becomes
		// 0, and regType becomes MGR for members and REG otherwise.
		if (EStr.isEmpty(user.getMember())) {
			user.setMember(0);
		}
		if (EStr.isEmpty(user.getRegType())) {
			user.setRegType(user.getMember() == 1 ? ApiCommon.USR_SOURCE.MGR.name() : ApiCommon.USR_SOURCE.REG.name());
		}

		uioSer.addUser(user, loginPass);
		log.info("添加新成员：[id]{} [caption]{}", user.getId(), user.getCaption());
	}

	@Override
	public void modify(User user) {
		// Only this overload logs; the password overload below hands straight over to uioSer.
		uioSer.modifyUser(user);
		log.info("修改成员信息：[id]{} [caption]{}", user.getId(), user.getCaption());
	}

	@Override
	public void modify(User user, String loginPass) {
		uioSer.modifyUser(user, loginPass);
	}

	@Override
	public void remove(String ids) {
		// ids is whatever findByIds accepts; each user found is removed by its own uioSer call,
		// and unknown ids are simply not in the list.
		List<User> users = findByIds(ids);
		users.forEach(user -> {
			uioSer.removeUser(user);
		});
	}

	@Override
	public void reback(String ids) {
		// Restores each listed user through uioSer, one call per user.
		List<User> users = findByIds(ids);
		users.forEach(user -> {
			uioSer.rebackUser(user);
		});
	}

	@Override
	public void move(String ids, String pidTo) {
		// Moves each listed user under pidTo, one uioSer call per user.
		List<User> users = findByIds(ids);
		users.forEach(user -> {
			uioSer.move(user, pidTo);
		});
	}

	@Override
	public void setMgrDept(String ids, String pidTo) {
		List<User> users = findByIds(ids);
		// pidTo must name an existing department, since its caption is copied onto every user as
		// deptMgrCaption next to deptMgrId.
		Dept dept = deptSer.findById(pidTo);
		for (User user : users) {
			user.setDeptMgrId(pidTo).setDeptMgrCaption(dept.getCaption());
			uioSer.modifyUser(user);
		}
	}

	@Override
	public String chgPassRandom(String loginName, int len) {
		User user = findByLogin(loginName);
		if (user == null) {
			return null;
		}
		String randPass = ECode.getRandomPass(len);
		modify(user, randPass);
		return randPass;
	}

	// --------------------------- Import & Export --------------------------- //

	@Override
	public XlsWriter export(Dept dept) {
		// Delegates with a null type, so members of every type are exported.
		return export(dept, null);
	}

	@Override
	public XlsWriter export(Dept dept, String type) {
		// Reuses getInsUsers, so the export shows the same level-limited member set; the dept
		// caption also becomes part of the file name.
		List<User> userModels = getInsUsers(dept.getId(), type);
		List<Record> users = parseRecords(userModels);
		String fileName = "成员列表（".concat(dept.getCaption()).concat("）.xls");
		XlsWriter xls = XlsWriter.create(fileName);
		// -- 創建表頭
		XlsHeader header = XlsHeader.create();
		// Each item pairs a record field name with its column title; these field names are the
		// header texts importsForDept looks for.
		header.addItem(new XlsHeaderItem("id", "ID"));
		header.addItem(new XlsHeaderItem("caption", "姓名"));
		header.addItem(new XlsHeaderItem("idNum", "身份证"));
		header.addItem(new XlsHeaderItem("num", "工号/学号"));
		header.addItem(new XlsHeaderItem("sex", "性别（1男0女）"));
		header.addItem(new XlsHeaderItem("phone", "手机号"));
		header.addItem(new XlsHeaderItem("email", "Email"));
		header.addItem(new XlsHeaderItem("loginName", "登录名称"));
		header.addItem(new XlsHeaderItem("loginPass", "登录密码"));
		// -- 創建Sheet
		xls.putSheet("Sheet1", users, header, false);
		// The workbook is built here, so the returned writer already holds the finished content.
		xls.generator();
		return xls;
	}

	@Override
	public int imports(String deptId, File file) {
		return importsForDept(deptId, file, null);
	}

	@Override
	public int imports(String deptId, File file, String type, boolean multiDept) {
		// Multi-department mode ignores deptId and places each user by the department caption in
		// the sheet.
		return multiDept ? importsMultiDept(file, type) : importsForDept(deptId, file, type);
	}

	// -- 导入指定部门成员
	private int importsForDept(String deptId, File file, String type) {
		// The domain is read once for the loginByDomain checks inside the row loop.
		String domain = $domain();
		Excel excel = null;
		try {
			// Any parse failure becomes a RuntimeException with a fixed message; the stack trace
			// is printed only in dev mode.
			excel = EPoi.load(file);
		} catch (Exception e) {
			if (EProp.DevMode) {
				e.printStackTrace();
			}
			throw new RuntimeException("解析Excel文件时发送错误，请重新操作。");
		}
		ESheet sheet = excel.getSheet(0);
		int celCnt = sheet.getCellCount();
		int rowCnt = sheet.getRowCount();
		// A sheet narrower than 8 columns or shorter than 2 rows fails with the "no valid data"
		// error; the header check below then demands all nine field names.
		if (celCnt >= 8 && rowCnt >= 2) {
			String[] fields = { "id", "caption", "idNum", "num", "sex", "phone", "email", "loginName", "loginPass" };
			Map<String, Integer> fieldIndex = Maps.newHashMap();
			List<ERow> rows = sheet.getRows();
			ERow header = rows.get(0);
			// Maps each recognised header text to its column index, so columns may come in any
			// order, e.g. "phone" in column 5 gives phone → 5; a repeated header keeps its later
			// column.
			header.getCells().forEach(cell -> {
				Object val = cell.getValue();
				if (val != null) {
					String cellText = val.toString();
					if (ArrayUtils.contains(fields, cellText)) {
						fieldIndex.put(cellText, cell.getCellIndex());
					}
				}
			});
			StringBuilder sb = new StringBuilder();
			// Lists the missing names in fields order, each preceded by a full-width comma, and
			// substring(1) drops the first comma: missing num and email gives "num，email".
			Arrays.stream(fields).forEach(f -> {
				if (!fieldIndex.containsKey(f)) {
					sb.append("，").append(f);
				}
			});
			if (sb.length() > 0) {
				throw new RuntimeException("缺少必要数据列：" + sb.substring(1));
			}
			int cnt = 0; // counter
			for (ERow row : rows) {
				// Rows whose index is below 2 are skipped, so data is read from index 2 onward.
				if (row.getIndex() < 2) {
					// -- 跳過標題行 --//
					continue;
				}
				List<ECell> cells = row.getCells();
				// Each row must reach every mapped column index, or cells.get throws
				// IndexOutOfBoundsException.
				Object idObj = cells.get(fieldIndex.get("id")).getValue();
				Object captionObj = cells.get(fieldIndex.get("caption")).getValue();
				Object idNumObj = cells.get(fieldIndex.get("idNum")).getValue();
				Object numObj = cells.get(fieldIndex.get("num")).getValue();
				Object sexObj = cells.get(fieldIndex.get("sex")).getValue();
				Object phoneObj = cells.get(fieldIndex.get("phone")).getValue();
				Object emailObj = cells.get(fieldIndex.get("email")).getValue();
				Object loginNameObj = cells.get(fieldIndex.get("loginName")).getValue();
				Object loginPassObj = cells.get(fieldIndex.get("loginPass")).getValue();
				if (EStr.isEmpty(captionObj) || EStr.isEmpty(loginNameObj)) {
					// -- 必要信息不全，跳過 --//
					continue;
				}
				// Every value goes through formatNum so that numeric cells such as phone numbers
				// lose a trailing ".0".
				String id = formatNum(idObj);
				String caption = formatNum(captionObj);
				String idNum = formatNum(idNumObj);
				String num = formatNum(numObj);
				String sex = formatNum(sexObj);
				String phone = formatNum(phoneObj);
				String email = formatNum(emailObj);
				String loginName = formatNum(loginNameObj);
				String loginPass = formatNum(loginPassObj);
				// 检查用户数据的重复性
				if (EStr.isEmpty(id)) {
					User uex = findByLogin(loginName);
					if (uex != null) {
						// 登录账号重复，跳过
						continue;
					}
					if (EStr.notEmpty(idNum)) {
						uex = findByIdNum(idNum);
						if (uex != null) {
							// 身份证重复，跳过
							continue;
						}
					}
					if (EStr.notEmpty(num)) {
						uex = findByNum(num);
						if (uex != null) {
							// 学工号重复，跳过
							continue;
						}
					}
					if (EStr.notEmpty(phone)) {
						uex = findByPhone(phone);
						if (uex != null) {
							// 电话重复，跳过
							continue;
						}
					}
					if (EStr.notEmpty(email)) {
						uex = findByEmail(email);
						if (uex != null) {
							// 邮件重复，跳过
							continue;
						}
					}
					// 创建新用户
					User u = new User();
					u.setMember(1).setLevel(0).setDeptId(deptId).setType(type);
					u.setCaption(caption).setSex(sex).setIdNum(idNum).setNum(num).setPhone(phone).setEmail(email).setLoginName(loginName);
					// An empty password cell falls back to the login name; cnt counts only users
					// that were actually added.
					add(u, EStr.ifEmpty(loginPass, loginName));
					cnt++;
				} else {
					// 修改已有用户信息
					User u = findById(id);
					// Updates apply only to an existing user already in deptId; other ids are
					// skipped without error.
					if (u != null && u.getDeptId().equals(deptId)) {
						User uex = loginByDomain(domain, loginName);
						// A matching record whose id is this row's id is the user being updated,
						// so it is not treated as a clash.
						if (uex != null && !uex.getId().equals(id)) {
							// 登录账号重复，跳过
							continue;
						}
						if (EStr.notEmpty(idNum)) {
							uex = findByIdNum(idNum);
							if (uex != null && !uex.getId().equals(id)) {
								// 身份证重复，跳过
								continue;
							}
						}
						if (EStr.notEmpty(num)) {
							uex = findByNum(num);
							if (uex != null && !uex.getId().equals(id)) {
								// 学工号重复，跳过
								continue;
							}
						}
						if (EStr.notEmpty(phone)) {
							uex = findByPhone(phone);
							if (uex != null && !uex.getId().equals(id)) {
								// 电话重复，跳过
								continue;
							}
						}
						if (EStr.notEmpty(email)) {
							uex = findByEmail(email);
							if (uex != null && !uex.getId().equals(id)) {
								// 邮件重复，跳过
								continue;
							}
						}
						// Only non-empty cells overwrite fields, so a blank cell keeps the stored
						// value.
						if (EStr.notEmpty(caption)) {
							u.setCaption(caption);
						}
						if (EStr.notEmpty(sex)) {
							u.setSex(sex);
						}
						if (EStr.notEmpty(idNum)) {
							u.setIdNum(idNum);
						}
						if (EStr.notEmpty(num)) {
							u.setNum(num);
						}
						if (EStr.notEmpty(phone)) {
							u.setPhone(phone);
						}
						if (EStr.notEmpty(email)) {
							u.setEmail(email);
						}
						if (EStr.notEmpty(loginName)) {
							u.setLoginName(loginName);
						}
						if (EStr.notEmpty(loginPass)) {
							// The new password is stored as MD5 of the plain text followed by the
							// user's own salt, and modify(u) then saves it.
							u.setLoginPass(HashKit.md5(loginPass + u.getSalt()));
						}
						modify(u);
						cnt++;
					}
				}
			}
			return cnt;
		}
		throw new RuntimeException("文件中未发现有效数据，导入失败。");
	}

	// -- 导入跨部门成员
	private int importsMultiDept(File file, String type) {
		String domain = $domain();
		Excel excel = null;
		try {
			excel = EPoi.load(file);
		} catch (Exception e) {
			if (EProp.DevMode) {
				e.printStackTrace();
			}
			throw new RuntimeException("解析Excel文件时发送错误，请重新操作。");
		}
		ESheet sheet = excel.getSheet(0);
		int celCnt = sheet.getCellCount();
		int rowCnt = sheet.getRowCount();
		if (celCnt >= 8 && rowCnt >= 2) {
			// This layout has no id column, so every accepted row creates a user; departments are
			// given by caption and roles as raw text.
			String[] fields = { "dept", "caption", "role", "idNum", "phone", "sex", "email", "loginName", "loginPass" };
			Map<String, Integer> fieldIndex = Maps.newHashMap();
			List<ERow> rows = sheet.getRows();
			ERow header = rows.get(0);
			header.getCells().forEach(cell -> {
				Object val = cell.getValue();
				if (val != null) {
					String cellText = val.toString();
					if (ArrayUtils.contains(fields, cellText)) {
						fieldIndex.put(cellText, cell.getCellIndex());
					}
				}
			});
			StringBuilder sb = new StringBuilder();
			Arrays.stream(fields).forEach(f -> {
				if (!fieldIndex.containsKey(f)) {
					sb.append("，").append(f);
				}
			});
			if (sb.length() > 0) {
				throw new RuntimeException("缺少必要数据列：" + sb.substring(1));
			}
			// userCaptionRepeat holds the captions created in this run, and deptCaptionDict maps a
			// department caption to its id (a repeated caption keeps the last id).
			Map<String, Boolean> userCaptionRepeat = Maps.newHashMap();
			Map<String, String> deptCaptionDict = Maps.newHashMap();
			int cnt = 0; // counter
			List<Dept> depts = deptSer.getDeptTree();
			depts.forEach(item -> {
				deptCaptionDict.put(item.getCaption(), item.getId());
			});
			for (ERow row : rows) {
				if (row.getIndex() < 2) {
					// -- 跳過標題行
					continue;
				}
				List<ECell> cells = row.getCells();
				Object deptObj = cells.get(fieldIndex.get("dept")).getValue();
				Object captionObj = cells.get(fieldIndex.get("caption")).getValue();
				Object roleObj = cells.get(fieldIndex.get("role")).getValue();
				Object idNumObj = cells.get(fieldIndex.get("idNum")).getValue();
				Object phoneObj = cells.get(fieldIndex.get("phone")).getValue();
				Object sexObj = cells.get(fieldIndex.get("sex")).getValue();
				Object emailObj = cells.get(fieldIndex.get("email")).getValue();
				Object loginNameObj = cells.get(fieldIndex.get("loginName")).getValue();
				Object loginPassObj = cells.get(fieldIndex.get("loginPass")).getValue();
				if (EStr.isEmpty(deptObj) || EStr.isEmpty(captionObj) || EStr.isEmpty(loginNameObj)) {
					// -- 必要信息不全，跳过 --//
					continue;
				}
				String dept = formatNum(deptObj);
				String caption = formatNum(captionObj);
				String roles = formatNum(roleObj);
				String idNum = formatNum(idNumObj);
				String phone = formatNum(phoneObj);
				String sex = formatNum(sexObj);
				String email = formatNum(emailObj);
				String loginName = formatNum(loginNameObj);
				String loginPass = formatNum(loginPassObj);
				// 检查重复性
				if (userCaptionRepeat.containsKey(caption)) {
					continue;
				}
				String deptId = deptCaptionDict.get(dept);
				// A row whose department caption matches no department in the tree is skipped.
				if (EStr.isEmpty(deptId)) {
					continue;
				}
				User uex = loginByDomain(domain, loginName);
				if (uex != null) {
					// 登录账号重复，跳过
					continue;
				}
				if (EStr.notEmpty(idNum)) {
					uex = findByIdNum(idNum);
					if (uex != null) {
						// 身份证重复，跳过
						continue;
					}
				}
				if (EStr.notEmpty(phone)) {
					uex = findByPhone(phone);
					if (uex != null) {
						// 电话重复，跳过
						continue;
					}
				}
				if (EStr.notEmpty(email)) {
					uex = findByEmail(email);
					if (uex != null) {
						// 邮件重复，跳过
						continue;
					}
				}
				// 创建新用户
				User u = new User();
				// The role cell is stored unchanged as roleIds, which the role and permission
				// checks later read as codes.
				u.setMember(1).setLevel(0).setRoleIds(roles).setType(type);
				u.setDeptId(deptId).setCaption(caption).setSex(sex).setIdNum(idNum).setPhone(phone).setEmail(email).setLoginName(loginName);
				add(u, EStr.ifEmpty(loginPass, loginName));
				// The caption is recorded only after add() succeeds, so a skipped row does not
				// block a later row with the same caption.
				userCaptionRepeat.put(caption, true);
				cnt++;
			}
			return cnt;
		}
		throw new RuntimeException("文件中未发现有效数据，导入失败。");
	}

	private String formatNum(Object val) {
		// Null or empty input gives "", and a single trailing ".0" is removed, e.g. 13800000000.0
		// → "13800000000" and "2.05" is left unchanged.
		String valStr = EStr.isEmpty(val) ? "" : val.toString();
		return valStr.replaceAll("\\.0$", ""); // 去除末尾的 .0
	}

	@Override
	public String getDeptId(User user) {
		// Resolution order: an admin gets the root department, then the managed department
		// (deptMgrId), then the user's own deptId, else null.
		if (user.checkAdmin()) {
			return deptSer.getRootDept().getId();
		}
		if (EStr.notEmpty(user.getDeptMgrId())) {
			return user.getDeptMgrId();
		}
		if (EStr.notEmpty(user.getDeptId())) {
			return user.getDeptId();
		}
		return null;
	}

	@Override
	public Dept getDept(User user) {
		// An admin returns the root department directly; otherwise the id from getDeptId is
		// loaded, and null is returned when there is none.
		if (user.checkAdmin()) {
			return deptSer.getRootDept();
		}
		String deptId = getDeptId(user);
		if (deptId == null) {
			return null;
		}
		return deptSer.findById(deptId);
	}

	@Override
	public List<Dept> getDeptTree(User user) {
		// Builds the tree from the user's root department with includeLogic set to false.
		return deptSer.getDeptTree(user.getRootDeptId(), false);
	}

	@Override
	public List<Dept> getDeptTree(User user, boolean includeLogic) {
		return deptSer.getDeptTree(user.getRootDeptId(), includeLogic);
	}

}
