/*
 * Small top-level helpers that pass text to loggers, concatenate strings or fill StringBuilders,
 * index char sequences and unsigned arrays, and add entries to maps. Loggers get their text one of
 * two ways: ex.message appended to a StringBuilder the caller supplies, or a prefix joined to the
 * exception's toString. None of the helpers keeps state, but those that take a builder leave the
 * appended text in it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.log

import android.content.SharedPreferences
import android.graphics.Canvas
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.renderscript.Allocation
import androidx.renderscript.Element
import cn.jiguang.bd.d
import cn.jpush.android.helper.Logger
import com.huawei.hms.support.log.HMSLog
import com.huawei.secure.android.common.encrypt.utils.b
import kotlin.jvm.internal.InlineMarker
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.coroutines.flow.noImpl
import galbedex.lib.entity.Event

// noImpl, cancelConsumed and KotlinNothingValueException are not public API of their libraries
internal fun throwNotImplemented(): KotlinNothingValueException {
    // The exception is returned, not thrown, so the caller has to throw it itself.
    noImpl()
    return KotlinNothingValueException()
}

/**
 * Restores canvas to save count count between InlineMarker finallyStart and finallyEnd; the two
 * depths are only passed to those markers.
 */
fun restoreCanvasToCount(startDepth: Int, canvas: Canvas, count: Int, endDepth: Int): Unit {
    InlineMarker.finallyStart(startDepth)
    canvas.restoreToCount(count)
    InlineMarker.finallyEnd(endDepth)
}

/**
 * Cancels the channel as consumed with cause, between the same pair of markers as
 * restoreCanvasToCount; cause may be null.
 */
fun cancelChannelConsumed(startDepth: Int, channel: ReceiveChannel<*>, cause: Throwable?, endDepth: Int): Unit {
    InlineMarker.finallyStart(startDepth)
    channel.cancelConsumed(cause)
    InlineMarker.finallyEnd(endDepth)
}

/**
 * apply updates the in-memory value at once and writes to disk asynchronously, so an immediate
 * read sees the new value.
 */
fun putStringPref(prefs: SharedPreferences, key: String, value: String): Unit = prefs.edit().putString(key, value).apply()

/**
 * Appends ex.message to sb, so sb keeps that text afterwards, and a null message is appended as
 * the text null; sb holding "load failed: " and message "timeout" logs "load failed: timeout".
 */
fun logHmsError(ex: Exception, sb: StringBuilder, tag: String): Unit {
    HMSLog.e(tag, sb.append(ex.message).toString())
}

fun logEncryptError(ex: Exception, sb: StringBuilder, tag: String): Unit {
    b.b(tag, sb.append(ex.message).toString())
}

/**
 * Prefix "count=" with value 3 logs count=3.
 */
fun logHmsInfo(prefix: String, value: Int, tag: String): Unit {
    HMSLog.i(tag, "$prefix$value")
}

/**
 * Each call wraps value in a new Event; assigning value directly is allowed only on the main
 * thread.
 */
fun postEvent(value: String, liveData: MutableLiveData<Event<String>>): Unit {
    liveData.value = Event(value)
}

/**
 * An index outside 0 until length throws before transform runs; the result is whatever transform
 * returns.
 */
fun CharSequence.mapCharAt(index: Int, transform: (Char) -> Any?) = transform(this[index])

/**
 * Uses ex.toString(), which includes the exception class: prefix "err: " with an IOException whose
 * message is x gives err: java.io.IOException: x.
 */
fun logJiguangDebug(prefix: String, ex: Throwable, tag: String): Unit {
    cn.jiguang.an.a.d(tag, "$prefix$ex")
}

fun logJiguangError(prefix: String, ex: Throwable, tag: String): Unit {
    d.g(tag, "$prefix$ex")
}

fun logJPushWarning(prefix: String, ex: Throwable, tag: String): Unit {
    Logger.w(tag, "$prefix$ex")
}

/**
 * Appends with no separator beyond b: (sb, 3, ':', "x") adds 3:x after whatever sb already holds.
 */
fun appendIntCharString(sb: StringBuilder, a: Int, b: Char, c: String): Unit {
    sb.append(a).append(b).append(c)
}

fun appendIntStringIntString(sb: StringBuilder, a: Int, b: String, c: Int, d: String): Unit {
    sb.append(a).append(b).append(c).append(d)
}

fun appendStringCharString(sb: StringBuilder, a: String, b: Char, c: String): Unit {
    sb.append(a).append(b).append(c)
}

fun appendFourStrings(sb: StringBuilder, a: String, b: String, c: String, d: String): Unit {
    sb.append(a).append(b).append(c).append(d)
}

/**
 * Unlike logJiguangDebug, this uses ex.message only, so the exception class is left out.
 */
fun logJiguangDebugException(ex: Throwable, sb: StringBuilder, tag: String): Unit {
    cn.jiguang.an.a.d(tag, sb.append(ex.message).toString())
}

fun logJiguangErrorException(ex: Throwable, sb: StringBuilder, tag: String): Unit {
    d.g(tag, sb.append(ex.message).toString())
}

fun logJPushWarnException(ex: Throwable, sb: StringBuilder, tag: String): Unit {
    Logger.w(tag, sb.append(ex.message).toString())
}

/**
 * transform receives the unsigned value, so a stored byte of -1 arrives as 255u.
 */
fun UByteArray.mapUByteAt(index: Int, transform: (UByte) -> Any?) = transform(this[index])

/**
 * Builds the text like logJPushWarnException but passes it to Logger.ww instead of Logger.w.
 */
fun logJPushWarnWithException(ex: Throwable, sb: StringBuilder, tag: String): Unit {
    Logger.ww(tag, sb.append(ex.message).toString())
}

