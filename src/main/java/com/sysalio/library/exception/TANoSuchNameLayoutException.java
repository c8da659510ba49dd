package com.sysalio.library.exception;

/**
 * Thrown by a layout loader when no layout has the given name.
 */
public class TANoSuchNameLayoutException extends Exception {

    public TANoSuchNameLayoutException(String detailMessage) {
        super(detailMessage);
    }
}
