/*
 * Built with the setters and sent as the body of both ApiInterface calls. Gson writes the private
 * fields under their own names, so renaming one changes the JSON the server gets. With default
 * Gson settings, unset strings are left out and amount is sent as 0.
 */
package com.veltera.bitcoincube.server;

/**
 * Body of a withdrawal request, sent as JSON with these field names.
 */
public class PaymentParams {
    private String user_id;
    private int amount;
    private String wallet_id;
    private String pmt_type;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setWallet_id(String wallet_id) {
        this.wallet_id = wallet_id;
    }

    public void setPmt_type(String pmt_type) {
        this.pmt_type = pmt_type;
    }
}
