package itez.plat.main.service;

import itez.core.runtime.service.ITreeService;
import itez.kit.EPara;
import itez.plat.main.model.Dept;

import java.io.File;
import java.util.List;

/**
 * Department tree service. Several lookups come in pairs where the second form adds a logic
 * department ID. Per its doc, getSubDepts with logicId returns only non-logic departments.
 * removeDepts takes several IDs separated by commas and also removes their sub-departments.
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
	 * @param withSelf 是否包含id为顶层部门
	 * @return List of Dept
	 */
	List<Dept> getDeptTree(String id, boolean withSelf);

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
	 * 获取所有直属非逻辑部门
	 * @param deptId 源头部门
	 * @param logicId 逻辑部门标识
	 * @return List of Dept
	 */
	List<Dept> getSubDepts(String deptId, String logicId);

	/**
	 * 获取上级部门
	 * @param deptId 部门ID
	 * @return Dept
	 */
	Dept getParent(String deptId);

	/**
	 * 获取上级部门
	 * @param deptId 部门ID
	 * @param logicDeptId 逻辑部门
	 * @return Dept
	 */
	Dept getParent(String deptId, String logicDeptId);

	/**
	 * 获取部门下所有下属部门
	 * @return List of Dept
	 */
	List<Dept> getChildrens(String deptId);

	/**
	 * 获取部门下所有下属部门
	 * @param logicId 逻辑部门类型
	 * @return List of Dept
	 */
	List<Dept> getChildrens(String deptId, String logicId);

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
	 * @param deptId 部门ID
	 */
	Dept getLastDept(String deptId);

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
	 * 删除部门以及其子部门
	 * @param deptIds 多个用逗号隔开
	 */
	void removeDepts(String deptIds);

	/**
	 * 调整部门排序
	 *
	 * @param targetId  字符串：调整的对象id
	 * @param pivotId   字符串：参照对象id
	 * @param direction 字符串：up,上; down,下;inner,内部;after,后部
	 */
	void sort(String targetId, String pivotId, String direction);

	/**
	 * 导入Excel
	 * @param parId
	 * @param deptFile
	 * @return
	 */
	int imports(String parId, File deptFile);
}
