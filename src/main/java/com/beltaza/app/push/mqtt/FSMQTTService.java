/*
 * Keeps one MQTT connection per device and turns pushed protobuf commands into local actions and
 * replies. onCreate builds the client settings (broker, credentials, a retained will message,
 * endless retries) and starts a HandlerThread. Start commands and login events post CONNECT to
 * that thread, whose ClientCallback runs connect, reconnect or publishes queued Request payloads.
 * Incoming messages are decoded by MessageReceivedHelper, whose callbacks update spots, packages,
 * config and message polling through the event bus, and most reply by wrapping a Confirm in a Base
 * envelope via genRequest and postMessage. Sent requests wait in mWaitRequests until checkRequest
 * matches a received Base or finds them timed out.
 */
package com.beltaza.app.push.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;
import com.obvezo.DBUtils;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.Constants;
import com.beltaza.app.api.Api;
import com.beltaza.app.api.HttpUtils;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.AppConfig;
import com.beltaza.app.bean.OrderStatusInfo;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.order.OrderApi;
import com.beltaza.app.order.OrderManager;
import com.beltaza.app.order.OrderUtils;
import com.beltaza.app.push.Packages;
import com.beltaza.app.push.PlugDownloadThread;
import com.beltaza.app.push.PushException;
import com.beltaza.app.push.Request;
import com.beltaza.app.push.TimeoutException;
import com.beltaza.app.push.mqtt.log.LogUtils;
import com.beltaza.app.push.protobuf.PushInfo;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.utils.JsonConfig;
import com.beltaza.app.utils.JsonMQTTConfig;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements Notify.INotify and registers itself on the event bus in onCreate, so onNotify
 * receives app-wide events for as long as the service lives.
 */
public class FSMQTTService extends Service implements Notify.INotify {
    /**
     * Message codes for mClientHandler. MESSAGE has no case of its own: any message with another
     * code whose obj is a Request falls into the default branch and is published.
     */
    static final int CONNECT = 1;
    static final int RECONNECT = 100;
    static final int MESSAGE = 4;

    /**
     * Broker URI string chosen in onCreate, either from the parsed MQTT config or from the
     * constants; used as the client host and in connection logs.
     */
    private static String sServer;

    /**
     * Weak references to Rx subscriptions from pollingMessage, so onDestroy can cancel the ones
     * still alive without the list keeping them reachable; created lazily by addSubscription.
     */
    private List<WeakReference<Subscription>> mSubscriptions;
    /**
     * Handler on the push-client thread; connect and publishMessage assert they are off the main
     * thread, so they are reached only through messages sent here.
     */
    private Handler mClientHandler;
    private HandlerThread mClientHandlerThread;
    /**
     * Set true or false only by the connection listener's onConnected and onDisconnected; connect,
     * onStartCommand and the login event read it to skip a new connection attempt.
     */
    private boolean mConnected = false;

    /**
     * Both objects are created asynchronously on the io scheduler in onCreate, so code reading
     * them must handle null until that task has run.
     */
    private Packages mSpotPackages;
    private PlugDownloadThread mPlugDownloadThread;

    /**
     * Android ID of the device; used as the MQTT client id, as the devId of every Base envelope
     * and to build the sender and receiver topics.
     */
    private String mDevice;
    private CallbackConnection mCallbackConnection;
    private MQTT mMQTT;

    /**
     * Requests already published, keyed by the hashCode of their Base payload; a second request
     * with an equal hash replaces the first. Iteration is done only inside synchronized
     * (mWaitRequests), as a synchronized map requires.
     */
    private final Map<Integer, Request> mWaitRequests = Collections.synchronizedMap(new HashMap<Integer, Request>());
    /**
     * Created in onCreate, which Android runs on the main thread, so posts to it run on the main
     * looper.
     */
    private Handler mMainHandler;

    /**
     * Static and holding the service weakly, so messages still queued on the client thread do not
     * keep a destroyed service reachable; once the service is gone every message is dropped but
     * still reported as handled.
     */
    private static class ClientCallback implements Handler.Callback {

        private WeakReference<FSMQTTService> mReference;

        ClientCallback(FSMQTTService service) {
            mReference = new WeakReference<>(service);
        }

