/*
 * Declares the Retrofit service for sign-in, account, car, address, wallet, payment, notice and
 * shared-spot requests, together with the response classes they decode into. Each method returns
 * an RxJava Observable, so no request goes out until a caller subscribes, and the caller picks the
 * threads, as BlackListFragment does for getBlockList. Every path starts with a slash, so Retrofit
 * resolves it against the host root of the base URL and drops any base path. The nested classes
 * extend BaseModel and wrap the payload, mostly in a field named data. Paged calls take either a
 * page number or a time or id cursor.
 */
package com.beltaza.app.ui.my;

import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.Balance;
import com.beltaza.app.bean.BalanceRecord;
import com.beltaza.app.bean.CarBrand;
import com.beltaza.app.bean.ChargeModel;
import com.beltaza.app.bean.FollowNotice;
import com.beltaza.app.bean.MarginInfo;
import com.beltaza.app.bean.MarginRecord;
import com.beltaza.app.bean.PayProduct;
import com.beltaza.app.bean.PlugShare;
import com.beltaza.app.bean.PropertyType;
import com.beltaza.app.bean.ShareStationInfo;
import com.beltaza.app.bean.SnsBind;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.SystemNotice;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.bean.TimelineNotice;
import com.beltaza.app.bean.UpdateData;
import com.beltaza.app.bean.UserBonusRecord;
import com.beltaza.app.bean.UserVehicleRecord;
import com.beltaza.app.bean.BaseBean;
import com.beltaza.app.bean.Pager;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.my.followandfans.FollowAndFansApi;
import com.obvezo.appbase.http.BaseModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Account, wallet, notices and share calls. Reads are GET with query parameters, writes are form
 * POSTs; the parameter names are the field names. Api.getJavaMyApi() sends the /java/ calls to
 * the Java server.
 */
public interface MyApi {

    /**
     * Password sign-in. account is a phone number or an e-mail address.
     */
    @FormUrlEncoded
    @POST("/account/login")
    Observable<Account> login(@Field("account") String account,
                                @Field("password") String password,
                                @Field("nationalCode") String nationalCode);

    /**
     * Registers the phone if new and signs in with the SMS code.
     */
    @FormUrlEncoded
    @POST("/account/registeAndLogIn")
    Observable<Account> registeAndLogIn(@Field("phone") String phone,
                                          @Field("code") String code,
                                          @Field("nationalCode") String nationalCode);

    /**
     * Sign-in through QQ, WeChat or Weibo (platform qq, wechat or sina).
     */
    @FormUrlEncoded
    @POST("/account/snsLogin")
    Observable<Account> snsLogin(@Field("unionid") String unionid,
                                   @Field("usid") String usid,
                                   @Field("platform") String platform,
                                   @Field("expires") String expires,
                                   @Field("token") String token,
                                   @Field("nickname") String nickname,
                                   @Field("avatar") String avatar);

    /**
     * Binds a QQ, WeChat or Weibo account to the signed-in user.
     */
    @FormUrlEncoded
    @POST("/account/snsBind")
    Observable<BindResult> snsBind(@Field("usid") String usid,
                                     @Field("platform") String platform,
                                     @Field("expires") String expires,
                                     @Field("token") String token,
                                     @Field("nickname") String nickname,
                                     @Field("avatar") String avatar);

    /**
     * platform is an int here, while snsLogin and snsBind send it as a string, so callers must
     * pass the numeric form.
     */
    @FormUrlEncoded
    @POST("/account/snsUnbind")
    Observable<BaseModel> snsUnbind(@Field("platform") int platform);

    /**
     * Bit mask of the bound platforms in bind: 1 QQ, 4 WeChat.
     */
    @GET("/account/myBindSns")
    Observable<Bind> myBindSns();

    @POST("/account/logout")
    Observable<BaseModel> logout();

    /**
     * type: 3 reset password, 6 register, 7 bind phone, 8 forgot password.
     */
    @FormUrlEncoded
    @POST("/account/phoneVerificationCode")
    Observable<VerifyCode> phoneVerificationCode(@Field("phone") String phone,
                                                   @Field("nationalCode") String nationalCode,
                                                   @Field("type") int type);

