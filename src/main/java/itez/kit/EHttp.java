/*
 * Wraps one shared OkHttp client behind a singleton that sends GET and POST requests with JSON,
 * XML, form or multipart bodies and returns the reply as a string, bytes or a raw Response. Every
 * public method builds a Request through httpBuilder and then hands it to body, bytes or execute.
 * execute turns any non-2xx status into an exception whose message is the reply body. Cookies sit
 * in an in-memory map keyed by host, filled from responses and sent back on later requests to the
 * same host, so they last only as long as the process. Failures are logged and show up as an empty
 * string, null bytes or a null Response rather than as exceptions.
 */
package itez.kit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP 工具类<br>
 * cookie 按 host 保存在内存中，不做持久化。
 */
public class EHttp
{
  private static final Logger log = LoggerFactory.getLogger(EHttp.class);

  /**
   * 获取单例
   */
  public static final EHttp me = new EHttp();

  /**
   * 定义Method 枚举
   */
  public enum Method
  {
    /**
     * Each constant's name is sent verbatim as the HTTP method by httpBuilder, and GET is the only
     * one built without a body.
     */
    GET, POST, PUT, DELETE, PATCH
  }

  /**
   * 字符集：utf-8
   */
  private static final Charset CharSet = Charset.forName("UTF-8");

  /**
   * 内容类型：优先以流的方式进行封装
   */
  private static final MediaType ContentType = MediaType.parse("application/octet-stream");

  /**
   * 基础CliEnt，cookie管理-使用系统内存
   */
  private final Map<String, List<Cookie>> cookieStore = new ConcurrentHashMap<String, List<Cookie>>();
  /**
   * Built once in the constructor and reused by every call, so its connection pool and cookie jar
   * are shared by all threads that use me.
   */
  private OkHttpClient client;

  /**
   * Private so that me is the only instance; a second instance would get its own client and an
   * empty cookie store.
   */
  private EHttp()
  {
    // 默认配置
    Dispatcher dispatcher = new Dispatcher();
    dispatcher.setMaxRequests(64);// 最大同时请求处理数量，默认值是64
    dispatcher.setMaxRequestsPerHost(16);// 每台主机最大同时请求处理数量，默认值是5
    ConnectionPool connectionPool = new ConnectionPool(32, 5, TimeUnit.MINUTES); // 连接池管理：最多32个空闲连接，空闲保持5分钟

    // A write timeout of 0 means OkHttp applies no write limit, so large uploads are not cut off,
    // while connecting and reading keep their 10 and 30 second limits.
    client = new OkHttpClient.Builder()
        .dispatcher(dispatcher)
        .connectionPool(connectionPool)
        .connectTimeout(10, TimeUnit.SECONDS)// 连接超时
        .readTimeout(30, TimeUnit.SECONDS)// 读取超时
        .writeTimeout(0, TimeUnit.SECONDS)// 写入超时
        .cookieJar(new CookieJar()
        {

          @Override
          public void saveFromResponse(HttpUrl url, List<Cookie> cookies)
          {
            // Each response's cookie list replaces whatever was stored for that host, so cookies
            // from an earlier response to the same host are dropped rather than merged.
            cookieStore.put(url.host(), cookies);
          }

          @Override
          public List<Cookie> loadForRequest(HttpUrl url)
          {
            List<Cookie> cookies = cookieStore.get(url.host());
            // A host not seen before gets a fresh empty list, so no Cookie header is added for it.
            return cookies != null ? cookies : new ArrayList<Cookie>();
          }
        })
        .build();
  }

  /**
   * get - string
   * 
   * @param url
   * @return
   */
  public String get(String url)
  {
    Request request = httpBuilder(Method.GET, url, null, null);
    return body(request);
  }

  /**
   * get - byte array
   * 
   * @param url
   * @return
   */
  public byte[] getByte(String url)
  {
    Request request = httpBuilder(Method.GET, url, null, null);
    return bytes(request);
  }

  /**
   * get - with query params
   * 
   * @param url
   * @param params
   * @return
   */
  public String get(String url, Map<String, String> params)
  {
    url = formatGetParams(url, params); // URL key/value映射
    Request request = httpBuilder(Method.GET, url, null, null);
    return body(request);
  }

  /**
   * get - 附带请求头
   * 
   * @param url
   * @param params
   * @param headers
   * @return
   */
  public String get(String url, Map<String, String> params, Map<String, String> headers)
  {
    url = formatGetParams(url, params);
    Request request = httpBuilder(Method.GET, url, headers, null);
    return body(request);
  }

