/*
 * Runs BoutiquePresenterImpl's arrangeBoards and addPlaceholder on hand-built ResBoutiqueInfo
 * lists, with a null view given to the constructor. Two boards with bangStyle 8 and the same
 * grouping act as the halves of one double board. The test expects the pair to fold into the
 * right-hand entry, which then carries the left half's style as its new style, tagged with the
 * left board's id. A half with no partner is removed from the list.
 */
package com.ixneren.boutique.presenter;

import com.ixneren.boutique.bean.BoardSytleBean;
import com.ixneren.boutique.bean.ResBoutiqueInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BoutiquePresenterImplTest {

    /**
     * Builds a board of jxType 1 whose style carries the given bangStyle and grouping; that style
     * object is later compared by identity.
     */
    private static ResBoutiqueInfo board(int id, int bangStyle, int grouping) {
        BoardSytleBean style = new BoardSytleBean();
        style.setBangStyle(bangStyle);
        style.setGrouping(grouping);
        ResBoutiqueInfo info = new ResBoutiqueInfo();
        info.setId(id);
        info.setJxType(1);
        info.setJpBangdan(style);
        return info;
    }

    @Test
    public void homeFoldsAPairOfDoubleBoardHalvesAndPutsTheShortcutRowSecond() {
        ResBoutiqueInfo list = board(1, 1, 0);
        ResBoutiqueInfo left = board(2, 8, 5);
        ResBoutiqueInfo right = board(3, 8, 5);
        List<ResBoutiqueInfo> home = new ArrayList<>(Arrays.asList(list, left, right));
        BoutiquePresenterImpl presenter = new BoutiquePresenterImpl(null);

        presenter.arrangeBoards(home);
        // addPlaceholder runs on the already folded two-entry list, and the test expects it to
        // insert an entry of jxType 1000 at index 1, bringing the size back to three.
        presenter.addPlaceholder(home);

        assertEquals(3, home.size());
        assertSame(list, home.get(0));
        assertEquals(1000, home.get(1).getJxType());
        assertSame(right, home.get(2));
        assertSame(left.getJpBangdan(), right.getJpNewBangdan());
        assertEquals(2, right.getJpNewBangdan().getItemId());
    }

    @Test
    public void aDoubleBoardHalfWithoutItsPartnerIsDropped() {
        ResBoutiqueInfo list = board(1, 1, 0);
        List<ResBoutiqueInfo> home = new ArrayList<>(Arrays.asList(list, board(2, 8, 7)));

        new BoutiquePresenterImpl(null).arrangeBoards(home);

        assertEquals(1, home.size());
        assertSame(list, home.get(0));
    }
}
