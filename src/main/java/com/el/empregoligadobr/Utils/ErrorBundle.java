package com.el.empregoligadobr.Utils;

import com.el.empregoligadobr.Utils.Constants.DefaultErrors;

import java.io.InterruptedIOException;

/**
 * Turns the throwable of a failed request into the message key the screens compare. A timeout
 * gives DefaultErrors.SOCKET_TIMEOUT ("socket_timout"); anything else gives its own message, or ""
 * when it has none, so the key is never null.
 */
public class ErrorBundle {

    private final Throwable throwable;
    private final String appMessage;

    private ErrorBundle(Throwable throwable, String appMessage) {
        this.throwable = throwable;
        this.appMessage = appMessage;
    }

    /**
     * SocketTimeoutException and OkHttp's call timeout are both InterruptedIOException.
     */
    public static ErrorBundle adapt(Throwable throwable) {
        if (throwable instanceof InterruptedIOException) {
            return new ErrorBundle(throwable, DefaultErrors.SOCKET_TIMEOUT);
        }
        String message = throwable != null ? throwable.getMessage() : null;
        return new ErrorBundle(throwable, message != null ? message : "");
    }

    public String getAppMessage() {
        return appMessage;
    }
}
