/*
 * Request body that sends the current token and the refresh token so a new token can be issued.
 */
package com.el.empregoligadobr.Models.Resources.Auth;

public class UserTokenToRefresh {

    public String token;
    public String refresh;

    public UserTokenToRefresh(String token, String refresh){
        this.token = token;
        this.refresh = refresh;
    }
}
