/*
 * Encrypts and decrypts text with a key that is applied from its last character to its first and
 * then repeated. encrypt adds each text index to a key index modulo 69, and decrypt subtracts it,
 * adding 69 to negatives. getIndex and getChar map characters to indices 0 to 69 and back, and
 * throw on anything else. toCryptStr swaps five punctuation marks for substitutes on the way out,
 * and decrypt runs toDecryptStr first because getIndex rejects those substitutes.
 */
package com.ma.cplus

class CPlusV2 {

    /**
     * Results fall in 0 to 68; getChar(69) is 'z', which both encrypt and decrypt copy straight
     * through.
     */
    private val VOCABULARY_SIZE = 69

    /**
     * '9' minus 43 is 14 and 'Z' minus 48 is 42, closing the digit and uppercase ranges.
     */
    private val NUMERAL_SHIFT = 43
    private val UPPERCASE_SHIFT = 48
    private val LOWERCASE_SHIFT = 53

    fun encrypt(plainStr : String, key : String) : String
    {
        var str = ""
        var plainIndex = 0
        var encrypted = false
        while (!encrypted && plainIndex < plainStr.length) {
            // Both methods must reverse the key the same way: key "ab" applies b, a, b, and so on,
            // and the flag exits both loops once the text runs out partway through the key.
            for (c in key.reversed())
            {
                // the character at VOCABULARY_SIZE is passed through unchanged
                val charIndex = if (plainStr[plainIndex] == getChar(VOCABULARY_SIZE)) VOCABULARY_SIZE else (getIndex(plainStr[plainIndex]) + getIndex(c)) % VOCABULARY_SIZE
                // Example: 'a' (44) with key "ab" starts at 'b' (45), giving 89 % 69 = 20, which
                // is 'D'.
                str += getChar(charIndex)
                plainIndex++
                if (plainIndex == plainStr.length) {encrypted = true; break}
            }
        }
        return toCryptStr(str)
    }

    fun decrypt(cipherStr : String, key : String) : String
    {
        // A '~' here becomes '#' (index 0) again before any subtraction.
        val str = toDecryptStr(cipherStr)
        var plainStr = ""
        var cipherIndex = 0
        var charIndex = 0
        var decrypted = false
        while (!decrypted && cipherIndex < str.length) {
            for (c in key.reversed())
            {
                // Example: 'D' (20) minus 'b' (45) is -25, which the next line wraps to 44, 'a'.
                charIndex = getIndex(str[cipherIndex]) - getIndex(c)
                plainStr += (if (cipherStr[cipherIndex] == getChar(VOCABULARY_SIZE)) VOCABULARY_SIZE else if (charIndex < 0) charIndex + VOCABULARY_SIZE else charIndex).let(::getChar)
                cipherIndex++
                if (cipherIndex == str.length) {decrypted = true; break}
            }
        }
        return plainStr
    }


    /**
     * Punctuation takes 0 to 4, ':' and '?' take 15 and 16, and '_' takes 43; digits and letters
     * get their indices from the shifts.
     */
    private fun getIndex(char : Char) : Int
    {
        return when {
            char == '#'             -> 0
            char == '&'             -> 1
            char == '.'             -> 2
            char == '-'             -> 3
            char == '/'             -> 4
            char in '0'.. '9'       -> int(char, NUMERAL_SHIFT)
            char == ':'             -> 15
            char == '?'             -> 16
            char in 'A'.. 'Z'       -> int(char, UPPERCASE_SHIFT)
            char == '_'             -> 43
            char in 'a'.. 'z'       -> int(char, LOWERCASE_SHIFT)
            else -> throw Exception("Invalid char in url: \'$char\'")
        }
    }


    private fun int(char : Char, shift : Int) = char.toInt() - shift


    private fun getChar(index : Int) : Char
    {
        return when (index)
        {
            0                   -> '#'
            1                   -> '&'
            2                   -> '.'
            3                   -> '-'
            4                   -> '/'
            in 5.. 14           -> char(index, NUMERAL_SHIFT)
            15                  -> ':'
            16                  -> '?'
            in 17.. 42          -> char(index, UPPERCASE_SHIFT)
            43                  -> '_'
            in 44.. 69          -> char(index, LOWERCASE_SHIFT)
            else -> throw Exception("Invalid index")
        }
    }


    private fun char(index : Int, shift : Int) = (index + shift).toChar()


    private fun toCryptStr(str : String) = str.fold("", {new: String, char: Char -> new + when (char) {
            '#' -> '~'
            '&' -> '('
            '/' -> '$'
            ':' -> '*'
            '?' -> '!'
            else -> char
        }})


    /**
     * getChar never yields these five characters, so restoring them is exact.
     */
    private fun toDecryptStr(str : String) = str.fold("", {new : String, char : Char -> new + when(char) {
        '~' -> '#'
        '(' -> '&'
        '$' -> '/'
        '*' -> ':'
        '!' -> '?'
        else -> char
    }})

}
