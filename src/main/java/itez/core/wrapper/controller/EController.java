package itez.core.wrapper.controller;

import com.google.common.collect.Maps;
import com.jfinal.captcha.CaptchaRender;
import com.jfinal.core.Controller;
import com.jfinal.core.NotAction;
import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Model;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.EContext;
import itez.core.runtime.auth.AuthCode;
import itez.core.runtime.injector.EInjector;
import itez.core.runtime.session.EAttr;
import itez.core.runtime.session.ESessionBase;
import itez.core.wrapper.handler.EDomainHandler;
import itez.kit.EBase64;
import itez.kit.EClean;
import itez.kit.EFile;
import itez.kit.EJson;
import itez.kit.EPara;
import itez.kit.EProp;
import itez.kit.EStr;
import itez.kit.fileup.EFileFactory;
import itez.kit.fileup.EFileKit;
import itez.kit.restful.EMap;
import itez.kit.rsa.RsaKit;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Controller控制器层的基类，controller层的相关公共逻辑在此对象内编写，方便代码复用
 */
public abstract class EController extends Controller {

    /**
     * 通过setFlashMsg、setFlashAttr、setFlashMap存入的键值数据
     */
    protected HashMap<String, Object> flashMessages;

    @NotAction
    public String getDomain() {
        return getAttr(EDomainHandler.DomainAttrName);
    }

    @NotAction
    public String getTarget() {
        return getAttr(EDomainHandler.TargetAttrName);
    }

    @NotAction
    public HTTP getMethod() {
        // HTTP.valueOf throws IllegalArgumentException for any method name not in the enum, and
        // every getPara override reaches this call.
        String method = getRequest().getMethod().toUpperCase();
        return HTTP.valueOf(method);
    }

    @Override
    @NotAction
    public String getPara() {
        // All getPara overrides send the value through UrlDecoder, so non-POST values with escapes
        // left in them come back URL-decoded.
        String para = super.getPara();
        return UrlDecoder(para);
    }

    @Override
    @NotAction
    public String getPara(int index) {
        String para = super.getPara(index);
        return UrlDecoder(para);
    }

    @Override
    @NotAction
    public String getPara(int index, String defaultValue) {
        String para = super.getPara(index, defaultValue);
        return UrlDecoder(para);
    }

    @Override
    @NotAction
    public String getPara(String name) {
        String para = super.getPara(name);
        return UrlDecoder(para);
    }

    @Override
    @NotAction
    public String getPara(String name, String defaultValue) {
        String para = super.getPara(name, defaultValue);
        return UrlDecoder(para);
    }

    /**
     * 获取表单参数
     *
     * @param name 参数名
     */
    @NotAction
    public String getClean(String name) {
        return getClean(name, null);
    }

    /**
     * 获取表单参数
     *
     * @param name         参数名
     * @param defaultValue 默认值
     */
    @NotAction
    public String getClean(String name, String defaultValue) {
        // The default is applied before cleaning, so a default value is also passed through
        // EClean.text.
        String val = get(name, defaultValue);
        return EClean.clean(val, EClean.text);
    }

    /**
     * 获取表单参数
     *
     * @param index 索引
     */
    @NotAction
    public String getClean(int index) {
        return getClean(index, null);
    }

    /**
     * 获取表单参数
     *
     * @param index        索引
     * @param defaultValue 默认值
     */
    @NotAction
    public String getClean(int index, String defaultValue) {
        String val = get(index, defaultValue);
        return EClean.clean(val, EClean.text);
    }

    /**
     * 获取并解密表单参数
     *
     * @param name 参数名
     */
    @NotAction
    public String getDecrypt(String name) {
        return getDecrypt(name, null);
    }

    /**
     * 获取并解密表单参数
     *
     * @param name         参数名
     * @param defaultValue 默认值
     */
    @NotAction
    public String getDecrypt(String name, String defaultValue) {
        // The value is cleaned with EClean.text before RSA decryption, so cleaning must leave the
        // ciphertext text unchanged.
        String val = getClean(name, defaultValue);
        return RsaKit.decryptByDefPrivateKey(val);
    }

    /**
     * 获取并解密表单参数
     *
     * @param index 索引
     */
    @NotAction
    public String getDecrypt(int index) {
        return getDecrypt(index, null);
    }

