/*
 * Gson fills this from the JSON answer to transferMoneyBitcoin; a field missing from that JSON
 * reads as null.
 */
package com.veltera.bitcoincube.server;

/**
 * The payment server's answer: status "1" when the withdrawal is accepted, and its message.
 */
public class TrasferToBitcoinResponse {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
