/*
 * OkHttp interceptor that fails a request before it reaches the network when the device reports no
 * active connection. In that case it throws NetworkException, which is an IOException, so callers
 * get it through OkHttp's usual failure path. Otherwise the chain proceeds and the response is
 * returned unchanged.
 */
package com.el.empregoligadobr.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkCheckerInterceptor implements Interceptor {

    public class NetworkException extends IOException {

        public NetworkException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

    }

    private Context context;

    public NetworkCheckerInterceptor(Context context) {
        // Only the application context is kept, so the interceptor does not hold on to the context
        // it was built with.
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!isConnected()) {
            throw new NetworkException("Verifique sua conexão com a internet e tente novamente.", new Throwable("Problema de conexão com a internet"));
        } else {
            try {
                Response response = chain.proceed(request);
                return response;
            } catch (SocketTimeoutException e) {
                throw new SocketTimeoutException();
            }
        }
    }

    private boolean isConnected() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; when there is no default
        // network, the info is null and the result is false.
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

}