    /**
     * 获取并解密表单参数
     *
     * @param index        索引
     * @param defaultValue 默认值
     */
    @NotAction
    public String getDecrypt(int index, String defaultValue) {
        String val = getClean(index, defaultValue);
        return RsaKit.decryptByDefPrivateKey(val);
    }

    /**
     * 取得request容器中的所有参数，将数组转换为逗号分割的字符串
     *
     * @return EMap对象
     */
    @NotAction
    public EMap getParaData() {
        EMap map = EMap.create();
        // These values skip UrlDecoder. Multiple values are joined with commas, so a=1&a=2 gives
        // "1,2"; an empty array gives null.
        Map<String, String[]> requestParams = getRequest().getParameterMap();
        for (Map.Entry<String, String[]> entry : requestParams.entrySet()) {
            String[] values = entry.getValue();
            String value = null;
            if (values != null && values.length > 0) {
                value = Arrays.stream(values).collect(Collectors.joining(","));
            }
            map.set(entry.getKey(), value);
        }
        return map;
    }

    /**
     * 将方法参数内所有的字段都从Request容器内取出并绑定，返回一个实例化对象
     *
     * @param beanClass 参数类
     * @param <T>       参数类型
     * @return T类型的对象
     */
    @NotAction
    public <T> T parseBean(Class<T> beanClass) {
        return EInjector.injectBean(beanClass);
    }

    /**
     * 对POST请求之外的其他请求类型，请求参数按EProp.Charset进行URL解码操作
     *
     * @param paraValue 需要解码的值
     * @return 解码后的值
     */
    @NotAction
    protected String UrlDecoder(String paraValue) {
        // POST values, and values with no escape left in them (the container has decoded query
        // values once, so "a+b" stays "a+b"), are returned unchanged; the rest are decoded with
        // EProp.Charset, such as URL path values or values a client encoded twice.
        if (getMethod() == HTTP.POST || paraValue == null || paraValue.indexOf('%') < 0) {
            return paraValue;
        }
        try {
            // Decoding turns "a%20b" into "a b". On a decode failure, such as "100%", the exception
            // is ignored and the input is returned.
            paraValue = URLDecoder.decode(paraValue, EProp.Charset);
        } catch (Exception ignored) {
        }
        return paraValue;
    }

    /**
     * 此方法可用来控制权限时的错误处理页面渲染逻辑处理
     *
     * @param authCode 错误原因的枚举
     */
    @NotAction
    public void renderErr(AuthCode authCode) {
        renderErrMsg(authCode, null);
    }

    /**
     * 此方法可用来控制权限时的错误处理页面渲染逻辑处理
     *
     * @param authCode 错误原因的枚举
     * @param errMsg   错误的具体信息
     */
    @NotAction
    public void renderErrMsg(AuthCode authCode, String errMsg) {
        renderErrHelp(authCode, errMsg, null);
    }

    /**
     * 此方法可用来控制权限时的错误处理页面渲染逻辑处理
     *
     * @param authCode 错误原因的枚举
     * @param errMsg   错误的具体信息
     * @param helpUrl  帮助页面url
     */
    @NotAction
    public void renderErrHelp(AuthCode authCode, String errMsg, String helpUrl) {
        setAttr("authCode", authCode);
        setAttr("errMsg", errMsg);
        setAttr("helpUrl", helpUrl);
        // The attributes must be set before rendering, because the error template reads authCode,
        // errMsg and helpUrl.
        render(EProp.TempErrorPath);
    }

    /**
     * 功能类似 setAttr(String attr, Object value)
     *
     * @param msg 消息内容
     * @return Controller 继续回调以链式调用
     */
    @NotAction
    public Controller setFlashMsg(String msg) {
        // The map is created on first write, so getFlashMap returns null until some flash value
        // has been set.
        if (flashMessages == null) {
            flashMessages = new HashMap<>();
        }
        flashMessages.put("msg", msg);
        return this;
    }

    /**
     * 功能类似 setAttr(String attr, Object value)
     *
     * @param name  键
     * @param value 值
     * @return Controller 继续回调以链式调用
     */
    @NotAction
    public Controller setFlashAttr(String name, Object value) {
        if (flashMessages == null) {
            flashMessages = new HashMap<>();
        }
        flashMessages.put(name, value);
        return this;
    }

