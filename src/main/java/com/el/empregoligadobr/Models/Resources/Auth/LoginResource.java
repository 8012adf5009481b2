/*
 * Login request body: phone and password, optionally a token, or a facebook_id alone, with email
 * set afterwards through setEmail.
 */
package com.el.empregoligadobr.Models.Resources.Auth;

public class LoginResource {

    public String phone;
    public String password;

    public String facebook_id, email;

    public String token;

    public LoginResource(String phone, String password){
        this.phone = phone;
        this.password = password;
    }

    public void setEmail(String email){
        this.email = email;
    }

    public LoginResource(String phone, String password, String token){
        this.phone = phone;
        this.password = password;
        this.token = token;
    }

    public LoginResource(String facebook_id){
        this.facebook_id = facebook_id;
    }

    public LoginResource(){

    }

}
