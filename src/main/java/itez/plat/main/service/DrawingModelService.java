package itez.plat.main.service;

import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.IModelService;
import itez.core.util.drawing.Board;
import itez.plat.main.model.DrawingModel;

import java.util.List;

/**
 * 打印-模板数据
 */
public interface DrawingModelService extends IModelService<DrawingModel> {

    /**
     * 根据模板分组获取模板列表
     *
     * @param code 模板code
     * @return List of DrawingModel
     */
    List<DrawingModel> getByGroupCode(String code);

    /**
     * 获取Board
     *
     * @param modelId 模版ID
     * @param data    打印数据
     * @param para    打印参数
     * @return Board
     */
    Board getBoard(String modelId, Record data, Kv para);

    /**
     * Takes an already loaded model instead of its ID.
     */
    Board getBoard(DrawingModel model, Record data, Kv para);

    /**
     * Fullest form, adding an explicit compId and a page count to the other overloads' arguments.
     */
    Board getBoard(String compId, DrawingModel model, Record data, Kv para, Integer pages);
}
