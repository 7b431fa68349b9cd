/*
 * Holds one combination record filled field by field from XML, and renders it as a single labelled
 * line of text.
 */
package app.lottery.data;

import app.analysis.FontStyleUtils;

public final class CombData {

    public String curDraw;
    public String freq;
    public Integer id;
    public String pairs;

    public CombData() {
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CombData{totalRec='");
        // No field backs totalRec: appending a null String writes the text null, so this entry
        // always reads totalRec='null'.
        sb.append((String) null);
        sb.append('\'');
        sb.append(", freq='");
        FontStyleUtils.appendSeparated(sb, freq, '\'', ", pairs='");
        FontStyleUtils.appendSeparated(sb, pairs, '\'', ", curDraw='");
        FontStyleUtils.appendSeparated(sb, curDraw, '\'', ", id=");
        sb.append(id);
        sb.append('}');
        return sb.toString();
    }
}
