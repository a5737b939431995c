package backend;

// Backend replacement for tests/start: the embedded MQTT broker (moquette) and the server side of the push
// protocol (PushInfo protobuf on /mobile:calnomex/broadcast, /mobile:calnomex/<dev>/sub and .../<dev>/pub).

import com.beltaza.app.push.protobuf.PushInfo;
import com.google.protobuf.ByteString;

import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.InterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.util.Collections;
import java.util.Properties;

class Mqtt {
    static final String BROADCAST = "/mobile:calnomex/broadcast";
    private final Store store;
    private io.moquette.broker.Server broker;

    Mqtt(Store store) {
        this.store = store;
    }

    void start(int port) throws IOException {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        broker = new io.moquette.broker.Server();
        InterceptHandler h = new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "backend";
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                final String topic = msg.getTopicName();
                ByteBuf buf = msg.getPayload();
                final byte[] bytes = new byte[buf.readableBytes()];
                buf.getBytes(buf.readerIndex(), bytes);
                if (topic.startsWith("/mobile:calnomex/") && topic.endsWith("/pub")) {
                    store.timer.execute(new Runnable() {
                        @Override
                        public void run() {
                            received(topic.substring("/mobile:calnomex/".length(), topic.length() - 4), bytes);
                        }
                    });
                }
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        };
        broker.startServer(new MemoryConfig(p), Collections.singletonList(h));
    }

    void stop() {
        if (broker != null) broker.stopServer();
        broker = null;
    }

    /** A message from a device: cmd 13 asks for the spot packages, cmd 51 tells who is signed in there. */
    private void received(String dev, byte[] bytes) {
        PushInfo.Base base;
        try {
            base = PushInfo.Base.parseFrom(bytes);
        } catch (Exception e) {
            return; // the will message arrives mangled through new String(bytes)
        }
        try {
            if (base.getCmd() == 13) {
                PushInfo.ReportSpotUpdateTime in = PushInfo.ReportSpotUpdateTime.parseFrom(base.getPayload());
                if (in.hasReq()) sendSpotPackages(dev, in.getReq().getUpdateTime());
            } else if (base.getCmd() == 51) {
                PushInfo.ReportDevInfo in = PushInfo.ReportDevInfo.parseFrom(base.getPayload());
                long uid = in.getReq().getUserinfo().getUid();
                synchronized (store) {
                    store.devices.values().remove(dev);
                    if (uid != 0) store.devices.put(String.valueOf(uid), dev);
                }
                PushInfo.ReportDevInfo conf = PushInfo.ReportDevInfo.newBuilder()
                        .setConf(PushInfo.ReportDevInfo.Confirm.newBuilder().setStatus(0)).build();
                publish("/mobile:calnomex/" + dev + "/sub", 51, conf.toByteString());
            }
        } catch (Exception e) {
            System.err.println("backend mqtt: " + e);
        }
    }

    /** cmd 13: the packages the device lacks, the full one on the first run, then what changed since its time. */
    void sendSpotPackages(String dev, int deviceTime) {
        int serverTime;
        synchronized (store) {
            serverTime = store.spotUpdateTime;
        }
        PushInfo.ReportSpotUpdateTime.Confirm.Builder c = PushInfo.ReportSpotUpdateTime.Confirm.newBuilder()
                .setUpdateTime(serverTime).setUrl("spot/getSpotPackage/");
        if (deviceTime <= 0) c.setIsFirst(1).setPackages("all");
        else c.setIsFirst(0).setPackages(deviceTime < serverTime ? "since" + deviceTime : "");
        publish("/mobile:calnomex/" + dev + "/sub", 13, PushInfo.ReportSpotUpdateTime.newBuilder().setConf(c).build().toByteString());
    }

    /** cmd 11 (a spot's status) and cmd 12 (spot data changed: devices then ask with cmd 13). */
    void spotChanged(String spotId, int status) {
        try {
            PushInfo.SpotStatusChange s = PushInfo.SpotStatusChange.newBuilder()
                    .setReq(PushInfo.SpotStatusChange.Request.newBuilder().setSpotId(Long.parseLong(spotId)).setStatus(status)).build();
            publish(BROADCAST, 11, s.toByteString());
        } catch (NumberFormatException ignored) {
        }
        publish(BROADCAST, 12, PushInfo.SpotInfoChange.getDefaultInstance().toByteString());
    }

    /** cmd 61: the config changed, devices fetch /app/getAppConfig again. */
    void configChanged() {
        publish(BROADCAST, 61, PushInfo.ConfigChange.getDefaultInstance().toByteString());
    }

    /** cmd 21 chat, 31 red dots, 41 order status: the device acks and polls /system/pollingMessage. */
    void toUser(String uid, int cmd) {
        String dev;
        synchronized (store) {
            dev = store.devices.get(uid);
        }
        if (dev != null) publish("/mobile:calnomex/" + dev + "/sub", cmd, ByteString.EMPTY);
    }

    void publish(String topic, int cmd, ByteString payload) {
        if (broker == null) return;
        PushInfo.Base base = PushInfo.Base.newBuilder().setCmd(cmd).setDevId("server")
                .setTimestamp((int) Store.now()).setPayload(payload).build();
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.wrappedBuffer(base.toByteArray())).build(), "backend");
    }
}
