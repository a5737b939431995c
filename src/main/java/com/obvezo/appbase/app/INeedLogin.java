/*
 * Declares no methods; a class carries this marker only by implementing it.
 */
package com.obvezo.appbase.app;

public interface INeedLogin {
}
