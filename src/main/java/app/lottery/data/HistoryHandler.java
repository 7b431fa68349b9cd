package app.lottery.data;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for Draw records. Names are matched case-sensitively on localName, so Draw is
 * capitalised. The date tag is drawdate here, not draw_date as in LatestHandler.
 */
public final class HistoryHandler extends DefaultHandler {
    public HistoryData current;
    public ArrayList draws;
    public final StringBuilder text = new StringBuilder();

    public HistoryHandler() {
    }

    @Override
    public final void characters(char[] cArr, int i, int i2) {
        // Text outside a Draw is dropped. Each start tag clears the buffer, so a field holds only
        // the text after its own opening tag.
        if (current != null) {
            text.append(cArr, i, i2);
        }
    }

    @Override
    public final void endElement(String str, String str2, String str3) {
        String trim = text.toString().trim();
        switch(str2) {
            case "draw_no":
                current.drawNo = trim;
                break;
            case "drawdate":
                current.drawDate = trim;
                break;
            case "id":
                // An id child replaces the attribute id. Empty or non-numeric text throws
                // NumberFormatException.
                current.id = Integer.valueOf(trim);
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
            case "Draw":
                HistoryData historyData = current;
                if (historyData != null) {
                    draws.add(historyData);
                    current = null;
                    break;
                }
        }
    }

    @Override
    public final void startDocument() {
        draws = new ArrayList();
        text.setLength(0);
    }

    @Override
    public final void startElement(String str, String str2, String str3, Attributes attributes) {
        if ("Draw".equals(str2)) {
            HistoryData historyData = new HistoryData();

            current = historyData;
            // The id attribute is required; a missing one throws NumberFormatException.
            historyData.id = Integer.valueOf(attributes.getValue("id"));
        }
        text.setLength(0);
    }
}
