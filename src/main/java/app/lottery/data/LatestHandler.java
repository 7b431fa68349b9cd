package app.lottery.data;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for draw records, matched case-sensitively on localName. The record tag here is
 * lowercase draw, unlike Draw in HistoryHandler.
 */
public final class LatestHandler extends DefaultHandler {
    public LatestData current;
    public ArrayList draws;
    public final StringBuilder text = new StringBuilder();

    public LatestHandler() {
    }

    @Override
    public final void characters(char[] cArr, int i, int i2) {
        // Text outside a draw is ignored, so whitespace between records never reaches a field.
        if (current != null) {
            text.append(cArr, i, i2);
        }
    }

    @Override
    public final void endElement(String str, String str2, String str3) {
        String trim = text.toString().trim();
        // Tag names follow the XML, not the field names: draw_date feeds drawDate and
        // powerball_prize_winnerN feeds pbPrizeWinnerN. An empty element stores an empty string
        // instead of leaving the field null.
        switch(str2) {
            case "draw_no":
                current.drawNo = trim;
                break;
            case "draw_date":
                current.drawDate = trim;
                break;
            case "no1":
                current.no1 = trim;
                break;
            case "no2":
                current.no2 = trim;
                break;
            case "no3":
                current.no3 = trim;
                break;
            case "no4":
                current.no4 = trim;
                break;
            case "no5":
                current.no5 = trim;
                break;
            case "no6":
                current.no6 = trim;
                break;
            case "bonus":
                current.bonus = trim;
                break;
            case "powerball":
                current.powerball = trim;
                break;
            case "strike_no1":
                current.strikeNo1 = trim;
                break;
            case "strike_no2":
                current.strikeNo2 = trim;
                break;
            case "strike_no3":
                current.strikeNo3 = trim;
                break;
            case "strike_no4":
                current.strikeNo4 = trim;
                break;
            case "powerball_prize_winner1":
                current.pbPrizeWinner1 = trim;
                break;
            case "powerball_prize_winner2":
                current.pbPrizeWinner2 = trim;
                break;
            case "powerball_prize_winner3":
                current.pbPrizeWinner3 = trim;
                break;
            case "powerball_prize_winner4":
                current.pbPrizeWinner4 = trim;
                break;
            case "powerball_prize_winner5":
                current.pbPrizeWinner5 = trim;
                break;
            case "powerball_prize_winner6":
                current.pbPrizeWinner6 = trim;
                break;
            case "powerball_prize_winner7":
                current.pbPrizeWinner7 = trim;
                break;
            case "lotto_prize_winner1":
                current.lottoPrizeWinner1 = trim;
                break;
            case "lotto_prize_winner2":
                current.lottoPrizeWinner2 = trim;
                break;
            case "lotto_prize_winner3":
                current.lottoPrizeWinner3 = trim;
                break;
            case "lotto_prize_winner4":
                current.lottoPrizeWinner4 = trim;
                break;
            case "lotto_prize_winner5":
                current.lottoPrizeWinner5 = trim;
                break;
            case "lotto_prize_winner6":
                current.lottoPrizeWinner6 = trim;
                break;
            case "lotto_prize_winner7":
                current.lottoPrizeWinner7 = trim;
                break;
            case "strike_prize_winner1":
                current.strikePrizeWinner1 = trim;
                break;
            case "strike_prize_winner2":
                current.strikePrizeWinner2 = trim;
                break;
            case "strike_prize_winner3":
                current.strikePrizeWinner3 = trim;
                break;
            case "strike_prize_winner4":
                current.strikePrizeWinner4 = trim;
                break;
            case "updated":
                current.updated = trim;
                break;
            case "draw":
                // A record is appended only while one is open; a stray closing draw tag adds
                // nothing.
                LatestData latestData = current;
                if (latestData != null) {
                    draws.add(latestData);
                    current = null;
                    break;
                }
        }
    }

    @Override
    public final void startDocument() {
        // The text buffer is not cleared here, and it need not be: every start tag clears it
        // before any field can close.
        draws = new ArrayList();
    }

    @Override
    public final void startElement(String str, String str2, String str3, Attributes attributes) {
        if ("draw".equals(str2)) {
            // No id attribute is read, so these records never carry an id.
            current = new LatestData();
        }
        text.setLength(0);
    }
}
