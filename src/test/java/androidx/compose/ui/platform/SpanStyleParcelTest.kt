// SpanStyleDecoder and ForceDarkMode are internal to the app module, which the test compilation
// does not count itself part of.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package androidx.compose.ui.platform

import android.os.Parcel
import android.util.Base64
import android.view.View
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
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Robolectric supplies the Android Parcel and Base64 classes that the decoder input is built with.
 */
@RunWith(RobolectricTestRunner::class)
class SpanStyleParcelTest {
    /**
     * Writes the raw fields into a Parcel, marshals it to bytes, Base64-encodes them and decodes
     * the string, so each test shows the exact wire layout.
     */
    private fun decode(write: Parcel.() -> Unit) = SpanStyleDecoder(
        Base64.encodeToString(Parcel.obtain().apply(write).marshall(), Base64.DEFAULT)
    ).decodeSpanStyle()

    /**
     * Stores the colour's full packed value bit for bit as a long.
     */
    private fun Parcel.color(color: Color) = writeLong(color.value.toLong())

    @Test fun decodesEveryField() {
        // Each field is a tag byte followed by its payload, and the tags follow the field order of
        // the expected style. For text units, a byte picks the unit before the float: 1 gives
        // 14.sp and 2 gives 0.5.em.
        val style = decode {
            writeByte(1); color(Color.Red)
            writeByte(2); writeByte(1); writeFloat(14f)
            writeByte(3); writeInt(700)
            writeByte(4); writeByte(1)
            writeByte(5); writeByte(2)
            writeByte(6); writeString("smcp")
            writeByte(7); writeByte(2); writeFloat(0.5f)
            writeByte(8); writeFloat(0.3f)
            writeByte(9); writeFloat(2f); writeFloat(0.25f)
            writeByte(10); color(Color.Blue)
            // Mask 3 combines the underline and line-through bits, which the loop below checks one
            // at a time.
            writeByte(11); writeInt(3)
            // A shadow is a colour, then offset x and y, then blur radius.
            writeByte(12); color(Color.Green); writeFloat(1f); writeFloat(2f); writeFloat(3f)
        }
        val expected = SpanStyle(
            color = Color.Red, fontSize = 14.sp, fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic,
            fontSynthesis = FontSynthesis.Weight, fontFeatureSettings = "smcp", letterSpacing = 0.5.em,
            baselineShift = BaselineShift(0.3f), textGeometricTransform = TextGeometricTransform(2f, 0.25f),
            background = Color.Blue, textDecoration = TextDecoration.Underline + TextDecoration.LineThrough,
            shadow = Shadow(Color.Green, Offset(1f, 2f), 3f),
        )
        // SpanStyle equality covers every field, so any misread or shifted field fails here.
        assertEquals(expected, style)
    }

    @Test fun readingRules() {
        val light = SpanStyle(fontWeight = FontWeight(300))
        // An unspecified text unit has no value after it, an unknown tag is skipped, and a truncated
        // field ends the style.
        assertEquals(light, decode { writeByte(2); writeByte(0); writeByte(3); writeInt(300) })
        // Tag 42 is consumed without a payload, and reading continues at the weight.
        assertEquals(light, decode { writeByte(42); writeByte(3); writeInt(300) })
        // A colour tag needs a long, but only an int follows, so the colour is dropped and the
        // weight read before it stays.
        assertEquals(light, decode { writeByte(3); writeInt(300); writeByte(1); writeInt(5) })
        for ((mask, decoration) in listOf(0 to TextDecoration.None, 1 to TextDecoration.Underline, 2 to TextDecoration.LineThrough)) {
            assertEquals(decoration, decode { writeByte(11); writeInt(mask) }.textDecoration)
        }
        // An unknown style byte falls back to Normal, and an unknown synthesis byte falls back to
        // None.
        assertEquals(FontStyle.Normal, decode { writeByte(4); writeByte(7) }.fontStyle)
        assertEquals(FontSynthesis.None, decode { writeByte(5); writeByte(9) }.fontSynthesis)
    }

    // Only native graphics keep a view's force-dark flag, which is on by default.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun turnsForceDarkOff() {
        val view = View(RuntimeEnvironment.getApplication())
        // The call must clear isForceDarkAllowed on the given view.
        ForceDarkMode.disallowForceDark(view)
        assertFalse(view.isForceDarkAllowed)
    }
}