  // URL 参数的key/value映射：支持参数写在地址栏
  private String formatGetParams(String url, Map<String, String> params)
  {
    String paramsStr = "";
    if (params != null && !params.isEmpty())
    {
      // Keys and values are joined as they are, with no URL encoding, in the map's iteration
      // order; {a=1, b=x y} gives "a=1&b=x y", so values holding spaces, '&' or '=' must be
      // encoded by the caller.
      paramsStr = params.entrySet().stream().map(e -> String.format("%s=%s", e.getKey(), e.getValue())).collect(Collectors.joining("&"));
    }

    if (EStr.notEmpty(paramsStr))
    {
      url = String.format("%s%s%s", url, (url.indexOf("?") > 0 ? '&' : '?'), paramsStr);
    }
    return url;
  }

  /**
   * Post JSON
   * 
   * @param url
   * @param json
   * @return
   */
  public String postJson(String url, String json)
  {
    // Charset.toString gives the canonical name, so the type reads "application/json;
    // charset=UTF-8" and RequestBody.create encodes the string with that charset.
    MediaType mediaType = MediaType.parse(String.format("application/json; charset=%s", CharSet));
    RequestBody data = RequestBody.create(mediaType, json);
    Request request = httpBuilder(Method.POST, url, null, data);
    return body(request);
  }

  /**
   * Post JSON - 附带请求头
   * 
   * @param url
   * @param json
   * @param headers
   * @return
   */
  public String postJson(String url, String json, Map<String, String> headers)
  {
    MediaType mediaType = MediaType.parse(String.format("application/json; charset=%s", CharSet));
    RequestBody data = RequestBody.create(mediaType, json);
    Request request = httpBuilder(Method.POST, url, headers, data);
    return body(request);
  }

  /**
   * Post Xml
   * 
   * @param url
   * @param xml
   * @return
   */
  public String postXml(String url, String xml)
  {
    MediaType mediaType = MediaType.parse(String.format("application/xml; charset=%s", CharSet));
    RequestBody data = RequestBody.create(mediaType, xml);
    Request request = httpBuilder(Method.POST, url, null, data);
    return body(request);
  }

  public String postXml(String url, String xml, Map<String, String> headers)
  {
    MediaType mediaType = MediaType.parse(String.format("application/xml; charset=%s", CharSet));
    RequestBody data = RequestBody.create(mediaType, xml);
    Request request = httpBuilder(Method.POST, url, headers, data);
    return body(request);
  }

  /**
   * POST Form 表单
   * 
   * @param url
   * @param params
   * @return
   */
  public String postForm(String url, Map<String, String> params)
  {
    FormBody.Builder builder = getFormBody(params);
    Request request = httpBuilder(Method.POST, url, null, builder.build());
    return body(request);
  }

  /**
   * POST Form 表单（带请求头）
   * 
   * @param url
   * @param params
   * @param headers
   * @return
   */
  public String postForm(String url, Map<String, String> params, Map<String, String> headers)
  {
    FormBody.Builder builder = getFormBody(params);
    Request request = httpBuilder(Method.POST, url, headers, builder.build());
    return body(request);
  }

  /**
   * POST Form - 返回Response（处理cookie或302）
   * 
   * @param url
   * @param params
   * @param headers
   * @return
   */
  public Response postFormResponse(String url, Map<String, String> params, Map<String, String> headers)
  {
    FormBody.Builder builder = getFormBody(params);
    Request request = httpBuilder(Method.POST, url, headers, builder.build());
    Response response = null;
    try
    {
      // Unlike body, this hands the Response back unread, so the caller must close it. The caller
      // gets null if the call failed or the status was not 2xx.
      response = execute(request);
    } catch (Exception e)
    {
      log.error(e.getMessage());
    }
    return response;
  }

  /**
   * POST File
   * 
   * @param url
   * @param files
   * @return
   */
  public String postFile(String url, Map<String, File> files)
  {
    MultipartBody.Builder builder = getMultiBody(files, null);
    Request request = httpBuilder(Method.POST, url, null, builder.build());
    return body(request);
  }

  /**
   * POST File
   * 
   * @param url
   * @param files
   * @param params
   * @return
   */
  public String postFile(String url, Map<String, File> files, Map<String, String> params)
  {
    MultipartBody.Builder builder = getMultiBody(files, params);
    Request request = httpBuilder(Method.POST, url, null, builder.build());
    return body(request);
  }

  /**
   * POST File
   * 
   * @param url
   * @param files
   * @param params
   * @param headers
   * @return
   */
  public String postFile(String url, Map<String, File> files, Map<String, String> params, Map<String, String> headers)
  {
    MultipartBody.Builder builder = getMultiBody(files, params);
    Request request = httpBuilder(Method.POST, url, headers, builder.build());
    return body(request);
  }

