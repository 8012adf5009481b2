/*
 * Accepts two or more space-separated words, each made of at least two letters, periods, hyphens,
 * commas or right single quotes.
 */
package com.el.empregoligadobr.Utils.Validators;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FullNameValidator {

    public static boolean isValidFullName(String fullName) {
        // The pattern is compiled on every call. The anchors make find() cover the whole string,
        // and exactly one whitespace character must separate words.
        final Pattern fullNamePattern = Pattern.compile("^"
                + "[\\p{L}.\u2019\\-,]{2,}"
                + "(\\s[\\p{L}.\u2019\\-,]{2,}){1,}"
                + "$",
            Pattern.CASE_INSENSITIVE
        );
        final Matcher fullNameMatcher = fullNamePattern.matcher(fullName);
        return fullNameMatcher.find();
    }
}
