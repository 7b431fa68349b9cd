/*
 * Plain JUnit tests for the five SAX handlers that turn feed XML into lists of data objects, with
 * no Android runtime needed. parse() runs one namespace-aware parser over an XML string and
 * returns the same handler, so each test reads the records straight from its list. Every record is
 * kept as raw element text, so numbers stay strings ("01", "33.2%", "-1"). The tests also check
 * sparse records, whitespace trimming, and that a record's id comes from its id attribute, with an
 * id child element able to replace it.
 */
package app.lottery.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** The five feed handlers, each fed two records through a namespace-aware SAX parser. */
public class HandlersTest {

    private static <H extends DefaultHandler> H parse(H handler, String xml) throws Exception {
        // A new factory per call keeps the parser settings from depending on any other test.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        // Parsing is synchronous; when it returns, the handler's lists hold every record from the
        // string.
        factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
        return handler;
    }

    @Test
    public void latest() throws Exception {
        // The first draw fills a sample of every field group; the second is sparse, testing
        // trimming, an empty element and missing elements.
        LatestHandler h = parse(new LatestHandler(), "<draws>\n"
                + "<draw><draw_no>2001</draw_no><draw_date>2024-05-01</draw_date><no1>3</no1><no6>40</no6>"
                + "<bonus>12</bonus><powerball>7</powerball><strike_no4>9</strike_no4>"
                + "<powerball_prize_winner1>1</powerball_prize_winner1><lotto_prize_winner7>5000</lotto_prize_winner7>"
                + "<strike_prize_winner2>8</strike_prize_winner2><updated>2024-05-01 21:00</updated></draw>\n"
                + "<draw><draw_no> 2000 </draw_no><bonus></bonus></draw>\n</draws>");
        assertEquals(2, h.draws.size());
        LatestData d = (LatestData) h.draws.get(0);
        assertEquals("2001", d.drawNo);
        assertEquals("2024-05-01", d.drawDate);
        assertEquals("3", d.no1);
        assertEquals("40", d.no6);
        assertEquals("12", d.bonus);
        assertEquals("7", d.powerball);
        assertEquals("9", d.strikeNo4);
        assertEquals("1", d.pbPrizeWinner1);
        assertEquals("5000", d.lottoPrizeWinner7);
        assertEquals("8", d.strikePrizeWinner2);
        assertEquals("2024-05-01 21:00", d.updated);
        LatestData e = (LatestData) h.draws.get(1);
        // The padded " 2000 " is stored trimmed as "2000".
        assertEquals("2000", e.drawNo);
        assertEquals("", e.bonus);
        // An empty bonus element gives an empty string, while a missing no1 element leaves the
        // field null.
        assertNull(e.no1);
    }

    @Test
    public void history() throws Exception {
        HistoryHandler h = parse(new HistoryHandler(), "<History>"
                + "<Draw id=\"1\"><draw_no>2001</draw_no><drawdate>2024-05-01</drawdate><no1>3</no1><no6>40</no6>"
                + "<bonus>12</bonus><powerball>7</powerball><strike_no1>4</strike_no1></Draw>"
                + "<Draw id=\"2\"><draw_no>2000</draw_no><id>9</id></Draw></History>");
        assertEquals(2, h.draws.size());
        HistoryData d = (HistoryData) h.draws.get(0);
        // The id comes from the Draw element's id attribute and is parsed into an Integer.
        assertEquals(Integer.valueOf(1), d.id);
        assertEquals("2001", d.drawNo);
        assertEquals("2024-05-01", d.drawDate);
        assertEquals("3", d.no1);
        assertEquals("40", d.no6);
        assertEquals("12", d.bonus);
        assertEquals("7", d.powerball);
        assertEquals("4", d.strikeNo1);
        HistoryData e = (HistoryData) h.draws.get(1);
        assertEquals("2000", e.drawNo);
        // The second record's id attribute is 2, but its later id child element of 9 replaces it.
        assertEquals(Integer.valueOf(9), e.id);
    }

