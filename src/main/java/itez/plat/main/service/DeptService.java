package itez.plat.main.service;

import itez.core.runtime.service.ITreeService;
import itez.kit.EPara;
import itez.plat.main.model.Dept;

import java.io.File;
import java.util.List;

/**
 * Department tree service. Several lookups come in pairs where the second form adds a department
 * type code (typeCode, several separated by commas). removeDepts takes several IDs separated by
 * commas and refuses when any of them still has sub-departments.
 */
public interface DeptService extends ITreeService<Dept> {

	/**
	 * 创建根部门
	 * 如果存在根部门则返回一个根部门
	 * @return 根部门数据模型
	 */
	Dept createRootDept();

	/**
	 * 获取根部门
	 * @return 如果根部门存在则返回
	 */
	Dept getRootDept();

	/**
	 * 获取整个部门树
	 * @return  List of Dept
	 */
	List<Dept> getDeptTree();

	/**
	 * 获取子部门树
	 * @param id 顶层部门IDs
	 * @return List of Dept
	 */
	List<Dept> getDeptTree(String id);

	/**
	 * 获取子部门树
	 * @param id 顶层部门IDs
	 * @param includeLogic 是否展开逻辑部门
	 * @return List of Dept
	 */
	List<Dept> getDeptTree(String id, boolean includeLogic);

	/**
	 * 获取所有直属部门
	 * @return List of Dept
	 */
	List<Dept> getSubDepts();

	/**
	 * 获取所有直属部门
	 * @param deptId 源头部门
	 * @return List of Dept
	 */
	List<Dept> getSubDepts(String deptId);

	/**
	 * 获取指定类型的直属部门
	 * @param deptId 源头部门
	 * @param typeCode 部门类型代码，多个用逗号隔开
	 * @return List of Dept
	 */
	List<Dept> getSubDepts(String deptId, String typeCode);

	/**
	 * 获取上级部门
	 * @param deptId 部门ID
	 * @return Dept
	 */
	Dept getParent(String deptId);

	/**
	 * 获取指定类型的最近上级部门
	 * @param deptId 部门ID
	 * @param typeCode 部门类型代码，多个用逗号隔开
	 * @return Dept
	 */
	Dept getParent(String deptId, String typeCode);

	/**
	 * 获取部门树中指定类型的部门
	 * @param typeCode 部门类型代码，多个用逗号隔开
	 * @return List of Dept
	 */
	List<Dept> getChildrens(String typeCode);

	/**
	 * 获取部门下指定类型的下属部门
	 * @param typeCode 部门类型代码，多个用逗号隔开
	 * @param rootId 顶层部门ID
	 * @return List of Dept
	 */
	List<Dept> getChildrens(String typeCode, String rootId);

	/**
	 * 向部门列表填充逻辑部门
	 * @param depts 原有部门列表
	 * @return Filled List of Dept
	 */
	List<Dept> fillLogicDept(List<Dept> depts);

	/**
	 * 获取所有逻辑部门
	 * @param deptId
	 * @return List of Dept
	 */
	List<Dept> getLogicTo(String deptId);

	/**
	 * 获取最后一个部门
	 * @param pid 上级部门ID
	 */
	Dept getLastDept(String pid);

	/**
	 * 修正数据时间戳
	 * @param dept Dept
	 */
	void event(Dept dept);

	/**
	 * Batch form of event, taking its targets from para rather than from a single Dept.
	 */
	void eventBatch(EPara para);

	/**
	 * 新增部门
	 * @param dept Dept
	 */
	void addDept(Dept dept);

	/**
	 * 修改部门
	 * @param dept Dept
	 */
	void modifyDept(Dept dept);

	/**
	 * 删除部门，所选部门下还有子部门时不删除
	 * @param deptIds 多个用逗号隔开
	 */
	void removeDepts(String deptIds);

	/**
	 * 调整部门排序
	 *
	 * @param pid 上级部门ID
	 * @param opt 排序方式：UP,上移; DOWN,下移
	 * @param ids 调整的部门ID，多个用逗号隔开
	 */
	void sort(String pid, String opt, String ids);

	/**
	 * 导入Excel
	 * @param parId
	 * @param deptFile
	 * @return
	 */
	int imports(String parId, File deptFile);
}
