/*
 * Declares an empty public class with no fields or methods.
 */
package com.beltaza.app.ui.dialog;

public class PostEditDialog {
}
