/*
 * Model service for Dept records within a company. It finds departments by tmid and creates or
 * fetches the root department. It lists all, child or matching departments, adds, modifies and
 * removes them, finds the last department, and reorders departments under one department from a
 * string of ids.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.core.runtime.service.common.IComp;
import itez.plat.base.model.Dept;

import java.util.List;

public interface DeptService extends IModelService<Dept> {

	Dept findByTmid(Object tmid);

	Dept createRootDept();

	Dept createRootDept(IComp comp);

	Dept getRootDept(String compId);

	List<Dept> getAllDepts(String compId);

	List<Dept> getAllDepts(String compId, String excepId);

	List<Dept> getSubDepts(String compId, String deptId);

	List<Dept> getDepts(String compId, String deptId);

	List<Dept> getDepts(String compId, String deptId, String name);

	void addDept(Dept dept);

	void modifyDept(Dept dept);

	void removeDepts(String compId, String deptId);

	Dept getLastDept(String compId);

	void sort(String compId, String deptId, String ids);
}
