package com.drabelia.utils.widgets

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog

/**
 * A link drawn without underline. A "wvschemeterms://<url>" link opens <url> in a WebView over
 * the screen; any other link opens as a plain URLSpan does.
 */
class URLSpanNoUnderline(url: String) : URLSpan(url) {

    private val termsScheme = "wvschemeterms://"

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        if (url.startsWith(termsScheme)) {
            val webView = WebView(widget.context)
            webView.loadUrl(url.removePrefix(termsScheme))
            AlertDialog.Builder(widget.context).setView(webView).show()
        } else {
            super.onClick(widget)
        }
    }
}
