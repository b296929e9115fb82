package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.restful.EMap;
import itez.kit.restful.Result;
import itez.plat.main.model.Terminal;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 发布终端
 */
public interface TerminalService extends IModelService<Terminal> {

    /**
     * 获取当前前端的终端配置信息
     *
     * @return 终端配置信息
     */
    Terminal getTer();

    /**
     * 根据域名获取终端配置信息
     *
     * @param domain
     * @return
     */
    Terminal getByDomain(String domain);

    /**
     * 根据查询，获取终端列表
     *
     * @param query
     * @return
     */
    List<Terminal> getTers(Querys query);

    /**
     * 获取当前可用的终端列表
     *
     * @return List of Terminal
     */
    List<Terminal> getActiveTer();

    /**
     * 获取所有终端
     *
     * @return List of Terminal
     */
    List<Terminal> getAllTer();

    /**
     * 获取所有终端,转为字符串格式JSON
     *
     * @return String of JSON
     */
    String getAllTerJson();

    /**
     * 保存或修改终端信息
     *
     * @param ter Terminal
     * @return Terminal
     */
    Terminal saveTer(Terminal ter);

    /**
     * 上传文件到终端
     *
     * @param ter  终端
     * @param api  对方终端API地址
     * @param url  文件
     * @param data 数据
     * @return 文件存放路径
     */
    String pushFile2Str(Terminal ter, String api, Map<String, File> url, EMap data);

    /**
     * Takes a terminal code instead of a Terminal object.
     */
    String pushFile2Str(String terCode, String api, Map<String, File> url, EMap data);

    /**
     * Performs the same upload as pushFile2Str, but wraps the answer in a Result instead of
     * returning a String. Each push operation has four overloads, chosen by Terminal object or
     * terminal code, and by String or Result return type.
     */
    Result pushFile(Terminal ter, String api, Map<String, File> url, EMap data);

    /**
     * Result variant addressed by terminal code.
     */
    Result pushFile(String terCode, String api, Map<String, File> url, EMap data);

    /**
     * 提交数据到终端
     *
     * @param ter  终端
     * @param api  对方终端API地址
     * @param data 数据
     * @return 返回内容
     */
    String pushData2Str(Terminal ter, String api, EMap data);

    /**
     * Terminal-code form of pushData2Str, with the same API path and data.
     */
    String pushData2Str(String terCode, String api, EMap data);

    /**
     * Performs the same data push as pushData2Str, but returns a Result instead of a String.
     */
    Result pushData(Terminal ter, String api, EMap data);

    /**
     * Result variant addressed by terminal code.
     */
    Result pushData(String terCode, String api, EMap data);

    /**
     * 对数据进行签名
     *
     * @param ter        终端
     * @param data       数据对象
     * @param extendKeys 扩展签名key
     * @return 签名后的数据对象
     */
    EMap genSign(Terminal ter, EMap data, String[] extendKeys);

    /**
     * 数据加密
     *
     * @param ter        终端
     * @param data       数据对象
     * @param extendKeys 扩展key
     * @return 加密后的数据对象
     */
    EMap encrypt(Terminal ter, EMap data, String[] extendKeys);

    /**
     * 数据解密
     *
     * @param ter        终端
     * @param data       数据对象
     * @param extendKeys 扩展key
     * @return 解密后的数据对象
     */
    EMap decrypt(Terminal ter, EMap data, String[] extendKeys);

    /**
     * 数据签名验证
     *
     * @param ter        终端
     * @param data       数据对象
     * @param extendKeys 扩展验证key
     * @return true:验证通过
     */
    boolean valiSign(Terminal ter, EMap data, String[] extendKeys);
}
