/*
 * Runs a dialog that collects a CPF and a birth date and then starts an account recovery lookup.
 * Construction fills the given Dialog with its layout, wires a date picker to the birthday field
 * and attaches a masking TextWatcher to the CPF field. Send validates both fields. On success the
 * birthday is converted from dd/MM/yyyy to yyyy-MM-dd, the CPF is stripped of special characters,
 * and both go to AccountRecovery along with the callback that receives the outcome. onDateSet
 * writes the picked date back to the field and to a shared Calendar that seeds the next picker.
 */
package com.el.empregoligadobr.Dialogs.AccountRecovery

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import com.el.empregoligadobr.Callbacks.AccountRecovery.AccountRecoveryInterface
import com.el.empregoligadobr.R
import com.el.empregoligadobr.Utils.AccountRecovery
import com.el.empregoligadobr.Utils.StringUtils
import com.el.empregoligadobr.Utils.Validators.BirthdayValidator
import com.el.empregoligadobr.Utils.Validators.CPFValidator
import com.google.android.material.textfield.TextInputLayout
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The class is its own date-set listener, so every picker it opens reports back to onDateSet.
 */
class AccountRecoveryRequest constructor(context: Context, globalDialog: Dialog, private val callBack: AccountRecoveryInterface):
    DatePickerDialog.OnDateSetListener {

    private var dialog: Dialog = globalDialog

    private val mContext: Context = context
    private lateinit var etCPF: TextInputLayout
    private lateinit var etBirthday: TextInputLayout
    private lateinit var btSendData: TextView

    /**
     * Starts at the current date and then holds the last picked date, so each new picker opens on
     * it.
     */
    private val myCalendar: Calendar? = Calendar.getInstance()

    private var firstOpenCalendar = true

    init {
        initDialog()
    }

    private fun initDialog() {
        dialog.setContentView(R.layout.dialog_account_recovery)

        etCPF = dialog.findViewById(R.id.et_cpf_number)
        etBirthday = dialog.findViewById(R.id.et_user_birthday)
        btSendData = dialog.findViewById(R.id.bt_send_data)
        btSendData.setOnClickListener { submit() }

        // The focus listener fires only when focus changes, so the click listener below covers
        // taps on a field that already has focus.
        etBirthday.editText?.setOnFocusChangeListener { _, b ->
            if (b) {
                DatePickerDialog(mContext,
                    R.style.DialogTheme,
                    this,
                    myCalendar!!.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)
                ).show()
            }
        }
        etBirthday.editText?.setOnClickListener {
            DatePickerDialog(mContext,
                R.style.DialogTheme,
                this,
                myCalendar!!.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        // The watcher is attached only when the layout holds an EditText.
        etCPF.editText?.let { setCPFTextWatcher(it) }
    }

    private fun getContent(layout: TextInputLayout): String {
        return layout.editText?.text.toString()
    }

    /**
     * Old messages are cleared before each check, so only the current failure is shown.
     */
    private fun cleanErrors() {
        etCPF.setError("")
        etBirthday.setError("")
    }

    private fun isFieldsValid(): Boolean {
        val cpf = getContent(etCPF)
        val birthday = getContent(etBirthday)
        cleanErrors()

        // The CPF is checked first. A bad CPF returns before the birthday is checked, so at most
        // one error shows at a time.
        if (!CPFValidator.isValidCPF(StringUtils.getStringWithoutSpecialChars(cpf))) {
            etCPF.setError(mContext.getString(R.string.invalid_cpf))
            return false
        } else if (BirthdayValidator.isBlank(birthday)) {
            etBirthday.setError(mContext.getString(R.string.birthdate_blank))
            return false
        }

        return true
    }

    /**
     * Pads single digits: 7 becomes "07".
     */
    private fun formatDay(day: Int): String {
        return (if (day < 10) "0" else "") + day
    }

    private fun formatMonth(month: Int): String {
        // The month arrives zero-based and is shifted by one. Padding applies below 9, so 8
        // becomes "09" and 9 becomes "10".
        return (if (month < 9) "0" else "") + (month + 1)
    }

    /**
     * Converts "05/03/1990" to "1990-03-05". Text that cannot be parsed, such as an empty field,
     * gives null.
     */
    private fun formatDateToRequest(date: String): String? {
        val sdf = SimpleDateFormat("dd/MM/yyyy")
        val resultdate: Date
        val fdr = SimpleDateFormat("yyyy-MM-dd")
        try {
            resultdate = sdf.parse(date)
            return fdr.format(resultdate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return null
    }

    private fun requestAccountRecovery() {
        val birthday = formatDateToRequest(etBirthday.getEditText()?.text.toString())
        val cpf = StringUtils.getStringWithoutSpecialChars(etCPF.editText?.text.toString())

        // A birthday that fails to parse ends the request here, and the callback is never called.
        if (birthday != null) {
            AccountRecovery.checkIfUserAlreadyRegistered(cpf, birthday, callBack)
        }
    }

    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        firstOpenCalendar = false
        myCalendar!!.set(Calendar.YEAR, year)
        myCalendar.set(Calendar.MONTH, monthOfYear)
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        // Example: 5 March 1990 arrives as month 2 and is shown as 05/03/1990.
        val myFormat = String.format("%s/%s/%d", formatDay(dayOfMonth), formatMonth(monthOfYear), year)
        etBirthday.editText?.setText(myFormat)

        // Dropping focus lets the next focus gain open the picker again.
        etBirthday.clearFocus()
    }

    fun show() {
        dialog.show()
    }

    fun submit() {
        if (isFieldsValid()) {
            requestAccountRecovery()
        }
    }

    /**
     * Keeps only the digits and inserts '.' after the third and sixth and '-' after the ninth, so
     * 12345678901 becomes 123.456.789-01. Digits past the eleventh are appended unmasked.
     */
    private fun formatCPFDigits(text: String): String {
        val digits = text.filter { it.isDigit() }
        val sb = StringBuilder()
        for (i in digits.indices) {
            sb.append(digits[i])
            when (i) {
                2, 5 -> sb.append('.')
                8 -> sb.append('-')
            }
        }
        return sb.toString()
    }

    /**
     * setTextKeepState below fires onTextChanged again. The edited flag makes that nested call
     * skip its work, so the watcher does not recurse.
     */
    fun setCPFTextWatcher(et: EditText) {
        et.addTextChangedListener(object : TextWatcher {

            // Remembers the previous length, so masking runs only while the text grows. Deletions
            // take the else branch and keep the text as typed.
            var oldNumberSize: Int = 0
            var cpfNumber: String? = null
            var edited: Boolean = false

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if (!edited) {
                    edited = true

                    cpfNumber = et.text.toString()
                    // Only parentheses and spaces are stripped. Dots and dashes stay, so the
                    // lengths below count mask characters too.
                    cpfNumber = cpfNumber!!.replace("\\(".toRegex(), "")
                    cpfNumber = cpfNumber!!.replace("\\)".toRegex(), "")
                    cpfNumber = cpfNumber!!.replace(" ".toRegex(), "")

                    if (cpfNumber!!.length >= 3 && cpfNumber!!.length > oldNumberSize) {

                        val cpfValid = cpfNumber!!.substring(0, 3)

                        // The mask is applied only at exact lengths. "123" gets a trailing dot,
                        // "123.456" (7) becomes "123.456.", "123.456.789" (11) becomes
                        // "123.456.789-", and 14 characters are rebuilt whole. Other lengths pass
                        // through unchanged.
                        cpfNumber =
                            when(cpfNumber!!.length) {
                                3 -> {
                                    oldNumberSize = cpfNumber!!.length
                                    "$cpfValid."
                                }
                                7 -> {
                                    oldNumberSize = cpfNumber!!.length
                                    formatCPFDigits(cpfNumber!!)
                                }
                                11 -> {
                                    oldNumberSize = cpfNumber!!.length
                                    formatCPFDigits(cpfNumber!!)
                                }
                                14 -> {
                                    oldNumberSize = cpfNumber!!.length
                                    formatCPFDigits(cpfNumber!!)
                                }
                                else -> {
                                    cpfNumber!!
                                }
                            }
                    } else {
                        // Shorter or non-growing text is kept as it is in the field, and its
                        // length becomes the new baseline.
                        oldNumberSize = cpfNumber!!.length
                        cpfNumber = s.toString()
                    }

                    // Text of two characters or fewer is not rewritten. Otherwise the cursor moves
                    // to the end, and an IndexOutOfBoundsException from that is ignored.
                    if (cpfNumber!!.length > 2) {
                        try {
                            et.setTextKeepState(cpfNumber,
                                TextView.BufferType.EDITABLE
                            )
                            et.setSelection(cpfNumber!!.length)
                        } catch (e: IndexOutOfBoundsException) {
                        }
                    }
                    // Resets the guard so the next user edit is handled.
                    edited = !edited
                }
            }

            override fun afterTextChanged(s: Editable) { }
        })
    }
}
