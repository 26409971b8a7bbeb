/*
 * Checked exception that carries only a message string, with no extra state.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.error;

public class ErrorException extends Exception {
    private static final long serialVersionUID = 1L;

    public ErrorException(String msg) {
        super(msg);
    }
}
