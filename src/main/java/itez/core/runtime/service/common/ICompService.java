package itez.core.runtime.service.common;

/**
 * 公司（租户）查询，供子域处理使用
 */
public interface ICompService {

	/** 按访问子域取公司，不存在时返回 null */
	IComp findByDomain(String domain);

}
