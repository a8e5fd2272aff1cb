/*
 * Shows a titled page in a WebView, with the title and URL passed in through the fragment
 * arguments that newInstance sets. onCreateView reads and normalises those arguments before
 * inflating the layout. onResume then sets the title, loads the URL with JavaScript enabled and
 * installs a client that shows the progress bar while a page loads and hides it when loading
 * finishes. The home button closes the fragment through the activity's back handling.
 */
package com.drabelia.view.activity.menu.fragments.settings.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.utils.inflate
import com.drabelia.view.base.fragment.BaseFragment

class SettingsWebViewFragment : BaseFragment() {

    private var title: String? = ""
    private var url: String = ""

    companion object {

        fun newInstance(title: String, url: String): SettingsWebViewFragment {
            val fragment = SettingsWebViewFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("url", url)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        setHomeIcon(R.drawable.ic_arrow_back_grey)
        getDataFromArguments()
        return container?.inflate(R.layout.fragment_settings_webview)
    }

    private fun getDataFromArguments() {
        title = arguments?.getString("title")
        // The url argument must be present, because a missing value throws here.
        url = arguments?.getString("url")!!
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = "http://" + url
        }
    }

    override fun onResume() {
        super.onResume()

        view!!.findViewById<FontTextView>(R.id.tvTitle).text = title
        view!!.findViewById<WebView>(R.id.webView).loadUrl(url)
        view!!.findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        // Runs on every resume, replacing any client set on an earlier resume.
        view!!.findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                this@SettingsWebViewFragment.view!!.findViewById<ProgressBar>(R.id.terms_progressbar).visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                this@SettingsWebViewFragment.view!!.findViewById<ProgressBar>(R.id.terms_progressbar).visibility = View.GONE
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            closeFragment()
        }
        // The superclass result is still returned, so the home press is passed on after closing.
        return super.onOptionsItemSelected(item)
    }

    private fun closeFragment() {
        baseActivity.onBackPressed()
    }
}
