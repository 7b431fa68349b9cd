package app.lottery.data;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler collecting Number elements into rows. Names are case-sensitive localNames: Number is
 * capitalised, and no maps to ballNo.
 */
public final class StatHandler extends DefaultHandler {
    public StatData current;
    public ArrayList rows;
    public final StringBuilder text = new StringBuilder();

    public StatHandler() {
    }

    @Override
    public final void characters(char[] cArr, int i, int i2) {
        // Only text inside a Number record is buffered.
        if (current != null) {
            text.append(cArr, i, i2);
        }
    }

    @Override
    public final void endElement(String str, String str2, String str3) {
        String trim = text.toString().trim();
        switch(str2) {
            case "no":
                current.ballNo = trim;
                break;
            case "open":
                current.open = trim;
                break;
            case "unopen":
                current.unopen = trim;
                break;
            case "hotopen":
                current.hotOpen = trim;
                break;
            case "hotunopen":
                current.hotUnopen = trim;
                break;
            case "coolopen":
                current.coolOpen = trim;
                break;
            case "coolunopen":
                current.coolUnopen = trim;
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
        // A fresh list is made per document, so a reused handler drops earlier rows.
        rows = new ArrayList();
    }

    @Override
    public final void startElement(String str, String str2, String str3, Attributes attributes) {
        if ("Number".equals(str2)) {
            StatData statData = new StatData();

            current = statData;
            // A missing or non-numeric id attribute throws NumberFormatException, which propagates
            // out of the parse.
            statData.id = Integer.valueOf(attributes.getValue("id"));
        }
        text.setLength(0);
    }
}