  // 构建Form 表单
  private FormBody.Builder getFormBody(Map<String, String> params)
  {
    // Passing CharSet makes the builder percent-encode form names and values as UTF-8.
    FormBody.Builder builder = new FormBody.Builder(CharSet);
    if (params != null && !params.isEmpty())
    {
      params.forEach((k, v) -> builder.add(k, v));
    }
    return builder;
  }

  // 构建File
  private MultipartBody.Builder getMultiBody(Map<String, File> files, Map<String, String> params)
  {
    MultipartBody.Builder builder = new MultipartBody.Builder();
    builder.setType(MultipartBody.FORM);
    if (files != null && !files.isEmpty())
    {
      // Each file becomes a part named by its map key, with the file's own name as the filename
      // and an octet-stream body; file parts come before the text parts added below.
      files.forEach((k, v) -> builder.addFormDataPart(k, v.getName(), getFileBody(v)));
    }
    if (params != null && !params.isEmpty())
    {
      params.forEach((k, v) -> builder.addFormDataPart(k, v));
    }
    return builder;
  }

  // 转换为内容
  private RequestBody getFileBody(File file)
  {
    // The file is read when the request body is written, not here, so it must still exist when the
    // request is sent.
    return RequestBody.create(ContentType, file);
  }

  /**
   * Request 构建 执行GET POST 请求，创建请求体，增加字符集，加载请求头
   * 
   * @param method
   * @param url
   * @param headers
   * @param data
   * @return
   */
  private Request httpBuilder(Method method, String url, Map<String, String> headers, RequestBody data)
  {
    Request.Builder builder = new Request.Builder();
    builder.url(url);
    // header replaces any earlier value, but the addHeader calls below, including the caller's
    // headers, append; a caller-supplied User-Agent is therefore sent alongside this one rather
    // than replacing it.
    builder.header("User-Agent", "JWinner EHttp Kit");// 浏览器设置标识
    builder.addHeader("Accept-Charset", CharSet.toString());
    builder.addHeader("Accept-Language", "en-us,zh-ch");
    builder.addHeader("Content-Type", String.format("text/html; charset=%s;", CharSet));

    // 请求头处理
    if (headers != null && !headers.isEmpty() && headers.size() > 0)
    {
      headers.forEach((k, v) -> builder.addHeader(k, v));
    }

    // 执行GET POST 请求
    if (method == Method.GET)
    {
      builder.get();
    } else
    {
      // OkHttp rejects POST, PUT and PATCH with a null body, so data must be non-null for them,
      // while DELETE may pass null.
      builder.method(method.name(), data);// POST PUT PATCH 等
    }
    return builder.build();
  }

  /**
   * EHttp请求执行，响应不成功时以响应内容抛出异常
   * 
   * @param request
   * @return
   */
  private Response execute(Request request) throws Exception
  {
    // Synchronous: it blocks the calling thread until a response arrives or a timeout fires.
    Response response = client.newCall(request).execute();
    if (!response.isSuccessful())
    { // 统一处理请求错误
      // Reading the error body into the message also consumes and closes it; a 404 whose body is
      // "not found" surfaces as an Exception with message "not found".
      throw new Exception(response.body().string());
    }
    return response;
  }

  // HTTP-String
  private String body(Request request)
  {
    // Starts as "" so any failure, including a non-2xx status, yields an empty string instead of
    // null.
    String result = "";
    try
    {
      Response response = execute(request);
      // string() reads the whole body and closes it, which lets the connection go back to the
      // pool.
      result = response.body().string();
    } catch (Exception e)
    {
      log.error("请求错误：{}", e.getMessage());
      if (EProp.DevMode)
      {
        e.printStackTrace();
      }
    }
    return result;
  }

  // HTTP-Byte
  private byte[] bytes(Request request)
  {
    InputStream in = null;
    ByteArrayOutputStream out = null;
    try
    {
      Response response = execute(request);
      in = response.body().byteStream();

      out = new ByteArrayOutputStream();
      byte[] buff = new byte[1024];
      int len = 0;
      // Reads at most 100 bytes per call into the 1024-byte buffer and loops until read returns -1
      // at end of stream, so a 250-byte body takes at least three reads.
      while ((len = in.read(buff, 0, 100)) > 0)
      {
        out.write(buff, 0, len);
      }
      // The finally block still runs after this return and closes both streams.
      return out.toByteArray();
    } catch (Exception e)
    {
      log.error("请求错误：{}", e.getMessage());
    } finally
    {
      if (in != null)
      {
        try
        {
          in.close();
        } catch (Exception e)
        {
        }
      }

      if (out != null)
      {
        try
        {
          out.close();
        } catch (Exception e)
        {
        }
      }
    }
    // Reached only after an exception, so null means the request or the read failed.
    return null;
  }

}
