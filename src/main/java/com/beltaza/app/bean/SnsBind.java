package com.beltaza.app.bean;

/**
 * Only bindCode is mapped; the mobile and unionid shown in ret are not kept. A missing bindCode
 * reads as 0, the already-bound case.
 */
public class SnsBind extends BaseBean {
    /**
     * ret : {"bindCode": 0,
     * "mobile": "mobile",
     * "unionid": "unionid"}
     * 0: 如果存在该unionid并已绑定手机则返回错误并且返回相应mobile（客户端也可根据bindCode忽略mobile）信息
     * 1：如果存在该unionid未绑定手机则返回错误
     * 2：如果不存在该unionid则注册、绑定成功并登录
     */

    public int bindCode;
}
