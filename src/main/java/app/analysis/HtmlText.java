/*
 * Turns HTML into styled text in compact mode, where block elements get single line breaks.
 */
package app.analysis;

import android.text.Html;
import android.text.Spanned;

public final class HtmlText {


    public static Spanned fromHtml(final String textWithHtml) {
        return Html.fromHtml(textWithHtml, Html.FROM_HTML_MODE_COMPACT);
    }

}
