package itez.kit.mqtt;

import static org.junit.Assert.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Test;

/** needs mosquitto on 127.0.0.1:1883 */
public class MqttUtilTest {

	private static final String HOST = "tcp://127.0.0.1:1883";

	private final BlockingQueue<String> got = new LinkedBlockingQueue<>();

	private final MqttCallback cb = new MqttCallback() {
		@Override
		public void messageArrived(String topic, MqttMessage msg) {
			got.add(topic + ":" + new String(msg.getPayload()));
		}

		@Override
		public void deliveryComplete(IMqttDeliveryToken token) {
		}

		@Override
		public void connectionLost(Throwable cause) {
		}
	};

	/** J8: publish/subscribe through the broker, registry by clientId, last will on a dropped connection */
	@Test
	public void pubSubAndLastWill() throws Exception {
		String id = "itez-" + System.nanoTime(), topic = "itez/test/" + id;
		MqttUtil watcher = new MqttUtil(HOST, id + "-w");
		watcher.connect(cb);
		watcher.subscribe("LASTWILL");

		MqttUtil u = new MqttUtil(HOST, id);
		u.connect(cb);
		assertSame(u, MqttUtil.getMqtt(id));
		u.subscribe(topic);
		u.publish(topic, "hi");
		assertEquals(topic + ":hi", got.poll(5, TimeUnit.SECONDS));

		u.unsubscribe(topic);
		u.publish(topic, "again");
		// dropped without DISCONNECT, as when the process dies: the broker sends the will
		u.getClient().disconnectForcibly(0, 1000, false);
		assertEquals("LASTWILL:LOST", got.poll(5, TimeUnit.SECONDS));
		watcher.disconnect();
	}

	/** a refused connection is only logged: the client exists but is not connected, publish does not throw */
	@Test
	public void refusedConnection() {
		MqttUtil u = new MqttUtil("tcp://127.0.0.1:1", "itez-refused-" + System.nanoTime());
		u.connect(null);
		assertFalse(u.getClient().isConnected());
		assertNotNull(u.publish("t", "x"));
	}
}
