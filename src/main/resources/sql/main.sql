#namespace("main")

### 按字段检索本租户在职用户：mode 为 equals 时精确匹配，like 时模糊匹配；
### fieldName 为空时匹配任一可检索字段，不在可检索字段内时无结果；type 为逗号分隔的类型列表
#sql("FindByKeyword")
	select id, domain, idNum, num, type, regType, member, caption, deptId, deptMgrId, deptMgrCaption, loginName, level, roleIds, phone, email, postId, header, birthday, sex, locked, used
	from base_user
	where domain = #para(domain) and used = 1 and level <= #para(level)
	#if(deptId)
		and deptId = #para(deptId)
	#end
	#if(type)
		and find_in_set(type, #para(type))
	#end
	#if(member != null)
		and member = #para(member)
	#end
	#if(keyword)
		and (1 = 0
		#for(f : ["caption", "idNum", "num", "phone", "email", "loginName"])
			#if(!fieldName || fieldName == f)
				or #(f) #if(mode == "like") like concat('%', #para(keyword), '%') #else = #para(keyword) #end
			#end
		#end
		)
	#end
	order by level desc, deptId, id
#end

### 按路径查找指定类型的上级部门：sort 为 desc 时取最近的上级，否则取最远的上级；typeCode 为空时不限类型
#sql("getParentDeptByPath")
	select * from base_dept
	where used = 1 and #para(path) like concat(path, '\_%')
	#if(domain)
		and domain = #para(domain)
	#end
	#if(typeCode)
		and find_in_set(typeCode, #para(typeCode))
	#end
	order by path #if(sort == "desc") desc #end
	limit 1
#end

### 模块的账号方案：本租户自有方案，及本租户未覆盖的缺省方案（domain 为空）；moduleCode 为空时不限模块
#sql("GetDefAccountPolicy")
	select * from base_policy_account a
	where a.used = 1
	#if(moduleCode)
		and a.moduleCode = #para(moduleCode)
	#end
	and (a.domain = #para(domain) or (a.domain is null and not exists (
		select 1 from base_policy_account b where b.domain = #para(domain) and b.code = a.code)))
	order by a.code
#end

### 使用指定方案代码的各租户自有方案
#sql("GetGlobalPolicyAccount")
	select * from base_policy_account
	where code = #para(code) and domain is not null
	order by domain
#end

#end
