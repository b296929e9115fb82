/*
 * Manages the department tree. Each department's path is its parent's path plus "_" and its padded
 * sort number, so subtrees are found with a path prefix match. A single root department (null pid)
 * is created on demand. Logic departments stand in for another department and can be expanded to
 * show that department's subtree under their own path. The service also checks code uniqueness on
 * save, applies batch edits, disables departments, reorders them and imports them from Excel.
 * Write operations clear the whole DEPT_BY_ID cache that findById fills.
 */
package itez.plat.main.service.impl;

import com.beust.jcommander.internal.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Singleton;
import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.IAtom;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.plugin.activerecord.SqlPara;

import itez.core.runtime.cache.Cache;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.ETreeService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EArr;
import itez.kit.EPara;
import itez.kit.EProp;
import itez.kit.EStr;
import itez.kit.EUid;
import itez.kit.poi.ECell;
import itez.kit.poi.EPoi;
import itez.kit.poi.ERow;
import itez.kit.poi.ESheet;
import itez.kit.poi.Excel;
import itez.kit.restful.EMap;
import itez.plat.main.model.Dept;
import itez.plat.main.service.DeptService;

import java.io.File;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

@Define @Singleton
public class DeptServiceImpl extends ETreeService<Dept> implements DeptService {

    /**
     * Each id is cached separately in DEPT_BY_ID. modifyDept, removeDepts, eventBatch and sort
     * clear the whole cache rather than single entries.
     */
    @Cache.able(cache = "DEPT_BY_ID", key = "id")
    @Override
    public Dept findById(String id) {
        return super.findById(id);
    }

    @Override
    public Dept createRootDept() {
        // The candidate root is built first but only saved when no department with a null pid
        // exists; otherwise the existing root is returned and the candidate is dropped. Its path
        // segment is made by EStr.addPrefix from sort 1, the same formatting imports use for each
        // child's segment.
        Dept dept = new Dept();
        dept.setCaption($comp().getCaption());
        dept.setSummary("默认部门");
        dept.setSort(1);
        dept.setPath(EStr.addPrefix(1, 3));
        Querys qs = Querys.and(
                Query.nu("pid")
        );
        Dept exist = selectFirst(qs);
        if (exist == null) {
            save(dept);
            return dept;
        }
        return exist;
    }

    @Override
    public Dept getRootDept() {
        // The plain query is tried first. Only on a miss does the call enter the synchronized
        // getRootDeptSync, which queries again before creating. Two callers that both miss here
        // therefore do not both create a root through this path.
        Querys qs = Querys.and(
            Query.nu("pid")
        );
        Dept dept = selectFirst(qs);
        if (dept == null) {
            dept = this.getRootDeptSync();
        }
        return dept;
    }

    synchronized private Dept getRootDeptSync() {
        Querys qs = Querys.and(
                Query.nu("pid")
        );
        Dept dept = this.selectFirst(qs);
        if (dept == null) {
            dept = this.createRootDept();
        }
        return dept;
    }

    @Override
    public List<Dept> getDeptTree() {
        return getDeptTree(null);
    }

    @Override
    public List<Dept> getDeptTree(String rootId) {
        return getDeptTree(rootId, false);
    }

    @Override
    public List<Dept> getDeptTree(String rootId, boolean includeLogic) {
        // An empty rootId means the whole tree from the root. Every descendant's path starts with
        // the start department's path, so LIKE path% returns that department and its whole
        // subtree, with only the listed columns loaded.
        Dept root = getRootDept();
        Dept dept = EStr.isEmpty(rootId) ? root : findById(rootId);
        Querys qs = Querys.and(
            Query.like("path", dept.getPath() + "%")
        );
        List<Dept> depts = select(qs, "path", null, "id", "pid", "typeCode", "typeCaption", "code", "caption", "abbr", "path", "logic", "logicId", "`index`");
        // When the start department is the root, logic expansion is switched off even if the
        // caller asked for it.
        if (dept.getId().equals(root.getId())) {
            includeLogic = false;
        }
        if (includeLogic) {
            fillLogicDept(depts);
        }
        return depts;
    }

    @Override
    public List<Dept> getSubDepts() {
        return getSubDepts(null);
    }

    @Override
    public List<Dept> getSubDepts(String pid) {
        return getSubDepts(pid, null);
    }

