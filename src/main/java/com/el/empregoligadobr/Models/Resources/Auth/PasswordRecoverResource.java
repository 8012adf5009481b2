/*
 * Request body for password recovery that pairs an identifier with the recovery method string.
 */
package com.el.empregoligadobr.Models.Resources.Auth;

public class PasswordRecoverResource {

    public String id;
    public String method;

    public PasswordRecoverResource(String id, String method){
        this.id = id;
        this.method = method;
    }

}
