/*
 * A Throwable carrying a server-side error message. RxSubscribe passes that message unchanged to
 * _onError.
 */
package com.norsatra.flying.network.support;

public class ServerException extends Throwable {
    public ServerException(String detailMessage) {
        super(detailMessage);
    }
}
