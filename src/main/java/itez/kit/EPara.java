package itez.kit;

import com.google.common.collect.Maps;
import com.jfinal.kit.HttpKit;
import com.jfinal.upload.MultipartRequest;
import com.jfinal.upload.UploadFile;

import itez.core.runtime.EContext;
import itez.core.util.inject.Injector;
import itez.core.wrapper.controller.HTTP;
import itez.kit.fileup.EFileKit;
import itez.kit.restful.EMap;
import itez.kit.rsa.RsaKit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

/**
 * 参数解析 <br>
 * 其中，文件上传的方式，使用后置上传。
 * 
 */
public class EPara
{
  private HttpServletRequest request;
  /**
   * Keyed by form parameter name, so a second file sent under the same name replaces the first.
   */
  private Map<String, File> fileObjs = Maps.newHashMap();
  private Map<String, String> filePaths = Maps.newHashMap();

  private HTTP http;
  private Boolean autoLoad = true;
  private String fileSubPath = null;
  private Boolean multiPart = false;
  private String rawData = null; // 请求体原始数据，首次读取后缓存

  /**
   * 构造-使用默认文件存储地址
   * 
   * @param request
   */
  public EPara(HttpServletRequest request)
  {
    init(request, true, null);
  }

  /**
   * 构造-手动加载文件
   * 
   * @param request
   * @param autoUpload
   */
  public EPara(HttpServletRequest request, boolean autoUpload)
  {
    init(request, autoUpload, null);
  }

  /**
   * 构造-自定义文件存储路径，例如：App/Logos 的方式。文件默认存放在 Domain 下。
   * 
   * @param request
   * @param fileSubPath
   */
  public EPara(HttpServletRequest request, String fileSubPath)
  {
    init(request, true, fileSubPath);
  }

  /**
   * 通用初始化方法
   * 
   * @param request
   * @param autoUpload
   * @param fileSubPath
   */
  public void init(HttpServletRequest request, boolean autoUpload, String fileSubPath)
  {
    this.request = request;
    // The method name is upper-cased before lookup; a name with no matching HTTP constant makes
    // valueOf throw IllegalArgumentException.
    this.http = HTTP.valueOf(request.getMethod().toUpperCase());
    this.autoLoad = autoUpload;
    this.fileSubPath = fileSubPath;
    // Runs last because it reads autoLoad, and upload() reads fileSubPath.
    this.initFiles(); // 使用后置上传
  }

  /**
   * 初始化，不处理文件
   * 
   * @param request
   * @param autoUpload
   * @param fileSubPath
   */
  public EPara(HttpServletRequest request, boolean autoUpload, String fileSubPath)
  {
    // This constructor skips initFiles(): the request is not wrapped, multiPart stays false,
    // fileSubPath stays null, and no uploaded file is parsed or stored.
    this.request = request;
    this.http = HTTP.valueOf(request.getMethod().toUpperCase());
    this.autoLoad = autoUpload;
  }

  /**
   * 处理文件-更改为后置上传
   */
  public void initFiles()
  {
    String contentType = request.getContentType();
    // Case-insensitive substring test, so any multipart subtype qualifies.
    if (contentType != null && contentType.toLowerCase().contains("multipart"))
    {
      multiPart = true;
    }
    // multipart 请求需包装为 MultipartRequest 才能读取文件
    if (multiPart)
    {
      // The wrapper replaces the field, so all later parameter and attribute lookups go through
      // it; this must happen before get() or getParas() are used on a multipart body.
      request = new MultipartRequest(request);
      List<UploadFile> uploads = ((MultipartRequest) request).getFiles();
      uploads.forEach(upload -> {
        if (upload != null)
        {
          fileObjs.put(upload.getParameterName(), upload.getFile());
        }
      });
    }
    if (autoLoad)
    {
      upload();
    }
  }

  /**
   * 默认上传方式
   */
  public void upload()
  {
    upload(null);
  }