    @Override
    public List<Dept> getSubDepts(String pid, String typeCode) {
        // An empty pid means the root's direct children. The optional typeCode list narrows the
        // children to those types.
        if (EStr.isEmpty(pid)) {
            pid = getRootDept().getId();
        }
        Querys qs = Querys.and(Query.eq("pid", pid));
        if (EStr.notEmpty(typeCode)) {
            qs.add(Query.in("typeCode", EStr.ids2sqlIn(typeCode)));
        }
        return select(qs);
    }

    @Override
    public Dept getParent(String id) {
        Dept dept = findById(id);
        // A top-level department (no pid) is returned as its own parent instead of null.
        return EStr.isEmpty(dept.getPid()) ? dept : findById(dept.getPid());
    }

    @Override
    public Dept getParent(String id, String typeCode) {
        Dept dept = findById(id);
        // Finds an ancestor of the given type through the named SQL template
        // main.getParentDeptByPath, passing the domain, the department's path and a descending
        // sort. The first row is copied into a new Dept, and null is returned when no row matches.
        EMap paras = EMap.by("domain", $domain()).set("typeCode", typeCode).set("path", dept.getPath())
                .set("sort", "desc");
        SqlPara sql = dbo().getSqlPara("main.getParentDeptByPath", paras);
        Record rec = dbo().findFirst(sql);
        if (rec == null) return null;
        Dept par = new Dept();
        par._setAttrs(rec.getColumns());
        return par;
    }

    @Override
    public List<Dept> getChildrens(String typeCode) {
        return getChildrens(typeCode, null);
    }

    @Override
    public List<Dept> getChildrens(String typeCode, String rootId) {
        List<Dept> depts = this.getDeptTree(rootId, false);
        // Keeps only departments whose typeCode exactly equals one of the comma-separated codes.
        // For example, "A,B" keeps types A and B and drops type C and departments with a blank
        // type.
        if (EStr.isEmpty(typeCode)) return depts;
        String[] codes = typeCode.split(",");
        ListIterator<Dept> listIt = depts.listIterator();
        while (listIt.hasNext()) {
            Dept d = listIt.next();
            String code = d.getTypeCode();
            if (EStr.isEmpty(code)) {
                listIt.remove();
                continue;
            }
            if (!ArrayUtils.contains(codes, code)) {
                listIt.remove();
            }
        }
        return depts;
    }

    @Override
    public List<Dept> fillLogicDept(List<Dept> depts) {
        Map<String, Dept> deptMap = Maps.newHashMap();
        ListIterator<Dept> listIt = depts.listIterator();
        while (listIt.hasNext()) {
            Dept d = listIt.next();
            if (d.getLogic() == 0) continue;
            Dept dl = deptMap.get(d.getLogicId());
            if (dl == null) {
                dl = findById(d.getLogicId());
                deptMap.put(d.getLogicId(), dl);
            }
            String path = d.getPath();
            // _setAttrs copies the target's values, including its path, so the node's own path is
            // saved first and put back, and logic is reset to 1.
            d._setAttrs(dl).setPath(path).setLogic(1);
            listIt.set(d);

            //添加逻辑节点的子节点
            List<Dept> subs = this.getDeptTree(dl.getId(), true);
            for (Dept ds : subs) {
                // 目标部门本身已由逻辑节点代替
                if (ds.getId().equals(dl.getId())) continue;
                // Rebases the subtree path. Example: the target has path 001_003 and the logic
                // node has path 001_001_002, so the target's child 001_003_001 becomes
                // 001_001_002_001.
                ds.setPath(ds.getPath().replace(dl.getPath(), path));
                // ListIterator.add inserts before the element the next call to next() would
                // return, so the inserted subdepartments are not visited again by this loop.
                listIt.add(ds);
            }
        }
        //重新排序
        depts.sort((a, b) -> {
            String pathA = a.getPath();
            String pathB = b.getPath();
            return pathA.compareTo(pathB);
        });
        return depts;
    }

    @Override
    public List<Dept> getLogicTo(String id) {
        Querys qs = Querys.and(Query.eq("logicId", id));
        return select(qs);
    }

    @Override
    public Dept getLastDept(String pid) {
        return super.getLast(pid);
    }

