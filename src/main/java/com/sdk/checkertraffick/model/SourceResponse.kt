package com.sdk.checkertraffick.model

/**
 * Where the user came from: organic, or the install-task app that sent them. Saved as JSON.
 */
data class SourceResponse(val source: String) {
    companion object {
        fun organic() = SourceResponse("organic")
        fun aurum() = SourceResponse("aurum")
        fun merchfox() = SourceResponse("merchfox")
        fun profit() = SourceResponse("profit")
        fun pfi() = SourceResponse("pfi")
        fun appcent() = SourceResponse("appcent")
        fun advertapp() = SourceResponse("advertapp")
    }
}
