package com.sdk.checkertraffick.model

import android.content.Context

/**
 * A check that AppPipe runs; callback gets each result it finds.
 */
sealed class Query(val context: Context, val callback: ((SourceResponse) -> Unit)?) {
    class PackageOfflineCheck(context: Context, callback: ((SourceResponse) -> Unit)?) :
        Query(context, callback)
}
