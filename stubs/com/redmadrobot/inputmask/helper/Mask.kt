// Stand-in for input-mask-android (not served here), written from the formats the code uses:
//   [0] a required digit, [9] an optional digit, [A] a required letter, [a] an optional letter, [_] any letter or
//   digit; {text} text that is put in both the formatted and the extracted value; other characters are put in the
//   formatted value only. "{+7} ([000]) [000]-[00]-[00]" makes "+7 (999) 123-45-67" of "9991234567", extracting
//   "+79991234567".
package com.redmadrobot.inputmask.helper

import com.redmadrobot.inputmask.model.CaretString

class Mask(format: String) {

    class Result(val formattedText: CaretString, val extractedValue: String, val complete: Boolean)

    private sealed class Token {
        class Slot(val kind: Char) : Token()
        class Constant(val char: Char) : Token()
        class Literal(val char: Char) : Token()
    }

    private val tokens: List<Token> = buildList {
        var block: Char? = null
        for (c in format) when {
            block == null && (c == '[' || c == '{') -> block = c
            block != null && (c == ']' || c == '}') -> block = null
            block == '[' -> add(Token.Slot(c))
            block == '{' -> add(Token.Constant(c))
            else -> add(Token.Literal(c))
        }
    }

    fun apply(text: CaretString, autocomplete: Boolean = false): Result {
        val input = text.string
        val fill = autocomplete || (text.caretGravity as? CaretString.CaretGravity.FORWARD)?.autocomplete == true
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var i = 0
        var complete = true
        for (token in tokens) {
            when (token) {
                is Token.Slot -> {
                    while (i < input.length && !fits(token.kind, input[i])) i++
                    if (i < input.length) {
                        formatted.append(input[i]); extracted.append(input[i]); i++
                    } else if (token.kind == '0' || token.kind == 'A' || token.kind == '_') {
                        complete = false
                    }
                }
                is Token.Constant, is Token.Literal -> {
                    val c = if (token is Token.Constant) token.char else (token as Token.Literal).char
                    if (i < input.length && input[i] == c) i++
                    if (i < input.length || fill) {
                        formatted.append(c)
                        if (token is Token.Constant) extracted.append(c)
                    }
                }
            }
            if (!complete) break
        }
        return Result(CaretString(formatted.toString(), formatted.length), extracted.toString(), complete)
    }

    private fun fits(kind: Char, c: Char) = when (kind) {
        '0', '9' -> c.isDigit()
        'A', 'a' -> c.isLetter()
        else -> c.isLetterOrDigit()
    }

    companion object {
        private val cache = mutableMapOf<String, Mask>()

        fun getOrCreate(format: String, customNotations: List<Any>): Mask = synchronized(cache) {
            cache.getOrPut(format) { Mask(format) }
        }
    }
}
