/*
 * Wraps one Eclipse Paho MQTT client per instance and keeps each constructed or registered
 * instance in a static concurrent map keyed by client id, so other code can fetch it with getMqtt.
 * Settings live in fields and become connect options when connect builds a new client. Subscribe,
 * unsubscribe and publish all use the client built there, so connect must run before them. The
 * Paho exceptions these methods catch are logged and printed, not rethrown, so callers learn of
 * failures only through getClient and its connection state.
 */
package itez.kit.mqtt;

import com.google.common.collect.Maps;

import itez.kit.ELog;
import itez.kit.EStr;
import itez.kit.log.ELogBase;

import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * MQTT工具类
 *
 */
public class MqttUtil {
	private String host, userName, passWord, clientId;
	/**
	 * Keep-alive in seconds; like every other connection setting, it is read only when connect
	 * builds a new client.
	 */
	private int keepAliveInterval = 60;
	private boolean cleanSession = true;

	private int publishQos = 1;
	private boolean publishRetained = false;

	/**
	 * Last-will message the broker publishes if this client drops without a clean disconnect; the
	 * payload becomes bytes in the platform default charset.
	 */
	private String lastWillTopic = "LASTWILL";
	private String lastWillPayload = "LOST";
	private int lastWillQos = 1;
	/**
	 * Unboxed when passed to setWill, so it must not be null at the time connect builds the
	 * options.
	 */
	private Boolean lastWillRetained = false;

	private MqttClient client;
	private MqttConnectOptions options;

	/**
	 * In-memory store for in-flight QoS 1 and 2 messages; the same instance serves every client
	 * this object builds, and disconnect closes it.
	 */
	private MemoryPersistence memoryPersistence = new MemoryPersistence();

	private static final ELogBase log = ELog.log(MqttUtil.class);

	/**
	 * Shared by all instances; a later constructor or setMqtt call with the same client id
	 * replaces the earlier entry.
	 */
	private static final Map<String, MqttUtil> mqtts = Maps.newConcurrentMap();

	public MqttUtil(String host, String clientId) {
		this.host = host;
		this.clientId = clientId;
		// Registers during construction, so getMqtt finds the instance even before connect has
		// run.
		mqtts.put(clientId, this);
	}

	public MqttUtil(String host, String userName, String passWord, String clientId) {
		this.host = host;
		this.userName = userName;
		this.passWord = passWord;
		this.clientId = clientId;
		mqtts.put(clientId, this);
	}

	/**
	 * 静态方式放置MQTT
	 * 
	 * @param mqtt
	 */
	public static void setMqtt(MqttUtil mqtt) {
		// Keyed by the id the instance holds at this moment; setClientId on its own never moves an
		// existing entry.
		mqtts.put(mqtt.getClientId(), mqtt);
	}

	/**
	 * 通过ClientID获取MQTT实例
	 * 
	 * @param clientId
	 * @return
	 */
	public static MqttUtil getMqtt(String clientId) {
		// Returns null when nothing was registered under this id.
		return mqtts.get(clientId);
	}

