/*
 * Implements the JSON helpers with two libraries: plain serialization goes through JFinal's mixed
 * JSON factory, while filtered serialization and parsing call fastjson directly.
 */
package itez.kit.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.jfinal.json.MixedJsonFactory;

public class EJsonImpl extends EJsonBase {

	@Override
	public String toJson(Object object) {
		return MixedJsonFactory.me().getJson().toJson(object);
	}

	@Override
	public String toJsonFilter(Object object, String... properties) {
		// Only the named properties are written, and dates use fastjson's default date format.
		SimplePropertyPreFilter filter = new SimplePropertyPreFilter(properties);
		return JSON.toJSONString(object, filter, SerializerFeature.WriteDateUseDateFormat);
	}

	@Override
	public <T> T parse(String jsonString, Class<T> type) {
		return JSON.parseObject(jsonString, type);
	}

}
