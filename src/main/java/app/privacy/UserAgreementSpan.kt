/*
 * Makes the user agreement link text open its page through an ACTION_VIEW intent from the dialog's
 * context, drawn with the default link style minus the underline.
 */
package app.privacy

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class UserAgreementSpan(val dialog: PrivacyDialog) : ClickableSpan() {
    override fun onClick(widget: View) {
        val uri = Uri.parse("https://static.example/docs/SolutionAgreement.html")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        dialog.context.startActivity(intent)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
