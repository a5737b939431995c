/*
 * Empty marker interface for views, parameterized by their presenter type.
 */
package com.beltaza.app.ui;

public interface BaseView<T> {

}