	/**
	 * 连接MQTT
	 * 
	 * @param callback (if not null)
	 */
	public void connect(MqttCallback callback) {
		// The first call, and the first after disconnect, builds the client and options; other
		// calls only reconnect a dropped client with those same options. Settings changed after the first connect are not
		// applied.
		if (null != client) {
			if (!client.isConnected()) {
				try {
					// Reuses the options built by the first connect.
					client.reconnect();
				} catch (Exception e) {
					log.error("MQTT重新连接时发生错误");
					e.printStackTrace();
				}
			}
		} else {
			options = new MqttConnectOptions();
			options.setCleanSession(cleanSession);
			options.setKeepAliveInterval(keepAliveInterval);
			options.setWill(lastWillTopic, lastWillPayload.getBytes(), lastWillQos, lastWillRetained);
			if (EStr.notEmpty(userName)) {
				options.setUserName(userName);
			}
			if (EStr.notEmpty(passWord)) {
				options.setPassword(passWord.toCharArray());
			}

			try {
				client = new MqttClient(host, clientId, memoryPersistence);
				// The callback is attached only here, on a new client; a callback passed to a
				// later call that only reconnects is ignored.
				if (null != callback) {
					client.setCallback(callback);
				}
				// If this throws, client stays assigned but unconnected, so the next connect takes
				// the reconnect branch; if the constructor throws instead, client stays null and
				// the next call builds again.
				client.connect(options);
			} catch (Exception e) {
				log.error("MQTT连接时发生错误");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 断开连接
	 */
	public void disconnect() {
		try {
			// Runs before the null check, so the store is closed even when connect never built a
			// client.
			memoryPersistence.close();
		} catch (Exception e) {
			log.error("MQTT存储持久化关闭时发生错误");
			e.printStackTrace();
		}

		if (client == null) {
			return;
		}
		// A client that is no longer connected is only closed. Either way the closed client is
		// dropped, so a later connect builds a new one.
		try {
			if (client.isConnected()) {
				client.disconnect();
			}
			client.close();
			// Cleared only after close succeeds; if disconnect or close throws, client keeps its
			// old value.
			client = null;
		} catch (Exception e) {
			log.error("MQTT断开连接时发生错误");
			e.printStackTrace();
		}
	}

	/**
	 * 订阅主题
	 * 
	 * @param topic
	 */
	public void subscribe(String topic) {
		// Subscribes at QoS 1.
		subscribe(topic, 1);
	}

	/**
	 * 订阅主题
	 * 
	 * @param topic
	 * @param qos
	 */
	public void subscribe(String topic, int qos) {
		subscribe(new String[] { topic }, new int[] { qos });
	}

	/**
	 * 订阅主题
	 * 
	 * @param topic
	 * @param qos
	 */
	public void subscribe(String[] topic, int[] qos) {
		try {
			// Each topic is paired with the qos at the same index; client is null until connect
			// has built it.
			client.subscribe(topic, qos);
		} catch (MqttException e) {
			log.error("订阅主题时发生错误");
			e.printStackTrace();
		}
	}

	/**
	 * 取消订阅主题
	 * 
	 * @param topic
	 */
	public void unsubscribe(String topic) {
		unsubscribe(new String[] { topic });
	}

	/**
	 * 取消订阅主题
	 * 
	 * @param topic
	 */
	public void unsubscribe(String[] topic) {
		try {
			client.unsubscribe(topic);
		} catch (MqttException e) {
			log.error("取消订阅主题时发生错误");
			e.printStackTrace();
		}
	}

	/**
	 * 发布信息
	 * 
	 * @param topic
	 * @param content
	 * @return
	 */
	public MqttMessage publish(String topic, String content) {
		// Uses the instance defaults, QoS 1 and not retained unless changed through the setters.
		return publish(topic, content, publishQos, publishRetained);
	}

	/**
	 * 发布信息
	 * 
	 * @param topic
	 * @param content
	 * @param qos
	 * @return
	 */
	public MqttMessage publish(String topic, String content, int qos) {
		return publish(topic, content, qos, publishRetained);
	}

	/**
	 * 发布信息
	 * 
	 * @param topic
	 * @param content
	 * @param qos
	 * @param retained
	 * @return
	 */
	public MqttMessage publish(String topic, String content, int qos, boolean retained) {
		MqttMessage msg = new MqttMessage();
		// Content becomes bytes in the platform default charset.
		msg.setPayload(EStr.ifEmpty(content, "").getBytes());
		msg.setQos(qos);
		msg.setRetained(retained);
		return publish(topic, msg);
	}

	/**
	 * 发布消息
	 * 
	 * @param topic
	 * @param msg
	 * @return
	 */
	public MqttMessage publish(String topic, MqttMessage msg) {
		try {
			// Failures are only logged and the message is returned either way, so getting it back
			// does not show it was sent.
			client.publish(topic, msg);
		} catch (MqttPersistenceException e) {
			log.error("发布信息时发生错误");
			e.printStackTrace();
		} catch (MqttException e) {
			log.error("发布信息时发生错误");
			e.printStackTrace();
		}
		return msg;
	}

	public MqttClient getClient() {
		return client;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public int getPublishQos() {
		return publishQos;
	}

	public void setPublishQos(int publishQos) {
		this.publishQos = publishQos;
	}

	public boolean isPublishRetained() {
		return publishRetained;
	}

	public void setPublishRetained(boolean publishRetained) {
		this.publishRetained = publishRetained;
	}

	public int getKeepAliveInterval() {
		return keepAliveInterval;
	}

	public void setKeepAliveInterval(int keepAliveInterval) {
		this.keepAliveInterval = keepAliveInterval;
	}

	public boolean isCleanSession() {
		return cleanSession;
	}

	public void setCleanSession(boolean cleanSession) {
		this.cleanSession = cleanSession;
	}

	public String getLastWillTopic() {
		return lastWillTopic;
	}

	public void setLastWillTopic(String lastWillTopic) {
		this.lastWillTopic = lastWillTopic;
	}

	public String getLastWillPayload() {
		return lastWillPayload;
	}

	public void setLastWillPayload(String lastWillPayload) {
		this.lastWillPayload = lastWillPayload;
	}

	public int getLastWillQos() {
		return lastWillQos;
	}

	public void setLastWillQos(int lastWillQos) {
		this.lastWillQos = lastWillQos;
	}

	public Boolean getLastWillRetained() {
		return lastWillRetained;
	}

	public void setLastWillRetained(Boolean lastWillRetained) {
		this.lastWillRetained = lastWillRetained;
	}

	public MemoryPersistence getMemoryPersistence() {
		return memoryPersistence;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
