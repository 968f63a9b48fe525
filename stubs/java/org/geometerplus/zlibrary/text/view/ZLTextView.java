// Stand-in for FBReader's ZLTextView (FBReader core, not available): breaks the model's paragraphs into lines and pages with the paint context's text measure and paints the current page on its wallpaper or background colour, with the marks of the chapter's saved notes (NotesData); a long press selects the paragraph under the finger.
package org.geometerplus.zlibrary.text.view;

import android.util.Pair;

import com.ixneren.readerapi.entity.Chapter;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.SelectionCursor;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

import java.util.ArrayList;
import java.util.List;

public abstract class ZLTextView extends ZLView {
    private static final int MARGIN = 24;

    private ZLTextModel myModel;
    private int myStartParagraph;
    private int myStartChar;
    private ZLPaintContext myContext;
    private ZLColor myBackgroundColor = new ZLColor(0xFFFFFF);
    private ZLColor myTextColor = new ZLColor(0x000000);
    private int myLineSpace;
    private Runnable myOnShiftChapterListener;
    private boolean myGotoLastPage;
    private ZLTextSelection myEditSelection;
    private int mySelectionTop;
    private int mySelectionBottom;

    /** Thrown when the page's text has all been spoken. */
    public static class TTSPlayEndException extends Exception {
    }

    /** One laid-out line: paragraph, first char, char after the last. */
    static final class Line {
        final int Paragraph;
        final int From;
        final int To;

        Line(int paragraph, int from, int to) {
            Paragraph = paragraph;
            From = from;
            To = to;
        }
    }

    public synchronized void setModel(ZLTextModel model) {
        myGotoLastPage = false;
        myModel = model;
        myStartParagraph = 0;
        myStartChar = 0;
    }

    public ZLTextModel getModel() {
        return myModel;
    }

    public synchronized void gotoPosition(int paragraphIndex, int elementIndex, int charIndex) {
        myGotoLastPage = false;
        myStartParagraph = paragraphIndex;
        myStartChar = elementIndex;
    }

    /** Shows the model's last page (found when the page size is known, at the next paint). */
    protected void gotoLastPage() {
        myGotoLastPage = true;
    }

    public ZLTextWordCursor getStartCursor() {
        return new ZLTextWordCursor(myStartParagraph, myStartChar, myModel == null ? null : myModel.getId());
    }

    public ZLTextWordCursor getEndCursor() {
        int[] end = pageEnd(myStartParagraph, myStartChar);
        return new ZLTextWordCursor(end[0], end[1], myModel == null ? null : myModel.getId());
    }

    public int getLeftMargin() {
        return MARGIN;
    }

    public int getTopMargin() {
        return MARGIN;
    }

    public int getBottomMargin() {
        return MARGIN;
    }

    /** Height of the whole page (0 before the first paint). */
    public int getContextHeight() {
        return myContext == null ? 0 : myContext.getHeight();
    }

    public int getTextAreaHeight() {
        return myContext.getHeight() - getTopMargin() - getBottomMargin();
    }

    private int getTextAreaWidth() {
        return myContext.getWidth() - 2 * getLeftMargin();
    }

    private int getLineHeight() {
        return myContext.getStringHeight() + myLineSpace;
    }

    protected void setColors(ZLColor background, ZLColor text) {
        myBackgroundColor = background;
        myTextColor = text;
    }

    /** Extra space between lines, in pixels. */
    protected void setLineSpace(int lineSpace) {
        myLineSpace = lineSpace;
    }

    /** The wallpaper file the page is drawn on, or null for the plain background colour. */
    protected abstract ZLFile getWallpaperFile();

    /** Clears the page with its wallpaper, or its background colour where it has none. */
    protected void clearPage(ZLPaintContext context) {
        ZLFile wallpaper = getWallpaperFile();
        if (wallpaper != null) {
            context.clear(wallpaper);
        } else {
            context.clear(myBackgroundColor);
        }
    }