    @Test
    public void stat() throws Exception {
        StatHandler h = parse(new StatHandler(), "<Stat>"
                + "<Number id=\"1\"><no>01</no><open>14</open><unopen>3</unopen><hotopen>2</hotopen>"
                + "<hotunopen>1</hotunopen><coolopen>0</coolopen><coolunopen>9</coolunopen></Number>"
                + "<Number id=\"2\"><no>02</no><open>11</open></Number></Stat>");
        assertEquals(2, h.rows.size());
        StatData d = (StatData) h.rows.get(0);
        assertEquals(Integer.valueOf(1), d.id);
        assertEquals("01", d.ballNo);
        assertEquals("14", d.open);
        assertEquals("3", d.unopen);
        assertEquals("2", d.hotOpen);
        // Each Stat child element maps to a field of the same meaning, keeping the text as
        // written, leading zero included.
        assertEquals("1", d.hotUnopen);
        assertEquals("0", d.coolOpen);
        assertEquals("9", d.coolUnopen);
        StatData e = (StatData) h.rows.get(1);
        assertEquals(Integer.valueOf(2), e.id);
        assertEquals("02", e.ballNo);
        assertEquals("11", e.open);
    }

    @Test
    public void oddEven() throws Exception {
        OddEvenHandler h = parse(new OddEvenHandler(), "<OddEven>"
                + "<oddeven id=\"1\"><comb>3|3</comb><stat_prop>33.2%</stat_prop><stat_draws>33</stat_draws>"
                + "<actual_draws>31</actual_draws><lastoccur>0</lastoccur></oddeven>"
                + "<oddeven id=\"2\"><comb>6|0</comb><lastoccur>-1</lastoccur></oddeven></OddEven>");
        assertEquals(2, h.rows.size());
        OddEvenData d = (OddEvenData) h.rows.get(0);
        assertEquals(Integer.valueOf(1), d.id);
        assertEquals("3|3", d.comb);
        assertEquals("33.2%", d.statProp);
        assertEquals("33", d.statDraws);
        assertEquals("31", d.actualDraws);
        assertEquals("0", d.lastOccur);
        OddEvenData e = (OddEvenData) h.rows.get(1);
        assertEquals(Integer.valueOf(2), e.id);
        assertEquals("6|0", e.comb);
        // A negative lastoccur is kept as the string "-1", not read as a number.
        assertEquals("-1", e.lastOccur);
    }

    @Test
    public void comb() throws Exception {
        CombHandler h = parse(new CombHandler(), "<Combs>"
                + "<comb id=\"1\"><freq>9</freq><pairs>05-17</pairs><curDraw>1</curDraw></comb>"
                + "<comb id=\"2\"><id>7</id><freq>8</freq><pairs>02-33</pairs><curDraw>0</curDraw></comb></Combs>");
        assertEquals(2, h.combs.size());
        CombData d = (CombData) h.combs.get(0);
        assertEquals(Integer.valueOf(1), d.id);
        assertEquals("9", d.freq);
        assertEquals("05-17", d.pairs);
        assertEquals("1", d.curDraw);
        CombData e = (CombData) h.combs.get(1);
        // As with history, an id element inside the record (7) replaces the attribute value (2).
        assertEquals(Integer.valueOf(7), e.id);
        assertEquals("02-33", e.pairs);
    }

    @Test
    public void recordWithoutIdAttribute() throws Exception {
        // Each handler except LatestHandler parses the id attribute as a number, so a record
        // without one fails with NumberFormatException and the parse stops.
        assertThrows(NumberFormatException.class,
                () -> parse(new HistoryHandler(), "<History><Draw><draw_no>1</draw_no></Draw></History>"));
        assertThrows(NumberFormatException.class,
                () -> parse(new StatHandler(), "<Stat><Number><no>01</no></Number></Stat>"));
        assertThrows(NumberFormatException.class,
                () -> parse(new OddEvenHandler(), "<OddEven><oddeven><comb>3|3</comb></oddeven></OddEven>"));
        assertThrows(NumberFormatException.class,
                () -> parse(new CombHandler(), "<Combs><comb><freq>9</freq></comb></Combs>"));
        // LatestHandler reads no id: its record parses without one.
        LatestHandler h = parse(new LatestHandler(), "<draws><draw><draw_no>1</draw_no></draw></draws>");
        assertEquals("1", ((LatestData) h.draws.get(0)).drawNo);
    }
}
