/*
 * Retrofit interface for the order endpoints and the system polling endpoint, each returned as an
 * RxJava Observable. The nested classes are the response models. Each extends BaseModel and
 * carries one `data` payload whose type matches the endpoint. POST methods send form-encoded
 * fields and the GET methods send query parameters. For the offline-order lookup, Gson parses the
 * payload through a custom field adapter instead of mapping it field by field.
 */
package com.beltaza.app.order;

import com.google.gson.annotations.JsonAdapter;
import com.obvezo.appbase.http.BaseModel;
import com.beltaza.app.bean.BaseBean;
import com.beltaza.app.bean.BtOrderBook;
import com.beltaza.app.bean.Message;
import com.beltaza.app.bean.Order;
import com.beltaza.app.bean.OrderChargingInfo;
import com.beltaza.app.bean.OrderFee;
import com.beltaza.app.bean.OrderStatusInfo;
import com.beltaza.app.json.TeaOfflineOrderAdapter;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit builds the implementation from these signatures at runtime, and with the RxJava adapter
 * a request is only sent when the returned Observable is subscribed.
 */
public interface OrderApi {

    /**
     * The parameters are boxed Integers, so a caller may pass null, and Retrofit then leaves that
     * form field out of the request entirely.
     */
    @FormUrlEncoded
    @POST("/order/orderList")
    Observable<OrderList> orderList(@Field("page") Integer page, @Field("pageSize") Integer pageSize, @Field("category") Integer category);

    @FormUrlEncoded
    @POST("/order/orderDetail")
    Observable<OrderDetail> orderDetail(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("/order/orderRealtimeInfo")
    Observable<OrderRealtimeInfo> orderRealtimeInfo(@Field("orderId") String orderId);

    /**
     * The only endpoint with no request parameters at all.
     */
    @GET("/order/orderStatusInfo")
    Observable<OrderStatusInfoResponse> orderStatusInfo();

    /**
     * Lives under /system rather than /order, and its response bundles counts, an order status and
     * a message in one payload.
     */
    @FormUrlEncoded
    @POST("/system/pollingMessage")
    Observable<PollingMessage> pollingMessage(@Field("orderId") String orderId);

    /**
     * Typed to plain BaseModel, so callers get only the base response fields and no payload.
     */
    @FormUrlEncoded
    @POST("/order/changeStatus")
    Observable<BaseModel> changeStatus(@Field("orderId") String orderId);

    /**
     * 生成离线订单
     */
    @FormUrlEncoded
    @POST("/pingpp/btOrder")
    Observable<BaseModel> btOrder(@Field("data") String data);

    /**
     * 查询订单
     */
    @GET("/pingpp/offlineOrder")
    Observable<OfflineOrder> offlineOrder(@Query("transactionId") String transactionId);

    /**
     * `data` stays null when the response has no such field, so callers should check it before
     * iterating.
     */
    class OrderList extends BaseModel {

        private List<Order> data;

        public List<Order> getData() {
            return data;
        }

        public void setData(List<Order> data) {
            this.data = data;
        }

    }

    class OrderDetail extends BaseModel {

        private Order data;

        public Order getData() {
            return data;
        }

        public void setData(Order data) {
            this.data = data;
        }

    }

    class OrderRealtimeInfo extends BaseModel {

        private Data data;


        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        /**
         * Static nested class, so it can be created without an OrderRealtimeInfo instance, unlike
         * PollingMessage.Data below.
         */
        public static class Data extends BaseBean {

            private long curTime;
            private List<OrderFee> orderFees;

            private OrderChargingInfo chargingInfo;

            public long getCurTime() {
                return curTime;
            }

            public void setCurTime(long curTime) {
                this.curTime = curTime;
            }

            public List<OrderFee> getOrderFees() {
                return orderFees;
            }

            public void setOrderFees(List<OrderFee> orderFees) {
                this.orderFees = orderFees;
            }

            public OrderChargingInfo getChargingInfo() {
                return chargingInfo;
            }

            public void setChargingInfo(OrderChargingInfo chargingInfo) {
                this.chargingInfo = chargingInfo;
            }

        }
    }

    class OrderStatusInfoResponse extends BaseModel {
        private OrderStatusInfo data;

        public OrderStatusInfo getData() {
            return data;
        }

        public void setData(OrderStatusInfo data) {
            this.data = data;
        }
    }

    // 短轮询数据
    class PollingMessage extends BaseModel {
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        /**
         * Non-static inner class: constructing it in Java code needs an enclosing PollingMessage
         * instance.
         */
        public class Data extends BaseBean {
            private int orderCount;
            private int countType;
            private OrderStatusInfo orderStatusInfo;
            private Message message;

            public int getOrderCount() {
                return orderCount;
            }

            public void setOrderCount(int orderCount) {
                this.orderCount = orderCount;
            }

            public int getCountType() {
                return countType;
            }

            public void setCountType(int countType) {
                this.countType = countType;
            }

            public OrderStatusInfo getOrderStatusInfo() {
                return orderStatusInfo;
            }

            public void setOrderStatusInfo(OrderStatusInfo orderStatusInfo) {
                this.orderStatusInfo = orderStatusInfo;
            }

            public Message getMessage() {
                return message;
            }

            public void setMessage(Message message) {
                this.message = message;
            }
        }
    }

    class OfflineOrder extends BaseModel {

        /**
         * Gson hands this field to TeaOfflineOrderAdapter instead of building BtOrderBook by
         * reflection, so the payload's JSON shape is whatever that adapter accepts.
         */
        @JsonAdapter(TeaOfflineOrderAdapter.class)
        private BtOrderBook data;

        public BtOrderBook getData() {
            return data;
        }

        public void setData(BtOrderBook data) {
            this.data = data;
        }
    }
}
