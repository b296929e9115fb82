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
     * 通过模型类名, 读取数据表结构
     *
     * @param clazz 模型类名
     * @param dbConfig 返回时 [0] 为数据源名称，[1] 为表名
     */
    TableMeta parseModel(String clazz, String[] dbConfig);

    /**
     * 执行导入操作
     *
     * @param clazz         模型类名
     * @param excel         Excel对象
     * @param sheetIndex    工作表序号
     * @param ignoreHeaders 跳过的标题行数
     * @param fields        字段名
     * @param modes         各字段的取值方式
     * @param exprs         各字段的取值公式
     * @return
     */
    Integer apply(String clazz, Excel excel, Integer sheetIndex, Integer ignoreHeaders, String[] fields, String[] modes, String[] exprs);

    /**
     * 获取表单缓存
     *
     * @param clazz  模型类名
     * @param params 附加参数，与模型类名合为缓存键
     * @return
     */
    Kv getFormCache(String clazz, String params);

    /**
     * 保存表单临时缓存
     * @param clazz
     * @param params
     * @param fields
     * @param modes
     * @param exprs
     */
    void putFormCache(String clazz, String params, String[] fields, String[] modes, String[] exprs);
}
