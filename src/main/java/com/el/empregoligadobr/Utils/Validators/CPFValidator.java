package com.el.empregoligadobr.Utils.Validators;

public class CPFValidator {

    /**
     * Checks the two CPF check digits. Callers pass the digits only ("52998224725"); eleven equal
     * digits, such as "11111111111", pass the arithmetic but are not valid numbers.
     */
    public static boolean isValidCPF(String cpf) {
        if (cpf == null || !cpf.matches("\\d{11}") || cpf.matches("(\\d)\\1{10}")) {
            return false;
        }
        return checkDigit(cpf, 9) == cpf.charAt(9) - '0' && checkDigit(cpf, 10) == cpf.charAt(10) - '0';
    }

    /**
     * The first length digits weighted from length + 1 down to 2; a remainder below 2 gives 0.
     */
    private static int checkDigit(String cpf, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (cpf.charAt(i) - '0') * (length + 1 - i);
        }
        int rest = sum % 11;
        return rest < 2 ? 0 : 11 - rest;
    }
}
