/*
 * Holds one past draw (its id, date, six numbers, bonus, powerball and four strike numbers, all
 * but id as text) and formats it as one labelled line.
 */
package app.lottery.data;

import app.analysis.FontStyleUtils;

public final class HistoryData {

    public String bonus;
    public Integer id;
    public String drawDate;
    public String drawNo;
    public String no1;
    public String no2;
    public String no3;
    public String no4;
    public String no5;
    public String no6;
    public String powerball;
    public String strikeNo1;
    public String strikeNo2;
    public String strikeNo3;
    public String strikeNo4;

    public HistoryData() {
    }

    @Override
    public final String toString() {
        // Each appendSeparated call is given a field, a quote char and the label of the next
        // field, so the labels run one step ahead of the values; the order of calls must match the
        // order of labels.
        StringBuilder sb = new StringBuilder("HistoryData{id=");
        sb.append(id);
        sb.append(", drawdate='");
        FontStyleUtils.appendSeparated(sb, drawDate, '\'', ", no1='");
        FontStyleUtils.appendSeparated(sb, no1, '\'', ", no2='");
        FontStyleUtils.appendSeparated(sb, no2, '\'', ", no3='");
        FontStyleUtils.appendSeparated(sb, no3, '\'', ", no4='");
        FontStyleUtils.appendSeparated(sb, no4, '\'', ", no5='");
        FontStyleUtils.appendSeparated(sb, no5, '\'', ", no6='");
        FontStyleUtils.appendSeparated(sb, no6, '\'', ", bonus='");
        FontStyleUtils.appendSeparated(sb, bonus, '\'', ", powerball='");
        FontStyleUtils.appendSeparated(sb, powerball, '\'', ", strike_no1='");
        FontStyleUtils.appendSeparated(sb, strikeNo1, '\'', ", strike_no2='");
        FontStyleUtils.appendSeparated(sb, strikeNo2, '\'', ", strike_no3='");
        FontStyleUtils.appendSeparated(sb, strikeNo3, '\'', ", strike_no4='");
        // strikeNo4 is last and is closed by hand; drawNo is filled by the handler but has no
        // entry in this string.
        sb.append(strikeNo4);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
