/*
 * Request lifecycle runs PREPARE, then POSTING, then SUCCESS or FAIL.
 */
package com.obvezo.appbase.post;

public enum PostStatus {
    PREPARE, SUCCESS, POSTING, FAIL
}
