/*
 * Request body that carries a user's token together with its refresh token.
 */
package com.el.empregoligadobr.Models.Resources.Auth;

public class NewUserToken {

    public String token;
    public String refresh;

    public NewUserToken(String token, String refresh){
        this.token = token;
        this.refresh = refresh;
    }

}
