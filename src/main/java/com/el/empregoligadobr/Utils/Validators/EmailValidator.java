package com.el.empregoligadobr.Utils.Validators;

import java.util.regex.Pattern;

public class EmailValidator {

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[\\w.%+\\-]+@[\\w\\-]+(\\.[\\w\\-]+)*\\.[A-Za-z]{2,}$");

    /**
     * Null, empty and whitespace-only addresses are blank.
     */
    public static boolean isBlank(String email) {
        return email == null || email.trim().isEmpty();
    }

    /**
     * A blank address is not reported as invalid, so callers show only the blank error for it.
     * "nome@dominio.com.br" passes, while "nome@dominio" and "nome dominio.com" fail.
     */
    public static boolean isInvalid(String email) {
        return !isBlank(email) && !EMAIL_PATTERN.matcher(email.trim()).matches();
    }
}
