package com.landatro.gdprs.tools

/**
 * A URL with a scheme and one trailing "/", so a path can be appended: "ual.example" gives
 * "https://ual.example/".
 */
fun String.formatURL(): String {
    val url = trim().trimEnd('/')
    return (if (url.contains("://")) url else "https://$url") + "/"
}
