/*
 * Loads the elements of a drawing model, nested children included, and extracts the data and para
 * field names their template values reference. It also parses print data given as XML or a JSON
 * object into a Kv. getByModelId walks the element tree depth first, getKey4Data and getKey4Para
 * run one regex over every value through keys, and parseFromSet joins a key set into one string.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;
import com.jfinal.kit.Kv;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EJson;
import itez.kit.EStr;
import itez.plat.main.model.DrawingElement;
import itez.plat.main.service.DrawingElementService;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 打印元素：value 为 Enjoy 模板，以 data.xxx 引用打印数据的字段、para.xxx 引用打印参数；
 * 子级元素的 modelId 为其父元素的ID
 */
@Define
@Singleton
public class DrawingElementServiceImpl extends EModelService<DrawingElement> implements DrawingElementService {

	/**
	 * The lookbehind rejects a match preceded by a letter, digit, underscore or dot. So
	 * "#(data.name)" yields name, while "mydata.name" and "x.data.name" yield nothing, and
	 * "data.a.b" yields only a.
	 */
	private static final Pattern DATA_KEY = Pattern.compile("(?<![\\w.])data\\.(\\w+)");
	private static final Pattern PARA_KEY = Pattern.compile("(?<![\\w.])para\\.(\\w+)");

	@Override
	public List<DrawingElement> getByModelId(String modelId) {
		return getByModelId(modelId, true);
	}

	/** 可见的元素，按 sort 排序；子级紧随其父元素 */
	@Override
	public List<DrawingElement> getByModelId(String modelId, boolean withChildren) {
		List<DrawingElement> list = select(Querys.and(Query.eq("modelId", modelId), Query.eq("visible", 1)));
		if (!withChildren)
			return list;
		List<DrawingElement> all = new ArrayList<>();
		for (DrawingElement e : list) {
			all.add(e);
			// The recursion runs one query per element. Parent links must not form a cycle, or the
			// recursion never ends and overflows the stack.
			all.addAll(getByModelId(e.getId(), true));
		}
		return all;
	}

	/** 以 < 开头的按 XML 解析（根节点的子节点名为 key），其它按 JSON 对象解析 */
	@Override
	public Kv parseFromString(String source) {
		if (EStr.isEmpty(source))
			return Kv.create();
		String src = source.trim();
		if (!src.startsWith("<"))
			return EJson.parse(src, Kv.class);
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// With this feature, a document that contains a DOCTYPE declaration fails to parse,
			// and the error reaches the RuntimeException below.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return parseXml(factory.newDocumentBuilder().parse(new InputSource(new StringReader(src))).getDocumentElement());
		} catch (Exception e) {
			throw new RuntimeException("XML解析失败：" + e.getMessage(), e);
		}
	}

	/** 有子节点的节点值为 Kv，否则为其文本 */
	private Kv parseXml(Element el) {
		Kv kv = Kv.create();
		NodeList nodes = el.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element child = (Element) nodes.item(i);
			boolean leaf = true;
			for (Node n = child.getFirstChild(); n != null && leaf; n = n.getNextSibling())
				leaf = n.getNodeType() != Node.ELEMENT_NODE;
			// Example: <r><a>1</a><b><c>2</c></b></r> gives {a: "1", b: {c: "2"}}. The root name
			// is dropped, attributes are ignored, a repeated tag keeps only its last value, and
			// text mixed with child elements is lost.
			kv.set(child.getTagName(), leaf ? child.getTextContent() : parseXml(child));
		}
		return kv;
	}

	@Override
	public Set<String> getKey4Data(String modelId) {
		return getKey4Data(getByModelId(modelId));
	}

	@Override
	public Set<String> getKey4Data(List<DrawingElement> elements) {
		return keys(elements, DATA_KEY);
	}

	@Override
	public Set<String> getKey4Para(String modelId) {
		return getKey4Para(getByModelId(modelId));
	}

	@Override
	public Set<String> getKey4Para(List<DrawingElement> elements) {
		return keys(elements, PARA_KEY);
	}

	/** 以逗号分隔 */
	@Override
	public String parseFromSet(Set<String> keys) {
		return keys == null ? "" : String.join(",", keys);
	}

	private Set<String> keys(List<DrawingElement> elements, Pattern pattern) {
		// LinkedHashSet keeps names in first-seen order and drops names repeated across elements.
		Set<String> keys = new LinkedHashSet<>();
		for (DrawingElement e : elements) {
			if (EStr.isEmpty(e.getValue()))
				continue;
			Matcher m = pattern.matcher(e.getValue());
			while (m.find())
				keys.add(m.group(1));
		}
		return keys;
	}

}
