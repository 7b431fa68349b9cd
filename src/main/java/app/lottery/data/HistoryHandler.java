/*
 * Turns a SAX stream of Draw records into HistoryData objects in the draws list. A Draw start tag
 * opens a record and reads its id attribute; text is buffered only while a record is open and
 * cleared at every start tag. Each closing field tag stores the trimmed text, and the closing Draw
 * tag appends the record and closes it. Tags are matched by exact, case-sensitive local name, so a
 * lowercase draw tag is ignored.
 */
package app.lottery.data;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class HistoryHandler extends DefaultHandler {
    public HistoryData current;
    public ArrayList draws;
    public final StringBuilder text = new StringBuilder();

    public HistoryHandler() {
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        if (current != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        // The buffer holds only text since the latest start tag; for example <no3> 17 </no3>
        // stores "17". A field tag outside an open Draw hits a null current and throws
        // NullPointerException.
        String value = text.toString().trim();
        switch(localName) {
            case "draw_no":
                current.drawNo = value;
                break;
            case "drawdate":
                current.drawDate = value;
                break;
            case "id":
                // Overwrites the id read from the attribute; text that is not an integer throws
                // NumberFormatException.
                current.id = Integer.valueOf(value);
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
            case "Draw":
                HistoryData historyData = current;
                // A closing Draw with no open record, such as a repeated one, changes nothing.
                if (historyData != null) {
                    draws.add(historyData);
                    current = null;
                    break;
                }
        }
    }

    @Override
    public final void startDocument() {
        // A fresh list on every parse, so a reused handler starts empty and a list taken from an
        // earlier parse is not touched.
        draws = new ArrayList();
        text.setLength(0);
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("Draw".equals(localName)) {
            HistoryData historyData = new HistoryData();

            current = historyData;
            historyData.id = Integer.valueOf(attributes.getValue("id"));
        }
        text.setLength(0);
    }
}
