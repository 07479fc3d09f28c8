package androidx.compose.ui.platform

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

/** A span style built field by field, as z0_2 reads them. */
internal class s1_2 {
    private var style = SpanStyle()

    fun a(value: Color) { style = style.copy(background = value) }
    fun b(value: BaselineShift) { style = style.copy(baselineShift = value) }
    fun c(value: Color) { style = style.copy(color = value) }
    fun d(value: String?) { style = style.copy(fontFeatureSettings = value) }
    fun e(value: TextUnit) { style = style.copy(fontSize = value) }
    fun f(value: FontStyle) { style = style.copy(fontStyle = value) }
    fun g(value: FontSynthesis) { style = style.copy(fontSynthesis = value) }
    fun h(value: FontWeight) { style = style.copy(fontWeight = value) }
    fun i(value: TextUnit) { style = style.copy(letterSpacing = value) }
    fun j(value: Shadow) { style = style.copy(shadow = value) }
    fun k(value: TextDecoration) { style = style.copy(textDecoration = value) }
    fun l(value: TextGeometricTransform) { style = style.copy(textGeometricTransform = value) }
    fun m(): SpanStyle = style
}
