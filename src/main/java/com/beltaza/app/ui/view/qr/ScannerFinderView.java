/*
 * Declares an empty public class with no fields or methods.
 */
package com.beltaza.app.ui.view.qr;

public class ScannerFinderView {
}
