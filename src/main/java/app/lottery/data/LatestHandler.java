/*
 * Parses a feed of draw records into LatestData objects in draws, using the same buffering as the
 * other handlers. A draw start tag opens a record, text is gathered only while one is open and
 * cleared at each start tag, each closing field tag stores trimmed text, and the closing draw tag
 * appends the record. Unlike the history handler it reads no id, matches a lowercase draw tag and
 * a draw_date tag, and maps the powerball_prize_winner tags onto the pb fields.
 */
package app.lottery.data;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class LatestHandler extends DefaultHandler {
    public LatestData current;
    public ArrayList draws;
    public final StringBuilder text = new StringBuilder();

    public LatestHandler() {
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        // Text between records, such as indentation around draw tags, is dropped because no record
        // is open.
        if (current != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        // For example <no1> 8 </no1> stores "8"; the buffer only covers text since the latest
        // start tag.
        String value = text.toString().trim();
        // Tags not listed, including the root, fall through with no effect; a listed field tag
        // before any draw tag throws NullPointerException because current is null.
        switch(localName) {
            case "draw_no":
                current.drawNo = value;
                break;
            case "draw_date":
                current.drawDate = value;
                break;
            case "no1":
                current.no1 = value;
                break;
            case "no2":
                current.no2 = value;
                break;
            case "no3":
                current.no3 = value;
                break;
            case "no4":
                current.no4 = value;
                break;
            case "no5":
                current.no5 = value;
                break;
            case "no6":
                current.no6 = value;
                break;
            case "bonus":
                current.bonus = value;
                break;
            case "powerball":
                current.powerball = value;
                break;
            case "strike_no1":
                current.strikeNo1 = value;
                break;
            case "strike_no2":
                current.strikeNo2 = value;
                break;
            case "strike_no3":
                current.strikeNo3 = value;
                break;
            case "strike_no4":
                current.strikeNo4 = value;
                break;
            case "powerball_prize_winner1":
                current.pbPrizeWinner1 = value;
                break;
            case "powerball_prize_winner2":
                current.pbPrizeWinner2 = value;
                break;
            case "powerball_prize_winner3":
                current.pbPrizeWinner3 = value;
                break;
            case "powerball_prize_winner4":
                current.pbPrizeWinner4 = value;
                break;
            case "powerball_prize_winner5":
                current.pbPrizeWinner5 = value;
                break;
            case "powerball_prize_winner6":
                current.pbPrizeWinner6 = value;
                break;
            case "powerball_prize_winner7":
                current.pbPrizeWinner7 = value;
                break;
            case "lotto_prize_winner1":
                current.lottoPrizeWinner1 = value;
                break;
            case "lotto_prize_winner2":
                current.lottoPrizeWinner2 = value;
                break;
            case "lotto_prize_winner3":
                current.lottoPrizeWinner3 = value;
                break;
            case "lotto_prize_winner4":
                current.lottoPrizeWinner4 = value;
                break;
            case "lotto_prize_winner5":
                current.lottoPrizeWinner5 = value;
                break;
            case "lotto_prize_winner6":
                current.lottoPrizeWinner6 = value;
                break;
            case "lotto_prize_winner7":
                current.lottoPrizeWinner7 = value;
                break;
            case "strike_prize_winner1":
                current.strikePrizeWinner1 = value;
                break;
            case "strike_prize_winner2":
                current.strikePrizeWinner2 = value;
                break;
            case "strike_prize_winner3":
                current.strikePrizeWinner3 = value;
                break;
            case "strike_prize_winner4":
                current.strikePrizeWinner4 = value;
                break;
            case "updated":
                current.updated = value;
                break;
            // Clearing current stops stray text between records from being buffered until the next
            // draw tag opens one.
            case "draw":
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
        // text is not cleared here, unlike in some other handlers, but the clear at every start
        // tag still runs before any field's text is read.
        draws = new ArrayList();
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("draw".equals(localName)) {
            // No attributes are read, so any attributes on the draw tag are ignored.
            current = new LatestData();
        }
        // Cleared on every start tag, so a field's text never includes text from an earlier
        // sibling.
        text.setLength(0);
    }
}
