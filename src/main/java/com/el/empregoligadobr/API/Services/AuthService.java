package com.el.empregoligadobr.API.Services;

import com.el.empregoligadobr.API.RetrofitConfiguration;
import com.el.empregoligadobr.Models.AuthCandidate;
import com.el.empregoligadobr.Models.Resources.Auth.LoginResource;
import com.el.empregoligadobr.Models.Resources.Auth.NewPassword;
import com.el.empregoligadobr.Models.Resources.Auth.NewUserToken;
import com.el.empregoligadobr.Models.Resources.Auth.PasswordRecoverResource;
import com.el.empregoligadobr.Models.Resources.Auth.UserTokenToRefresh;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Sign-in, tokens and passwords (backend "auth/"). Each call enqueues itself, except
 * userTokenRefresh, which the caller enqueues.
 */
public class AuthService {

    interface Auth {
        @POST("login")
        Call<AuthCandidate> login(@Body LoginResource login);

        @POST("facebook_login")
        Call<AuthCandidate> facebookLogin(@Body LoginResource login);

        @POST("forget_password")
        Call<AuthCandidate> forgetPassword(@Body LoginResource login);

        @POST("password_recover")
        Call<Void> passwordRecover(@Body PasswordRecoverResource resource);

        @POST("recover_account")
        Call<Void> recoverAccount(@Body LoginResource login);

        @POST("refresh")
        Call<NewUserToken> userTokenRefresh(@Body UserTokenToRefresh token);

        @PUT("password")
        Call<NewUserToken> changePassword(@Header("Authorization") String authorization, @Body NewPassword password);
    }

    private final Auth api = RetrofitConfiguration.create(RetrofitConfiguration.AUTH, Auth.class);

    /**
     * Phone and password (or phone and SMS code). 401 when they don't match.
     */
    public void login(LoginResource login, Callback<AuthCandidate> callback) {
        api.login(login).enqueue(callback);
    }

    /**
     * Only facebook_id is sent; an unknown id gives no token.
     */
    public void facebookLogin(LoginResource login, Callback<AuthCandidate> callback) {
        api.facebookLogin(login).enqueue(callback);
    }

    /**
     * Asks for an SMS code for the phone in login.
     */
    public void forgetPassword(LoginResource login, Callback<AuthCandidate> callback) {
        api.forgetPassword(login).enqueue(callback);
    }

    /**
     * Sends a new password to the user by "sms" or "email".
     */
    public void passwordRecover(PasswordRecoverResource resource, Callback<Void> callback) {
        api.passwordRecover(resource).enqueue(callback);
    }

    /**
     * Sends the account recovery e-mail to the address in login.
     */
    public void recoverAccount(LoginResource login, Callback<Void> callback) {
        api.recoverAccount(login).enqueue(callback);
    }

    public Call<NewUserToken> userTokenRefresh(UserTokenToRefresh token) {
        return api.userTokenRefresh(token);
    }

    /**
     * The token authorises the change; 401 when the current password (or code) is wrong.
     */
    public void changePassword(String token, NewPassword password, Callback<NewUserToken> callback) {
        api.changePassword(RetrofitConfiguration.bearer(token), password).enqueue(callback);
    }
}
