/*
 * Carries url, content and updateType as public fields with no logic.
 */
package com.beltaza.app.bean;

/**
 * 升级接口数据
 */
public class UpdateData extends BaseBean {

    public String url;
    public String content;
    public int updateType;
}
