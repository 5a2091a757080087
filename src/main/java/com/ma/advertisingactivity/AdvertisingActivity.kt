/*
 * Runs a web view screen that switches between a loading bar, the page and an error panel, and
 * moves on to a game activity once a consent flag is stored. onCreate picks the loader style from
 * the intent and starts the game if the flag is already saved. It then launches a coroutine to
 * load the intent's URL if the web view has none yet. The WebViewImpl overrides are callbacks that
 * swap these panels. ERROR, raised by the error callbacks and cleared only by loadingState, keeps
 * showContentState from covering an error panel.
 */
package com.ma.advertisingactivity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.ValueCallback
import com.google.android.material.snackbar.Snackbar
import com.ma.advertisingactivity.databinding.ActivityAdvertWebviewLibBinding
import com.ma.loader.Loader
import com.ma.webviewlib.WebViewImpl
import com.landatro.webviewactivity.WebViewActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class AdvertisingActivity : WebViewActivity(), WebViewImpl {

    /**
     * The only work posted here is refreshClicked's delayed reveal, so
     * removeCallbacksAndMessages(null) cancels exactly that reveal.
     */
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private lateinit var binding: ActivityAdvertWebviewLibBinding

    private val exHandler = CoroutineExceptionHandler { _, exception ->
        Log.e("CoroutineException", "Caught $exception")
    }
    /**
     * Uncaught failures in coroutines launched here go to exHandler and are logged rather than
     * rethrown.
     */
    val scope = CoroutineScope(Dispatchers.Main + exHandler)

    /**
     * While true, showContentState does nothing; loadingState is the only place that resets it.
     */
    private var ERROR = false
    private var DEEPLINK_OPENED = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdvertWebviewLibBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // DISABLE shows the page at once with no bar; any other type is applied to the bar first,
        // then the loading panel is shown.
        getLoaderType().let { type ->
            if (type != Loader.Type.DISABLE) {
                setLoaderType(type)
                showLoadingState()
            } else {
                showContentState()
            }
        }
        binding.btnRefresh.setOnClickListener { refreshClicked() }

        // startGame finishes only when a game intent exists, and the rest of onCreate runs either
        // way.
        if (gdprWasChecked()) startGame()

        if (binding.web.url == null) {
            // Nothing loaded yet: load the URL passed in the intent, if any
            scope.launch(Dispatchers.Main) {
                // Because getUrlFromIntent is open and suspend, an override may suspend here;
                // redirect then runs on the main dispatcher.
                getUrlFromIntent()?.let { url -> redirect(url) }
            }
        }
    }

    override fun onDestroy() {
        // Stops a URL still on its way and a pending refresh reveal, which would touch dead views.
        scope.cancel()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    open fun refreshClicked() {
        // Drops any earlier pending reveal so repeated taps don't stack delays.
        handler.removeCallbacksAndMessages(null)
        binding.web.reload()
        Log.d("TEST_LIB", "REFRESH PAGE")
        // After 1000 ms the page is shown whatever the reload did, unless an error callback in
        // that window has cleared the handler.
        handler.postDelayed({
            binding.apply {
                layoutNoInternet.visibility = View.INVISIBLE
                web.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
        }, 1000)
    }

    fun getLoaderType(): Loader.Type {
        // A missing extra, or one that is not a Loader.Type, gives DEFAULT.
        return intent.extras?.get("LOADER_TYPE_KEY") as? Loader.Type ?: Loader.Type.DEFAULT
    }

    open suspend fun getUrlFromIntent(): String? {
        // When the extra is absent this is null, and onCreate loads nothing.
        return intent.getStringExtra("UAL_INTENT_KEY")
    }

    /**
     * Back first walks the web view's history and leaves the screen only when there is none.
     */
    override fun onBackPressed() {
        if (binding.web.canGoBack()) {
            binding.web.goBack()
        } else super.onBackPressed()
    }

    fun redirect(url: String) {
        Log.d("TEST", "Redirect: $url")
        binding.web.loadUrl(url)
        // With a DISABLE loader this changes no views, and ERROR stays as it was.
        showLoadingState()
    }

    override fun redirectBroadcast(url: String) {
        Log.e("TEST", "redirectBroadcast: $url")
    }

    override fun showContentState() {
        if (!ERROR) {
            Log.d("TEST_LIB", "ShowContent")
            binding.apply {
                progressBar.visibility = View.GONE
                web.visibility = View.VISIBLE
                layoutNoInternet.visibility = View.INVISIBLE
            }
            Log.e("TEST", "contentState")
        }
    }

    /**
     * Server-error variant: it hides the refresh button, while showError keeps it.
     */
    override fun showErrorStatusCode(url: String, code: String) {
        Log.d("TEST_LIB", "showErrorStatusCode")
        ERROR = true
        // Stops a pending refresh reveal from uncovering the page over this panel.
        handler.removeCallbacksAndMessages(null)
        binding.apply {
            progressBar.visibility = View.GONE
            web.visibility = View.INVISIBLE
            layoutNoInternet.visibility = View.VISIBLE
            errorImg.setImageResource(R.drawable.ic_rect_alert)
            tvNoInternet.setText(R.string.server_error_message)
            btnRefresh.visibility = View.GONE
        }
    }

    override fun showError(url: String) {
        Log.d("TEST_LIB", "ShowError")
        ERROR = true
        handler.removeCallbacksAndMessages(null)
        binding.apply {
            progressBar.visibility = View.GONE
            web.visibility = View.INVISIBLE
            layoutNoInternet.visibility = View.VISIBLE
            errorImg.setImageResource(R.drawable.img_no_internet_connection)
            tvNoInternet.setText(R.string.no_internet_message)
            btnRefresh.visibility = View.VISIBLE
        }
    }

    override fun showLoadingState() {
        Log.d("TEST_LIB", "LoadingState")
        getLoaderType().let {
            if (it != Loader.Type.DISABLE) {
                loadingState()
            }
        }
    }

    /**
     * Clearing ERROR here lets the next showContentState reveal the page.
     */
    private fun loadingState() {
        ERROR = false
        binding.apply {
            progressBar.visibility = View.VISIBLE
            web.visibility = View.GONE
            layoutNoInternet.visibility = View.INVISIBLE
        }
    }

    override fun uploadFiles(filePathCallback: ValueCallback<Array<Uri>>?) {
        uploadFilesAct(filePathCallback)
    }

    fun setLoaderType(type: Loader.Type) {
        binding.progressBar.setLoaderType(type)
    }

    override fun acceptGDPR() {
        startGame()
    }

    fun startGame() {
        // The flag is saved before the game intent is checked, so it persists even when no game
        // starts, and every later onCreate calls startGame again.
        saveGDRPStatus()
        getGameIntent()?.let {
            startActivity(it)
            finish()
        }
    }

    fun saveGDRPStatus() {
        // The file name is also used as the key; gdprWasChecked reads the same pair.
        val sharedPref = getSharedPreferences("ADV_SP_NAME", MODE_PRIVATE)
        with(sharedPref.edit()) {
            putBoolean("ADV_SP_NAME", true)
            apply()
        }
    }

    open fun getGameIntent(): Intent? {
        // A missing or non-Intent GAME_INTENT_KEY (GDPRSActivity's intent has none) gives null,
        // and startGame then starts nothing.
        return intent.extras?.get("GAME_INTENT_KEY") as? Intent
    }

    override fun declineGDPR() {
        // Only informs the user; the flag is not saved, so consent can still be given later.
        Snackbar.make(binding.root, R.string.decline_gdpr, Snackbar.LENGTH_LONG).show()
    }

    override fun didShowAdv() {
        Log.e("TEST", "didShowAdv")
    }

    override fun didShowGDPR() {
        Log.e("TEST", "didShowGDPR")
    }

    override fun openDeeplink(url: String) {
        Log.e("TEST", "openDeeplink:$url")
        val uriString = getDeeplinkUri(url)
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
        // A chooser is always shown, even when the URI was rewritten to a store link.
        startActivity(Intent.createChooser(browserIntent,"Open"))
    }

    // Keeps the deeplink if the app is installed, otherwise points to its store page
    private fun AdvertisingActivity.findPackage(url: String, packageName: String): String {
        return packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES).firstOrNull { it.packageName == packageName }?.let { url } ?: run { "market://details?id=$packageName" }
    }

    private fun AdvertisingActivity.getDeeplinkUri(uri: String): String {
        // Maps package names to the URL schemes they handle; no scheme appears in two lists, so
        // the map's iteration order cannot change the result.
        val deeplinkPackage = hashMapOf(
            "org.telegram.messenger" to arrayListOf("tg", "ton", "tgb"),
            "com.whatsapp" to arrayListOf("upi", "whatsapp", "whatsapp-consumer"),
            "com.skype.raider" to arrayListOf("appcenter", "msal7af9bb57-8f28-450b-a9e6-2db3944236fb")
        )

        // A URL with no scheme, or a scheme differing in case, matches no entry.
        deeplinkPackage.entries.forEach { entry ->
            if (entry.value.firstOrNull { it == Uri.parse(uri).scheme } != null) {
                Log.e("packageByDeeplink", "find deeplink in ${entry.key}")
                return findPackage(uri, entry.key)
            }
        }
        // Schemes not in the map pass through unchanged.
        return uri
    }


    fun gdprWasChecked(): Boolean {
        val sharedPref = getSharedPreferences("ADV_SP_NAME", MODE_PRIVATE)
        // Defaults to false until saveGDRPStatus has run once.
        return sharedPref.getBoolean("ADV_SP_NAME", false)
    }
}
