/*
 * Holds public name, phone and email fields with no logic, and is Serializable so it can go
 * through Java serialization.
 */
package com.el.empregoligadobr.Models;

import java.io.Serializable;

public class ExternalApplication implements Serializable {

    public String name, phone, email;

}
