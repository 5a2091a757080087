/*
 * Hosts a CompileBuilder inside a WebViewActivity and passes activity results to it through a
 * shared channel. onCreate gets the builder from the subclass, attaches the channel, starts
 * checkUserStatus and applies the builder's loader type to the loader view. onActivityResult later
 * sends a string or null from an IO coroutine.
 */
package com.ma.compilebuilder

import android.content.Intent
import android.os.Bundle
import com.ma.compilebuilder.databinding.ActivityCompileBuilderBinding
import com.landatro.webviewactivity.WebViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

abstract class CompileBuilderActivity:WebViewActivity() {
    private lateinit var compileBuilder: CompileBuilder
    private lateinit var binding: ActivityCompileBuilderBinding
    /**
     * Created with default capacity, so it is a rendezvous channel: each send suspends until the
     * builder side receives.
     */
    val channel= Channel<String?>()
    /**
     * Plain Job parent, so a failing child cancels the whole scope; onDestroy cancels it before
     * stopping the builder's scope.
     */
    private val scope=CoroutineScope(Job()+Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ActivityCompileBuilderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (this::compileBuilder.isLateinit){
            compileBuilder =insertYourCodeHere().apply {
                setChannel(channel)
            }
            compileBuilder.checkUserStatus()
            binding.loader.setLoaderType(compileBuilder.getLoaderType())
        }


    }

    override fun onDestroy() {
        scope.cancel()
        compileBuilder.stopScope()
        super.onDestroy()
    }

    abstract fun insertYourCodeHere():CompileBuilder
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this result code produces a value; when the Intent is missing, null is still sent,
        // so the receiver is not left waiting.
        if (resultCode == 58008) {
            if (data != null) {
                scope.launch {
                    val string = data.getStringExtra("UAL_INTENT_KEY")
                    // Turns a blank extra into null, so receivers handle a single empty case.
                    channel.send(string.nullIfBlank())
                }
            } else {
                scope.launch {
                    channel.send(null)
                }
            }
        }
        // A cancelled check closes this activity.
        if (resultCode == RESULT_CANCELED){
            finish()
        }
    }

}