    @Override
    public synchronized void paint(ZLPaintContext context, PageIndex pageIndex) {
        myContext = context;
        clearPage(context);
        if (myModel == null) {
            return;
        }
        if (myGotoLastPage) {
            myGotoLastPage = false;
            int[] last = previousPageStart(myModel.getParagraphsNumber(), 0);
            myStartParagraph = last[0];
            myStartChar = last[1];
        }
        int[] start = {myStartParagraph, myStartChar};
        if (pageIndex == PageIndex.next) {
            start = pageEnd(myStartParagraph, myStartChar);
        } else if (pageIndex == PageIndex.previous) {
            start = previousPageStart(myStartParagraph, myStartChar);
        }
        context.setTextColor(myTextColor);
        // the saved notes of the chapter shown: their lines' background, then the flag at each note's end
        ZLTextPage page = pageAt(start[0], start[1]);
        Chapter chapter = getShownChapter();
        for (ZLTextLineInfo line : page.Lines) {
            NotesData.instance().drawSelectionBackground(this, page, line, 0, line.Area.YStart, line.Area.XStart, chapter);
            String text = myModel.getParagraphText(line.ParagraphIndex).substring(line.StartCharIndex, line.EndCharIndex);
            context.drawString(line.Area.XStart, line.Area.YStart + context.getStringHeight() - context.getDescent(), text);
        }
        NotesData.instance().drawNoteFlag(context, page, chapter);
    }

    /** The chapter of the text shown, whose notes are marked on the page (none here). */
    protected Chapter getShownChapter() {
        return null;
    }

    /** The text of the page that starts at the current position. */
    public synchronized String getReadingTTSContent() {
        return myModel == null ? "" : pageText();
    }

    /** Starts reading the current page aloud: its text, laid out from the model (an unpaid chapter's pay page has
     * none, so the speech reader stops there: ReadTtsController.speakPage). */
    public String startTTS() {
        return pageText();
    }

    private synchronized String pageText() {
        StringBuilder text = new StringBuilder();
        for (Line line : layoutPage(myStartParagraph, myStartChar)) {
            text.append(myModel.getParagraphText(line.Paragraph), line.From, line.To);
            if (line.To == myModel.getParagraphText(line.Paragraph).length()) {
                text.append('\n');
            }
        }
        return text.toString();
    }

    /** The page is spoken in one piece, so asking for more ends the page. */
    public String nextTTSSentence() throws TTSPlayEndException {
        throw new TTSPlayEndException();
    }

    /** Nothing to release: the page is spoken in one piece. */
    public void closeTTS() {
    }

    /** A long press selects the paragraph under the finger (the plain view's selection); false where no text lies. */
    public boolean selectParagraphAt(int x, int y) {
        if (myModel == null || myContext == null) {
            return false;
        }
        List<Line> lines = layoutPage(myStartParagraph, myStartChar);
        int line = (y - getTopMargin()) / getLineHeight();
        if (y < getTopMargin() || line >= lines.size()) {
            return false;
        }
        int paragraph = lines.get(line).Paragraph;
        int first = line;
        int last = line;
        while (first > 0 && lines.get(first - 1).Paragraph == paragraph) {
            first--;
        }
        while (last + 1 < lines.size() && lines.get(last + 1).Paragraph == paragraph) {
            last++;
        }
        mySelectionTop = getTopMargin() + first * getLineHeight();
        mySelectionBottom = getTopMargin() + (last + 1) * getLineHeight();
        myEditSelection = new ZLTextSelection(this, paragraph, myModel.getParagraphText(paragraph));
        return true;
    }

    public void clearSelection() {
        myEditSelection = null;
    }

    public ZLTextSelection getEditSelection() {
        return myEditSelection;
    }

    public int getSelectionStartY() {
        return mySelectionTop;
    }

    public int getSelectionEndY() {
        return mySelectionBottom;
    }

    /** Where the note's flag lies on the page shown: the end of the note's last line there; far off the page (no tap
     * comes near) when the note ends elsewhere. */
    public Pair<Integer, Integer> getSelectionEndXY(ZLTextSelection selection) {
        Chapter chapter = getShownChapter();
        ZLTextSelection.Point end = null;
        if (myModel != null && myContext != null && chapter != null && chapter.getId() != null
                && chapter.getId().equals(selection.getNoteData().getChapterId())) {
            end = NotesData.instance().getSelectionCursorPoint(selection, pageAt(myStartParagraph, myStartChar),
                    SelectionCursor.Which.Right);
        }
        return end == null ? Pair.create(Integer.MIN_VALUE / 2, Integer.MIN_VALUE / 2) : Pair.create(end.X, end.Y);
    }

