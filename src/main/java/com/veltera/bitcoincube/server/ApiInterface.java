/*
 * Declares the two withdrawal calls, each a POST with the same PaymentParams body turned into JSON
 * by Gson. BitcoinCubeApp.getApi builds the implementation.
 */
package com.veltera.bitcoincube.server;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The payment server's calls, on the base URL of the base_url string.
 */
public interface ApiInterface {

    @POST("transfer/bitcoin")
    Call<TrasferToBitcoinResponse> transferMoneyBitcoin(@Body PaymentParams params);

    @POST("transfer/paypal")
    Call<TrasferToPayPalResponse> transferMoneyPayPal(@Body PaymentParams params);
}
