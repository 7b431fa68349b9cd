/*
 * Builds StatData rows from a SAX stream of Number records. The Number start tag opens a row with
 * its integer id attribute; text is gathered only while a row is open and reset at every start
 * tag. Each closing field tag stores trimmed text, and the closing Number tag appends the row to
 * rows and closes it.
 */
package app.lottery.data;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class StatHandler extends DefaultHandler {
    public StatData current;
    public ArrayList rows;
    public final StringBuilder text = new StringBuilder();

    public StatHandler() {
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
            // The short tag no fills ballNo; for example <no> 7 </no> stores "7". Like every field
            // case, it throws NullPointerException if no Number is open.
            case "no":
                current.ballNo = value;
                break;
            case "open":
                current.open = value;
                break;
            case "unopen":
                current.unopen = value;
                break;
            case "hotopen":
                current.hotOpen = value;
                break;
            case "hotunopen":
                current.hotUnopen = value;
                break;
            case "coolopen":
                current.coolOpen = value;
                break;
            case "coolunopen":
                current.coolUnopen = value;
                break;
            case "Number":
                StatData statData = current;
                if (statData != null) {
                    rows.add(statData);
                    current = null;
                    break;
                }
        }
    }

    @Override
    public final void startDocument() {
        // A new list on each parse, so rows from an earlier parse are not mixed in.
        rows = new ArrayList();
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("Number".equals(localName)) {
            StatData statData = new StatData();

            current = statData;
            statData.id = Integer.valueOf(attributes.getValue("id"));
        }
        text.setLength(0);
    }
}
