// Stand-in for the maker's URL cipher library, which is not to be had: it decodes nothing and
// hands the text on unchanged.
package com.ma.kmmcipher.shared

class Cipher {
    fun decryptUal(ual: String): String = ual
}