        @Override
        public boolean handleMessage(Message msg) {
            FSMQTTService service = mReference.get();
            if (service != null) {
                switch (msg.what) {
                    case CONNECT:
                        service.connect();
                        break;
                    case RECONNECT:
                        service.reconnect();
                        break;
                    default:
                        // Publishes the Base bytes, then records the request under the Base
                        // hashCode; checkRequest later compares that same hash with incoming
                        // messages to find the reply.
                        if (msg.obj instanceof Request) {
                            service.publishMessage(((Request) msg.obj).getData().toByteArray());

                            int msgId = ((Request) msg.obj).getData().hashCode();
                            service.mWaitRequests.put(msgId, ((Request) msg.obj));
                        }
                        break;
                }
            }
            return true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The same ID is read again for the client id below, so mDevice and the MQTT client id
        // match.
        mDevice = HttpUtils.getAndroidId();

        // The thread must be started before its looper exists for the Handler built on the next
        // lines.
        mClientHandlerThread = new HandlerThread("push-client-thread");
        mClientHandlerThread.start();
        mClientHandler = new Handler(mClientHandlerThread.getLooper(), new ClientCallback(this));

        mMQTT = new MQTT();
        try {
            JsonMQTTConfig.MQTTConfig config = JsonMQTTConfig.parse();
            if (config != null && !TextUtils.isEmpty(config.getHost()) && config.getPort() > 0) {
                sServer = "tcp://" + config.getHost() + ":" + String.valueOf(config.getPort());
                mMQTT.setUserName(config.getUsername());
                mMQTT.setPassword(config.getPassword());
            } else {
                sServer = Constants.HOST_MQTT;
                mMQTT.setUserName(Constants.USERNAME_MQTT);
                mMQTT.setPassword(Constants.PASSWORD_MQTT);
            }
            Ln.e("[mqtt] [server address] " + sServer);
            // If the URI does not parse, the exception is only printed and the host is left unset
            // on the client.
            mMQTT.setHost(new URI(sServer));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        mMQTT.setClientId(HttpUtils.getAndroidId());

        // The will is a Base with command 3 carrying a SetWill request, stamped with the onCreate
        // time in seconds; the broker publishes it, retained, to this device's sender topic when
        // the connection drops unexpectedly.
        mMQTT.setWillTopic(Topics.getSender(mDevice));
        PushInfo.SetWill cmd3 = PushInfo.SetWill.newBuilder().setReq(PushInfo.SetWill.Request.newBuilder()).build();
        PushInfo.Base will = PushInfo.Base.newBuilder().setCmd(3).setDevId(mDevice)
                .setTimestamp((int) (System.currentTimeMillis() / 1000L)).setPayload(cmd3.toByteString()).build();
        mMQTT.setWillMessage(new UTF8Buffer(will.toByteArray()));
        mMQTT.setWillQos(QoS.AT_LEAST_ONCE);
        mMQTT.setWillRetain(true);

        mMQTT.setVersion("3.1.1");

        //永远重试，重连间隔为10s
        mMQTT.setConnectAttemptsMax(-1);
        mMQTT.setReconnectAttemptsMax(-1);
        mMQTT.setReconnectDelay(1000 * 10);

        // No looper is passed, so the handler binds to the looper of the calling thread, the main
        // thread here.
        mMainHandler = new Handler();

        //初始化现场包处理类
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                AndroidUtils.checkNotMain();
                mSpotPackages = new Packages();

                mPlugDownloadThread = new PlugDownloadThread(mSpotPackages);
                mPlugDownloadThread.start();
            }
        }).subscribeOn(Schedulers.io()).subscribe();

