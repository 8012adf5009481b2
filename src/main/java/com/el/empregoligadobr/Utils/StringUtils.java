/*
 * Formats CEP, CPF and phone digit strings with their separators, strips those separators back
 * out, removes accents, and attaches live input masks to EditText fields. Each setXTextWatcher
 * method registers an anonymous TextWatcher that reads the field's current text, strips the mask
 * characters, rebuilds the masked form and writes it back with setTextKeepState. A per-watcher
 * editing flag stops that write from re-entering the watcher. A stored previous length lets
 * deletions pass without the mask being re-added at once. The CPF watcher relies on maskCpfDigits
 * to put separators at fixed offsets before it checks lengths.
 */
package com.el.empregoligadobr.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.text.Normalizer;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern NONLATIN = Pattern.compile("[^\\w-]");
    private static final Pattern WHITESPACE = Pattern.compile("[\\s]");

    /**
     * Splits after the fifth character, e.g. "01310100" gives "01310-100"; input shorter than 5
     * characters throws StringIndexOutOfBoundsException.
     */
    public static String formatCep(String cepUnformatted){
        String cepFormatted = String.format("%s-%s", cepUnformatted.substring(0, 5), cepUnformatted.substring(5));
        return cepFormatted;
    }

    /**
     * Needs at least 9 characters; "12345678901" gives "123.456.789-01", and anything past the
     * ninth character lands after the dash.
     */
    public static String formatCpf(String cpfUnformatted){
        String cpfFormatted = String.format("%s.%s.%s-%s", cpfUnformatted.substring(0, 3),
                cpfUnformatted.substring(3, 6), cpfUnformatted.substring(6, 9), cpfUnformatted.substring(9));
        return cpfFormatted;
    }

    /**
     * Takes 2 characters, then 5, then the rest: "11987654321" gives "(11) 98765-4321"; fewer than
     * 7 characters throws.
     */
    public static String formatPhone(String phoneUnformatted){
        String phoneFormatted = String.format("(%s) %s-%s", phoneUnformatted.substring(0, 2),
                phoneUnformatted.substring(2, 7), phoneUnformatted.substring(7));
        return phoneFormatted;
    }

    /**
     * Turns parentheses, hyphens and dots into spaces and then deletes every space, so spaces
     * already in the input go too: "(11) 98765-4321" gives "11987654321".
     */
    public static final String getStringWithoutSpecialChars(final String s) {
        return s.replace('(', ' ').replace(')', ' ').replace('-', ' ')
                .replace('.', ' ').replace(" ", "");
    }

    /**
     * Inserts '.' before indexes 3 and 6 and '-' before index 9 only when those indexes exist, so
     * partial input is masked as far as it goes: "1234" gives "123.4" and "1234567890" gives
     * "123.456.789-0".
     */
    private static String maskCpfDigits(String digits) {
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 6) {
                masked.append('.');
            } else if (i == 9) {
                masked.append('-');
            }
            masked.append(digits.charAt(i));
        }
        return masked.toString();
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex then
     * drops every non-ASCII char, so "São" becomes "Sao"; characters with no ASCII base are
     * removed entirely.
     */
    public static String normalize(String input) {
        String nfdNormalizedString = Normalizer.normalize(input, Normalizer.Form.NFD);
        return nfdNormalizedString.replaceAll("[^\\p{ASCII}]", "");
    }

    /**
     * Registers a watcher that keeps a dash after the fifth digit while the user types.
     */
    public static void setCEPTextWatcher(EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            // Length of the text last produced, compared with the new length so a dash is only
            // appended when the text grew.
            int tamVelho = 0;
            // Set while this watcher rewrites the text, since setTextKeepState fires the watcher
            // again and would otherwise recurse.
            boolean editando = false;
            private String cep;


            public void afterTextChanged(Editable arg0) {
                if (!editando) {
                    editando = true;

                    //pega valor do CEP, removendo o traço, se houver.
                    cep = editText.getText().toString().replace("-", "").toString();


                    // Appending the dash only on growth lets backspace remove it: after "01310-"
                    // (tamVelho 6), deleting the dash leaves "01310", whose length 5 is not
                    // greater than 6, so it stays without the dash.
                    if (cep.length() == 5 && cep.length() > tamVelho) {
                        //insere traço
                        cep = cep + "-";
                    } else if (cep.length() >= 6) {
                        //separa em substrings do tamanho ideal
                        String ini = cep.substring(0, 5);
                        // Six or more digits get the dash rebuilt after the fifth, e.g. "013101"
                        // becomes "01310-1".
                        String fim = cep.substring(5);
                        //junta novamente, colocando o traço entre elas
                        cep = ini + "-" + fim;
                    }
                    tamVelho = cep.length();


                    //altera texto do CEP


                    if (cep.length() > 0 && cep.length() < 10){
                        // Only text of 1 to 9 characters is written back; a full "01310-100" is 9,
                        // so a tenth character is left as typed and an empty field is not
                        // rewritten. Exceptions from setting the text or cursor are ignored.
                        try {
                            editText.setTextKeepState(cep, TextView.BufferType.EDITABLE);
                            editText.setSelection(cep.length());
                        }catch (Exception ex){

                        }

                    }

                    // Cleared last, after the nested callbacks triggered by the write have
                    // returned.
                    editando = false;
                }
            }

            public void beforeTextChanged(CharSequence arg0, int inicio,
                                          int quantidade, int adicao) {
                //não utilizado
            }

            public void onTextChanged(CharSequence arg0, int inicio,
                                      int edicao, int adicao) {
                //não utilizado
            }


        });
    }

    /**
     * Registers a CPF mask that works in onTextChanged, appending '.' once 3 and 6 digits are
     * typed and '-' once 9 are.
     */
    public static void setCPFTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // Set at each separator insertion and at each non-growing edit; compared with the
            // masked length to tell typing from deleting.
            int oldNumberSize = 0;
            boolean editing = false;
            private String cpfNumber;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //nothing to do here
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (!editing) {
                    editing = true;

                    //get the raw number input by the user and remove the unmasking chars
                    String userText = editText.getText().toString();
                    // Parentheses and spaces are stripped here and dots and dashes just below, so
                    // only the remaining characters are re-masked.
                    cpfNumber = userText.replaceAll("\\(", "");
                    cpfNumber = cpfNumber.replaceAll("\\)", "");
                    cpfNumber = cpfNumber.replaceAll(" ", "");
                    //put the separators back between the digits so the offsets below always match
                    cpfNumber = maskCpfDigits(cpfNumber.replace(".", "").replace("-", ""));


                    //if the new CPF input has more than 2 chars and was increased from the previous one put the mask on it
                    if (cpfNumber.length() >= 3 && cpfNumber.length() > oldNumberSize) {

                        //parse CPF in specific sub strings
                        String firstPart = cpfNumber.substring(0, 3);
                        String secondPart;
                        String thirdPart;
                        String forthPart;


                        //set the new modified CPF string
                        switch (cpfNumber.length()) {
                            // After maskCpfDigits, lengths 3, 7 and 11 are where a separator is
                            // due next, so it is appended early: "123" becomes "123." and
                            // "123.456" becomes "123.456.".
                            case 3:
                                oldNumberSize = cpfNumber.length();
                                cpfNumber = firstPart + ".";
                                break;


                            case 7:
                                secondPart = cpfNumber.substring(4, 7);
                                oldNumberSize = cpfNumber.length();
                                cpfNumber = firstPart + "." + secondPart + ".";
                                break;


                            // "123.456.789" becomes "123.456.789-".
                            case 11:
                                secondPart = cpfNumber.substring(4, 7);
                                thirdPart = cpfNumber.substring(8, 11);
                                oldNumberSize = cpfNumber.length();
                                cpfNumber = firstPart + "." + secondPart + "." + thirdPart + "-";
                                break;

                            // A full 14-character CPF is rebuilt from its four parts unchanged;
                            // any other length keeps the re-masked text and leaves oldNumberSize
                            // as it was.
                            case 14:
                                secondPart = cpfNumber.substring(4, 7);
                                thirdPart = cpfNumber.substring(8, 11);
                                forthPart = cpfNumber.substring(12);
                                oldNumberSize = cpfNumber.length();
                                cpfNumber = firstPart + "." + secondPart + "." + thirdPart + "-" + forthPart;

                                break;

                        }

                    } else {
                        // When the text did not grow, the user's own text is written back, so
                        // deleting the trailing '.' of "123." leaves "123" instead of re-adding
                        // it.
                        oldNumberSize = cpfNumber.length();
                        cpfNumber = userText;
                    }
                    //put the change on the EditText
                    if (cpfNumber.length() > 2) {
                        // Text of 2 characters or fewer is not rewritten; an
                        // IndexOutOfBoundsException from setting the text or cursor is ignored.
                        try {
                            editText.setTextKeepState(cpfNumber, TextView.BufferType.EDITABLE);
                            editText.setSelection(cpfNumber.length());
                        } catch (IndexOutOfBoundsException e) {
                        }
                    }
                    editing = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //nothing to do here
            }
        });
    }

    /**
     * Registers a phone mask in onTextChanged that wraps the first 2 digits in parentheses and
     * puts a dash after the next 5.
     */
    public static void setPhoneTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // Unlike the CPF watcher, this stores the unmasked digit count, so growth is judged on
            // digits alone.
            int oldNumberSize = 0;
            boolean editing = false;
            private String phoneNumber;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //nothing to do here
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (!editing) {
                    editing = true;

                    //get the raw number input by the user and remove the unmasking chars
                    String userText = editText.getText().toString();
                    // Strips parentheses, dashes and spaces so the mask is rebuilt from the bare
                    // characters on each change.
                    phoneNumber = userText.replaceAll("\\(", "");
                    phoneNumber = phoneNumber.replaceAll("\\)", "");
                    phoneNumber = phoneNumber.replaceAll("-", "");
                    phoneNumber = phoneNumber.replaceAll(" ", "");


                    //if the new phone input has at least 2 chars and was increased from the previous one put the mask on it
                    if (phoneNumber.length() >= 2 && phoneNumber.length() > oldNumberSize) {

                        //parse phone number in specific sub strings
                        String firstPart = phoneNumber.substring(0, 2);
                        String secondPart;
                        String thirdPart;


                        //set the new modified phone string
                        if (phoneNumber.length() < 7) {
                            // Under 7 digits there is no dash yet: "11" becomes "(11) " and
                            // "119876" becomes "(11) 9876".
                            secondPart = phoneNumber.substring(2);
                            oldNumberSize = phoneNumber.length();
                            phoneNumber = "(" + firstPart + ") " + secondPart;
                        } else {
                            // From 7 digits the remainder goes after a dash: "11987654321" becomes
                            // "(11) 98765-4321".
                            secondPart = phoneNumber.substring(2, 7);
                            thirdPart = phoneNumber.substring(7);
                            oldNumberSize = phoneNumber.length();
                            phoneNumber = "(" + firstPart + ") " + secondPart + "-" + thirdPart;
                        }

                    } else {
                        // On deletion the user's text is kept: backspacing "(11) " to "(11)"
                        // leaves 2 digits, not more than the stored 2, so "(11)" is written back
                        // unchanged.
                        oldNumberSize = phoneNumber.length();
                        phoneNumber = userText;
                    }
                    //put the change on the EditText
                    if (phoneNumber.length() > 2) {
                        // Only text longer than 2 characters is written, so 1 or 2 bare digits
                        // stay as typed; an IndexOutOfBoundsException from the write is ignored.
                        try {
                            editText.setTextKeepState(phoneNumber, TextView.BufferType.EDITABLE);
                            editText.setSelection(phoneNumber.length());
                        } catch (IndexOutOfBoundsException e) {
                        }
                    }
                    editing = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //nothing to do here
            }
        });
    }

}
