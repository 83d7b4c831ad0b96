/*
 * A pull parser walks the document once. parse() hands each channel and programme start tag to a
 * sub-parser, which reads the element's attributes, consumes events up to that element's own end
 * tag and returns, so the outer loop picks up after it. Other top-level elements and unknown
 * children are skipped. The instance holds one SimpleDateFormat, which is not thread-safe, so one
 * parser object must be used from one thread at a time.
 */
package com.braretec.iptv4all.utils.epg.xmltv;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads an XMLTV guide (&lt;tv&gt; with &lt;channel&gt; and &lt;programme&gt; elements) into
 * channels and programmes. Times are "yyyyMMddHHmmss Z" and become UTC milliseconds; ints and times
 * that are missing or unreadable stay -1.
 */
public class XmlTvParser {

    private static final String TAG_CHANNEL = "channel";
    private static final String TAG_PROGRAMME = "programme";
    private static final String TAG_DISPLAY_NAME = "display-name";
    private static final String TAG_DISPLAY_NUMBER = "display-number";
    private static final String TAG_ICON = "icon";
    private static final String TAG_URL = "url";
    private static final String TAG_TITLE = "title";
    private static final String TAG_DESC = "desc";

    private static final String ATTR_ID = "id";
    private static final String ATTR_SRC = "src";
    private static final String ATTR_CHANNEL = "channel";
    private static final String ATTR_START = "start";
    private static final String ATTR_STOP = "stop";
    private static final String ATTR_VIDEO_SRC = "video-src";
    private static final String ATTR_REPEAT_PROGRAMS = "repeat-programs";
    private static final String ATTR_ORIGINAL_NETWORK_ID = "original-network-id";
    private static final String ATTR_TRANSPORT_STREAM_ID = "transport-stream-id";
    private static final String ATTR_SERVICE_ID = "service-id";

    /**
     * Result of one parse, with both lists in document order.
     */
    public static class TvListing {
        public List<XmlTvChannel> channels = new ArrayList<>();
        public List<XmlTvProgram> programs = new ArrayList<>();
    }

    public static class XmlTvIcon {
        public String src;
    }

    public static class XmlTvChannel {
        public String id;
        public String displayName;
        public String displayNumber;
        public XmlTvIcon icon;
        public String url;
        public int originalNetworkId = -1;
        public int transportStreamId = -1;
        public int serviceId = -1;
        public boolean repeatPrograms;
    }

    public static class XmlTvProgram {
        public String channelId;
        public String title;
        public String description;
        public XmlTvIcon icon;
        public String videoSrc;
        public long startTimeUtcMillis = -1;
        public long endTimeUtcMillis = -1;
    }

    /**
     * The zone offset after the space is applied. For example, a time written with +0100 comes out
     * one hour earlier in UTC milliseconds than the same digits with +0000. A time with no offset
     * fails to parse and becomes -1.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);

    public TvListing parse(InputStream inputStream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, tag names are compared exactly as written, including any prefix.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser work out the encoding from the document itself.
        parser.setInput(inputStream, null);

        TvListing listing = new TvListing();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (TAG_CHANNEL.equals(parser.getName())) {
                    // The sub-parser returns positioned on the element's end tag, so the next()
                    // below moves past it.
                    listing.channels.add(parseChannel(parser));
                } else if (TAG_PROGRAMME.equals(parser.getName())) {
                    listing.programs.add(parseProgram(parser));
                }
            }
            event = parser.next();
        }
        return listing;
    }

    private XmlTvChannel parseChannel(XmlPullParser parser) throws XmlPullParserException, IOException {
        XmlTvChannel channel = new XmlTvChannel();
        channel.id = parser.getAttributeValue(null, ATTR_ID);
        // Only "true", in any case, sets the flag; a missing or different value gives false.
        channel.repeatPrograms = "true".equalsIgnoreCase(parser.getAttributeValue(null, ATTR_REPEAT_PROGRAMS));
        channel.originalNetworkId = parseInt(parser.getAttributeValue(null, ATTR_ORIGINAL_NETWORK_ID));
        channel.transportStreamId = parseInt(parser.getAttributeValue(null, ATTR_TRANSPORT_STREAM_ID));
        channel.serviceId = parseInt(parser.getAttributeValue(null, ATTR_SERVICE_ID));

        // The depth is recorded on the start tag, so the loop stops only at this element's own end
        // tag, not at a nested child's end tag. It also stops at the end of the document.
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_DOCUMENT
                && !(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (TAG_DISPLAY_NAME.equals(name)) {
                // A channel may list several names; the first one is kept.
                String text = parser.nextText();
                if (channel.displayName == null) {
                    channel.displayName = text;
                }
            } else if (TAG_DISPLAY_NUMBER.equals(name)) {
                // Unlike display-name, a repeated display-number or url overwrites the earlier
                // one, so the last value is kept.
                channel.displayNumber = parser.nextText();
            } else if (TAG_ICON.equals(name)) {
                // parseIcon reads only the attribute and does not move the parser; the loop then
                // passes over the icon's end tag. If there are several icons, the last one is
                // kept.
                channel.icon = parseIcon(parser);
            } else if (TAG_URL.equals(name)) {
                channel.url = parser.nextText();
            }
        }
        return channel;
    }

    private XmlTvProgram parseProgram(XmlPullParser parser) throws XmlPullParserException, IOException {
        XmlTvProgram program = new XmlTvProgram();
        program.channelId = parser.getAttributeValue(null, ATTR_CHANNEL);
        // A missing or unreadable start or stop time gives -1.
        program.startTimeUtcMillis = parseTime(parser.getAttributeValue(null, ATTR_START));
        program.endTimeUtcMillis = parseTime(parser.getAttributeValue(null, ATTR_STOP));
        program.videoSrc = parser.getAttributeValue(null, ATTR_VIDEO_SRC);

        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_DOCUMENT
                && !(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // XMLTV allows a title and a description per language; only the first of each is kept.
            if (TAG_TITLE.equals(name)) {
                String text = parser.nextText();
                if (program.title == null) {
                    program.title = text;
                }
            } else if (TAG_DESC.equals(name)) {
                String text = parser.nextText();
                if (program.description == null) {
                    program.description = text;
                }
            } else if (TAG_ICON.equals(name)) {
                program.icon = parseIcon(parser);
            }
        }
        return program;
    }

    private XmlTvIcon parseIcon(XmlPullParser parser) {
        XmlTvIcon icon = new XmlTvIcon();
        icon.src = parser.getAttributeValue(null, ATTR_SRC);
        return icon;
    }

    private int parseInt(String value) {
        if (value == null) {
            return -1;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42, while "4x2" gives -1.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private long parseTime(String value) {
        if (value == null) {
            return -1;
        }
        try {
            // DateFormat.parse(String) may stop before the end of the text, so trailing characters
            // after a valid time are ignored rather than causing -1.
            return mDateFormat.parse(value.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