    /**
     * This returns only the base model, whereas phoneVerificationCode decodes a VerifyCode
     * carrying vcode.
     */
    @FormUrlEncoded
    @POST("/account/emailVerificationCode")
    Observable<BaseModel> emailVerificationCode(@Field("email") String email, @Field("type") int type);

    /**
     * password may be null (the phone of a social account gets no password).
     */
    @FormUrlEncoded
    @POST("/account/phoneBind")
    Observable<BaseModel> phoneBind(@Field("phone") String phone,
                                      @Field("vcode") String vcode,
                                      @Field("nationalCode") String nationalCode,
                                      @Field("password") String password);

    /**
     * The code goes under "vcode", together with the nationalCode of the phone. The email reset
     * below names the same value "code".
     */
    @FormUrlEncoded
    @POST("/account/phoneResetPassword")
    Observable<BaseModel> phoneResetPassword(@Field("phone") String phone,
                                               @Field("vcode") String vcode,
                                               @Field("nationalCode") String nationalCode,
                                               @Field("password") String password);

    /**
     * The code is sent under the field "code", not "vcode" as in the phone calls.
     */
    @FormUrlEncoded
    @POST("/account/emailResetPassword")
    Observable<BaseModel> emailResetPassword(@Field("email") String email,
                                               @Field("code") String code,
                                               @Field("password") String password);