    /** Fills the line's place in the selection's colour when its paragraph lies within the selection's. */
    public void drawSelectionBackground(ZLTextSelection selection, Object unused, ZLTextPage page, ZLTextLineInfo info,
                                        int columnIndex, int top, int left) {
        if (selection.covers(info)) {
            myContext.setFillColor(selection.getStyleColor());
            myContext.fillRectangle(left, top, info.Area.XEnd, info.Area.YEnd);
        }
    }

    /** Runs once, the next time the view moves to another chapter. */
    public void setOnShiftChapterListener(Runnable listener) {
        myOnShiftChapterListener = listener;
    }

    protected void fireShiftChapter() {
        Runnable listener = myOnShiftChapterListener;
        myOnShiftChapterListener = null;
        if (listener != null) {
            listener.run();
        }
    }

    @Override
    public synchronized boolean canScroll(PageIndex index) {
        if (myModel == null || myContext == null) {
            return false;
        }
        switch (index) {
            case next:
                return pageEnd(myStartParagraph, myStartChar)[0] < myModel.getParagraphsNumber();
            case previous:
                return myStartParagraph > 0 || myStartChar > 0;
            default:
                return true;
        }
    }

    @Override
    public synchronized void onScrollingFinished(PageIndex pageIndex) {
        int[] start;
        if (pageIndex == PageIndex.next) {
            start = pageEnd(myStartParagraph, myStartChar);
        } else if (pageIndex == PageIndex.previous) {
            start = previousPageStart(myStartParagraph, myStartChar);
        } else {
            return;
        }
        myStartParagraph = start[0];
        myStartChar = start[1];
    }

    /** Lines of the page that starts at (paragraph, char): as many as fit in the text area's height. */
    List<Line> layoutPage(int paragraph, int ch) {
        List<Line> lines = new ArrayList<Line>();
        int maxLines = Math.max(1, getTextAreaHeight() / getLineHeight());
        while (lines.size() < maxLines && paragraph < myModel.getParagraphsNumber()) {
            String text = myModel.getParagraphText(paragraph);
            int to = breakLine(text, ch);
            lines.add(new Line(paragraph, ch, to));
            if (to >= text.length()) {
                paragraph++;
                ch = 0;
            } else {
                ch = to;
            }
        }
        return lines;
    }

    /** The page that starts at (paragraph, char): its lines and where each lies (a paragraph's first line is indented). */
    ZLTextPage pageAt(int paragraph, int ch) {
        ZLTextPage page = new ZLTextPage();
        int top = getTopMargin();
        for (Line line : layoutPage(paragraph, ch)) {
            String text = myModel.getParagraphText(line.Paragraph).substring(line.From, line.To);
            int x = getLeftMargin() + (line.From == 0 ? 2 * myContext.getStringWidth("\u3000") : 0);
            page.Lines.add(new ZLTextLineInfo(line.Paragraph, line.From, line.To,
                    new ZLTextElementArea(x, x + myContext.getStringWidth(text), top, top + myContext.getStringHeight())));
            top += getLineHeight();
        }
        return page;
    }

    /** Where the next line starts: the chars from 'from' that fit in the text width (a paragraph's first line is indented). */
    private int breakLine(String text, int from) {
        int width = getTextAreaWidth() - (from == 0 ? 2 * myContext.getStringWidth("\u3000") : 0);
        int end = from;
        int used = 0;
        while (end < text.length()) {
            int w = myContext.getStringWidth(text.substring(end, end + 1));
            if (used + w > width && end > from) {
                break;
            }
            used += w;
            end++;
        }
        return end;
    }

    private int[] pageEnd(int paragraph, int ch) {
        List<Line> lines = layoutPage(paragraph, ch);
        if (lines.isEmpty()) {
            return new int[]{paragraph, ch};
        }
        Line last = lines.get(lines.size() - 1);
        if (last.To >= myModel.getParagraphText(last.Paragraph).length()) {
            return new int[]{last.Paragraph + 1, 0};
        }
        return new int[]{last.Paragraph, last.To};
    }

    /** Start of the page before (paragraph, char), paging from the top of the model as forward paging does. */
    private int[] previousPageStart(int paragraph, int ch) {
        int[] page = {0, 0};
        while (true) {
            int[] next = pageEnd(page[0], page[1]);
            if (next[0] > paragraph || (next[0] == paragraph && next[1] >= ch)) {
                return page;
            }
            page = next;
        }
    }
}
