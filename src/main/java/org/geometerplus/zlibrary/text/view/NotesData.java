/*
 * Keeps the note and tip markers for the open book in a singleton list of ZLTextSelection objects
 * and draws them on text pages. loadZLSelectionData rebuilds the list, and the add, update and
 * remove methods edit one entry at a time. Drawing uses only entries whose chapter id matches the
 * current chapter. Each match gets a background, and notes, unlike tips, also get a flag at their
 * end cursor. gotoNoteInRead turns a tap near a note's end into opening that note. Every method
 * except destroy locks on the list while reading or changing it.
 */
package org.geometerplus.zlibrary.text.view;

import android.text.TextUtils;
import android.util.Pair;

import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.reader.ui.view.readmenu.ReadStyle;
import com.ixneren.readerapi.beans.BookReadNote;
import com.ixneren.readerapi.beans.HasChapterId;
import com.ixneren.readerapi.beans.ReadNote;
import com.ixneren.readerapi.entity.Chapter;
import com.cysanor.common.utils.LogUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.SelectionCursor;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;

public class NotesData {
	/**
	 * Created lazily by instance and cleared by destroy, so a later instance call builds a fresh
	 * object.
	 */
	private static NotesData sInstance = null;
	/**
	 * Holds notes and tips together and serves as the lock for all walks and edits.
	 */
	private List<ZLTextSelection> mViewNotes = new LinkedList<ZLTextSelection>();
	/**
	 * Fill colour for a flag's three dots, set again on every flag draw.
	 */
	private ZLColor bgColor = new ZLColor(0);
	private NotesData(){
	}
	public static synchronized NotesData instance()
	{
		if(sInstance == null){
			sInstance = new NotesData();
		}
		return sInstance;
	}	
	// 根据笔记列表, 创建出所有的标记(ZLTextSelection)
	public void loadZLSelectionData(ZLTextView textview,List<BookReadNote> readNotes,List<ReadNote> readTipsList ){
		synchronized (mViewNotes) {
			//1.先清空原有的相关notes
			mViewNotes.clear();
			// 2.加载书籍本身的笔记
			for (BookReadNote note: readNotes) {
				ZLTextSelection selection = new ZLTextSelection(textview,note);
				mViewNotes.add(selection);
			}
			
			// 3.加载书籍的tip
			for (ReadNote tip: readTipsList) {
				ZLTextSelection selection = new ZLTextSelection(textview,tip);
				mViewNotes.add(selection);
			}
		}
	}
	/**
	 * Removes only the first selection whose note data equals deleteNote and reports whether one
	 * was found. A null note returns false.
	 */
	public boolean doDeleteNewNote(BookReadNote deleteNote){
		synchronized (mViewNotes) {
			if(deleteNote == null){
				return false;
			}		
			ZLTextSelection deleteSelection = null;
			for (ZLTextSelection selection : mViewNotes) {
				if(selection.getNoteData()!=null 
						&& selection.getNoteData().equals(deleteNote)){
					deleteSelection = selection;
					break;
				}
			}		
			if (deleteSelection != null) {
				LogUtils.logDebugTag("Note", "删除笔记:"+deleteNote.bookContent + " deleteSelection != null");
				mViewNotes.remove(deleteSelection);
				return true;
			}		
			return false;
		}
	}	
	/**
	 * Removes any entry equal to the new selection, by ZLTextSelection.equals, before adding it,
	 * so only one copy remains. Returns the add result, which is true for a list, and false for a
	 * null note.
	 */
	public boolean doAddNewNote(ZLTextView textview,BookReadNote readNote){	
		if(readNote != null)
			synchronized (mViewNotes) {
				ZLTextSelection selection = new ZLTextSelection(textview, readNote);
				if(selection!=null){
					mViewNotes.remove(selection);
				return  mViewNotes.add(selection);
				}
			}
				
		return false;
	}
	/**
	 * Applies the same remove-then-add step to a tip.
	 */
	public boolean doAddNewNote(ZLTextView textview,ReadNote readTip){
		if(readTip != null)
			synchronized (mViewNotes) {
				ZLTextSelection selection = new ZLTextSelection(textview, readTip);
				if(selection!=null){
					mViewNotes.remove(selection);
					return  mViewNotes.add(selection);
				}
			}
		
		return false;
	}
	/**
	 * Works like adding: an old entry is replaced only if it equals the new selection.
	 */
	public boolean doUpdateNewNote(ZLTextView textview,BookReadNote readNote){
		if(readNote != null)
			synchronized (mViewNotes) {
				ZLTextSelection selection = new ZLTextSelection(textview, readNote);
				if(selection!=null){
					mViewNotes.remove(selection);
					return  mViewNotes.add(selection);
				}
			}
		
		return false;
	}	
	/**
	 * An empty or null selection is left alone and returns false. Otherwise this returns true even
	 * if the selection was not in the list.
	 */
	public boolean removeSelection(final ZLTextSelection selection){
		synchronized (mViewNotes) {
			boolean result=false;
			if(selection!=null && !selection.isEmpty()) {
				mViewNotes.remove(selection);
				result = true;
			}
			return result;
		}
	}
	// 绘制笔记标记
	public void drawNoteFlag(ZLPaintContext c,ZLTextPage page,
			Chapter chapter){ 
		if(chapter == null || TextUtils.isEmpty(chapter.getId())){
			return;
		}
		synchronized (mViewNotes) {			
			for(ZLTextSelection selection:mViewNotes){
				HasChapterId hasChapterId = selection.getNoteData();
				if(hasChapterId!=null && hasChapterId instanceof BookReadNote && hasChapterId.getChapterId() !=null && hasChapterId.getChapterId().equals(chapter.getId())){
					ZLTextSelection.Point p =  getSelectionCursorPoint(selection, page, SelectionCursor.Which.Right);		
					if(p!=null){
						drawNoteFlag(c,selection, p);				
					}
				}
			}
		}
	}
	/**
	 * Draws a radius-20 circle in the selection's colour, then three radius-3 dots 10 px apart
	 * across its centre. It then stores the centre on the selection via setNotePosition.
	 */
	private void drawNoteFlag(ZLPaintContext c,ZLTextSelection selection,ZLTextSelection.Point p){
		if(p==null || selection==null){
			return;
		}
		int cx = p.X;
		int cy = p.Y;
        c.setFillColor(selection.getStyleColor());
        c.drawFilledCircle(cx, cy, 20);
        
        // The dots take the profile background colour in night style and colour 0 in every other
        // style.
        bgColor = ((FBReaderApp)FBReaderApp.Instance()).getColorProfile().BackgroundOption.getValue();
        if(!ReadStyle.isNight(ReadSettings.getCurrentStyle())){
        	bgColor = new ZLColor(0);
        }
        c.setFillColor(bgColor);
        c.drawFilledCircle(cx - 10, cy, 3);
        c.drawFilledCircle(cx, cy, 3);
        c.drawFilledCircle(cx + 10, cy, 3);	        
        selection.setNotePosition(p);
	}
	// 绘制文字背景 
	public void drawSelectionBackground(ZLTextView textview,ZLTextPage page,ZLTextLineInfo info, int columnIndex, int top, int left, Chapter chapter) {
		if(chapter == null || TextUtils.isEmpty(chapter.getId())){
			return;
		}
		synchronized (mViewNotes) {
			for (ZLTextSelection selection : mViewNotes) {
				HasChapterId hasChapterId = selection.getNoteData();
				if(hasChapterId!= null && hasChapterId.getChapterId() != null && chapter.getId().equals(hasChapterId.getChapterId())){
					textview.drawSelectionBackground(selection,null,page,info, columnIndex, top, left);			
				}
			}
		}
	}	
	// 书摘的光标位置
	public ZLTextSelection.Point getSelectionCursorPoint(ZLTextSelection selection,ZLTextPage page,SelectionCursor.Which which) {
		if(selection==null){
			return null;
		}			
		if (which == selection.getCursorInMovement()) {
			return selection.getCursorInMovementPoint();		
		} else if (which == SelectionCursor.Which.Left) {
			if (!selection.hasPartBeforePage(page)) {
				final ZLTextElementArea area = selection.getStartArea(page);
				if (area != null) {
					return new ZLTextSelection.Point(area.XStart, area.YEnd);					
				}
			}
		} else {// SelectionCursor.Which.Right			
			if (!selection.hasPartAfterPage(page)) {
				final ZLTextElementArea area = selection.getEndArea(page);
				if (area != null) {
					return new ZLTextSelection.Point(area.XEnd, area.YEnd);					
				}
			}
		}			
		return null;
	}
	//跳到笔记
	public boolean gotoNoteInRead(ZLTextView textView,int x,int y) {
		synchronized (mViewNotes) {
			ZLTextSelection selection = null;		
			for(ZLTextSelection select : mViewNotes){
				HasChapterId hasChapterId = select.getNoteData();
				if(hasChapterId==null  || !(hasChapterId instanceof BookReadNote)){
					continue;
				}		
				Pair<Integer, Integer> point = textView.getSelectionEndXY(select);
				if(Math.abs((point.first - x)) <= 50 && Math.abs((point.second - y)) <= 50){
					selection = select;
					break;
				}
			}		
			boolean result = false;
			if(selection != null && selection.getNoteData() != null 
					&& selection.getNoteData() instanceof BookReadNote){
				BookReadNote note = (BookReadNote)selection.getNoteData();
				ReadActivity context = (ReadActivity)FBReaderApp.Instance().getAppContext();
				context.openNotes(note);
				result = true;	
			}		
			return result;
		}
	}
	/**
	 * Takes no lock. Afterwards this object's list is null, so only a new instance() call gives a
	 * usable object.
	 */
	public void destroy(){
		mViewNotes.clear();
		mViewNotes = null;
		bgColor = null;
		sInstance = null;
	}
}
