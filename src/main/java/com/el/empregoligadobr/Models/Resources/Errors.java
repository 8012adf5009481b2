/*
 * Has no fields, so any JSON parsed into it keeps nothing.
 */
package com.el.empregoligadobr.Models.Resources;

public class Errors {
}