  /**
   * 手动上传，并设置文件二级保存路径
   * 
   * @param fileSubPath
   */
  public void upload(String fileSubPath)
  {
    // The sub path is resolved in this order: the argument, then the constructor's subpath, then
    // the current module code.
    if (EStr.isEmpty(fileSubPath))
    {
      fileSubPath = this.fileSubPath;
    }

    if (EStr.isEmpty(fileSubPath))
    {
      // Files are stored under Domain/subpath: domain "d1" with subpath "App/Logos" gives
      // "d1/App/Logos".
      fileSubPath = EContext.getAttr().getModuleCode();
    }

    // 存储路径为 Domain/子路径
    String storePath = String.join("/", EContext.getAttr().getDomain(), fileSubPath);
    // 处理文件上传
    if (multiPart)
    {
      // Nothing is stored for non-multipart requests. Each call uploads every file again and
      // overwrites its stored path.
      fileObjs.forEach((paramName, file) -> {
        String uploadPath = EFileKit.upload(file, storePath);
        filePaths.put(paramName, uploadPath);
      });
    }
  }

  /**
   * 获取Raw Data 数据，用于RestAPI 场景中的参数获取
   * 
   * @return
   */
  public String getRawData()
  {
    if (rawData == null)
    {
      // The body stream can be read only once, so the text is cached and repeated calls return the
      // same value.
      rawData = HttpKit.readData(request);
    }
    return rawData;
  }

  /**
   * 获取JFinal Controller 风格的参数，并返回 EMap
   * 
   * @return
   */
  public EMap getParas()
  {
    EMap map = EMap.create();
    Enumeration<String> keys = request.getParameterNames();
    while (keys.hasMoreElements())
    {
      String key = keys.nextElement();
      String val = null;
      String[] values = request.getParameterValues(key);
      if (values != null && values.length > 0)
      {
        // Repeated parameters are joined with commas: ?id=1&id=2 gives "1,2". A parameter with no
        // values maps to null.
        val = Arrays.stream(values).collect(Collectors.joining(","));
      }
      map.set(key, val);
    }
    // File paths are set after plain parameters, so they replace a plain parameter with the same
    // name.
    filePaths.forEach((paramName, path) -> map.set(paramName, path));
    return map;
  }

  /**
   * 获取 String 参数值
   * 
   * @param name
   * @return
   */
  public String get(String name)
  {
    return request.getParameter(name);
  }

  /**
   * 获取 String 默认值
   * 
   * @param name
   * @param defaultValue
   * @return
   */
  public String get(String name, String defaultValue)
  {
    // The default applies whenever EStr.isEmpty holds, not only for null.
    return EStr.ifEmpty(get(name), defaultValue);
  }

  /**
   * 获取Integer 参数值
   * 
   * @param name
   * @return
   */
  public Integer getInt(String name)
  {
    return toInt(get(name), null);
  }

  /**
   * 获取 Integer 默认值
   * 
   * @param name
   * @param defaultValue
   * @return
   */
  public Integer getInt(String name, Integer defaultValue)
  {
    return toInt(get(name), defaultValue);
  }

  /**
   * 获取 Boolean 参数值
   * 
   * @param name
   * @return
   */
  public Boolean getBoolean(String name)
  {
    return toBoolean(get(name), null);
  }

  /**
   * 获取 Boolean 默认值
   * 
   * @param name
   * @param defaultValue
   * @return
   */
  public Boolean getBoolean(String name, Boolean defaultValue)
  {
    return toBoolean(get(name), defaultValue);
  }

  /**
   * 获取 Date 参数值，格式内定为 yyyy-MM-dd
   * 
   * @param name
   * @return
   */
  public Date getDate(String name)
  {
    return toDate(get(name), null);
  }

  /**
   * 获取 Date 默认值
   * 
   * @param name
   * @param defaultValue
   * @return
   */
  public Date getDate(String name, Date defaultValue)
  {
    return toDate(get(name), defaultValue);
  }

