package itez.plat.main.service;

import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.generator.TableMeta;

import itez.core.runtime.service.IService;
import itez.kit.poi.Excel;

import java.util.Map;

/**
 * 导入服务
 */
public interface ImportService extends IService {

    /**
     * 获取忽略字段集合
     *
     * @return
     */
    Map<String, Boolean> getIgnoreFields();

    /**
     * 通过表名, 自动模式数据表
     *
     * @param tableName 表名
     * @param ignoreFields 忽略字段
     */
    TableMeta parseModel(String tableName, String[] ignoreFields);

    /**
     * 执行导入操作
     *
     * @param tableName    表名
     * @param excel        Excel对象
     * @param startRow     数据开始行
     * @param startCol     数据开始列
     * @param fields       字段数据
     * @param types        字段类型
     * @param targetFields 目标表对应字段名
     * @return
     */
    Integer apply(String tableName, Excel excel, Integer startRow, Integer startCol, String[] fields, String[] types, String[] targetFields);

    /**
     * 获取表单缓存
     *
     * @param compId 集团ID
     * @param formId 表单ID
     * @return
     */
    Kv getFormCache(String compId, String formId);

    /**
     * 保存表单临时缓存
     * @param compId
     * @param formId
     * @param fields
     * @param types
     * @param targetFields
     */
    void putFormCache(String compId, String formId, String[] fields, String[] types, String[] targetFields);
}