        // Paired with the unregister in onDestroy; from here on onNotify can be called.
        EventBus.bus().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; a new
        // connection is requested only when the listener has not reported one.
        if (!isConnected()) {
            postConnect();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Shutdown order: cancel live polling subscriptions, stop bus events, stop the client and
        // download threads, then drop the topic subscriptions and disconnect. Messages still
        // queued on the client thread are discarded once it quits.
        if (mSubscriptions != null) {
            for (WeakReference<Subscription> reference : mSubscriptions) {
                Subscription s = reference.get();
                if (s != null && !s.isUnsubscribed()) {
                    s.unsubscribe();
                }
            }
        }
        EventBus.bus().unregister(this);
        if (mClientHandlerThread != null)
            mClientHandlerThread.quit();

        if (mPlugDownloadThread != null)
            mPlugDownloadThread.quit();

        if (mCallbackConnection != null) {
            // Unsubscribes the same two topics that connect subscribes after a successful
            // connection; the result is only logged.
            mCallbackConnection.unsubscribe(new UTF8Buffer[]{new UTF8Buffer(Topics.getBroadcast()), new UTF8Buffer(Topics.getReceiver(mDevice))}, new Callback<Void>() {

                @Override
                public void onSuccess(Void aVoid) {
                    Ln.e("[mqtt] [取消订阅成功] ");
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Ln.e("[mqtt] [取消订阅失败] " + throwable.getMessage());
                }
            });

            mCallbackConnection.disconnect(null);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service only works when started; binding always throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * if it has connected to broker
     *
     * @return true
     */
    private boolean isConnected() {
        return mConnected;
    }

    /**
     * send connect message
     */
    private void postConnect() {
        // Routes connect through the client thread so it never runs on the caller's thread.
        Message msg = mClientHandler.obtainMessage(CONNECT);
        mClientHandler.sendMessage(msg);
    }

    /**
     * 发送消息
     *
     * @param content 消息内容
     * @throws NullPointerException
     */
    private void publishMessage(final byte[] content) throws NullPointerException {
        // Must run on the client thread and needs mCallbackConnection, so connect has to have run
        // first. Payloads go to the device's sender topic with at-least-once delivery and without
        // retain; the result is only logged.
        AndroidUtils.checkNotMain();
        mCallbackConnection.publish(Topics.getSender(mDevice), content, QoS.AT_LEAST_ONCE, false, new Callback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Ln.e("[mqtt] [发送成功] " + Arrays.toString(content));
            }

            @Override
            public void onFailure(Throwable throwable) {
                Ln.e("[mqtt] [发送失败] " + throwable.getMessage());
            }
        });
    }

