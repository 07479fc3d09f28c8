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

internal class z0_2(string: String) {
    private val a: Parcel = Parcel.obtain().apply {
        // Flag 0 is Base64.DEFAULT, and input that is not valid Base64 throws here.
        val data = Base64.decode(string, 0)
        unmarshall(data, 0, data.size)
        // unmarshall leaves the read position at the end of the data, so without this rewind every
        // read would find nothing.
        setDataPosition(0)
    }

    private fun a(): Int = a.dataAvail()

    fun d(): Color = Color(p())

    private fun b(): BaselineShift = BaselineShift(e())

    private fun c(): Byte = a.readByte()

    private fun e(): Float = a.readFloat()

    private fun i(): Int = a.readInt()

    private fun j(): Shadow =
        Shadow(d(), Offset(e(), e()), e())

    private fun l(): String? = a.readString()

    private fun m(): TextDecoration {
        val mask = i()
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

    private fun n(): TextGeometricTransform = TextGeometricTransform(
        e(), e()
    )

    fun o(): TextUnit {
        val type = when (c().toInt()) {
            1 -> TextUnitType.Sp
            2 -> TextUnitType.Em
            else -> TextUnitType.Unspecified
        }
        // no value follows an unspecified type
        return when (type) {
            TextUnitType.Unspecified -> TextUnit.Unspecified
            else -> TextUnit(e(), type)
        }
    }

    /**
     * The long's bits are reinterpreted, so -1 becomes 2^64 - 1 rather than failing.
     */
    private fun p(): ULong = a.readLong().toULong()

    fun f(): FontStyle {
        return when (c().toInt()) {
            0 -> FontStyle.Normal
            1 -> FontStyle.Italic
            else -> FontStyle.Normal // unknown values fall back to the value for 0
        }
    }

    fun g(): FontSynthesis {
        return when (c().toInt()) {
            0 -> FontSynthesis.None
            1 -> FontSynthesis.All
            2 -> FontSynthesis.Weight
            3 -> FontSynthesis.Style
            else -> FontSynthesis.None // unknown values fall back to the value for 0
        }
    }

    fun h(): FontWeight {
        val value = i()
        return FontWeight(value)
    }

    fun k(): SpanStyle {
        val spanStyle = s1_2()
        // A truncated field stops parsing at its guard, and the style read so far is still
        // returned.
        while (a.dataAvail() > 1) { // a tag byte plus at least one byte of data
            // A tag with no branch is skipped on its own, and the next byte is read as a tag.
            when (c().toInt()) {
                1 -> {
                    if (a() < 8) break // a long
                    spanStyle.c(d())
                }

                2 -> {
                    if (a() < 5) break // a type byte and a float
                    spanStyle.e(o())
                }

                3 -> {
                    if (a() < 4) break // an int
                    spanStyle.h(h())
                }

                4 -> {
                    if (a() < 1) break
                    spanStyle.f(f())
                }

                5 -> {
                    if (a() < 1) break
                    spanStyle.g(g())
                }

                6 -> {
                    spanStyle.d(l())
                }

                7 -> {
                    if (a() < 5) break // a type byte and a float
                    spanStyle.i(o())
                }

                8 -> {
                    if (a() < 4) break // a float
                    spanStyle.b(b())
                }

                9 -> {
                    if (a() < 8) break
                    spanStyle.l(n())
                }

                10 -> {
                    if (a() < 8) break
                    spanStyle.a(d())
                }

                11 -> {
                    if (a() < 4) break
                    spanStyle.k(m())
                }

                12 -> {
                    if (a() < 20) break // a long, two floats and a float
                    spanStyle.j(j())
                }
            }
        }
        return spanStyle.m()
    }
}
