package itez.plat.source.plugins;

/**
 * 数据源，抽象方法
 * 
 */
public interface ISource {

	// 获取数据源组件类型
	public SourcePluginType getSourceType();

	// 获取数据源权限类型
	public SourcePluginAccess getSourceAccess();

	// 获取拥有者所属公司(id)
	public String getOwnerCompId();

	// 获取拥有者所属公司(name)
	public String getOwnerCompName();

	// 获取拥有者所属部门(id)
	public String getOwnerDeptId();

	// 获取拥有者所属部门(name)
	public String getOwnerDeptName();

	// 获取拥有者所属专业(id)
	public String getOwnerVertId();

	// 获取拥有者所属专业(name)
	public String getOwnerVertName();

	// 获取拥有者(id)
	public String getOwnerUserId();

	// 获取拥有者(name)
	public String getOwnerUserName();

}
