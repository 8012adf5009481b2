// Stand-in for the views that the Kotlin Android Extensions plugin (removed from Kotlin) generated
// from layout activity_login: lets `import kotlinx.android.synthetic.main.activity_login.*` in
// LoginActivity compile unchanged. Each property looks its view up in the activity's content view.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.el.empregoligadobr.R
import com.google.android.material.textfield.TextInputLayout

val Activity.et_phone: EditText get() = findViewById(R.id.et_phone)
val Activity.et_pwd: TextInputLayout get() = findViewById(R.id.et_pwd)
val Activity.btn_login: View get() = findViewById(R.id.btn_login)
val Activity.btn_forgot_pass: View get() = findViewById(R.id.btn_forgot_pass)
val Activity.btn_account_recovery: View get() = findViewById(R.id.btn_account_recovery)
