/*
 * Collects combination records from a SAX parse. startElement opens a CombData at each comb tag,
 * characters buffers text only while a record is open, endElement trims that text into the field
 * named by the tag, and the closing comb tag moves the record into combs. Read combs after the
 * parse ends, because startDocument replaces it with a new list.
 */
package app.lottery.data;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class CombHandler extends DefaultHandler {
    public ArrayList combs;
    public CombData current;
    public final StringBuilder text = new StringBuilder();

    public CombHandler() {
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        if (current != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        // text was cleared at the latest start tag, so this is only the element's own text,
        // trimmed; for example <freq> 12 </freq> stores "12".
        String value = text.toString().trim();
        // Any field tag that arrives while no comb is open finds current null and throws
        // NullPointerException.
        switch(localName) {
            case "id":
                // A child id tag overwrites the id taken from the comb attribute; text that is not
                // an integer throws NumberFormatException.
                current.id = Integer.valueOf(value);
                break;
            case "freq":
                current.freq = value;
                break;
            case "pairs":
                current.pairs = value;
                break;
            case "curDraw":
                current.curDraw = value;
                break;
            case "comb":
                CombData combData = current;
                if (combData != null) {
                    combs.add(combData);
                    current = null;
                    break;
                }
        }
    }

    @Override
    public final void startDocument() {
        combs = new ArrayList();
        text.setLength(0);
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("comb".equals(localName)) {
            CombData combData = new CombData();

            current = combData;
            // A missing id attribute yields null, and Integer.valueOf then throws
            // NumberFormatException.
            combData.id = Integer.valueOf(attributes.getValue("id"));
        }
        text.setLength(0);
    }
}
