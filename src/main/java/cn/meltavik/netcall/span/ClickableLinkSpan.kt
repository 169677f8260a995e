/*
 * Base for clickable text spans drawn in the paint's link colour without underline; subclasses
 * supply onClick.
 */
package cn.meltavik.netcall.span

import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class ClickableLinkSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
