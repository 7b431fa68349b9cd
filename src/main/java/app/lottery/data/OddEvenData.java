/*
 * Holds one oddeven row read from XML (an Integer id plus five text fields) and prints it on one
 * line, with labels that match the XML tag names.
 */
package app.lottery.data;

import app.analysis.FontStyleUtils;

public final class OddEvenData {

    public String actualDraws;
    public String comb;
    public Integer id;
    public String lastOccur;
    public String statDraws;
    public String statProp;

    public OddEvenData() {
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("OddEvenData{id=");
        sb.append(id);
        sb.append(", comb='");
        FontStyleUtils.appendSeparated(sb, comb, '\'', ", stat_prop='");
        FontStyleUtils.appendSeparated(sb, statProp, '\'', ", stat_draws='");
        FontStyleUtils.appendSeparated(sb, statDraws, '\'', ", actual_draws='");
        FontStyleUtils.appendSeparated(sb, actualDraws, '\'', ", lastoccur='");
        // The last field is closed by hand; a null value prints as the text null.
        sb.append(lastOccur);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
