/*
 * Loads base.properties once through JFinal PropKit when the class is initialized. Each setting
 * becomes a static final constant, with a default used when the key is absent. Because the values
 * are fixed at class load, a changed file takes effect only after the class is loaded again in a
 * new run.
 */
package itez.kit;

import com.jfinal.kit.Prop;
import com.jfinal.kit.PropKit;

/**
 * 平台配置，读取 base.properties，键名与字段名相同
 */
public class EProp {

	/**
	 * Static fields initialize in source order, so prop must stay declared above every constant
	 * that reads it. Otherwise those initializers would see null.
	 */
	private static final Prop prop = PropKit.use("base.properties");

	public static final boolean DevMode = prop.getBoolean("DevMode", false);
	public static final String Charset = prop.get("Charset", "UTF-8");
	public static final boolean DomainHandle = prop.getBoolean("DomainHandle", true);
	public static final String DomainMode = prop.get("DomainMode", "POSTFIX");
	public static final String DomainDefault = prop.get("DomainDefault", "www");
	public static final String DomainTemplate = prop.get("DomainTemplate", "");
	public static final Integer SessionTimeOutMinutes = prop.getInt("SessionTimeOutMinutes", 120);
	/**
	 * Keys read without a default, such as TempErrorPath, FileUploadTemp and TerminalDomain, are
	 * null when absent from the file.
	 */
	public static final String TempErrorPath = prop.get("TempErrorPath");
	public static final String LocalFilePath = prop.get("LocalFilePath", "upload");
	public static final String LocalFileUrl = prop.get("LocalFileUrl", "/upload");
	public static final String FileUploadTemp = prop.get("FileUploadTemp");
	public static final boolean QueueUsed = prop.getBoolean("QueueUsed", false);
	public static final int QueueMaxSize = prop.getInt("QueueMaxSize", 1000);
	public static final int QueueCustomerThreadSize = prop.getInt("QueueCustomerThreadSize", 1);
	public static final String TM_Mode = prop.get("TM_Mode", "");
	public static final String TM_Url = prop.get("TM_Url", "");
	public static final boolean TerminalSupport = prop.getBoolean("TerminalSupport", false);
	public static final String TerminalDomain = prop.get("TerminalDomain");
	public static final String TerminalToken = prop.get("TerminalToken", "");
	/**
	 * 本地服务端口，命令行参数优先
	 */
	public static final int ServerPort = prop.getInt("ServerPort", 8080);

}