  /**
   * 获取 DateTime 参数值，格式内定为 yyyy-MM-dd HH:mm:ss
   * 
   * @param name
   * @return
   */
  public Date getDateTime(String name)
  {
    return toDateTime(get(name), null);
  }

  /**
   * 获取 DateTime 默认值
   * 
   * @param name
   * @param defaultValue
   * @return
   */
  public Date getDateTime(String name, Date defaultValue)
  {
    return toDateTime(get(name), defaultValue);
  }

  /**
   * 获取Double 参数值
   * 
   * @param name
   * @return
   */
  public Double getDouble(String name)
  {
    return toDouble(get(name), null);
  }

  /**
   * 获取 Double 默认值
   * 
   * @param name
   * @param defaultValue
   * @return
   */
  public Double getDouble(String name, Double defaultValue)
  {
    return toDouble(get(name), defaultValue);
  }

  /**
   * 获取 String[] 参数值
   * 
   * @param name
   * @return
   */
  public String[] getValues(String name)
  {
    return request.getParameterValues(name);
  }

  /**
   * 获取 Integer[] 参数值
   * 
   * @param name
   * @return
   */
  public Integer[] getValuesInt(String name)
  {
    String[] values = getValues(name);
    // Returns null when the parameter is absent. Empty elements become null, and one element that
    // fails to convert throws for the whole array.
    if (values == null || values.length == 0)
      return null;
    Integer[] result = new Integer[values.length];
    for (int i = 0; i < result.length; i++)
    {
      result[i] = toInt(values[i], null);
    }
    return result;
  }

  /**
   * 获取 Boolean[] 参数值
   * 1 0 true false
   * 
   * @param name
   * @return
   */
  public Boolean[] getValuesBoolean(String name)
  {
    String[] values = getValues(name);
    if (values == null || values.length == 0)
      return null;
    Boolean[] result = new Boolean[values.length];
    for (int i = 0; i < result.length; i++)
    {
      result[i] = toBoolean(values[i], null);
    }
    return result;
  }

  /**
   * 获取 Date[] 参数值，到天
   * 
   * @param name
   * @return
   */
  public Date[] getValuesDate(String name)
  {
    String[] values = getValues(name);
    if (values == null || values.length == 0)
      return null;
    Date[] result = new Date[values.length];
    for (int i = 0; i < result.length; i++)
    {
      result[i] = toDate(values[i], null);
    }
    return result;
  }

  /**
   * 获取 Double[] 参数值
   * 
   * @param name
   * @return
   */
  public Double[] getValuesDouble(String name)
  {
    String[] values = getValues(name);
    if (values == null || values.length == 0)
      return null;
    Double[] result = new Double[values.length];
    for (int i = 0; i < result.length; i++)
    {
      result[i] = toDouble(values[i], null);
    }
    return result;
  }

  /**
   * 获取上传的文件对象
   * 
   * @param name
   * @return
   */
  public File getFileObj(String name)
  {
    return fileObjs.get(name);
  }

  /**
   * 获取文件路径
   * 
   * @param name
   * @return
   */
  public String getFile(String name)
  {
    return filePaths.get(name);
  }

  /**
   * 实体Bean 解析
   * 
   * @param beanClass
   * @return
   */
  public <T> T getModel(Class<T> beanClass)
  {
    return this.getModel(beanClass, false);
  }

  /**
   * 实体Bean 解析
   * 
   * @param beanClass
   * @param skipConvertError
   * @return
   */
  public <T> T getModel(Class<T> beanClass, boolean skipConvertError)
  {
    // Injects from getParas(), so uploaded file paths and comma-joined multi-values reach the
    // bean, using an empty prefix.
    return Injector.injectBean(beanClass, "", getParas(), skipConvertError);
  }

  // =======================

