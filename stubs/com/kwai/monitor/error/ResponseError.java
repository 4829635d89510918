// Stand-in for the Kuaishou monitor SDK's ResponseError (not served): an error code and message.
package com.kwai.monitor.error;

public class ResponseError {
    private int code;
    private String message;

    public ResponseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
