/*
 * Holds the latest draw as read from XML: draw number and date, six main numbers with bonus and
 * powerball, four strike numbers, seven powerball, seven lotto and four strike prize-winner
 * values, and an updated value, all kept as unparsed text. toString lists them with labels close
 * to the XML tag names.
 */
package app.lottery.data;

import app.analysis.FontStyleUtils;

/**
 * There is no id field; every field stays null when its tag is absent from the feed.
 */
public final class LatestData {

    public String bonus;
    public String drawDate;
    public String drawNo;
    public String lottoPrizeWinner1;
    public String lottoPrizeWinner2;
    public String lottoPrizeWinner3;
    public String lottoPrizeWinner4;
    public String lottoPrizeWinner5;
    public String lottoPrizeWinner6;
    public String lottoPrizeWinner7;
    public String no1;
    public String no2;
    public String no3;
    public String no4;
    public String no5;
    public String no6;
    /**
     * Filled from the powerball_prize_winnerN tags, shortened to pb here and to pb_prize_winnerN
     * in toString.
     */
    public String pbPrizeWinner1;
    public String pbPrizeWinner2;
    public String pbPrizeWinner3;
    public String pbPrizeWinner4;
    public String pbPrizeWinner5;
    public String pbPrizeWinner6;
    public String pbPrizeWinner7;
    public String powerball;
    public String strikeNo1;
    public String strikeNo2;
    public String strikeNo3;
    public String strikeNo4;
    public String strikePrizeWinner1;
    public String strikePrizeWinner2;
    public String strikePrizeWinner3;
    public String strikePrizeWinner4;
    /**
     * Copied from the updated tag as trimmed text; it is not parsed.
     */
    public String updated;

    public LatestData() {
    }

    @Override
    public final String toString() {
        // Each call writes a field, a closing quote and the label of the next field, so the order
        // of calls must match the order of labels.
        StringBuilder sb = new StringBuilder("LatestData{drawno='");
        FontStyleUtils.appendSeparated(sb, drawNo, '\'', ", drawdate='");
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
        FontStyleUtils.appendSeparated(sb, strikeNo4, '\'', ", pb_prize_winner1='");
        FontStyleUtils.appendSeparated(sb, pbPrizeWinner1, '\'', ", pb_prize_winner2='");
        FontStyleUtils.appendSeparated(sb, pbPrizeWinner2, '\'', ", pb_prize_winner3='");
        FontStyleUtils.appendSeparated(sb, pbPrizeWinner3, '\'', ", pb_prize_winner4='");
        FontStyleUtils.appendSeparated(sb, pbPrizeWinner4, '\'', ", pb_prize_winner5='");
        FontStyleUtils.appendSeparated(sb, pbPrizeWinner5, '\'', ", pb_prize_winner6='");
        FontStyleUtils.appendSeparated(sb, pbPrizeWinner6, '\'', ", pb_prize_winner7='");
        // The pb entries come before the lotto entries, the reverse of the field order above.
        FontStyleUtils.appendSeparated(sb, pbPrizeWinner7, '\'', ", lotto_prize_winner1='");
        FontStyleUtils.appendSeparated(sb, lottoPrizeWinner1, '\'', ", lotto_prize_winner2='");
        FontStyleUtils.appendSeparated(sb, lottoPrizeWinner2, '\'', ", lotto_prize_winner3='");
        FontStyleUtils.appendSeparated(sb, lottoPrizeWinner3, '\'', ", lotto_prize_winner4='");
        FontStyleUtils.appendSeparated(sb, lottoPrizeWinner4, '\'', ", lotto_prize_winner5='");
        FontStyleUtils.appendSeparated(sb, lottoPrizeWinner5, '\'', ", lotto_prize_winner6='");
        FontStyleUtils.appendSeparated(sb, lottoPrizeWinner6, '\'', ", lotto_prize_winner7='");
        FontStyleUtils.appendSeparated(sb, lottoPrizeWinner7, '\'', ", strike_prize_winner1='");
        FontStyleUtils.appendSeparated(sb, strikePrizeWinner1, '\'', ", strike_prize_winner2='");
        FontStyleUtils.appendSeparated(sb, strikePrizeWinner2, '\'', ", strike_prize_winner3='");
        FontStyleUtils.appendSeparated(sb, strikePrizeWinner3, '\'', ", strike_prize_winner4='");
        FontStyleUtils.appendSeparated(sb, strikePrizeWinner4, '\'', ", updated='");
        // updated is last and is closed by hand; like every field, a null value appears as the
        // text null between the quotes.
        sb.append(updated);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