    @Override
    public void event(Dept data) {
        // The code uniqueness check applies only to non-logic departments that have a code; a null
        // logic counts as non-logic. A new department (no id) is rejected when the code exists at
        // all. An existing department is rejected when the code belongs to a different id.
        if (!Integer.valueOf(1).equals(data.getLogic()) && EStr.notEmpty(data.getCode())) {
            Dept exist = findByCode(data.getCode());
            if (exist != null && EStr.isEmpty(data.getId())) {
                throw new RuntimeException("部门代码（" + data.getCode() + "）已存在！");
            }
            if (exist != null && !data.getId().equals(exist.getId())) {
                throw new RuntimeException("部门代码（" + data.getCode() + "）已存在！");
            }
        }

        // A new department is saved first, so arrange receives the id read back from it after the
        // save.
        if (EStr.isEmpty(data.getId())) {
            this.addDept(data);
            this.arrange(null, data.getId());
        } else {
            this.modifyDept(data);
        }
    }

    @Cache.delAll(cache = "DEPT_BY_ID")
    @Override
    public void eventBatch(EPara paras) {
        // Every department in ids is given the same type, GPS and index values taken from the
        // request, replacing what each one had, and then all of them are updated in one batch.
        String ids = paras.get("ids");
        String typeCode = paras.get("typeCode");
        String typeCaption = paras.get("typeCaption");
        String index = paras.get("index");
        String gpsCoords = paras.get("gpsCoords");
        String gpsRadius = paras.get("gpsRadius");

        List<Dept> depts = findByIds(ids);
        depts.forEach(d -> {
            d.setTypeCode(typeCode).setTypeCaption(typeCaption);
            d.setGpsCoords(gpsCoords).setGpsRadius(gpsRadius);
            d.setIndex(index);
        });
        batchUpdate(depts);
    }

    /**
     * 新增部门
     *
     * @param dept
     */
    @Override
    public void addDept(Dept dept) {
        save(dept);
    }

    /**
     * 修改部门信息
     *
     * @param dept
     */
    @Cache.delAll(cache = "DEPT_BY_ID")
    @Override
    public void modifyDept(Dept dept) {
        update(dept);
    }

    /**
     * 删除部门
     *
     * @param ids
     */
    @Cache.delAll(cache = "DEPT_BY_ID")
    @Override
    public void removeDepts(String ids) {
        // The operation is refused if any listed department is the parent of another department.
        // Deleting a parent and its child together also fails, because the child's pid is in ids.
        // Otherwise the departments are disabled through disableByIds.
        Querys qs = Querys.and(Query.in("pid", EStr.ids2sqlIn(ids)));
        List<Dept> subs = this.select(qs);
        if (subs.size() > 0) {
            throw new RuntimeException("所选部门下还有子部门，请先删除子部门！");
        }
        disableByIds(ids);
    }


    /**
     * 获取逻辑部门信息
     *
     * @param pid
     * @return
     */
    private List<Dept> getLogicDepts(String pid) {
        Querys qs = Querys.and(
                Query.eq("logic", 1)
        );
        if (EStr.notEmpty(pid)) {
            Dept par = findById(pid);
            qs.add(Query.like("path", par.getPath() + "_%"));
        }
        return this.select(qs);
    }

