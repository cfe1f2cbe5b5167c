/*
 * Adds appending of styled pieces to SpannableStringBuilder.
 */
package info.quanovan.funemo.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class SpanTextBuilder extends SpannableStringBuilder {

    public SpanTextBuilder(CharSequence text) {
        super(text);
    }

    /**
     * Appends the text with every given span set on it.
     */
    public SpanTextBuilder append(CharSequence text, Object... spans) {
        int start = length();
        // With one argument this resolves to the inherited append, not back to this varargs
        // method.
        append(text);
        for (Object span : spans) {
            // EXCLUSIVE_EXCLUSIVE keeps text appended later outside these spans.
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