fun logJPushException(ex: Throwable, sb: StringBuilder, tag: String): Unit {
    cn.jpush.android.r.b.f(tag, sb.append(ex.message).toString())
}

/**
 * This compares the element type of the allocation against element, not the sizes of the two.
 */
fun isAllocationCompatible(allocation: Allocation, element: Element) = allocation.type.element.isCompatible(element)

/**
 * Trims first, then replaces, with no second trim: "  ab " with target "ab" and replacement ""
 * becomes "ab", then "", giving true, while " a b " with target "a" becomes " b", giving false.
 */
fun String.isBlankAfterReplace(target: String, replacement: String) = TextUtils.isEmpty(trim().replace(target, replacement))

/**
 * A stored Int of -1 reaches transform as 4294967295u; an out-of-range index throws first.
 */
fun UIntArray.mapUIntAt(index: Int, transform: (UInt) -> Any?) = transform(this[index])

fun ULongArray.mapULongAt(index: Int, transform: (ULong) -> Any?) = transform(this[index])

/**
 * This computes (value - origin) * scale + offset. For example, value 5, origin 1, scale 2 and offset 3
 * give (5 - 1) * 2 + 3 = 11.
 */
fun scaleOffset(value: Float, origin: Float, scale: Float, offset: Float) = (value - origin) * scale + offset

fun UShortArray.mapUShortAt(index: Int, transform: (UShort) -> Any?) = transform(this[index])

/**
 * Each check throws when its value is null, naming receiverName or transformName; transform is
 * never invoked, so only length is returned.
 */
fun CharSequence.requireLength(receiverName: String, transform: Function1<*, *>, transformName: String): Int {
    Intrinsics.checkNotNullParameter(this, receiverName)
    Intrinsics.checkNotNullParameter(transform, transformName)
    return length
}

fun concatStringInt(prefix: String, value: Int): String = prefix + value

fun concatStringIntString(prefix: String, value: Int, suffix: String): String = prefix + value + suffix

fun concatStringIntStringInt(a: String, b: Int, c: String, d: Int): String = a + b + c + d

fun concatStringLong(prefix: String, value: Long): String = prefix + value

/**
 * A null fragment is written as the text null.
 */
fun concatFragment(prefix: String, fragment: Fragment?, suffix: String): String = prefix + fragment + suffix

fun concatObject(prefix: String, value: Any?): String = prefix + value

fun concatStrings(a: String, b: String): String = a + b

fun concatThreeStrings(a: String, b: String, c: String): String = a + b + c

/**
 * The returned string holds all of sb, including text it had before the call.
 */
fun appendIntCharToString(sb: StringBuilder, a: Int, b: Char): String = sb.append(a).append(b).toString()

fun appendIntStringToString(sb: StringBuilder, a: Int, b: String): String = sb.append(a).append(b).toString()

fun appendTwoStringsToString(sb: StringBuilder, a: String, b: String): String = sb.append(a).append(b).toString()

/**
 * A negative other wraps through toUInt: 5u plus -1 adds 4294967295u and, modulo 2^32, gives 4u.
 */
operator fun UInt.plus(other: Int): UInt = this + other.toUInt()

/**
 * Returns the builder rather than a string so callers can keep appending.
 */
fun startBuilder(value: String): StringBuilder = StringBuilder().append(value)

fun buildStringIntString(a: String, b: Int, c: String): StringBuilder = StringBuilder().append(a).append(b).append(c)

fun buildStringIntStringIntString(a: String, b: Int, c: String, d: Int, e: String): StringBuilder = StringBuilder().append(a).append(b).append(c).append(d).append(e)

fun buildStringLongString(a: String, b: Long, c: String): StringBuilder = StringBuilder().append(a).append(b).append(c)

fun buildTwoStrings(a: String, b: String): StringBuilder = StringBuilder().append(a).append(b)

fun buildThreeStrings(a: String, b: String, c: String): StringBuilder = StringBuilder().append(a).append(b).append(c)

fun buildFiveStrings(a: String, b: String, c: String, d: String, e: String): StringBuilder = StringBuilder().append(a).append(b).append(c).append(d).append(e)

/**
 * A list already under key is replaced; a LinkedHashMap keeps the key's first insertion position,
 * and adding to the returned list changes the stored one.
 */
fun LinkedHashMap<Any?, ArrayList<Any?>>.putNewArrayList(key: Any?): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    this[key] = list
    return list
}

fun MutableMap<Any?, ArrayList<Any?>>.putNewArrayListInMap(key: Any?): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    this[key] = list
    return list
}

fun MutableMap<String, HashMap<Any?, Any?>>.putNestedMap(key: String, value: HashMap<Any?, Any?>): HashMap<Any?, Any?> {
    this[key] = value
    return HashMap()
}

/**
 * Uses the last included value: (1..10) with 5 gives 15, and an empty range 5..1 still gives 1 +
 * value.
 */
fun IntRange.addToRangeEnd(value: Int): Int = endInclusive + value

/**
 * Checks the receiver and transform as requireLength does, then returns a new iterator; transform
 * is never called.
 */
fun Iterable<*>.iteratorOf(receiverName: String, transform: Function1<*, *>, transformName: String): Iterator<*> {
    Intrinsics.checkNotNullParameter(this, receiverName)
    Intrinsics.checkNotNullParameter(transform, transformName)
    return iterator()
}

/**
 * For a sequence that can be iterated only once, this call uses up its one iteration.
 */
fun Sequence<*>.sequenceIteratorOf(receiverName: String, transform: Function1<*, *>, transformName: String): Iterator<*> {
    Intrinsics.checkNotNullParameter(this, receiverName)
    Intrinsics.checkNotNullParameter(transform, transformName)
    return iterator()
}
