package itez.plat.main.service;

import com.jfinal.kit.Kv;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.DrawingElement;

import java.util.List;
import java.util.Set;

/**
 * 打印元素管理服务
 */
public interface DrawingElementService extends IModelService<DrawingElement> {

    /**
     * 根据模板ID获取所有元素列表
     *
     * @param modelId 模板ID
     * @return List of DrawingElement
     */
    List<DrawingElement> getByModelId(String modelId);

    /**
     * 根据模板ID获取对应的元素列表
     *
     * @param modelId      模板ID
     * @param withChildren 是否同时获取子级
     * @return List of DrawingElement
     */
    List<DrawingElement> getByModelId(String modelId, boolean withChildren);

    /**
     * 从XML/JSON 对象获取 Kv对象
     * @param source
     * @return
     */
    Kv parseFromString(String source);

    /**
     * 根据模版ID获取数据(data)配置的对象属性KEY
     * @param modelId
     * @return
     */
    Set<String> getKey4Data(String modelId);

    /**
     * 根据元素列表获取数据(data)配置的对象属性KEY
     * @param elements
     * @return
     */
    Set<String> getKey4Data(List<DrawingElement> elements);

    /**
     * 根据模版ID获取参数(para)配置的对象属性KEY
     * @param modelId
     * @return
     */
    Set<String> getKey4Para(String modelId);

    /**
     * 根据元素列表获取参数(para)配置的对象属性KEY
     * @param elements
     * @return
     */
    Set<String> getKey4Para(List<DrawingElement> elements);

    /**
     * 从KEY列表, 转为存储KEY
     * @param keys
     * @return
     */
    String parseFromSet(Set<String> keys);
}
