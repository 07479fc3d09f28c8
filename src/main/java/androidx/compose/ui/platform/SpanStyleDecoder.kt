// MutableSpanStyle is internal to Compose's ui module.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package androidx.compose.ui.platform

import android.os.Parcel
import android.util.Base64
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

/**
 * Rebuilds a SpanStyle from a Base64 string of Parcel bytes; every decode call advances the one
 * shared parcel position, so values must be read in the exact order they were written.
 */
internal class SpanStyleDecoder(string: String) {
    /**
     * The parcel is filled once when the decoder is constructed, and the position is set back to 0
     * so that the first read starts at the first decoded byte.
     */
    private val parcel: Parcel = Parcel.obtain().apply {
        // Input that is not valid Base64 throws here.
        val data = Base64.decode(string, Base64.DEFAULT)
        unmarshall(data, 0, data.size)
        setDataPosition(0)
    }

    /**
     * Counts the bytes not yet read, which decodeSpanStyle checks before each value so that it
     * never reads past the end of the data.
     */
    private fun dataAvailable(): Int = parcel.dataAvail()

    /**
     * The 64 bits are read as a signed long and reinterpreted as unsigned, so the packed color
     * value keeps all its bits.
     */
    fun decodeColor(): Color = Color(decodeULong())

    private fun decodeBaselineShift(): BaselineShift = BaselineShift(decodeFloat())

    private fun decodeByte(): Byte = parcel.readByte()

    private fun decodeFloat(): Float = parcel.readFloat()

    private fun decodeInt(): Int = parcel.readInt()

    /**
     * Reads 20 bytes in order: the color (8), the offset x, the offset y and the blur radius (4
     * each).
     */
    private fun decodeShadow(): Shadow =
        Shadow(decodeColor(), Offset(decodeFloat(), decodeFloat()), decodeFloat())

    private fun decodeString(): String? = parcel.readString()

    /**
     * Reads one int and tests only the Underline and LineThrough mask bits; any other bits in the
     * int are ignored.
     */
    private fun decodeTextDecoration(): TextDecoration {
        val mask = decodeInt()
        // A mask holding both bits yields the combined value, and one holding neither yields None.
        val hasUnderline = (TextDecoration.Underline.mask and mask) != 0
        val hasLineThrough = (mask and TextDecoration.LineThrough.mask) != 0
        return when {
            hasUnderline && hasLineThrough -> {
                TextDecoration.combine(
                    listOf(TextDecoration.Underline, TextDecoration.LineThrough)
                )
            }

            hasUnderline -> TextDecoration.Underline
            hasLineThrough -> TextDecoration.LineThrough
            else -> TextDecoration.None
        }
    }

    /**
     * Reads two floats, 8 bytes in all, as the first and second constructor arguments.
     */
    private fun decodeTextGeometricTransform(): TextGeometricTransform = TextGeometricTransform(
        decodeFloat(), decodeFloat()
    )

    /**
     * Reads either 1 or 5 bytes: a type byte, then a float only for Sp or Em; for example, byte 1
     * followed by 16.0f gives 16.sp.
     */
    fun decodeTextUnit(): TextUnit {
        val type = when (decodeByte().toInt()) {
            1 -> TextUnitType.Sp
            2 -> TextUnitType.Em
            else -> TextUnitType.Unspecified
        }
        // no value follows an unspecified type
        return when (type) {
            TextUnitType.Unspecified -> TextUnit.Unspecified
            else -> TextUnit(decodeFloat(), type)
        }
    }

    private fun decodeULong(): ULong = parcel.readLong().toULong()

    fun decodeFontStyle(): FontStyle {
        return when (decodeByte().toInt()) {
            0 -> FontStyle.Normal
            1 -> FontStyle.Italic
            else -> FontStyle.Normal // unknown values fall back to the value for 0
        }
    }

    fun decodeFontSynthesis(): FontSynthesis {
        return when (decodeByte().toInt()) {
            0 -> FontSynthesis.None
            1 -> FontSynthesis.All
            2 -> FontSynthesis.Weight
            3 -> FontSynthesis.Style
            else -> FontSynthesis.None // unknown values fall back to the value for 0
        }
    }

    fun decodeFontWeight(): FontWeight {
        return FontWeight(decodeInt())
    }

    /**
     * Tags may arrive in any order, and a repeated tag overwrites the earlier value; an unknown
     * tag consumes only its own byte, and a value too short for its tag ends decoding while the
     * fields already read are kept.
     */
    fun decodeSpanStyle(): SpanStyle {
        val spanStyle = MutableSpanStyle()
        // When a single byte is left, it cannot hold both a tag and a value, so the loop stops
        // without reading it.
        while (parcel.dataAvail() > 1) { // a tag byte plus at least one byte of data
            when (decodeByte().toInt()) {
                1 -> {
                    // This break leaves the whole while loop rather than just the when, so
                    // truncated data ends decoding instead of skipping one field.
                    if (dataAvailable() < 8) break // a long
                    spanStyle.color = decodeColor()
                }

                2 -> {
                    // The check asks for 5 bytes even though an unspecified type reads only one,
                    // so a trailing unspecified size with fewer than 5 bytes left is dropped.
                    if (dataAvailable() < 5) break // a type byte and a float
                    spanStyle.fontSize = decodeTextUnit()
                }

                3 -> {
                    if (dataAvailable() < 4) break // an int
                    spanStyle.fontWeight = decodeFontWeight()
                }

                4 -> {
                    if (dataAvailable() < 1) break
                    spanStyle.fontStyle = decodeFontStyle()
                }

                5 -> {
                    if (dataAvailable() < 1) break
                    spanStyle.fontSynthesis = decodeFontSynthesis()
                }

                6 -> {
                    // No length check is made here; the string read consumes its own length
                    // prefix, and a null result is stored as is.
                    spanStyle.fontFeatureSettings = decodeString()
                }

                7 -> {
                    if (dataAvailable() < 5) break // a type byte and a float
                    spanStyle.letterSpacing = decodeTextUnit()
                }

                8 -> {
                    if (dataAvailable() < 4) break // a float
                    spanStyle.baselineShift = decodeBaselineShift()
                }

                9 -> {
                    // Two floats, 8 bytes in all.
                    if (dataAvailable() < 8) break
                    spanStyle.textGeometricTransform = decodeTextGeometricTransform()
                }

                10 -> {
                    if (dataAvailable() < 8) break
                    spanStyle.background = decodeColor()
                }

                11 -> {
                    if (dataAvailable() < 4) break
                    spanStyle.textDecoration = decodeTextDecoration()
                }

                12 -> {
                    if (dataAvailable() < 20) break // a long, two floats and a float
                    spanStyle.shadow = decodeShadow()
                }
            }
        }
        // Converts the accumulated fields into an immutable SpanStyle.
        return spanStyle.toSpanStyle()
    }
}