    /**
     * Disconnects the current connection and posts CONNECT only after the disconnect succeeds; if
     * the disconnect fails nothing further happens.
     */
    private void reconnect() {
        mCallbackConnection.disconnect(new Callback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                postConnect();
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Runs only while not connected: discards any previous connection, creates a new one from
     * mMQTT and installs the listener before connecting, so no message can arrive without a
     * handler. Topics are subscribed only after the connect callback succeeds. Exceptions during
     * setup are logged and leave the service disconnected until the next CONNECT.
     */
    private void connect() {
        AndroidUtils.checkNotMain();
        if (!isConnected()) {
            try {
                if (mCallbackConnection != null) {
                    mCallbackConnection.disconnect(null);
                }
                mCallbackConnection = mMQTT.callbackConnection();
                mCallbackConnection.listener(new Listener() {
                    @Override
                    public void onConnected() {
                        mConnected = true;
                    }

                    @Override
                    public void onDisconnected() {
                        mConnected = false;
                    }

                    @Override
                    public void onPublish(UTF8Buffer utf8Buffer, Buffer buffer, Runnable runnable) {
                        String topic = utf8Buffer.toString();
                        byte[] content = buffer.toByteArray();
                        PushInfo.Base base = MessageReceivedHelper.process(mDevice, topic, content, new MessageReceivedHelper.Helper() {
                            @Override
                            public void broadcast_MSG_SPOT_STATUS_CHANGE_VALUE(PushInfo.SpotStatusChange cmd) {
                                // The spot status is written to the database on the io scheduler
                                // and a spot status update event is posted; the result is ignored
                                // and errors are discarded.
                                final long spotId = cmd.getReq().getSpotId();
                                final int status = cmd.getReq().getStatus();
                                Observable.create(new Observable.OnSubscribe<Void>() {
                                    @Override
                                    public void call(Subscriber<? super Void> subscriber) {
                                        try {
                                            AndroidUtils.checkNotMain();
                                            DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao().modifySpotStatusById(String.valueOf(spotId), status);
                                            EventBus.bus().post(new NotifyType(NotifyType.TYPE_SPOT_STATUS_UPDATE));
                                            subscriber.onNext(null);
                                            subscriber.onCompleted();
                                        } catch (Exception ex) {
                                            subscriber.onError(ex);
                                        }
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Void>() {
                                            @Override
                                            public void call(Void mainSpotsResponse) {
                                            }
                                        }, ApiUtils.discardError());
                            }

                            @Override
                            public void broadcast_MSG_SPOT_INFO_CHANGE_VALUE() {
                                //收到该命令，重新拉去现场列表
                                EventBus.bus().post(new NotifyType(NotifyType.TYPE_CMD_13));
                            }

                            @Override
                            public void broadcast_MSG_CONFIG_CHANGE_VALUE() {
                                // Fetches the app config from the server, passing the locally
                                // stored update time; the result is not used here and errors are
                                // discarded.
                                Api.getAppConfigApi().getAppConfig(JsonConfig.getAppConfig().getUpdateTime()).subscribeOn(Schedulers.io())
                                        .subscribe(new Action1<AppConfig>() {
                                            @Override
                                            public void call(AppConfig appConfig) {

                                            }
                                        }, ApiUtils.discardError());
                            }

                            @Override
                            public void MSG_PLACEHOLDER_VALUE() {

                            }

                            @Override
                            public void MSG_REMOVE_CACHE_VALUE() {
                                // After the cache is cleared, TYPE_CMD_1 makes onNotify send the
                                // RemoveCache confirmation and TYPE_CMD_13 makes it report the
                                // local spot update time.
                                JsonConfig.clearSpotCache(new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        EventBus.bus().post(new NotifyType(NotifyType.TYPE_CMD_1));
                                        EventBus.bus().post(new NotifyType(NotifyType.TYPE_CMD_13));
                                        Toost.message("清除完毕");
                                    }
                                });
                            }

                            @Override
                            public void MSG_RESET_REQ_VALUE() {
                                //重启应用
                                respCMD2();
                                //如果是两点到三点收到的重启通知，需要判断客户端最近的重启时间挫
                                Date d = new Date();
                                int hour = d.getHours();
                                if (2 == hour || 3 == hour) {
                                    long pastLatestAppRestartTimestamp = DBUtils.read(DBKeys.LATEST_APP_RESTART_TIMESTAMP, 0l);
                                    if (d.getTime() - pastLatestAppRestartTimestamp < (240 * 60 * 60 * 1000)) {
                                        Ln.e("[mqtt] 最近10天之内已经重启过，拒绝重启");
                                    } else {
                                        EventBus.bus().post(new NotifyType(NotifyType.TYPE_RESTART_APP));
                                    }
                                } else {
                                    Ln.e("[mqtt] 当前时间不是2-4点，拒绝重启");
                                }
                            }

                            @Override
                            public void MSG_SET_WILL() {
                                respCMD3();
                            }

                            @Override
                            public void MSG_REPORT_SPOT_UPDATE_TIME_VALUE(PushInfo.Base base, PushInfo.ReportSpotUpdateTime cmd) {
                                Ln.e("[mqtt] 更新时间??");
                                if (cmd != null) {
                                    // A command with isFirst equal to 1 always replaces the
                                    // packages; otherwise the update runs only if the remote time
                                    // is newer, e.g. local 100 and remote 120 updates, remote 100
                                    // is skipped. The package list is split on commas, so an empty
                                    // string yields one empty name. Any exception, including one
                                    // from packages not yet created, is caught and logged.
                                    int remoteUpdateTime = cmd.getConf().getUpdateTime();
                                    String url = cmd.getConf().getUrl();
                                    int isFirst = cmd.getConf().getIsFirst();
                                    if (1 == isFirst) {
                                        String[] packages = cmd.getConf().getPackages().split(",");
                                        try {
                                            Ln.e("[mqtt] 全量包");
                                            mSpotPackages.update(url, remoteUpdateTime, packages);
                                        } catch (Exception ex) {
                                            Ln.e("[mqtt] 全量包" + ex.getMessage());
                                        }
                                    } else {
                                        String[] packages = cmd.getConf().getPackages().split(",");
                                        try {
                                            if (remoteUpdateTime > mSpotPackages.getTime()) {
                                                Ln.e("[mqtt] 增量包");
                                                mSpotPackages.update(url, remoteUpdateTime, packages);
                                            }
                                        } catch (Exception ex) {
                                            Ln.e("[mqtt] " + ex.getMessage());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void MSG_RESPONSE_CHAT_MESSAGE_CHANGE_VALUE(PushInfo.ResponseChatMessage cmd) {
                                //站内信
                                respCMD21();
                                EventBus.bus().post(new NotifyType(NotifyType.TYPE_REQUEST_POLLING_MESSAGE));
                            }

                            @Override
                            public void MSG_RESPONSE_RED_DOT_INFO_VALUE(PushInfo.ResponseRedDotInfo cmd) {
                                //消息
                                respCMD31();
                                EventBus.bus().post(new NotifyType(NotifyType.TYPE_REQUEST_POLLING_MESSAGE));
                            }

                            @Override
                            public void MSG_RESPONSE_ORDER_STATUS_CHANGE_VALUE(PushInfo.ResponseOrderStatusChange cmd) {
                                //订单
                                respCMD41();
                                EventBus.bus().post(new NotifyType(NotifyType.TYPE_REQUEST_POLLING_MESSAGE));
                            }

                            @Override
                            public void MSG_REPORT_USER_LOGOUT_VALUE(PushInfo.Base base) {
                                //用户登出，忽略
                            }
                        });
                        // Only messages that decode to a Base can match a waiting request.
                        if (base != null) {
                            checkRequest(base);
                        }
                        runnable.run();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A listener failure drops the connection; mConnected is cleared only when
                        // onDisconnected reports it.
                        mCallbackConnection.disconnect(null);
                    }
                });

                Ln.e("[mqtt] [开始连接] " + sServer);
                mCallbackConnection.connect(new Callback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Ln.e("[mqtt] [连接成功] " + sServer);
                        //订阅广播消息
                        subscribeToTopic(Topics.getBroadcast(), QoS.AT_LEAST_ONCE, new Callback<byte[]>() {
                            @Override
                            public void onSuccess(byte[] bytes) {
                                Ln.e("[mqtt] [订阅成功] " + Topics.getBroadcast());
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                Ln.e("[mqtt] [订阅失败] " + Topics.getBroadcast());
                            }
                        });
                        //订阅消息
                        subscribeToTopic(Topics.getReceiver(mDevice), QoS.AT_LEAST_ONCE, new Callback<byte[]>() {
                            @Override
                            public void onSuccess(byte[] bytes) {
                                Ln.e("[mqtt] [订阅成功] " + Topics.getReceiver(mDevice));
                                //刷新现场列表
                                EventBus.bus().post(new NotifyType(NotifyType.TYPE_CMD_13));
                                //刷新站内信消息数
                                EventBus.bus().post(new NotifyType(NotifyType.TYPE_REQUEST_POLLING_MESSAGE));
                                //上报登录状态
                                refreshMQTTLoginStatus();
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                Ln.e("[mqtt] [订阅失败] " + Topics.getReceiver(mDevice));
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Ln.e("[mqtt] [连接失败] " + sServer + " " + throwable.getMessage());
                    }
                });
            } catch (Exception ex) {
                Ln.e("[mqtt] " + ex.getMessage());
            }
        }
    }

    /**
     * Each respCMD method builds a Confirm with status 0 for its command, wraps it in a Base with
     * the same command code and queues it on the client thread.
     */
    private void respCMD2() {
        PushInfo.ResetReq cmd = PushInfo.ResetReq.newBuilder().setConf(PushInfo.ResetReq.Confirm.newBuilder().setStatus(0).build()).build();
        postMessage(genRequest(2, cmd.toByteString(), App.getGson().toJson(cmd)));
    }

    private void respCMD3() {
        PushInfo.SetWill cmd = PushInfo.SetWill.newBuilder().setConf(PushInfo.SetWill.Confirm.newBuilder().setStatus(0).build()).build();
        postMessage(genRequest(3, cmd.toByteString(), App.getGson().toJson(cmd)));
    }

    private void respCMD21() {
        PushInfo.ResponseChatMessage cmd = PushInfo.ResponseChatMessage.newBuilder().setConf(PushInfo.ResponseChatMessage.Confirm.newBuilder().setStatus(0).build()).build();
        postMessage(genRequest(21, cmd.toByteString(), App.getGson().toJson(cmd)));
    }

    private void respCMD31() {
        PushInfo.ResponseRedDotInfo cmd = PushInfo.ResponseRedDotInfo.newBuilder().setConf(PushInfo.ResponseRedDotInfo.Confirm.newBuilder().setStatus(0).build()).build();
        postMessage(genRequest(31, cmd.toByteString(), App.getGson().toJson(cmd)));
    }

    private void respCMD41() {
        PushInfo.ResponseOrderStatusChange cmd = PushInfo.ResponseOrderStatusChange.newBuilder().setConf(PushInfo.ResponseOrderStatusChange.Confirm.newBuilder().setStatus(0).build()).build();
        postMessage(genRequest(41, cmd.toByteString(), App.getGson().toJson(cmd)));
    }

    /**
     * For each waiting request, a match is decided by comparing the hashCode of the request's Base
     * with that of the received message; a match completes and removes it, otherwise needStop is
     * asked with the current time in seconds and an expired request fails with TimeoutException.
     * Timeouts are therefore only checked when a message arrives.
     */
    private void checkRequest(GeneratedMessageV3 response) {
        synchronized (mWaitRequests) {
            Iterator<Integer> iterator = mWaitRequests.keySet().iterator();
            for (; iterator.hasNext(); ) {
                Integer key = iterator.next();
                Request request = mWaitRequests.get(key);
                if (request.getData().hashCode() == response.hashCode()) {
                    request.success(response);
                    iterator.remove();
                } else if (request.needStop(System.currentTimeMillis() / 1000l)) {
                    request.stop(new TimeoutException());
                    iterator.remove();
                }
            }

        }
    }

    /**
     * Needs an existing mCallbackConnection; the callback receives the broker's subscribe result.
     */
    public void subscribeToTopic(String subTopic, QoS qos, Callback callback) {
        Topic[] topics = {new Topic(subTopic, qos)
        };
        mCallbackConnection.subscribe(topics, callback);
    }

    /**
     * Reports the logged-in user's id as a number, or 0 when no user is logged in or the id is
     * empty.
     */
    private void refreshMQTTLoginStatus() {
        AccountUser user = App.getAccountUser();
        if (App.isLogin() && user != null && !TextUtils.isEmpty(user.getId()))
            postCMD51(Long.parseLong(user.getId()));
        else {
            postCMD51(0l);
        }
    }

    /**
     * Queued as MESSAGE so ClientCallback publishes it and adds it to mWaitRequests on the client
     * thread.
     */
    private void postMessage(Request request) {
        Message msg = mClientHandler.obtainMessage(MESSAGE, request);
        mClientHandler.sendMessage(msg);
    }

    /**
     * The timestamp is the current time in seconds cast to int, the same as the will message; JSON
     * forms of the envelope and payload are built only for the log line.
     */
    private Request genRequest(int cmd, ByteString payload, String friendlyPayload) {
        PushInfo.Base base = PushInfo.Base.newBuilder().setCmd(cmd).setDevId(mDevice)
                .setTimestamp((int) (System.currentTimeMillis() / 1000L)).setPayload(payload).build();
        String friendlyBase = App.getGson().toJson(base);
        Ln.e("[mqtt] [准备发送] \n" + LogUtils.genLog(cmd, friendlyBase, friendlyPayload));
        return new Request(base);
    }

    /**
     * Sends a ReportDevInfo request with command 51 carrying only the user id.
     */
    private void postCMD51(long uid) {
        PushInfo.ReportDevInfo cmd = PushInfo.ReportDevInfo.newBuilder().setReq(PushInfo.ReportDevInfo.Request.newBuilder()
                .setUserinfo(PushInfo.UserInfo.newBuilder().setUid(uid).build())).build();
        postMessage(genRequest(51, cmd.toByteString(), App.getGson().toJson(cmd)));
    }

    /**
     * send connect message after delayed #delayed
     *
     * @param delayed 延迟的时间
     */
    private void postReconnect(int delayed) {
        removeReconnect();
        mClientHandler.sendEmptyMessageDelayed(RECONNECT, delayed);
    }

    private void removeReconnect() {
        mClientHandler.removeMessages(RECONNECT);
    }

    /**
     * Fails every waiting request with a PushException and empties the map under its lock.
     */
    private void clearRequest() {
        synchronized (mWaitRequests) {
            Iterator<Integer> iterator = mWaitRequests.keySet().iterator();
            for (; iterator.hasNext(); ) {
                Request request = mWaitRequests.get(iterator.next());
                request.stop(new PushException("[断开连接]"));
                iterator.remove();
            }

        }
    }

    @Override
    @Subscribe
    public void onNotify(Notify type) {
        switch (type.getType()) {
            case NotifyType.TYPE_LOGIN:
                if (!isConnected()) {
                    postConnect();
                }
                break;
            case NotifyType.TYPE_LOGOUT:
                refreshMQTTLoginStatus();
                break;
            case NotifyType.TYPE_REQUEST_POLLING_MESSAGE://订单消息
                // The extra, when present, is cast to String and used as the order id for polling.
                pollingMessage(type.getExtra() != null ? (String) type.getExtra() : null);
                break;
            case NotifyType.TYPE_CMD_1:
                //清除缓存
                respCMD1();
                break;
            case NotifyType.TYPE_CMD_13:
                //同步远程客户端的时间到服务端
                postCMD13(mSpotPackages == null ? 0 : (int) mSpotPackages.getTime());
                break;
        }
    }

    private void respCMD1() {
        PushInfo.RemoveCache cmd = PushInfo.RemoveCache.newBuilder().setConf(PushInfo.RemoveCache.Confirm.newBuilder().setStatus(0).build()).build();
        postMessage(genRequest(1, cmd.toByteString(), App.getGson().toJson(cmd)));
    }

    /**
     * Reports the local spot update time with command 13; a reply of type ReportSpotUpdateTime may
     * then arrive and trigger a package update.
     */
    private void postCMD13(int localUpdateTime) {
        PushInfo.ReportSpotUpdateTime cmd = PushInfo.ReportSpotUpdateTime.newBuilder().setReq(PushInfo.ReportSpotUpdateTime.Request.newBuilder().setUpdateTime(localUpdateTime).build()).build();
        postMessage(genRequest(13, cmd.toByteString(), App.getGson().toJson(cmd)));
    }

    /**
     * Runs only for a logged-in user. The request is made on the io scheduler and retried by the
     * timeoutRetry policy; a response updates the order count, count type and order status in
     * OrderManager, merges the message into the user's notify object and announces it on the main
     * thread.
     */
    private void pollingMessage(final String orderId) {
        if (App.isLogin()) {
            Ln.e("[mqtt] 信息轮询");
            Subscription s = Api.getOrderApi().pollingMessage(orderId).subscribeOn(Schedulers.io()).retry(ApiUtils.timeoutRetry()).subscribe(new Action1<OrderApi.PollingMessage>() {
                @Override
                public void call(OrderApi.PollingMessage response) {
                    if (response != null) {
                        int orderCount = response.getData().getOrderCount();
                        int countType = response.getData().getCountType();
                        OrderStatusInfo info = response.getData().getOrderStatusInfo();
                        if (info != null)
                            Ln.e("[mqtt] orderId = " + info.getOrderId() + " status = " + OrderUtils.getStatusDescByCode(info.getStatus()));
                        OrderManager om = OrderManager.instance();
                        om.setOrderCount(orderCount);
                        om.setCountType(countType);
                        om.setOrderStatusInfoAndPostEventBus(info);

                        com.beltaza.app.bean.Message message = response.getData().getMessage();
                        final com.beltaza.app.bean.Message appNotify = App.getUserNotify();
                        appNotify.update(message);
                        // The subscriber runs on the io scheduler because there is no observeOn,
                        // so the bus event is handed to the main thread through mMainHandler.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.bus().post(new NotifyType(NotifyType.TYPE_MESSAGE_CENTER_UPDATE, appNotify));
                            }
                        });
                    }
                }
            }, ApiUtils.discardError());
            // Tracked so onDestroy can cancel the call if it is still running.
            addSubscription(s);
        }
    }

    /**
     * Entries are only added; references whose subscriptions were already collected are skipped
     * when onDestroy walks the list.
     */
    public void addSubscription(Subscription s) {
        if (mSubscriptions == null)
            mSubscriptions = new ArrayList<>(3);
        mSubscriptions.add(new WeakReference<>(s));
    }
}
