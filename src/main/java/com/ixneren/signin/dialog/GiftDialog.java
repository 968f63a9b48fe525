/*
 * Runs a six-card flip game in a centered dialog that touches outside cannot cancel. A card click
 * only records its position, disables every card and tells the listener. The owner then passes the
 * result to showResult and calls flipSelected. flipCard removes a card from pendingCards, fills
 * its face and rotates it, and its rotation callback chains the remaining cards from the head of
 * the list. When none are left, finishRunnable runs collectFlippedCard after a pause, which moves
 * the chosen card to the second card's place and reveals the end view, while the destroyed flag
 * stops that chain once the dialog is destroyed.
 */
package com.ixneren.signin.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.signin.entity.GiftInfo;
import com.ixneren.signin.entity.ResultGiftInfo;
import com.cysanor.common.dialog.BaseDialog;
import com.cysanor.common.utils.Rotatable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Sets the centered layout and stops outside touches from cancelling, by writing the fields
     * directly on the new instance.
     */
    public static GiftDialog newInstance() {
        GiftDialog dialog = new GiftDialog();

        dialog.centered = true;
        dialog.cancelOnTouchOutside = false;

        return dialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_gift;
    }

    public void setListener(GiftDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Must run before flipSelected, because fillCard reads prize for the selected card and
     * prizeIterator for every other card. onPrizeWon fires only when a listener is set and isWin
     * equals 1, and it fires before any card turns. A null prize is stored as is and makes the
     * chosen card show the fallback texts.
     */
    public void showResult(ResultGiftInfo result) {
        if (listener != null && result.getIsWin() == 1) {
            listener.onPrizeWon(result.getOrderId());
        }

        prize = result.getPrizeV6Vo();
        prizeIterator = result.getList().iterator();
    }

    /**
     * 翻转选中的卡片
     */
    public void flipSelected() {
        // selectedIndex still matches the card's place in pendingCards because nothing has been
        // removed yet. Clicking card4 sets 3, which removes card4 and leaves card1, card2, card3,
        // card5 and card6 to flip in that order. If no card was clicked, the default 0 flips
        // card1.
        flipCard(selectedIndex, flipDuration);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        // findViews must run first, since setupCards wraps the views it looks up.
        findViews();
        setupCards();
    }

    private void findViews() {
        dlgGiftImage = (ImageView) findView(R.id.iv_dlg_gift);
        signInTitle = (ImageView) findView(R.id.iv_sign_in_title);
        giftButton = (Button) findView(R.id.btn_gift);
        closeButton = (ImageView) findView(R.id.iv_common_close);
        cardRoot = (RelativeLayout) findView(R.id.rl_card_root);
        cardGroup = (LinearLayout) findView(R.id.ll_card_group);
        card1 = (RelativeLayout) findView(R.id.rl_card_1);
        card2 = (RelativeLayout) findView(R.id.rl_card_2);
        card3 = (RelativeLayout) findView(R.id.rl_card_3);
        card4 = (RelativeLayout) findView(R.id.rl_card_4);
        card5 = (RelativeLayout) findView(R.id.rl_card_5);
        card6 = (RelativeLayout) findView(R.id.rl_card_6);
        cardBack1 = (ImageView) findView(R.id.iv_back_1);
        cardBack2 = (ImageView) findView(R.id.iv_back_2);
        cardBack3 = (ImageView) findView(R.id.iv_back_3);
        cardBack4 = (ImageView) findView(R.id.iv_back_4);
        cardBack5 = (ImageView) findView(R.id.iv_back_5);
        cardBack6 = (ImageView) findView(R.id.iv_back_6);
        cardFront1 = (ImageView) findView(R.id.iv_front_1);
        cardFront2 = (ImageView) findView(R.id.iv_front_2);
        cardFront3 = (ImageView) findView(R.id.iv_front_3);
        cardFront4 = (ImageView) findView(R.id.iv_front_4);
        cardFront5 = (ImageView) findView(R.id.iv_front_5);
        cardFront6 = (ImageView) findView(R.id.iv_front_6);
        topText1 = (TextView) findView(R.id.tv_top_1);
        topText2 = (TextView) findView(R.id.tv_top_2);
        topText3 = (TextView) findView(R.id.tv_top_3);
        topText4 = (TextView) findView(R.id.tv_top_4);
        topText5 = (TextView) findView(R.id.tv_top_5);
        topText6 = (TextView) findView(R.id.tv_top_6);
        bottomText1 = (TextView) findView(R.id.tv_bottom_1);
        bottomText2 = (TextView) findView(R.id.tv_bottom_2);
        bottomText3 = (TextView) findView(R.id.tv_bottom_3);
        bottomText4 = (TextView) findView(R.id.tv_bottom_4);
        bottomText5 = (TextView) findView(R.id.tv_bottom_5);
        bottomText6 = (TextView) findView(R.id.tv_bottom_6);
        signInBg = (ImageView) findView(R.id.iv_sign_in_bg);
        signInGiftBg = (ImageView) findView(R.id.iv_sign_in_gift_bg);
        signInGiftText = (TextView) findView(R.id.tv_sign_in_gift);

        // The six cards and both buttons share this dialog as their click handler, and onClick
        // tells them apart by view id.
        card1.setOnClickListener(this);
        card2.setOnClickListener(this);
        card3.setOnClickListener(this);
        card4.setOnClickListener(this);
        card5.setOnClickListener(this);
        card6.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * 初始化翻牌游戏
     */
    private void setupCards() {
        //界面销毁时置为true
        destroyed = false;

        // Uses the main looper, so finishRunnable, posted from the rotation callback, runs
        // collectFlippedCard on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        //翻完的牌
        flippedCards = new ArrayList<>();

        //待翻的牌
        pendingCards = new ArrayList<>();
        // The order here sets both the flip order and the meaning of selectedIndex: list position
        // i holds card i+1. The back and front ids become the two sides given to Rotatable.
        pendingCards.add(new CardHolder(card1, R.id.iv_back_1, R.id.iv_front_1, cardFront1, topText1, bottomText1));
        pendingCards.add(new CardHolder(card2, R.id.iv_back_2, R.id.iv_front_2, cardFront2, topText2, bottomText2));
        pendingCards.add(new CardHolder(card3, R.id.iv_back_3, R.id.iv_front_3, cardFront3, topText3, bottomText3));
        pendingCards.add(new CardHolder(card4, R.id.iv_back_4, R.id.iv_front_4, cardFront4, topText4, bottomText4));
        pendingCards.add(new CardHolder(card5, R.id.iv_back_5, R.id.iv_front_5, cardFront5, topText5, bottomText5));
        pendingCards.add(new CardHolder(card6, R.id.iv_back_6, R.id.iv_front_6, cardFront6, topText6, bottomText6));
    }

    /**
     * 填充卡片奖励
     *
     * @param duration   判断是选中的卡片还是之后的卡片
     */
    private void fillCard(CardHolder cardHolder, int duration) {
        // The duration doubles as a marker. flipSelected passes flipDuration (500) and the chained
        // flips pass nextCardDelay (200), so the two constants must stay different for this test
        // to pick out the selected card.
        if (duration == flipDuration) {
            //选中的卡片，设置为获奖卡片
            cardHolder.getFrontImage().setImageResource(R.drawable.ic_card_checked);
            cardHolder.getTopText().setTextColor(getResources().getColor(R.color.white));
            cardHolder.getBottomText().setTextColor(getResources().getColor(R.color.white));
            if (prize != null) {
                // Only types 1 and 2 write text. Any other type leaves the layout's text, shown on
                // the checked image in white. vipPrize is set here and read later by
                // collectFlippedCard to choose the end view.
                switch (prize.getPrizeType()) {
                    case 1:
                        vipPrize = false;
                        cardHolder.getTopText().setText(String.valueOf(prize.getAmount()));
                        cardHolder.getBottomText().setText("代金券");
                        break;
                    case 2:
                        vipPrize = true;
                        cardHolder.getTopText().setText(String.format(getString(R.string.txt_vip_day_count), prize.getExpireDate()));
                        cardHolder.getBottomText().setText("VIP特权");
                        cardHolder.getFrontImage().setImageResource(R.drawable.ic_card_vip_checked);
                        break;
                }
            } else {
                // With no prize the fallback texts are shown, and vipPrize keeps its earlier
                // value, which starts as false.
                cardHolder.getTopText().setText("再接");
                cardHolder.getBottomText().setText("再励");
            }
        } else {
            //其余卡片，依次填充未获奖的奖励
            if (prizeIterator.hasNext()) {
                GiftInfo otherPrize = prizeIterator.next();
                switch (otherPrize.getPrizeType()) {
                    case 1:
                        cardHolder.getTopText().setText(String.valueOf(otherPrize.getAmount()));
                        cardHolder.getBottomText().setText("代金券");
                        break;
                    case 2:
                        cardHolder.getTopText().setText(String.format(getString(R.string.txt_vip_day_count), otherPrize.getExpireDate()));
                        cardHolder.getBottomText().setText("VIP");
                        break;
                }
            }
        }
    }

    /**
     * 翻牌
     *
     * @param index    选中卡片的位置；之后的卡片一直翻首位置的牌
     */
    private void flipCard(int index, int duration) {
        // Returns at once when every card has been used. The chained call from the listener only
        // happens while the list is non-empty.
        if (pendingCards.size() == 0) return;

        // remove shifts the later cards forward, which is why every chained flip uses index 0.
        CardHolder cardHolder = pendingCards.remove(index);

        //填充卡片奖励
        fillCard(cardHolder, duration);

        // flippedCards keeps flip order, so the selected card, flipped first by flipSelected, sits
        // at index 0 where collectFlippedCard takes it.
        flippedCards.add(cardHolder);

        Rotatable rotatable = new Rotatable.Builder(cardHolder.card)
                .sides(cardHolder.backId, cardHolder.frontId)
                .direction(2)
                .listener(new Rotatable.RotationListener() {
                    @Override
                    public void onRotationChanged(float oldAngle, float newAngle) {
                        // After onDestroy the chain stops here, so no more cards are filled or
                        // rotated.
                        if (destroyed) return;

                        // Each callback starts the next head card with a 200 ms flip. After the
                        // last card, finishRunnable is posted 400 ms later. With six cards that is
                        // one 500 ms flip and five 200 ms flips before the pause.
                        if (pendingCards.size() != 0) {
                            flipCard(0, nextCardDelay);
                        } else {
                            handler.postDelayed(finishRunnable, finishDelay);
                        }
                    }
                })
                .rotationCount(1.0f)
                .build();
        // Touch rotation is off, so the card turns only through this call: a -180 degree half turn
        // lasting duration ms.
        rotatable.setTouchEnable(false);
        rotatable.rotate(2, -180, duration);
    }

    /**
     * 将第一张翻完的卡片移到第二张卡片的位置，然后显示结果
     */
    private void collectFlippedCard() {
        if (destroyed) return;

        // Takes the selected card and hides every other flipped card, so only the prize card stays
        // visible while it moves.
        CardHolder cardHolder = flippedCards.remove(0);

        for (int i = 0; i < flippedCards.size(); i++) {
            flippedCards.get(i).getCard().setVisibility(View.INVISIBLE);
        }

        // The move is the difference of layout positions. If card2 sits at left 300 and the chosen
        // card5 at left 100, translationX runs from 0 to 200. Choosing card2 itself gives zero
        // offsets, so it stays in place.
        int targetTop = card2.getTop();
        int targetLeft = card2.getLeft();
        int cardTop = cardHolder.getCard().getTop();
        int cardLeft = cardHolder.getCard().getLeft();

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(cardHolder.getCard(), "translationX", 0, targetLeft - cardLeft);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(cardHolder.getCard(), "translationY", 0, targetTop - cardTop);
        animatorSet.playTogether(animator1, animator2);
        // finishDelay (400 ms) is both the wait before this method runs and the length of the
        // move.
        animatorSet.setDuration(finishDelay);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Views are left untouched if the dialog was destroyed during the move.
                if (destroyed) return;

                signInTitle.setImageDrawable(getResources().getDrawable(R.drawable.ic_sign_in_gift_title));
                dlgGiftImage.setVisibility(View.VISIBLE);
                signInBg.setVisibility(View.VISIBLE);

                // vipPrize was set by fillCard for the selected card. A VIP win shows the extra
                // gift background and text, and anything else only swaps the card group's
                // background.
                if (vipPrize) {
                    signInGiftBg.setVisibility(View.VISIBLE);
                    signInGiftText.setVisibility(View.VISIBLE);
                } else {
                    cardGroup.setBackgroundResource(R.drawable.ic_bg_sign_end);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Runs on every card click, so a second tap cannot change selectedIndex once a card is chosen.
     */
    private void disableCards() {
        card1.setEnabled(false);
        card2.setEnabled(false);
        card3.setEnabled(false);
        card4.setEnabled(false);
        card5.setEnabled(false);
        card6.setEnabled(false);
    }

    /**
     * Undoes disableCards for all six cards.
     */
    public void enableCards() {
        card1.setEnabled(true);
        card2.setEnabled(true);
        card3.setEnabled(true);
        card4.setEnabled(true);
        card5.setEnabled(true);
        card6.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The rotation listener, collectFlippedCard and the animation end all read this flag, so
        // callbacks still pending after destruction stop without touching views.
        destroyed = true;
    }

    @Override
    public void onClick(View v) {
        // Close dismisses before notifying, and the gift button only dismisses with no callback. A
        // card click flips nothing by itself: it stores the index and leaves the owner, told
        // through onCardClick, to call showResult and flipSelected.
        switch (v.getId()) {
            case R.id.iv_common_close:
                dismiss();
                if (listener != null) {
                    listener.onCloseClick();
                }
                break;
            case R.id.rl_card_1:
                selectedIndex = 0;
                disableCards();
                if (listener != null) {
                    listener.onCardClick();
                }
                break;
            case R.id.rl_card_2:
                selectedIndex = 1;
                disableCards();
                if (listener != null) {
                    listener.onCardClick();
                }
                break;
            case R.id.rl_card_3:
                selectedIndex = 2;
                disableCards();
                if (listener != null) {
                    listener.onCardClick();
                }
                break;
            case R.id.rl_card_4:
                selectedIndex = 3;
                disableCards();
                if (listener != null) {
                    listener.onCardClick();
                }
                break;
            case R.id.rl_card_5:
                selectedIndex = 4;
                disableCards();
                if (listener != null) {
                    listener.onCardClick();
                }
                break;
            case R.id.rl_card_6:
                selectedIndex = 5;
                disableCards();
                if (listener != null) {
                    listener.onCardClick();
                }
                break;
            case R.id.btn_gift:
                dismiss();
                break;
        }
    }

    /**
     * Groups one card's container, the view ids of its two sides used by Rotatable, and the front
     * image and texts that fillCard writes.
     */
    class CardHolder {

        public CardHolder(RelativeLayout card, int backId, int frontId, ImageView frontImage, TextView topText, TextView bottomText) {
            this.card = card;
            this.backId = backId;
            this.frontId = frontId;
            this.frontImage = frontImage;
            this.topText = topText;
            this.bottomText = bottomText;
        }

        RelativeLayout card;
        int backId, frontId;

        public RelativeLayout getCard() {
            return card;
        }

        ImageView frontImage;
        TextView topText;
        TextView bottomText;

        public ImageView getFrontImage() {
            return frontImage;
        }

        public TextView getTopText() {
            return topText;
        }

        public TextView getBottomText() {
            return bottomText;
        }
    }

    /**
     * The dialog never flips on its own, so onCardClick is the owner's cue to call showResult and
     * then flipSelected.
     */
    public interface GiftDialogListener {
        /**
         * 获奖回调
         */
        void onPrizeWon(int orderId);

        /**
         * 点击卡片回调
         */
        void onCardClick();

        /**
         * 点击关闭按钮回调
         */
        void onCloseClick();
    }

    /**
     * Milliseconds. flipDuration is the selected card's flip time and also the marker fillCard
     * tests. nextCardDelay is the flip time of each later card, not a delay. finishDelay is both
     * the pause before collecting and the length of the move.
     */
    private static final int flipDuration = 500;
    private static final int nextCardDelay = 200;
    private static final int finishDelay = 400;

    /**
     * The clicked card's position in pendingCards, 0 to 5, set only by onClick.
     */
    private int selectedIndex;

    private GiftDialogListener listener;

    private boolean vipPrize = false;

    private ImageView dlgGiftImage;
    private ImageView signInTitle;
    private Button giftButton;
    private ImageView closeButton;
    private RelativeLayout cardRoot;
    private LinearLayout cardGroup;
    private RelativeLayout card1;
    private RelativeLayout card2;
    private RelativeLayout card3;
    private RelativeLayout card4;
    private RelativeLayout card5;
    private RelativeLayout card6;
    private ImageView cardBack1;
    private ImageView cardBack2;
    private ImageView cardBack3;
    private ImageView cardBack4;
    private ImageView cardBack5;
    private ImageView cardBack6;
    private ImageView cardFront1;
    private ImageView cardFront2;
    private ImageView cardFront3;
    private ImageView cardFront4;
    private ImageView cardFront5;
    private ImageView cardFront6;
    private TextView topText1;
    private TextView topText2;
    private TextView topText3;
    private TextView topText4;
    private TextView topText5;
    private TextView topText6;
    private TextView bottomText1;
    private TextView bottomText2;
    private TextView bottomText3;
    private TextView bottomText4;
    private TextView bottomText5;
    private TextView bottomText6;
    private ImageView signInBg;
    private ImageView signInGiftBg;
    private TextView signInGiftText;

    /**
     * flippedCards grows in flip order while pendingCards shrinks from six as cards are removed.
     */
    private List<CardHolder> flippedCards;
    private List<CardHolder> pendingCards;
    private GiftInfo prize;
    /**
     * Advanced once per non-selected card, and null until showResult runs.
     */
    private Iterator<GiftInfo> prizeIterator;
    private Handler handler;
    private boolean destroyed;
    /**
     * Posted after the last flip on the main-looper handler, and calls collectFlippedCard.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            collectFlippedCard();
        }
    };
}
