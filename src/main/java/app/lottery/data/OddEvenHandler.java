/*
 * Builds OddEvenData rows from a SAX stream. An oddeven start tag opens a row and reads its
 * integer id attribute; text is buffered only while a row is open and cleared at each start tag.
 * Each closing field tag stores the trimmed text, and the closing oddeven tag appends the row to
 * rows.
 */
package app.lottery.data;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class OddEvenHandler extends DefaultHandler {
    public OddEvenData current;
    public ArrayList rows;
    public final StringBuilder text = new StringBuilder();

    public OddEvenHandler() {
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        if (current != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        switch(localName) {
            // comb here is a field of a row; a comb tag with no open row throws
            // NullPointerException because current is null.
            case "comb":
                current.comb = value;
                break;
            case "stat_prop":
                current.statProp = value;
                break;
            case "stat_draws":
                current.statDraws = value;
                break;
            case "actual_draws":
                current.actualDraws = value;
                break;
            case "lastoccur":
                current.lastOccur = value;
                break;
            case "oddeven":
                OddEvenData oddEvenData = current;
                if (oddEvenData != null) {
                    rows.add(oddEvenData);
                    current = null;
                    break;
                }
        }
    }

    @Override
    public final void startDocument() {
        rows = new ArrayList();
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("oddeven".equals(localName)) {
            OddEvenData oddEvenData = new OddEvenData();

            current = oddEvenData;
            // A missing or non-numeric id attribute throws NumberFormatException before the row is
            // used.
            oddEvenData.id = Integer.valueOf(attributes.getValue("id"));
        }
        text.setLength(0);
    }
}