    /**
     * 检查逻辑关联是否成环
     *
     * @param toId
     * @param logicPath
     * @return
     */
    private boolean chkLogicLoop(String toId, String logicPath) {
        List<Dept> depts = this.getLogicDepts(toId);
        if (depts.size() == 0) {
            return false; //不成环
        }
        for (Dept logic : depts) {
            if (logicPath.startsWith(logic.getLogicPath())) {
                return true;
            }
            if (chkLogicLoop(logic.getLogicId(), logicPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 部门排序
     *
     * @param pid 父部门ID
     * @param opt 排序方式
     * @param ids 排序对象ID集合
     */
    @Cache.delAll(cache = "DEPT_BY_ID")
    @Override
    public void sort(String pid, String opt, String ids) {
        // opt must be the exact name of a SORT_DIR constant; any other value makes valueOf throw
        // IllegalArgumentException.
        super.sort(pid, ETreeService.SORT_DIR.valueOf(opt), ids);
    }

    @Override
    public int imports(String pid, File file) {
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

        // Only the first sheet is read, and it needs at least two columns and two rows.
        ESheet sheet = excel.getSheet(0);
        int celCnt = sheet.getCellCount();
        int rowCnt = sheet.getRowCount();

        if (celCnt < 2 || rowCnt < 2) {
            throw new RuntimeException("文件中未发现有效数据，导入失败。");
        }
        String[] fields = { "parentDept", "dept" };

        Map<String, Integer> fieldIndex = Maps.newHashMap();
        List<ERow> rows = sheet.getRows();
        ERow header = rows.get(0);
        // The header row is scanned for cells titled parentDept and dept, and each title is mapped
        // to its column index. The missing titles are then listed in the error.
        header.getCells().forEach(cell -> {
            Object val = cell.getValue();
            if (val != null) {
                String caption = val.toString();
                if (ArrayUtils.contains(fields, caption)) {
                    fieldIndex.put(caption, cell.getCellIndex());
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

        //------------------------------------
        //***  开始导入数据

        Dept rootDept = findById(pid);
        Dept rootLast = getLastDept(pid);

        List<Dept> depts = Lists.newArrayList();
        // deptMap is keyed by caption. index points into depts, and size counts the children
        // assigned so far, which becomes the next sort number. The root starts at the last
        // existing child's sort, or 0 when it has none.
        Map<String, Kv> deptMap = Maps.newHashMap(); // caption,(index,size)
        depts.add(rootDept);
        deptMap.put(rootDept.getCaption(), Kv.by("index", 0).set("size", rootLast == null ? 0 : rootLast.getSort()));

        for (ERow row : rows) {
            // Rows with index 0 and 1 are skipped, so data starts at the third row.
            if (row.getIndex() < 2) continue;
            List<ECell> cells = row.getCells();
            //父部门
            Object parentDeptObj = cells.get(fieldIndex.get("parentDept")).getValue();
            //部门名称
            Object deptObj = cells.get(fieldIndex.get("dept")).getValue();

            // A row is skipped when either cell is empty. It is also skipped when its parent
            // caption is neither "[根机构]" (the root) nor a department imported on an earlier row.
            if (EStr.isEmpty(parentDeptObj) || EStr.isEmpty(deptObj)) continue;

            // A numeric caption read as, say, 101.0 becomes "101" through formatNum.
            String parentDeptCaption = formatNum(parentDeptObj);
            String deptCaption = formatNum(deptObj);

            if (parentDeptCaption.equals("[根机构]")) {
                parentDeptCaption = rootDept.getCaption();
            }

            Kv kv = deptMap.get(parentDeptCaption);
            if (kv == null) continue;

            int index = kv.getInt("index");
            Dept parentDept = depts.get(index);
            String parentPath = parentDept.getPath();
            int parentSize = kv.getInt("size");

            //初始化部门信息
            Dept dept = new Dept();
            dept.setDomain(domain);
            dept.setPid(parentDept.getId());
            dept.setId(EUid.generator());
            dept.setCaption(deptCaption);
            dept.setLevel(1);
            // Example: if the root's last child has sort 4, a row ([根机构], Sales) gets sort 5 and
            // the path rootPath_ followed by the padded 5. A later row (Sales, East) gets sort 1
            // under Sales. Two departments with the same caption share one map entry, so later
            // children attach to the most recent one.
            parentSize = parentSize + 1;
            dept.setSort(parentSize);
            dept.setPath(parentPath.concat("_").concat(EStr.addPrefix(dept.getSort(), 3)));
            dept.setUsed(1);

            //加入数组
            depts.add(dept);
            // kv is the same Kv object already in the map, so set updates it in place and put
            // stores that same instance again.
            deptMap.put(parentDeptCaption, kv.set("size", parentSize));
            deptMap.put(deptCaption, Kv.by("index", depts.size() - 1).set("size", 0));
        }

        // The root placeholder at index 0 is removed so that only newly built departments are
        // saved.
        depts.remove(0);
        if (depts.size() == 0) return 0;

        //保存至数据库
        boolean state = dbo().tx(new IAtom() {
            @Override
            public boolean run() throws SQLException {
                int[] ret = dbo().batchSave(depts, depts.size());
                return EArr.vali(ret);
            }
        });
        return state ? depts.size() : 0;
    }

    private String formatNum(Object val) {
        String valStr = EStr.isEmpty(val) ? "" : val.toString();
        return valStr.replaceAll("\\.0$", "");
    }

}
