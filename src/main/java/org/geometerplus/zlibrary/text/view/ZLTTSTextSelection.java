/*
 * Holds the first and last element areas of a highlighted span, which setAreas sets together. It
 * also supplies the highlight colour: getSelectedColor picks one of seven colours by the current
 * read style.
 */
package org.geometerplus.zlibrary.text.view;

import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.reader.ui.view.readmenu.ReadStyle;

import org.geometerplus.zlibrary.core.util.ZLColor;

public class ZLTTSTextSelection {
	public static final ZLColor BgColor = new ZLColor(13, 101, 168, 85);
	/**
	 * Indexed by getSelectedColor, so the order must match its style checks, from index 0 for
	 * night to 6 for eyeshield.
	 */
	static final ZLColor[] selectedColors = { new ZLColor(0X4D777777),new ZLColor(0X4D3BA2FF),new ZLColor(0X4DD97474),new ZLColor(0X4D70BF70),new ZLColor(0X4D6994B5),new ZLColor(0X4DD3923C),new ZLColor(0X4DDEF7DE)};
	
	private ZLTextElementArea mFirstArea;	
	private ZLTextElementArea mLastArea;
	
	public ZLTTSTextSelection() {
	}

	public void setAreas(ZLTextElementArea firstArea, ZLTextElementArea lastArea) {
		mFirstArea = firstArea;
		mLastArea = lastArea;
	}
	public ZLTextElementArea getFirstArea() {
		return mFirstArea;
	}
	public ZLTextElementArea getLastArea() {
		return mLastArea;
	}
	
	// select current style color in read menu
	public static ZLColor getSelectedColor(){
		// night         0x4D777777
		// classic       0x4D3BA2FF
		// peachBlossom  0x4DD97474
		// comfort       0x4D70BF70
		// quiet         0x4D6994B5
		// nostalgia     0x4DD3923C
		// eyeshield     0x4DDEF7DE
		ReadStyle style = ReadSettings.getCurrentStyle();
		return (style==ReadStyle.NIGHT)?selectedColors[0]
				:(style==ReadStyle.CLASSIC)?selectedColors[1]
				:(style==ReadStyle.PEACHBLOSSOM)?selectedColors[2]
				:(style==ReadStyle.COMFORT)?selectedColors[3]
				:(style==ReadStyle.QUIET)?selectedColors[4]
				:(style==ReadStyle.NOSTALGIA)?selectedColors[5]
				:(style==ReadStyle.EYESHIELD)?selectedColors[6]
				:selectedColors[1];
	}
}