    /**
     * This needs the current password instead of a verification code.
     */
    @FormUrlEncoded
    @POST("/account/editPassword")
    Observable<BaseModel> editPassword(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

    /**
     * The arguments are ordered phone, password, vcode, nationalCode, which is not the order of
     * phoneResetPassword. Callers pass them by position, so swapping two strings still compiles.
     */
    @FormUrlEncoded
    @POST("/account/setPassword")
    Observable<BaseModel> setPassword(@Field("phone") String phone,
                                        @Field("password") String password,
                                        @Field("vcode") String vcode,
                                        @Field("nationalCode") String nationalCode);

    /**
     * The signed-in user.
     */
    @GET("/account/getUserInfo")
    Observable<Account> getUserInfo();

    /**
     * Another user, with detailInfo and isFollow.
     */
    @GET("/account/getInfo")
    Observable<Account> getInfo(@Query("userId") String userId);

    /**
     * A null argument leaves that value unchanged. sex is "1" or "2".
     */
    @FormUrlEncoded
    @POST("/account/updateDetailProfile")
    Observable<Account> updateDetailProfile(@Field("imageUrl") String imageUrl,
                                              @Field("nickname") String nickname,
                                              @Field("sex") String sex,
                                              @Field("cityCode") String cityCode,
                                              @Field("signature") String signature,
                                              @Field("eid") String eid,
                                              @Field("phone") String phone);

    /**
     * 1 lets others call the user to move the car, 0 does not.
     */
    @FormUrlEncoded
    @POST("/account/updateMovePhone")
    Observable<UserProfile> updateMovePhone(@Field("setToMovePhone") int setToMovePhone);

    /**
     * Like updateMovePhone, this sends an int flag and decodes the updated user into UserProfile.
     */
    @FormUrlEncoded
    @POST("/account/updateAllowOperator")
    Observable<UserProfile> updateAllowOperator(@Field("allowOperator") int allowOperator);

    /**
     * The users the signed-in user has blocked.
     */
    @GET("/account/getBlockList")
    Observable<FollowAndFansApi.Users> getBlockList(@Query("page") int page, @Query("limit") int limit);

    /**
     * block 1 puts the user on the block list, 0 takes it off.
     */
    @FormUrlEncoded
    @POST("/account/block")
    Observable<BaseModel> block(@Field("userId") String userId, @Field("block") int block);

    /**
     * There is no paging; every car comes back in MyCerCar.data.
     */
    @GET("/account/getMyCar")
    Observable<MyCerCar> getMyCar();

    /**
     * A multipart form: id (to change a record), vehicleId, hasFetchCar, snImage, driveImage, vin, engine,
     * shortProvince, carNo.
     */
    @POST("/account/addCar")
    Observable<VehicleData> addCar(@Body MultipartBody body);

    /**
     * Only vehicleId is sent, as a plain form field. The reply is the same VehicleData shape as
     * the multipart addCar.
     */
    @FormUrlEncoded
    @POST("/account/addCarBrand")
    Observable<VehicleData> addCarBrand(@Field("vehicleId") String vehicleId);

    /**
     * Removes a car by the id of its record, the same id that addCar takes to change a record.
     */
    @FormUrlEncoded
    @POST("/account/deleteMyCar")
    Observable<BaseModel> deleteMyCar(@Field("carId") String carId);

    /**
     * There is no paging parameter; the whole list comes back in AddressList.data.
     */
    @GET("/account/getAddressList")
    Observable<AddressList> getAddressList(@Query("type") int type);

    /**
     * A null addressId adds a new address. isDefault is 1 or 0.
     */
    @FormUrlEncoded
    @POST("/account/updateAddress")
    Observable<AddressData> updateAddress(@Field("addressId") String addressId,
                                            @Field("name") String name,
                                            @Field("province") String province,
                                            @Field("city") String city,
                                            @Field("district") String district,
                                            @Field("address") String address,
                                            @Field("phone") String phone,
                                            @Field("zipCode") String zipCode,
                                            @Field("isDefault") int isDefault);

    /**
     * The reply carries no payload, only the base model.
     */
    @FormUrlEncoded
    @POST("/account/deleteAddress")
    Observable<BaseModel> deleteAddress(@Field("addressId") String addressId);

    /**
     * flag 1 adds the spots (comma-joined ids) to the favourites, 0 removes them.
     */
    @FormUrlEncoded
    @POST("/account/collect")
    Observable<BaseModel> collect(@Field("flag") int flag, @Field("spotId") String spotId);

    /**
     * limit comes before page here, and page is a long, while the other paged calls take page
     * first as an int. The reply also carries a Pager next to the spots.
     */
    @GET("/account/getFavoriteSpotList")
    Observable<FavoriteSpotList> getFavoriteSpotList(@Query("limit") int limit, @Query("page") long page);

    /**
     * Both values are sent as strings, including type.
     */
    @FormUrlEncoded
    @POST("/system/bindPushInfo")
    Observable<BaseModel> bindPushInfo(@Field("pushId") String pushId, @Field("type") String type);

    /**
     * The result sits under update, not data; see Update.
     */
    @GET("/system/checkUpdate")
    Observable<Update> checkUpdate();

    /**
     * contact is a separate form field from the feedback text.
     */
    @FormUrlEncoded
    @POST("/system/feedback")
    Observable<BaseModel> feedback(@Field("content") String content, @Field("contact") String contact);

    /**
     * Balance in fen.
     */
    @GET("/wallet/getMyBalance")
    Observable<MyBalance> getMyBalance();

    /**
     * The deposit information comes back in MyMarginInfo.data.
     */
    @GET("/wallet/myMargin")
    Observable<MyMarginInfo> myMargin();

    /**
     * Page-numbered, page before limit; the records come back in MarginDetail.data.
     */
    @GET("/wallet/marginDetail")
    Observable<MarginDetail> marginDetail(@Query("page") int page, @Query("limit") int limit);

    /**
     * Refunds the deposit.
     */
    @POST("/wallet/withdraw")
    Observable<BaseModel> withdraw();

    /**
     * Page-numbered balance records, decoded into WalletData.data.
     */
    @GET("/wallet/myWallet")
    Observable<WalletData> myWallet(@Query("page") int page, @Query("limit") int limit);

    /**
     * Points records older than lastId (0 for the newest).
     */
    @GET("/wallet/getMyIntegralDetail")
    Observable<MyIntegralDetail> getMyIntegralDetail(@Query("lastId") long lastId, @Query("limit") int limit);

    /**
     * type "4" lists the deposit products.
     */
    @GET("/wallet/getProductList")
    Observable<ProductList> getProductList(@Query("type") String type);

    /**
     * type "1" lists the recharge products (on the Java server).
     */
    @GET("/java/getJavaProductList")
    Observable<ProductList> getJavaProductList(@Query("type") String type);

    /**
     * Creates a payment charge for a product (or the JSON of an H5 order).
     */
    @FormUrlEncoded
    @POST("/pingpp/chargeCreate")
    Observable<ChargeCreateResponse> chargeCreate(@Field("productId") String productId, @Field("channel") String channel);

    /**
     * It takes the same fields and returns the same ChargeCreateResponse as chargeCreate; only the
     * path differs.
     */
    @FormUrlEncoded
    @POST("/pingpp/javachargeCreate")
    Observable<ChargeCreateResponse> javachargeCreate(@Field("productId") String productId, @Field("channel") String channel);

    /**
     * Creates the payment of an order. A null payInfo means it was paid from the balance.
     */
    @FormUrlEncoded
    @POST("/pingpp/paymentChargeCreate")
    Observable<PaymentChargeCreateResponse> paymentChargeCreate(@Field("orderId") String orderId,
                                                                  @Field("channel") String channel,
                                                                  @Field("scanCode") int scanCode,
                                                                  @Field("couponId") String couponId);

    /**
     * The fault bit mask of an order, as a decimal string (on the Java server).
     */
    @GET("/java/getOrderDetils")
    Observable<ChargingApi.OrderResponse> getOrderDetils(@Query("orderId") String orderId);

    /**
     * Coupons of the user usable for the order (on the Java server).
     */
    @GET("/java/getCoupons")
    Observable<MyCouponsBean> getCoupons(@Query("page") int page,
                                           @Query("limit") int limit,
                                           @Query("userId") String userId,
                                           @Query("orderId") String orderId);

    /**
     * Spots where a coupon can be used (on the Java server).
     */
    @GET("/java/getCouponsForPulg")
    Observable<MyCouponsForPlug> getCouponsForPulg(@Query("page") int page,
                                                     @Query("limit") int limit,
                                                     @Query("couponId") String couponId);

    /**
     * Posts that mention the user, older than pageTime.
     */
    @GET("/social/getAtMe")
    Observable<AtMe> getAtMe(@Query("pageSize") int pageSize, @Query("pageTime") long pageTime);

    /**
     * Posts of a user, older than pageTime.
     */
    @GET("/social/getDynamic")
    Observable<UserDynamicData> getDynamic(@Query("userId") String userId,
                                             @Query("pageTime") long pageTime,
                                             @Query("limit") int limit);

    /**
     * The spot reviews (socialType 11) or questions (12) of the user.
     */
    @GET("/social/getMyComment")
    Observable<MyPlugComment> getMyComment(@Query("socialType") int socialType,
                                             @Query("pageTime") long pageTime,
                                             @Query("limit") int limit);

    /**
     * The cursor here is named lastWatch, and the notices sit one level down, in data.noticeList.
     */
    @GET("/message/getDynamicNotify")
    Observable<MyDynamicNotify> getDynamicNotify(@Query("pageSize") int pageSize, @Query("lastWatch") long lastWatch);

    /**
     * New spots announced to the user, older than time.
     */
    @GET("/message/getNewSpotNotify")
    Observable<ChargingApi.Spots> getNewSpotNotify(@Query("limit") int limit, @Query("time") long time);

    /**
     * limit comes first and then the time cursor, as in getNewSpotNotify. The notices are the list
     * in data itself.
     */
    @GET("/message/getFollowNotify")
    Observable<MyFollow> getFollowNotify(@Query("limit") int limit, @Query("time") long time);

    /**
     * Same cursor form as getFollowNotify; data is the list of notices.
     */
    @GET("/message/getSystemNotify")
    Observable<MySystemNotify> getSystemNotify(@Query("limit") int limit, @Query("time") long time);

    /**
     * Spots shared by the user, older than time.
     */
    @GET("/plug/getPlugShare")
    Observable<MyPlugShare> getPlugShare(@Query("time") long time, @Query("limit") int limit);

    /**
     * Spots collected by the user, older than time.
     */
    @GET("/plug/getPlugCollect")
    Observable<MyPlugShare> getPlugCollect(@Query("time") long time, @Query("limit") int limit);

    /**
     * Spots the user manages, older than time.
     */
    @GET("/plug/getZzManager")
    Observable<PlugManager> getZzManager(@Query("time") long time, @Query("limit") int limit);

    /**
     * A multipart form of a shared spot.
     */
    @POST("/plug/sharePlug")
    Observable<BaseModel> sharePlug(@Body RequestBody body);

    /**
     * type 1 cancels the share, any other value shares it again.
     */
    @FormUrlEncoded
    @POST("/plug/cencelSharePlug")
    Observable<BaseModel> cencelSharePlug(@Field("id") String id,
                                            @Field("uid") String uid,
                                            @Field("type") int type);

    /**
     * Both the share record id and the spot id are sent.
     */
    @GET("/plug/getShareDetail")
    Observable<ShareInfo> getShareDetail(@Query("id") String id, @Query("plugId") String plugId);

    /**
     * The choices of the share and collect forms: property types and car brands.
     */
    @GET("/plug/getPropertyTypes")
    Observable<PropertyTypes> getPropertyTypes();

    /**
     * A user; after a sign-in accountInfo.token holds the new token.
     */
    class Account extends BaseModel {
        /**
         * The payload of the sign-in, profile and getInfo calls.
         */
        private AccountUser data;

        public AccountUser getData() {
            return data;
        }

        public void setData(AccountUser data) {
            this.data = data;
        }
    }

    /**
     * Same shape as Account; it is the reply type of updateMovePhone and updateAllowOperator.
     */
    class UserProfile extends BaseModel {
        private AccountUser data;

        public AccountUser getData() {
            return data;
        }

        public void setData(AccountUser data) {
            this.data = data;
        }
    }

    class BindResult extends BaseModel {
        /**
         * data is public as well as having a getter and setter, so callers may use either.
         */
        public SnsBind data;

        public SnsBind getData() {
            return data;
        }

        public void setData(SnsBind data) {
            this.data = data;
        }
    }

    /**
     * Bit mask of the bound platforms: 1 QQ, 4 WeChat.
     */
    class Bind extends BaseModel {
        /**
         * Test a platform with a bitwise AND: 5 means both QQ (1) and WeChat (4), and 4 means only
         * WeChat.
         */
        private int bind;

        public int getBind() {
            return bind;
        }

        public void setBind(int bind) {
            this.bind = bind;
        }
    }

    /**
     * Holds vcode from the phoneVerificationCode reply.
     */
    class VerifyCode extends BaseModel {
        private String vcode;

        public String getVcode() {
            return vcode;
        }

        public void setVcode(String vcode) {
            this.vcode = vcode;
        }
    }

    /**
     * The cars of the user; status 1 is a certified car.
     */
    class MyCerCar extends BaseModel {
        /**
         * The cars of the user. A car with status 1 is certified, as noted above.
         */
        private List<UserVehicleRecord> data;

        public List<UserVehicleRecord> getData() {
            return data;
        }

        public void setData(List<UserVehicleRecord> data) {
            this.data = data;
        }
    }

    /**
     * The reply of both addCar and addCarBrand.
     */
    class VehicleData extends BaseModel {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Pairs the account user with the car record in a single reply.
         */
        public static class DataBean extends BaseBean {
            private AccountUser accountUser;
            private UserVehicleRecord vehicle;

            public AccountUser getAccountUser() {
                return accountUser;
            }

            public void setAccountUser(AccountUser accountUser) {
                this.accountUser = accountUser;
            }

            public UserVehicleRecord getVehicle() {
                return vehicle;
            }

            public void setVehicle(UserVehicleRecord vehicle) {
                this.vehicle = vehicle;
            }
        }
    }

    /**
     * Reply of getAddressList, with the whole list in data.
     */
    class AddressList extends BaseModel {
        private List<UserAddress> data;

        public List<UserAddress> getData() {
            return data;
        }

        public void setData(List<UserAddress> data) {
            this.data = data;
        }
    }

    /**
     * Reply of updateAddress: one address, whether it was added or changed.
     */
    class AddressData extends BaseModel {
        private UserAddress data;

        public UserAddress getData() {
            return data;
        }

        public void setData(UserAddress data) {
            this.data = data;
        }
    }

    class FavoriteSpotList extends BaseModel {
        private List<Spot> data;
        /**
         * Paging details sent beside the favourite spots.
         */
        private Pager pager;

        public List<Spot> getData() {
            return data;
        }

        public void setData(List<Spot> data) {
            this.data = data;
        }

        public Pager getPager() {
            return pager;
        }

        public void setPager(Pager pager) {
            this.pager = pager;
        }
    }

    /**
     * update.updateType 0 means there is no update.
     */
    class Update extends BaseModel {
        /**
         * Read the update type from here: 0 means no update.
         */
        private UpdateData update;

        public UpdateData getUpdate() {
            return update;
        }

        public void setUpdate(UpdateData update) {
            this.update = update;
        }
    }

    /**
     * Reply of getMyBalance; the amount is in fen, as stated on that call.
     */
    class MyBalance extends BaseModel {
        private Balance data;

        public Balance getData() {
            return data;
        }

        public void setData(Balance data) {
            this.data = data;
        }
    }

    /**
     * Reply of myMargin.
     */
    class MyMarginInfo extends BaseModel {
        private MarginInfo data;

        public MarginInfo getData() {
            return data;
        }

        public void setData(MarginInfo data) {
            this.data = data;
        }
    }

    /**
     * One page of deposit records from marginDetail.
     */
    class MarginDetail extends BaseModel {
        private List<MarginRecord> data;

        public List<MarginRecord> getData() {
            return data;
        }

        public void setData(List<MarginRecord> data) {
            this.data = data;
        }
    }

    /**
     * One page of balance records from myWallet.
     */
    class WalletData extends BaseModel {
        private List<BalanceRecord> data;

        public List<BalanceRecord> getData() {
            return data;
        }

        public void setData(List<BalanceRecord> data) {
            this.data = data;
        }
    }

    /**
     * Points records from getMyIntegralDetail. The id of the last one is the lastId for the next
     * request.
     */
    class MyIntegralDetail extends BaseModel {
        private List<UserBonusRecord> data;

        public List<UserBonusRecord> getData() {
            return data;
        }

        public void setData(List<UserBonusRecord> data) {
            this.data = data;
        }
    }

    /**
     * The products returned by both getProductList and getJavaProductList.
     */
    class ProductList extends BaseModel {
        private List<PayProduct> data;

        public List<PayProduct> getData() {
            return data;
        }

        public void setData(List<PayProduct> data) {
            this.data = data;
        }
    }

    /**
     * data is the payment charge, handed to the payment screen as JSON.
     */
    class ChargeCreateResponse extends BaseModel {
        /**
         * The charge created by chargeCreate and javachargeCreate.
         */
        private ChargeModel data;

        public ChargeModel getData() {
            return data;
        }

        public void setData(ChargeModel data) {
            this.data = data;
        }
    }

    class PaymentChargeCreateResponse extends BaseModel {
        /**
         * Reply of paymentChargeCreate. Check payInfo before starting a payment.
         */
        private PaymentChargeCreate data;

        public PaymentChargeCreate getData() {
            return data;
        }

        public void setData(PaymentChargeCreate data) {
            this.data = data;
        }
    }

    /**
     * payInfo is null when the order was paid from the balance.
     */
    class PaymentChargeCreate extends BaseBean {
        /**
         * When this is null no further payment step is needed, because the order was paid from the
         * balance.
         */
        private ChargeModel payInfo;

        public ChargeModel getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(ChargeModel payInfo) {
            this.payInfo = payInfo;
        }
    }

    class MyCouponsBean extends BaseModel {
        /**
         * The coupons sit two levels down, in data.records.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean extends BaseBean {
            private List<RecordsBean> records;

            public List<RecordsBean> getRecords() {
                return records;
            }

            public void setRecords(List<RecordsBean> records) {
                this.records = records;
            }

            /**
             * A coupon. Amounts are in fen; status 1 is usable.
             */
            public static class RecordsBean extends BaseBean {
                private String id;
                private String couponName;
                /**
                 * price, minConsumption and endAmount are whole fen. For example, 500 is 5 yuan.
                 */
                private int price;
                private int minConsumption;
                private int endAmount;
                /**
                 * startTime and endTime are kept as the strings the server sent; nothing here
                 * parses them.
                 */
                private String startTime;
                private String endTime;
                private int status;
                /**
                 * spotNum is a string, not an int.
                 */
                private String spotNum;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getCouponName() {
                    return couponName;
                }

                public void setCouponName(String couponName) {
                    this.couponName = couponName;
                }

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public int getMinConsumption() {
                    return minConsumption;
                }

                public void setMinConsumption(int minConsumption) {
                    this.minConsumption = minConsumption;
                }

                public int getEndAmount() {
                    return endAmount;
                }

                public void setEndAmount(int endAmount) {
                    this.endAmount = endAmount;
                }

                public String getStartTime() {
                    return startTime;
                }

                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public String getSpotNum() {
                    return spotNum;
                }

                public void setSpotNum(String spotNum) {
                    this.spotNum = spotNum;
                }
            }
        }
    }