    /**
     * 功能类似 setAttrs(Map map)
     *
     * @param map map对象
     * @return Controller 继续回调以链式调用
     */
    @NotAction
    public Controller setFlashMap(Map map) {
        // A null map is rejected explicitly rather than passed to putAll.
        if (map == null) {
            throw new NullPointerException("map is null");
        }
        if (flashMessages == null) {
            flashMessages = new HashMap<>();
        }
        flashMessages.putAll(map);
        return this;
    }

    /**
     * 功能类似 getAttr(String name)
     *
     * @return String 返回内容
     */
    @NotAction
    public String getFlashMsg() {
        if (flashMessages == null) {
            return null;
        }
        Object msg = flashMessages.get("msg");
        return msg == null ? null : msg.toString();
    }

    /**
     * 功能类似 getAttr(String name)
     *
     * @param name 名称
     * @param <T>  返回值的类型
     * @return T 类型的键值
     */
    @NotAction
    public <T> T getFlashAttr(String name) {
        // Unchecked cast: a mismatched T fails with ClassCastException at the caller's assignment,
        // not here.
        return flashMessages == null ? null : (T) flashMessages.get(name);
    }

    /**
     * 功能类似 Map getAttrs()
     *
     * @return 存储的全部键值对
     */
    @NotAction
    public HashMap<String, Object> getFlashMap() {
        return flashMessages;
    }

    @NotAction
    public EAttr attr() {
        return EContext.getAttr();
    }

    @NotAction
    public HttpServletRequest request() {
        return EContext.getRequest();
    }

    @NotAction
    public HttpServletResponse response() {
        return EContext.getResponse();
    }

    @NotAction
    public ESessionBase session() {
        return EContext.getSession();
    }

    /**
     * 提取Controller接收到的RawData并转换为指定类型
     */
    @NotAction
    public <T> T getRawDataTo(Class<?> targetClass) {
        // T is not tied to targetClass, so the caller must choose a type that matches what the
        // parser returns.
        return EJson.parse(getRawData(), targetClass);
    }

    /**
     * 提取Controller接收到的RawData并转换为Kv
     */
    @NotAction
    public Kv getRawDataToKv() {
        return getRawDataTo(Kv.class);
    }

    @NotAction
    protected String getUpload(File file) {
        // The file is stored under domain/moduleCode, joined with EStr.FileSep.
        String rootPath = String.join(EStr.FileSep, attr().getDomain(), attr().getModuleCode());
        return EFileKit.upload(file, rootPath);
    }

    @NotAction
    protected String getUpload(File file, String subPath) {
        String rootPath = String.join(EStr.FileSep, attr().getDomain(), subPath);
        return EFileKit.upload(file, rootPath);
    }

    @NotAction
    protected String getUpload(BufferedImage file, String formatName) {
        String rootPath = String.join(EStr.FileSep, attr().getDomain(), attr().getModuleCode());
        return EFileKit.upload(file, formatName, rootPath);
    }

    /**
     * 请求参数序列化
     *
     * @param ignore 忽略的参数键
     * @return 参数JSON的base64
     */
    @NotAction
    protected String paramSerialize(String... ignore) {
        Map<String, String[]> params = getRequest().getParameterMap();
        // With no parameters the result is an empty string, which paramDeserialize treats as an
        // empty map.
        if (params.size() == 0) {
            return "";
        }
        Map<String, String> paramsNew = Maps.newHashMap();
        params.forEach((k, v) -> {
            if (ignore.length == 0) {
                // Only the first value of each parameter is kept, so a=1&a=2 serializes as
                // {"a":"1"}.
                paramsNew.put(k, v[0]);
            } else {
                boolean isIgnore = Arrays.stream(ignore).anyMatch(i -> i.equals(k));
                if (!isIgnore) {
                    paramsNew.put(k, v[0]);
                }
            }
        });
        String json = EJson.toJson(paramsNew);
        // The result is Base64 of the JSON, the form that paramDeserialize reverses.
        return EBase64.encode(json);
    }

