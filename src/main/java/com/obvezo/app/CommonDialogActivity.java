/*
 * Subclass of CommonActivity adding nothing; it inherits all behaviour unchanged.
 */
package com.obvezo.app;

public class CommonDialogActivity
  extends CommonActivity
{}
