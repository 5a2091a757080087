/*
 * A base activity that keeps its screen in immersive full-screen mode and sends file-chooser
 * requests through an activity-result launcher. The flags field holds the current system-UI mask.
 * onAttachedToWindow and onConfigurationChanged rewrite it, while onResume and a repeating task
 * started in onStart re-apply it so that it is restored if cleared. onStart also attaches
 * ResizeWebView once. uploadFilesAct stores the caller's callback, and the launcher's result
 * handler answers it once and then clears it.
 */
package com.landatro.webviewactivity

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

open class WebViewActivity :AppCompatActivity() {
    var uploadCallback: ValueCallback<Array<Uri>>? = null
    override fun onResume() {
        super.onResume()
        window.decorView.systemUiVisibility = flags
    }
    /**
     * The default mask hides the status and navigation bars. FULLSCREEN is left out in portrait
     * and on displays with a cutout.
     */
    var flags = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

    val handlerScratch: Handler by lazy { Handler(Looper.getMainLooper()) }
    private var resizeAssisted = false

    override fun onStart() {
        super.onStart()
        // One resize helper for the activity's life: its layout listener is never removed.
        if (!resizeAssisted) ResizeWebView.assistActivity(this)
        resizeAssisted = true
        // The runnable re-posts itself, so it re-applies flags every 1500 ms until onStop removes
        // all pending callbacks on this handler.
        handlerScratch.postDelayed(object : Runnable {
            override fun run() {
                window.decorView.systemUiVisibility = flags
                handlerScratch.postDelayed(this, 1500)
            }
        }, 1500)
    }

    override fun onStop() {
        super.onStop()
        handlerScratch.removeCallbacksAndMessages(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // rootWindowInsets is read here, once the window is attached. With a cutout,
            // FULLSCREEN is dropped from the mask. With no cutout, the window FULLSCREEN flag is
            // set instead.
            val cutout = window.decorView.rootWindowInsets.displayCutout
            if (cutout != null) {
                flags =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                window.decorView.systemUiVisibility = flags
            }
            cutout ?: window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        flags = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        } else {
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
        window.decorView.systemUiVisibility = flags
    }

     /**
      * A newer call overwrites uploadCallback, so only the latest callback is answered. The
      * chooser offers only images, through ACTION_GET_CONTENT.
      */
     fun uploadFilesAct(filePathCallback: ValueCallback<Array<Uri>>?) {
        uploadCallback = filePathCallback
        var intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
         resultLauncher.launch(Intent.createChooser(intent, "File Chooser"))
    }

    /**
     * This is registered as a property initializer, which satisfies registerForActivityResult's
     * need to be called before the activity starts. Any result other than OK answers with an empty
     * array.
     */
    open var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != RESULT_OK) {
            uploadCallback?.onReceiveValue(arrayOf())
            uploadCallback = null
        }
        if (result.resultCode == RESULT_OK) {
            // Only the single data URI is delivered; with no URI the callback gets an empty array.
            uploadCallback?.onReceiveValue(result.data?.data?.let { arrayOf(it) } ?: arrayOf())
            uploadCallback = null
        }
    }
}