  // Integer 类型转换
  private Integer toInt(String value, Integer defaultValue)
  {
    try
    {
      // Only empty input returns the default; malformed input throws RuntimeException instead.
      if (EStr.isEmpty(value))
        return defaultValue;
      // A leading N or n marks a negative number: "N12" gives -12. "-12" is accepted as well.
      value = value.trim();
      // 以 N/n 开头表示负数
      if (value.startsWith("N") || value.startsWith("n"))
        return -Integer.parseInt(value.substring(1));
      return Integer.parseInt(value);
    } catch (Exception e)
    {
      throw new RuntimeException("Can not parse the parameter \"" + value + "\" to Integer value.");
    }
  }

  // Boolean 类型转换
  private Boolean toBoolean(String value, Boolean defaultValue)
  {
    if (EStr.isEmpty(value))
      return defaultValue;
    // Only 1, 0, true and false are accepted, after trimming and ignoring case; anything else
    // throws.
    value = value.trim().toLowerCase();
    if ("1".equals(value) || "true".equals(value))
      return Boolean.TRUE;
    else if ("0".equals(value) || "false".equals(value))
      return Boolean.FALSE;
    throw new RuntimeException("Can not parse the parameter \"" + value + "\" to Boolean value.");
  }

  // Date 类型转换
  private Date toDate(String value, Date defaultValue)
  {
    try
    {
      if (EStr.isEmpty(value))
        return defaultValue;
      // A new SimpleDateFormat is created per call because the class is not thread-safe. Parsing
      // is lenient and stops after the pattern, so "2020-13-01" rolls over to 2021-01-01 and
      // "2020-01-15 08:00" yields 2020-01-15.
      return new SimpleDateFormat(EDate.PATTERN_YMD).parse(value.trim());
    } catch (Exception e)
    {
      throw new RuntimeException("Can not parse the parameter \"" + value + "\" to Date value.");
    }
  }

  // DateTime 类型转换
  private Date toDateTime(String value, Date defaultValue)
  {
    try
    {
      if (EStr.isEmpty(value))
        return defaultValue;
      return new SimpleDateFormat(EDate.PATTERN_YMD_HMS).parse(value.trim());
    } catch (Exception e)
    {
      throw new RuntimeException("Can not parse the parameter \"" + value + "\" to Date value.");
    }
  }

  // Double 类型转换
  private Double toDouble(String value, Double defaultValue)
  {
    try
    {
      if (EStr.isEmpty(value))
        return defaultValue;
      return Double.valueOf(value.trim());
    } catch (Exception e)
    {
      throw new RuntimeException("Can not parse the parameter \"" + value + "\" to Double value.");
    }
  }

  // 获取 request 属性
  public <T> T getAttr(String attrName)
  {
    Object attr = request.getAttribute(attrName);
    if (attr == null)
      return null;
    // Unchecked cast; a type mismatch shows up as ClassCastException at the caller's assignment.
    return (T) attr;
  }

  // 获取请求
  public HttpServletRequest getRequest()
  {
    return request;
  }

  // 获取 Http - Enum
  public HTTP getHttp()
  {
    return http;
  }

  // 是否为 多部分组成
  public Boolean getMultiPart()
  {
    return multiPart;
  }

  /**
   * 获取清洗后的 String 参数值
   * 
   * @param name
   * @return
   */
  public String getClean(String name)
  {
    return getClean(name, null);
  }

  /**
   * 获取清洗后的 String 参数值，支持默认值
   * 
   * @param name
   * @param defaultValue
   * @return
   */
  public String getClean(String name, String defaultValue)
  {
    String val = this.get(name, defaultValue);
    // The default value is cleaned as well.
    return EClean.clean(val, EClean.text);
  }

  /**
   * 获取 String 参数值，使用系统默认RSA私钥解密
   * 
   * @param name
   * @return
   */
  public String getDecrypt(String name)
  {
    return getDecrypt(name, null);
  }

  /**
   * 获取 String 默认值，使用系统默认RSA私钥解密
   * 
   * @param name
   * @param defaultValue
   * @return
   */
  public String getDecrypt(String name, String defaultValue)
  {
    String val = this.get(name, defaultValue);
    // The default value is decrypted as well, not returned as is.
    return RsaKit.decryptByDefPrivateKey(val);
  }

}
