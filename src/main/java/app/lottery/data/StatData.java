/*
 * Holds the statistics for one ball number read from XML (an Integer id and seven text fields) and
 * prints them on one labelled line.
 */
package app.lottery.data;

import app.analysis.FontStyleUtils;

public final class StatData {

    /**
     * Filled from the XML tag no, while toString labels it ballno.
     */
    public String ballNo;
    public String coolOpen;
    public String coolUnopen;
    public Integer id;
    public String hotOpen;
    public String hotUnopen;
    public String open;
    public String unopen;

    public StatData() {
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("StatData{id=");
        sb.append(id);
        sb.append(", ballno='");
        FontStyleUtils.appendSeparated(sb, ballNo, '\'', ", open='");
        FontStyleUtils.appendSeparated(sb, open, '\'', ", unopen='");
        FontStyleUtils.appendSeparated(sb, unopen, '\'', ", hotopen='");
        FontStyleUtils.appendSeparated(sb, hotOpen, '\'', ", hotunopen='");
        FontStyleUtils.appendSeparated(sb, hotUnopen, '\'', ", coolopen='");
        FontStyleUtils.appendSeparated(sb, coolOpen, '\'', ", coolunopen='");
        // The last field is written directly and then closed with a quote and a brace.
        sb.append(coolUnopen);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