    class MyCouponsForPlug extends BaseModel {
        /**
         * The spots where a coupon applies, again nested in data.records, as in MyCouponsBean.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean extends BaseBean {
            private List<Spot> records;

            public List<Spot> getRecords() {
                return records;
            }

            public void setRecords(List<Spot> records) {
                this.records = records;
            }
        }
    }

    /**
     * data is read through its public fields.
     */
    class AtMe extends BaseModel {
        /**
         * Public with no accessors: read as data.timelineList and data.total.
         */
        public DataBean data;

        public static class DataBean extends BaseBean {
            /**
             * A count sent by the server, separate from the size of timelineList.
             */
            public int total;
            public List<TimelineModel> timelineList;
        }
    }

    class UserDynamicData extends BaseModel {
        /**
         * The posts of a user are under data.list.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean extends BaseBean {
            private List<TimelineModel> list;

            public List<TimelineModel> getList() {
                return list;
            }

            public void setList(List<TimelineModel> list) {
                this.list = list;
            }
        }
    }

    class MyPlugComment extends BaseModel {
        /**
         * The reviews or questions are in data.spotCommentlist, with a server count in total.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean extends BaseBean {
            private List<SocialModel> spotCommentlist;
            private int total;

            public List<SocialModel> getSpotCommentlist() {
                return spotCommentlist;
            }

            public void setSpotCommentlist(List<SocialModel> spotCommentlist) {
                this.spotCommentlist = spotCommentlist;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }
    }

    class MyDynamicNotify extends BaseModel {
        /**
         * Reply of getDynamicNotify, with the notices in data.noticeList.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean extends BaseBean {
            private List<TimelineNotice> noticeList;

            public List<TimelineNotice> getNoticeList() {
                return noticeList;
            }

            public void setNoticeList(List<TimelineNotice> noticeList) {
                this.noticeList = noticeList;
            }
        }
    }

    class MyFollow extends BaseModel {
        /**
         * Reply of getFollowNotify; data is the list of notices itself.
         */
        private List<FollowNotice> data;

