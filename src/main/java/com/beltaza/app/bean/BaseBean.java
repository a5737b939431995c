package com.beltaza.app.bean;

import java.io.Serializable;

/**
 * 基类
 */
public class BaseBean implements Serializable {

}
