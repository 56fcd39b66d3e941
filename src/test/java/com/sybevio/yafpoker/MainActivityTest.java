/*
 * Drives MainActivity under Robolectric the way a player would: tap clicks only a shown, enabled
 * view and then runs the main looper, and the assertions read texts, card images, row highlights,
 * the sound playing and the dialog showing. openTheApp registers media info for each sound before
 * the activity starts and records every MediaPlayer created, and it fetches the activity's private
 * Engine so EngineTest.place can set the cards a tap of gioca will deal or draw. playHand and
 * openTheDouble chain those taps into the states the later tests start from.
 */
package com.sybevio.yafpoker;

import static com.sybevio.yafpoker.EngineTest.FULL_HOUSE;
import static com.sybevio.yafpoker.EngineTest.ONE_PAIR;
import static com.sybevio.yafpoker.EngineTest.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Each job of the app, from MainActivity as Robolectric creates it, tapped as a player taps. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Slot order matches the engine's card slots 0 to 4: carta_3 shows slot 2, so ONE_PAIR's S + 4
     * appears there as spades04.
     */
    private static final int[] CARDS = {R.id.carta_1, R.id.carta_2, R.id.carta_3, R.id.carta_4, R.id.carta_5};
    /**
     * Same order as the payouts 500, 100, 40, 10, 7, 5, 3, 2 at stake 1 that opensTheTable checks.
     */
    private static final int[] PAYOUTS = {R.id.scala_reale_valore, R.id.scala_minima_valore, R.id.poker_valore,
            R.id.full_valore, R.id.colore_valore, R.id.scala_valore, R.id.tris_valore, R.id.doppia_coppia_valore};
    private static final int[] SOUNDS = {R.raw.click, R.raw.coins, R.raw.fanfare};

    /**
     * Each amount is shown followed by a space and the default locale's currency symbol; this is
     * computed when the test instance is built, before any test changes the locale.
     */
    private final String currency = " " + Currency.getInstance(Locale.getDefault()).getSymbol();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private MainActivity activity;
    private Engine engine;

    @Before
    public void openTheApp() {
        for (int sound : SOUNDS) {
            // Robolectric's MediaPlayer shadow needs media info for a data source before the app
            // can play it; each sound gets a 500 ms length and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(source(sound), new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        // Records every player in creation order; playing reads the last one as the current sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = Robolectric.setupActivity(MainActivity.class);
        // The same Engine the activity plays on, so a place here changes what the next tap deals.
        engine = (Engine) EngineTest.field(activity, "m_engine");
    }

    private static DataSource source(int sound) {
        // playing compares players' data sources against these, so the string must match the one
        // the app sets for each sound.
        return DataSource.toDataSource("android.resource://com.sybevio.yafpoker/" + sound);
    }

    private void tap(int id) {
        tap(activity.findViewById(id));
    }

    private void tap(View view) {
        // Fails instead of clicking a control the player could not reach; idling the looper then
        // runs posted work, such as a dialog showing, before the caller asserts.
        assertTrue("a player can tap it", view.isShown() && view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean on(int id) {
        return activity.findViewById(id).isEnabled();
    }

    private int image(int id) {
        // The drawable resource the image was created from, so card faces compare as resource ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private boolean highlighted(int id) {
        View view = activity.findViewById(id);
        // Only a ColorDrawable background of exactly this color counts; any other background, or
        // none, is not highlighted.
        return view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == 0x66FF0000;
    }

    /** The sound playing now; each earlier player has been released. */
    private int playing() {
        // Throws if no player was ever created; otherwise the last must be playing and every
        // earlier one must have reached END, and the result is 0 for a source matching none of
        // SOUNDS.
        ShadowMediaPlayer last = players.get(players.size() - 1);
        for (ShadowMediaPlayer player : players) {
            assertEquals(player == last ? ShadowMediaPlayer.State.STARTED : ShadowMediaPlayer.State.END, player.getState());
        }
        for (int sound : SOUNDS) {
            if (last.getDataSource().equals(source(sound))) {
                return sound;
            }
        }
        return 0;
    }

    private AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dismissed dialog, which counts here as none.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /** Deals a hand that wins nothing, then draws with these cards on the table. */
    private void playHand(int... cards) {
        // Deals ONE_PAIR so the deal wins nothing and stays in the draw phase, then places the
        // given cards so the second tap draws exactly them; the stake is paid on the first tap.
        place(engine, ONE_PAIR);
        tap(R.id.gioca);
        place(engine, cards);
        tap(R.id.gioca);
    }

    /** A full house won and Continua tapped: the double opens with a win of 10 and 99 credits. */
    private void openTheDouble() {
        playHand(FULL_HOUSE);
        // The full house leaves a win of 10 and 99 credits, and Continua moves them into the
        // double.
        tap(R.id.gioca);
    }

    @Test
    public void opensTheTable() {
        assertEquals("100" + currency, text(R.id.crediti_valore));
        assertEquals("1" + currency, text(R.id.posta_valore));
        int[] times = {500, 100, 40, 10, 7, 5, 3, 2};
        for (int i = 0; i < PAYOUTS.length; i++) {
            assertEquals(times[i] + currency, text(PAYOUTS[i]));
        }
        assertEquals("0" + currency, text(R.id.vincita));
        for (int card : CARDS) {
            // Before a deal every card and the double card show clubs00, the face-down image in
            // this layout.
            assertEquals(R.drawable.clubs00, image(card));
        }
        assertEquals(R.drawable.clubs00, image(R.id.carta_raddoppio));
        assertEquals(activity.getString(R.string.gioca), text(R.id.gioca));
        // Only gioca and posta_avanti start enabled; the stake can't go below 1 and nothing is yet
        // won.
        assertTrue(on(R.id.gioca) && on(R.id.posta_avanti));
        for (int off : new int[] {R.id.posta_indietro, R.id.alta, R.id.bassa, R.id.prendi, R.id.vincita_indietro, R.id.vincita_avanti}) {
            assertFalse(on(off));
        }
    }

    @Test
    public void opensTheTableInALocaleWithNoCountry() {
        Locale locale = Locale.getDefault();
        // A locale with only a language has no country for Currency.getInstance, which then
        // throws, so the amount shows with the space alone; the finally restores the default for
        // the other tests.
        Locale.setDefault(Locale.ITALIAN);
        try {
            activity = Robolectric.setupActivity(MainActivity.class);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("100 ", text(R.id.crediti_valore));
    }

    @Test
    public void theStakeMovesByOneBetweenOneAndTheCredits() {
        tap(R.id.posta_avanti);
        assertEquals("2" + currency, text(R.id.posta_valore));
        // At stake 2 each payout doubles, the royal flush 500 × 2 = 1000 and two pair 2 × 2 = 4.
        assertEquals("1000" + currency, text(R.id.scala_reale_valore));
        assertEquals("4" + currency, text(R.id.doppia_coppia_valore));
        tap(R.id.posta_indietro);
        assertEquals("1" + currency, text(R.id.posta_valore));
        assertEquals("2" + currency, text(R.id.doppia_coppia_valore));
        assertFalse(on(R.id.posta_indietro));
        assertFalse(engine.scriveValorePosta(0));
        // Taps until the button turns off, which happens at a stake equal to the 100 credits.
        while (on(R.id.posta_avanti)) {
            tap(R.id.posta_avanti);
        }
        assertEquals("100" + currency, text(R.id.posta_valore));
    }

    @Test
    public void playDealsFiveDifferentCardsAndLocksTheStake() {
        tap(R.id.gioca);
        assertEquals("99" + currency, text(R.id.crediti_valore));
        // The random deal may already win, in which case gioca reads continua and the cards are
        // locked; otherwise they take taps.
        boolean wonAlready = text(R.id.gioca).equals(activity.getString(R.string.continua));
        Set<Integer> faces = new HashSet<>();
        for (int card : CARDS) {
            assertEquals(!wonAlready, on(card));
            // Every image name ends in a rank 01 to 13, so no card is left face down, and the set
            // checks all five differ.
            assertTrue(activity.getResources().getResourceEntryName(image(card)).matches("[a-z]+(0[1-9]|1[0-3])"));
            faces.add(image(card));
        }
        assertEquals(5, faces.size());
        assertFalse(on(R.id.posta_avanti) || on(R.id.posta_indietro));
    }

    @Test
    public void aHandThatWinsWhenDealtGoesStraightToTheWin() {
        place(engine, FULL_HOUSE);
        tap(R.id.gioca);
        assertEquals(activity.getString(R.string.continua), text(R.id.gioca));
        assertTrue(highlighted(R.id.full) && highlighted(R.id.full_valore));
        for (int card : CARDS) {
            assertFalse(on(card));
        }
    }

    @Test
    public void aTapTurnsADealtCardDownAndBackOnlyBetweenDealAndDraw() {
        // Clicked directly because tap would refuse a disabled card; before a deal the click
        // changes nothing.
        activity.findViewById(R.id.carta_1).performClick();
        assertEquals(R.drawable.clubs00, image(R.id.carta_1));
        place(engine, ONE_PAIR);
        tap(R.id.gioca);
        assertEquals(R.drawable.spades04, image(R.id.carta_3));
        tap(R.id.carta_3);
        assertEquals(R.drawable.clubs00, image(R.id.carta_3));
        tap(R.id.carta_3);
        assertEquals(R.drawable.spades04, image(R.id.carta_3));
        tap(R.id.gioca);
        assertFalse(on(R.id.carta_3));
        activity.findViewById(R.id.carta_3).performClick();
        assertEquals(R.drawable.spades04, image(R.id.carta_3));
    }

    @Test
    public void theDrawReplacesTheDiscardsFromTheRestOfTheDeck() {
        place(engine, ONE_PAIR);
        tap(R.id.gioca);
        Set<Integer> seen = new HashSet<>();
        for (int card : CARDS) {
            seen.add(image(card));
        }
        tap(R.id.carta_1);
        tap(R.id.carta_5);
        tap(R.id.gioca);
        // Set.add is true only for an image not dealt before, so both replacements must be new
        // while the kept carta_3 stays spades04.
        assertTrue(seen.add(image(R.id.carta_1)) && seen.add(image(R.id.carta_5)));
        assertEquals(R.drawable.spades04, image(R.id.carta_3));
        assertEquals(activity.getString(R.string.continua), text(R.id.gioca));
    }

    @Test
    public void aWinPlaysTheFanfareAndHighlightsItsRow() {
        playHand(FULL_HOUSE);
        assertEquals(R.raw.fanfare, playing());
        // ONE_PAIR is dealt first, so these are the drawn cards: H + 13 as hearts13, C + 2 as
        // clubs02 and so on.
        int[] shown = {R.drawable.hearts13, R.drawable.diamonds13, R.drawable.spades13, R.drawable.clubs02, R.drawable.hearts02};
        for (int i = 0; i < CARDS.length; i++) {
            assertEquals(shown[i], image(CARDS[i]));
            assertFalse(on(CARDS[i]));
        }
        assertTrue(highlighted(R.id.full) && highlighted(R.id.full_valore));
        assertFalse(highlighted(R.id.tris_valore));
        assertEquals(activity.getString(R.string.continua), text(R.id.gioca));
        assertEquals("99" + currency, text(R.id.crediti_valore));
    }

    @Test
    public void aLossShowsContinuaThenClearsTheTableAndLowersTheStakeToTheCredits() {
        // 59 taps raise the stake from 1 to 60; the losing hand leaves 100 - 60 = 40 credits.
        for (int i = 1; i < 60; i++) {
            tap(R.id.posta_avanti);
        }
        playHand(ONE_PAIR);
        assertEquals(activity.getString(R.string.continua), text(R.id.gioca));
        assertEquals("40" + currency, text(R.id.crediti_valore));
        assertEquals(R.raw.click, playing());
        tap(R.id.gioca);
        assertEquals(activity.getString(R.string.gioca), text(R.id.gioca));
        assertEquals(R.drawable.clubs00, image(R.id.carta_2));
        // Continua lowers the stake of 60 to the 40 credits left, so the royal flush row reads 500
        // × 40 = 20000 and posta_avanti is off.
        assertEquals("40" + currency, text(R.id.posta_valore));
        assertEquals("20000" + currency, text(R.id.scala_reale_valore));
        assertTrue(on(R.id.posta_indietro));
        assertFalse(on(R.id.posta_avanti));
    }

    @Test
    public void theDoubleBetsTheWinOnTheDoubleCard() {
        openTheDouble();
        for (int card : CARDS) {
            assertEquals(R.drawable.clubs00, image(card));
        }
        assertEquals(R.drawable.clubs00, image(R.id.carta_raddoppio));
        assertEquals("10" + currency, text(R.id.vincita));
        assertTrue(on(R.id.alta) && on(R.id.bassa) && on(R.id.prendi) && on(R.id.vincita_indietro) && on(R.id.vincita_avanti));
        assertFalse(on(R.id.gioca));
        tap(R.id.vincita_indietro);
        assertEquals("9" + currency, text(R.id.vincita));
        assertEquals("100" + currency, text(R.id.crediti_valore));
        tap(R.id.vincita_avanti);
        assertEquals("10" + currency, text(R.id.vincita));
        assertEquals("99" + currency, text(R.id.crediti_valore));

        boolean sawRight = false, sawWrong = false;
        // Alternates alta and bassa for at most 100 rounds until both a right and a wrong guess
        // have been seen; a wrong guess ends the double, so it is reopened for the next round.
        for (int round = 0; round < 100 && !(sawRight && sawWrong); round++) {
            int win = engine.leggeValoreVincitaAttuale();
            boolean alta = round % 2 == 0;
            tap(alta ? R.id.alta : R.id.bassa);
            int card = engine.leggeValoreCartaRaddoppio();
            int rank = (card - 1) % 13 + 1;
            boolean right = alta ? rank > 7 : rank < 7;
            String[] suits = {"hearts", "diamonds", "spades", "clubs"};
            // The image name comes from the card: suit index (card - 1) / 13 in hearts, diamonds,
            // spades, clubs order and a two-digit rank, so card 40 is clubs01.
            assertEquals(String.format("%s%02d", suits[(card - 1) / 13], rank),
                    activity.getResources().getResourceEntryName(image(R.id.carta_raddoppio)));
            assertEquals(right ? R.raw.fanfare : R.raw.click, playing());
            // A right guess doubles the stake on the double, 10 becoming 20, and plays the
            // fanfare; a wrong one leaves 0 and plays the click.
            assertEquals((right ? 2 * win : 0) + currency, text(R.id.vincita));
            assertEquals(right, on(R.id.prendi));
            assertFalse(on(R.id.alta) || on(R.id.bassa) || on(R.id.vincita_avanti));
            // After a right guess this turns the double card face down for another guess; after a
            // wrong one it clears the table for a new hand.
            tap(R.id.gioca);
            if (right) {
                sawRight = true;
                assertEquals(R.raw.click, playing());
                assertEquals(R.drawable.clubs00, image(R.id.carta_raddoppio));
                assertTrue(on(R.id.alta) && on(R.id.bassa) && on(R.id.prendi));
            } else {
                sawWrong = true;
                assertEquals(activity.getString(R.string.gioca), text(R.id.gioca));
                assertFalse(highlighted(R.id.full_valore) || on(R.id.alta));
                assertEquals("0" + currency, text(R.id.vincita));
                openTheDouble();
            }
        }
        assertTrue(sawRight && sawWrong);
    }

    @Test
    public void prendiTakesTheWinAndReadiesTheNextHand() {
        openTheDouble();
        tap(R.id.prendi);
        assertEquals(R.raw.coins, playing());
        // prendi adds the 10 to the 99 credits and plays the coins sound.
        assertEquals("109" + currency, text(R.id.crediti_valore));
        assertFalse(highlighted(R.id.full) || highlighted(R.id.full_valore));
        assertEquals("0" + currency, text(R.id.vincita));
        assertFalse(on(R.id.prendi) || on(R.id.alta));
        assertTrue(on(R.id.gioca) && on(R.id.posta_avanti));
        assertEquals(activity.getString(R.string.gioca), text(R.id.gioca));
    }

    @Test
    public void riniziaAsksThenStartsANewGameOnlyOnYes() {
        tap(R.id.gioca);
        tap(R.id.rinizia);
        assertEquals(activity.getString(R.string.restart_game), dialogText(android.R.id.message));
        // No closes the dialog and leaves the dealt hand and its 99 credits as they were.
        tap(dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("99" + currency, text(R.id.crediti_valore));
        assertNotEquals(R.drawable.clubs00, image(R.id.carta_1));
        tap(R.id.rinizia);
        // Yes resets to 100 credits at stake 1 with the cards face down.
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(null, dialog());
        assertEquals("100" + currency, text(R.id.crediti_valore));
        assertEquals("1" + currency, text(R.id.posta_valore));
        assertEquals(R.drawable.clubs00, image(R.id.carta_1));
    }

    /** Bets all the credits on a hand that wins nothing, then taps Continua. */
    private void loseEverything() {
        // Raises the stake to all the credits, so losing the hand leaves 0 and Continua brings the
        // end-game dialog.
        while (on(R.id.posta_avanti)) {
            tap(R.id.posta_avanti);
        }
        playHand(ONE_PAIR);
        tap(R.id.gioca);
        assertEquals(activity.getString(R.string.end_game), dialogText(android.R.id.message));
    }

    @Test
    public void withNoCreditsLeftADialogOffersANewGameOrCloses() {
        loseEverything();
        // Yes starts over at 100 and 1 with the activity still open; the second time No finishes
        // the activity.
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("100" + currency, text(R.id.crediti_valore));
        assertEquals("1" + currency, text(R.id.posta_valore));
        assertFalse(activity.isFinishing());
        loseEverything();
        tap(dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void infoShowsWhoMadeTheAppUntilOk() {
        tap(R.id.info);
        // Each info line appears in its own text view, in this order.
        int[] lines = {R.string.app_name_complete, R.string.developed, R.string.author, R.string.email};
        int[] views = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4};
        for (int i = 0; i < lines.length; i++) {
            assertEquals(activity.getString(lines[i]), dialogText(views[i]));
        }
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(null, dialog());
    }

    @Test
    public void theOptionsMenuIsInflatedFromItsResource() {
        // A PopupMenu supplies a Menu for the activity to inflate its menu resource into.
        assertTrue(activity.onCreateOptionsMenu(new PopupMenu(activity, activity.findViewById(R.id.info)).getMenu()));
    }

    @Test
    public void eachTapPlaysTheClickThroughMediaPlayer() {
        tap(R.id.posta_avanti);
        assertEquals(R.raw.click, playing());
        tap(R.id.posta_indietro);
        // Each tap creates a new player, so after two taps there are two and the first has been
        // released.
        assertEquals(2, players.size());
        assertEquals(R.raw.click, playing());
    }
}