    /**
     * 请求参数反序列化
     *
     * @param params 请求参数集base64
     * @return attrs
     */
    @NotAction
    protected Map<String, String> paramDeserialize(String params) {
        Map<String, String> paramsNew = Maps.newHashMap();
        if (EStr.isEmpty(params)) {
            // Empty input gives an empty mutable map rather than null.
            return paramsNew;
        }
        String json = EBase64.decode(params);
        paramsNew = EJson.parse(json, Map.class);
        return paramsNew;
    }

    /**
     * 参数打包工具，方便API后台代码使用参数
     *
     * @return EPara包装对象
     */
    @NotAction
    protected EPara paramPack() {
        return new EPara(getRequest());
    }

    /**
     * 参数打包工具，方便API后台代码使用参数
     *
     * @param autoUpload 是否自动上传
     * @return EPara包装对象
     */
    @NotAction
    protected EPara paramPack(boolean autoUpload) {
        return new EPara(getRequest(), autoUpload);
    }

    /**
     * 参数打包工具，方便API后台代码使用参数
     *
     * @param fileSubPath 文件存储指定的自定义目录
     * @return EPara包装对象
     */
    @NotAction
    protected EPara paramPack(String fileSubPath) {
        return new EPara(getRequest(), fileSubPath);
    }


    @NotAction
    protected List<Record> parseRecords(List<? extends Model> models) {
        // Each model is converted with toRecord, and the list order is preserved.
        return models.stream().map(r -> r.toRecord()).collect(Collectors.toList());
    }


    /**
     * 将html内容写入本地磁盘当前域的html目录下
     *
     * @param html     html内容
     * @param filePath 文件存储路径，可包含 a/b/c.html之类
     * @return 返回实际可访问的URL
     */
    @NotAction
    protected String generatorHtml(String html, String filePath) {
        // Only "/" is searched as the last separator, so a backslash after the last "/" stays in
        // the file name.
        int lastSlash = filePath.lastIndexOf("/");
        // Example: "a/b/c.html" gives folderPath = sep+"a"+sep+"b" and fileName "c.html"; "c.html"
        // alone gives folderPath "" and fileName "c.html".
        String folderPath = lastSlash == -1 ? "" : EStr.FileSep + EStr.left(filePath, lastSlash).replace("/", EStr.FileSep).replace("\\", EStr.FileSep);
        String fileName = lastSlash == -1 ? filePath : EStr.right(filePath, filePath.length() - lastSlash - 1);
        // The local disk path is joined to the domain without a separator, so it must already end
        // with one.
        String htmlPath = String.format("%s%s%shtml%s", EFileFactory.me.getLocalDiskPath(), attr().getDomain(), EStr.FileSep, folderPath);
        File htmlFolder = new File(htmlPath);
        if (!htmlFolder.exists()) {
            htmlFolder.mkdirs();
        }
        File htmlFile = new File(String.format("%s%s%s", htmlPath, EStr.FileSep, fileName));
        if (!htmlFile.exists()) {
            try {
                htmlFile.createNewFile();
            } catch (Exception e) {
                // A failed createNewFile is only printed in DevMode, and EFile.write still runs
                // afterwards.
                if (EProp.DevMode) {
                    e.printStackTrace();
                }
            }
        }
        EFile.write(htmlFile, html);
        // The URL always uses "/" and the caller's original filePath, not the disk separators.
        String url = String.format("%s%s/html/%s", EFileFactory.me.getLocalUrl(), attr().getDomain(), filePath);
        // A relative local URL is made absolute by prefixing the site web root.
        if (url.indexOf("http") != 0) {
            url = attr().getWeb().concat(url);
        }
        return url;
    }

    /**
     * 验证验证码是否有效
     *
     * @param paraVal 用户输入的验证码
     * @return true 表示验证成功，false 表示验证失败
     */
    @NotAction
    public boolean validateCaptchaVal(String paraVal) {
        return CaptchaRender.validate(this, paraVal);
    }

    /**
     * 渲染接口不可用的提示页面
     * @param msg 提示
     */
    @NotAction
    public void off(String msg) {
        // An empty message falls back to a fixed notice text.
        setAttr("msg", EStr.ifEmpty(msg, "请关注官网说明或联系管理员获取具体信息"));
        render("/main/temp/off.html");
    }

}
