/*
 * Mutable holder for user account state: token, certification states and counts, phone binding,
 * feature flags, a search filter, a vehicle record and contact details. Every field has a plain
 * getter and setter with no validation. Only bindingPhone has custom JSON handling, through
 * TeaStringAdapter. Nested objects such as plugSearchFilter, cerCar and userContact are stored and
 * returned by reference, so changes made through a returned object show up in this instance.
 */
package com.beltaza.app.bean;

import com.google.gson.annotations.JsonAdapter;
import com.beltaza.app.json.TeaStringAdapter;

/**
 * 用户登录信息
 */
public class UserAccountInfo extends BaseBean {
    /**
     * The accessors are getQRCode and setQRCode; by default Gson names the JSON key after the
     * field, so the key is QRCode.
     */
    private String QRCode;
    private String token;   //授权令牌
    private int bindCode;
    private int certified;  //实名认证状态
    private int vinCertified;  //车架号认证状态
    private int certifiedNum; //认证次数
    private int myCarsNum;//我的车辆数
    private int loginPlatform;  //登录平台
    private int marginStatus;   //保证金状态
    private String nationalCode;           // 手机区号
    @JsonAdapter(TeaStringAdapter.class)
    private String bindingPhone;           //已绑定的手机号
    /**
     * The accessor pair is isSetToMovePhone and setSetToMovePhone.
     */
    private boolean setToMovePhone;
    private int pwdSet;                    //用户密码设置状态
    private String codeBitList;
    private String myCarBrands;
    private UserSearchFilter plugSearchFilter;      //查询筛选器
    private int accountStatus;             //用户账号状态
    private boolean allowOperator;
    private UserVehicleRecord cerCar;
    private String cardId;
    private boolean fillSign;

    /**
     * These boolean fields keep an is prefix in their names while their setters drop it, so
     * setAdmin writes isAdmin. By default Gson matches JSON keys to field names, so the keys keep
     * the prefix.
     */
    private boolean isAdmin;//是否是管理员
    private boolean isFirstLogin;//是否第一次登录
    private boolean isCollect;//是否提交收集
    private boolean isCouponUser;//是否是优惠券用户
    private boolean supportBTCharge;//是否支持手机蓝牙充电
    private boolean supportPay;//是否支持支付
    private UserContact userContact;//用户的联系方式

    public int getBindCode() {
        return bindCode;
    }

    public void setBindCode(int bindCode) {
        this.bindCode = bindCode;
    }

    public int getMarginStatus() {
        return marginStatus;
    }

    public void setMarginStatus(int marginStatus) {
        this.marginStatus = marginStatus;
    }

    public UserVehicleRecord getCerCar() {
        return cerCar;
    }

    /**
     * Stores the given record by reference, so later changes to it are visible through getCerCar.
     */
    public void setCerCar(UserVehicleRecord cerCar) {
        this.cerCar = cerCar;
    }

    public UserSearchFilter getPlugSearchFilter() {
        return plugSearchFilter;
    }

    /**
     * Stores the filter by reference; getPlugSearchFilter returns that same object, not a copy.
     */
    public void setPlugSearchFilter(UserSearchFilter plugSearchFilter) {
        this.plugSearchFilter = plugSearchFilter;
    }

    public int getPwdSet() {
        return pwdSet;
    }

    public void setPwdSet(int pwdSet) {
        this.pwdSet = pwdSet;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getLoginPlatform() {
        return loginPlatform;
    }

    public void setLoginPlatform(int loginPlatform) {
        this.loginPlatform = loginPlatform;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    /**
     * Stores the value as given; TeaStringAdapter only takes part when Gson converts the object to
     * or from JSON.
     */
    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public boolean isSetToMovePhone() {
        return setToMovePhone;
    }

    public void setSetToMovePhone(boolean setToMovePhone) {
        this.setToMovePhone = setToMovePhone;
    }

    public boolean isAllowOperator() {
        return allowOperator;
    }

    public void setAllowOperator(boolean allowOperator) {
        this.allowOperator = allowOperator;
    }

    public int getCertified() {
        return certified;
    }

    public void setCertified(int certified) {
        this.certified = certified;
    }

    public int getVinCertified() {
        return vinCertified;
    }

    public void setVinCertified(int vinCertified) {
        this.vinCertified = vinCertified;
    }

    public int getCertifiedNum() {
        return certifiedNum;
    }

    public void setCertifiedNum(int certifiedNum) {
        this.certifiedNum = certifiedNum;
    }

    public int getMyCarsNum() {
        return myCarsNum;
    }

    public void setMyCarsNum(int myCarsNum) {
        this.myCarsNum = myCarsNum;
    }

    public String getCodeBitList() {
        return codeBitList;
    }

    public void setCodeBitList(String codeBitList) {
        this.codeBitList = codeBitList;
    }

    public String getMyCarBrands() {
        return myCarBrands;
    }

    public void setMyCarBrands(String myCarBrands) {
        this.myCarBrands = myCarBrands;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public boolean isFillSign() {
        return fillSign;
    }

    public void setFillSign(boolean fillSign) {
        this.fillSign = fillSign;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    /**
     * Takes admin but writes the isAdmin field, the same pattern that setFirstLogin, setCollect
     * and setCouponUser follow below.
     */
    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public boolean isCouponUser() {
        return isCouponUser;
    }

    public void setCouponUser(boolean couponUser) {
        isCouponUser = couponUser;
    }

    public boolean isSupportBTCharge() {
        return supportBTCharge;
    }

    public void setSupportBTCharge(boolean supportBTCharge) {
        this.supportBTCharge = supportBTCharge;
    }

    public boolean isSupportPay() {
        return supportPay;
    }

    public void setSupportPay(boolean supportPay) {
        this.supportPay = supportPay;
    }

    public UserContact getUserContact() {
        return userContact;
    }

    /**
     * Stores the UserContact by reference, like cerCar and plugSearchFilter.
     */
    public void setUserContact(UserContact userContact) {
        this.userContact = userContact;
    }
}