        public List<FollowNotice> getData() {
            return data;
        }

        public void setData(List<FollowNotice> data) {
            this.data = data;
        }
    }

    class MySystemNotify extends BaseModel {
        /**
         * Reply of getSystemNotify; data is the list of notices itself.
         */
        private List<SystemNotice> data;

        public List<SystemNotice> getData() {
            return data;
        }

        public void setData(List<SystemNotice> data) {
            this.data = data;
        }
    }

    /**
     * The list sits under list, not data.
     */
    class MyPlugShare extends BaseModel {
        /**
         * Reply of getPlugShare and getPlugCollect, so shared and collected spots share this type.
         */
        private List<PlugShare> list;

        public List<PlugShare> getList() {
            return list;
        }

        public void setList(List<PlugShare> list) {
            this.list = list;
        }
    }

    /**
     * The list sits under list, not data.
     */
    class PlugManager extends BaseModel {
        /**
         * Reply of getZzManager, with the same PlugShare items as MyPlugShare.
         */
        private List<PlugShare> list;

        public List<PlugShare> getList() {
            return list;
        }

        public void setList(List<PlugShare> list) {
            this.list = list;
        }
    }

    class ShareInfo extends BaseModel {
        /**
         * Reply of getShareDetail: the details of one shared spot.
         */
        private ShareStationInfo data;

        public ShareStationInfo getData() {
            return data;
        }

        public void setData(ShareStationInfo data) {
            this.data = data;
        }
    }

    class PropertyTypes extends BaseModel {
        /**
         * Reply of getPropertyTypes, holding both choice lists.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean extends BaseBean {
            private List<PropertyType> propertyTypes;
            /**
             * carBrands has a getter but no setter, so code that builds this object by hand can
             * set propertyTypes but not carBrands.
             */
            private List<CarBrand> carBrands;

            public List<PropertyType> getPropertyTypes() {
                return propertyTypes;
            }

            public List<CarBrand> getCarBrands() {
                return carBrands;
            }

            public void setPropertyTypes(List<PropertyType> propertyTypes) {
                this.propertyTypes = propertyTypes;
            }
        }
    }
}
