package androidx.compose.ui.platform

import android.os.Parcel
import android.util.Base64
import i2.p_2
import l2.u_2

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

    fun d(): c1.p1_2 = c1.p1_2(p())

    private fun b(): i2.a_2 = i2.a_2(e())

    private fun c(): Byte = a.readByte()

    private fun e(): Float = a.readFloat()

    private fun i(): Int = a.readInt()

    private fun j(): c1.p4_2 =
        c1.p4_2(d(), b1.a(e(), e()), e())

    private fun l(): String? = a.readString()

    private fun m(): i2.k_2 {
        val mask = i()
        // A mask holding both bits yields the combined value, and one holding neither yields c().
        val hasUnderline = (i2.k_2.b().e() and mask) != 0
        val hasLineThrough = (mask and i2.k_2.d().e()) != 0
        return when {
            hasUnderline && hasLineThrough -> {
                i2.k_2.a(
                    listOf(i2.k_2.b(), i2.k_2.d())
                )
            }

            hasUnderline -> i2.k_2.b()
            hasLineThrough -> i2.k_2.d()
            else -> i2.k_2.c()
        }
    }

    private fun n(): p_2 = p_2(
        e(), e()
    )

    fun o(): l2.s_2 {
        val type = when (c().toInt()) {
            1 -> u_2.b()
            2 -> u_2.a()
            else -> u_2.c()
        }
        // no value follows an unspecified type
        return when (type) {
            u_2.c() -> l2.s_2.a()
            else -> l2.a(e(), type)
        }
    }

    /**
     * The long's bits are reinterpreted, so -1 becomes 2^64 - 1 rather than failing.
     */
    private fun p(): ULong = a.readLong().toULong()

    fun f(): c2.x_2 {
        return when (c().toInt()) {
            0 -> c2.x_2.b()
            1 -> c2.x_2.a()
            else -> c2.x_2.b() // unknown values fall back to the value for 0
        }
    }

    fun g(): c2.y_2 {
        return when (c().toInt()) {
            0 -> c2.y_2.b()
            1 -> c2.y_2.a()
            2 -> c2.y_2.d()
            3 -> c2.y_2.c()
            else -> c2.y_2.b() // unknown values fall back to the value for 0
        }
    }

    fun h(): c2.c0_2 {
        val value = i()
        return c2.c0_2(value)
    }

    fun k(): x1.a0_2 {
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
