// Stand-in for FBReader's OEBPlugin (FBReader core, not available): a plain EPUB reading with the JDK's zip and Android's XML parser. META-INF/container.xml names the OPF; the text of the spine's documents, in order, becomes the book's one text model (a paragraph per block element; no styles, images or links); the table of contents comes from the NCX (EPUB 2) or else the nav document (EPUB 3) into the book model's TOCTree, each entry pointing at the first paragraph of its document.
package org.geometerplus.fbreader.formats.oeb;

import android.net.Uri;
import android.util.Xml;

import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.formats.BookReadingException;
import org.geometerplus.fbreader.formats.BuiltinFormatPlugin;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.text.model.ZLTextPlainModel;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class OEBPlugin extends BuiltinFormatPlugin {
    private static final List<String> BLOCKS = Arrays.asList("p", "div", "h1", "h2", "h3", "h4", "h5", "h6", "li",
            "br", "tr", "blockquote", "pre", "dt", "dd", "section", "article", "figcaption");

    private Map<String, byte[]> myEntries;
    private final Map<String, Integer> myDocumentStarts = new HashMap<String, Integer>();

    /** Reads the whole book into one text model and its table of contents into the book model's TOCTree; the text
     * model's id is the file's path, so ZLFile.createFileByUri(id) finds the file again. */
    @Override
    public void readModel(ZLFile file, BookModel model) throws BookReadingException {
        ZLTextPlainModel text = new ZLTextPlainModel(file.getPath());
        try {
            myEntries = unzip(file.getInputStream());
            String opf = attribute(parser("META-INF/container.xml"), "rootfile", "full-path");
            XmlPullParser parser = parser(opf);
            Map<String, String> hrefs = new HashMap<String, String>();
            List<String> spine = new ArrayList<String>();
            String ncx = null;
            String nav = null;
            String tocId = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = localName(parser);
                if ("item".equals(name)) {
                    String href = resolve(opf, parser.getAttributeValue(null, "href"));
                    hrefs.put(parser.getAttributeValue(null, "id"), href);
                    String properties = parser.getAttributeValue(null, "properties");
                    if ("application/x-dtbncx+xml".equals(parser.getAttributeValue(null, "media-type"))) {
                        ncx = href;
                    } else if (properties != null && Arrays.asList(properties.split("\\s+")).contains("nav")) {
                        nav = href;
                    }
                } else if ("spine".equals(name)) {
                    tocId = parser.getAttributeValue(null, "toc");
                } else if ("itemref".equals(name)) {
                    spine.add(parser.getAttributeValue(null, "idref"));
                }
            }
            if (tocId != null && hrefs.containsKey(tocId)) {
                ncx = hrefs.get(tocId);
            }
            for (String id : spine) {
                String href = hrefs.get(id);
                if (href != null && myEntries.containsKey(href)) {
                    myDocumentStarts.put(href, text.getParagraphsNumber());
                    readDocument(href, text);
                }
            }
            if (ncx != null && myEntries.containsKey(ncx)) {
                readToc(ncx, model.TOCTree, "navPoint", "content", "src");
            } else if (nav != null && myEntries.containsKey(nav)) {
                readToc(nav, model.TOCTree, "li", "a", "href");
            }
        } catch (Exception e) {
            throw new BookReadingException("EPUB读取失败：" + file.getPath());
        }
        myBookReader.onCreateTextModelSuccess(text);
    }

    /**
     * Every entry is read fully into memory up front, unlike FBReader, which opens zip entries
     * only when needed.
     */
    private static Map<String, byte[]> unzip(InputStream in) throws Exception {
        Map<String, byte[]> entries = new HashMap<String, byte[]>();
        ZipInputStream zip = new ZipInputStream(in);
        try {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                for (int n; (n = zip.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                entries.put(entry.getName(), bytes.toByteArray());
            }
        } finally {
            zip.close();
        }
        return entries;
    }

    private XmlPullParser parser(String entry) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, false);
        parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
        parser.setInput(new ByteArrayInputStream(myEntries.get(entry)), null);
        // A non-breaking space entity becomes an ordinary space here, which the paragraph cleanup
        // then collapses and trims; FBReader keeps it as a non-breaking space.
        parser.defineEntityReplacementText("nbsp", " ");
        return parser;
    }

    private static String localName(XmlPullParser parser) {
        return parser.getName().substring(parser.getName().indexOf(':') + 1).toLowerCase();
    }

    private static String attribute(XmlPullParser parser, String tag, String name) throws Exception {
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && tag.equals(localName(parser))) {
                return parser.getAttributeValue(null, name);
            }
        }
        throw new IllegalStateException("no " + tag);
    }

    /** The zip entry an href in the entry "base" points to (without its fragment). */
    private static String resolve(String base, String href) {
        String path = Uri.decode(href.split("#", 2)[0]);
        List<String> parts = new ArrayList<String>(Arrays.asList(base.split("/")));
        parts.remove(parts.size() - 1);
        for (String part : path.split("/")) {
            if ("..".equals(part) && !parts.isEmpty()) {
                parts.remove(parts.size() - 1);
            } else if (!".".equals(part) && part.length() > 0) {
                parts.add(part);
            }
        }
        return String.join("/", parts);
    }

    /** The body's text, a paragraph at each block element's start and end. */
    private void readDocument(String entry, ZLTextPlainModel text) throws Exception {
        XmlPullParser parser = parser(entry);
        StringBuilder paragraph = new StringBuilder();
        boolean body = false;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.TEXT && body) {
                paragraph.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG || event == XmlPullParser.END_TAG) {
                String name = localName(parser);
                if ("body".equals(name)) {
                    body = event == XmlPullParser.START_TAG;
                }
                if ("body".equals(name) || BLOCKS.contains(name)) {
                    // Every whitespace run, including the line breaks inside pre blocks, collapses
                    // to one space, whereas FBReader keeps preformatted text's line breaks.
                    String line = paragraph.toString().replaceAll("\\s+", " ").trim();
                    if (line.length() > 0) {
                        text.addText(line);
                    }
                    paragraph.setLength(0);
                }
            }
        }
    }

    /** NCX navPoints or nav list items, nested as they are: each entry's label and target come from its link tag. */
    private void readToc(String entry, TOCTree root, String entryTag, String linkTag, String target) throws Exception {
        XmlPullParser parser = parser(entry);
        List<TOCTree> parents = new ArrayList<TOCTree>();
        parents.add(root);
        String href = null;
        StringBuilder label = new StringBuilder();
        boolean inToc = entryTag.equals("navPoint");
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String name = event == XmlPullParser.START_TAG || event == XmlPullParser.END_TAG ? localName(parser) : "";
            if (event == XmlPullParser.START_TAG && "nav".equals(name)) {
                inToc = "toc".equals(parser.getAttributeValue(null, "type"));
            } else if (!inToc) {
                continue;
            } else if (event == XmlPullParser.START_TAG && entryTag.equalsIgnoreCase(name)) {
                parents.add(parents.get(parents.size() - 1));
                label.setLength(0);
            } else if (event == XmlPullParser.END_TAG && entryTag.equalsIgnoreCase(name)) {
                parents.remove(parents.size() - 1);
            } else if (event == XmlPullParser.TEXT) {
                label.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG && linkTag.equals(name)) {
                href = resolve(entry, parser.getAttributeValue(null, target));
            }
            if (href != null && (linkTag.equals("content") || event == XmlPullParser.END_TAG && linkTag.equals(name))) {
                Integer start = myDocumentStarts.get(href);
                if (start != null && parents.size() > 1) {
                    TOCTree tree = new TOCTree(parents.get(parents.size() - 2), label.toString().replaceAll("\\s+", " ").trim());
                    tree.setReference(start);
                    parents.set(parents.size() - 1, tree);
                }
                href = null;
            } else if (event == XmlPullParser.END_TAG && "nav".equals(name)) {
                inToc = false;
            }
        }
    }
}
