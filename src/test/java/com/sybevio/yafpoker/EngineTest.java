/*
 * Checks Engine's scoring, phase sequence, draw, stake, double and the moving of points between
 * win and credits by driving a real Engine from known hands. place writes chosen cards through
 * reflection into the engine's private table, kept-card and deck arrays, and every test relies on
 * gioca scoring those cards rather than dealing over them. score and doubling build on newGame, a
 * game of 100 credits at stake 1, and the static helpers place, field and the two hands are shared
 * with MainActivityTest.
 */
package com.sybevio.yafpoker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

/** The rules in Engine. Cards are numbered as Engine numbers them: suit base plus rank 1 (ace) to 13 (king). */
public class EngineTest {

    /**
     * Suit bases: a card's number is base plus rank, so H + 13 is 13, D + 13 is 26 and C + 2 is
     * 41, and the 52 cards run from 1 to 52.
     */
    static final int H = 0, D = 13, S = 26, C = 39;

    /**
     * Kings over twos pays 10 at stake 1; ONE_PAIR, a pair of kings, pays nothing, since the
     * lowest paying hand is two pair.
     */
    static final int[] FULL_HOUSE = {H + 13, D + 13, S + 13, C + 2, H + 2};
    static final int[] ONE_PAIR = {H + 13, D + 13, S + 4, C + 7, H + 9};

    /** Puts known cards on the table through the engine's own state, as a deal would leave them. */
    static void place(Engine engine, int... cards) {
        int[] table = (int[]) field(engine, "m_carteTavolo");
        int[] kept = (int[]) field(engine, "m_carteAppoggio1");
        boolean[] deck = (boolean[]) field(engine, "m_carte");
        // Each card goes into both the table and the kept array at the same slot, and its deck
        // slot, card - 1 so 1 to 52 maps to 0 to 51, is set to true; the draw test relies on that
        // mark to expect replacements outside the placed hand.
        for (int i = 0; i < cards.length; i++) {
            table[i] = kept[i] = cards[i];
            deck[cards[i] - 1] = true;
        }
    }

    /**
     * getDeclaredField searches only the object's own class, not its superclasses; a reflection
     * failure becomes an AssertionError so callers need no throws clause.
     */
    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Engine newGame() {
        Engine engine = new Engine();
        assertTrue(engine.inizializza(100, 1));
        return engine;
    }

    /** The win of a hand dealt with these cards; a hand wins exactly when the deal ends in the win phase. */
    private static int score(int... cards) {
        Engine engine = newGame();
        place(engine, cards);
        int phase = engine.gioca();
        int win = engine.leggeValoreVincitaAttuale();
        // Ties the phase to the payout: FULL_HOUSE returns 10 and must end in FASE_VINCITA, while
        // ONE_PAIR returns 0 and must end in FASE_POST_GIOCA.
        assertEquals(win > 0 ? engine.FASE_VINCITA : engine.FASE_POST_GIOCA, phase);
        return win;
    }

    /** An engine at the start of the double, after a full house at stake 1: win 10, credits 99. */
    private static Engine doubling() {
        Engine engine = newGame();
        place(engine, FULL_HOUSE);
        // The first gioca scores the full house, the second enters the double; the stake of 1
        // already left 99 credits.
        assertEquals(engine.FASE_VINCITA, engine.gioca());
        assertEquals(engine.FASE_PRE_RADDOPPIO, engine.gioca());
        return engine;
    }

    private static int rank(int card) {
        // For example, D + 13 is 26, (26 - 1) % 13 + 1 = 13, a king; card 1 gives 1, an ace.
        return (card - 1) % 13 + 1;
    }

    @Test
    public void scoresEachCombinationAtEveryPlaceInTheSortedHand() {
        // Each paying hand appears with its deciding cards at different places once sorted; the
        // payouts at stake 1 are 500, 100, 40, 10, 7, 5, 3 and 2, from the ace-high straight flush
        // down to two pair.
        assertEquals(500, score(S + 12, S + 10, S + 1, S + 13, S + 11));
        assertEquals(500, score(C + 1, C + 10, C + 11, C + 12, C + 13));
        assertEquals(100, score(D + 9, D + 5, D + 7, D + 6, D + 8));
        // A-2-3-4-5 of one suit counts as a straight flush, and 222 scores the same run unsuited
        // as a straight.
        assertEquals(100, score(H + 3, H + 1, H + 5, H + 2, H + 4));
        assertEquals(40, score(H + 9, D + 9, S + 9, C + 9, H + 2));
        assertEquals(40, score(H + 2, D + 9, S + 9, C + 9, H + 9));
        assertEquals(10, score(FULL_HOUSE));
        assertEquals(10, score(H + 2, D + 2, S + 2, C + 13, H + 13));
        assertEquals(7, score(C + 2, C + 9, C + 4, C + 12, C + 7));
        assertEquals(7, score(S + 1, S + 9, S + 4, S + 12, S + 7));
        assertEquals(5, score(H + 6, D + 4, S + 5, C + 8, H + 7));
        assertEquals(5, score(H + 1, D + 2, S + 3, C + 4, H + 5));
        assertEquals(5, score(H + 10, D + 11, S + 12, C + 13, D + 1));
        assertEquals(3, score(H + 2, D + 2, S + 2, C + 8, H + 11));
        assertEquals(3, score(H + 1, D + 8, S + 8, C + 8, H + 11));
        assertEquals(3, score(H + 1, D + 3, S + 11, C + 11, H + 11));
        assertEquals(2, score(H + 2, D + 2, S + 7, C + 7, H + 12));
        assertEquals(2, score(H + 2, D + 2, S + 7, C + 12, H + 12));
        assertEquals(2, score(H + 1, D + 7, S + 7, C + 12, H + 12));
    }

    @Test
    public void handsBelowTwoPairWinNothing() {
        assertEquals(0, score(ONE_PAIR));
        assertEquals(0, score(H + 2, D + 3, S + 4, C + 5, H + 7));
        assertEquals(0, score(H + 11, D + 12, S + 13, C + 1, H + 2));
        assertEquals(0, score(H + 2, H + 5, H + 8, H + 11, D + 4));
        // K-A-2-3-4 pays nothing: a straight does not wrap around the ace.
        assertEquals(0, score(H + 13, D + 1, S + 2, C + 3, H + 4));
    }

    @Test
    public void giocaWalksThePhasesOfAHandAndTheDouble() {
        Engine lost = newGame();
        place(lost, ONE_PAIR);
        // A losing deal stops in FASE_POST_GIOCA with the stake taken; two more gioca calls pass
        // through FASE_PRE_VINCITA and back to FASE_PRE_GIOCA with the table read as 0.
        assertEquals(lost.FASE_POST_GIOCA, lost.gioca());
        assertEquals(99, lost.leggeValoreCrediti());
        assertEquals(lost.FASE_PRE_VINCITA, lost.gioca());
        assertEquals(lost.FASE_PRE_GIOCA, lost.gioca());
        assertEquals(0, lost.leggeValoreCarta(0));

        Engine won = newGame();
        place(won, ONE_PAIR);
        assertEquals(won.FASE_POST_GIOCA, won.gioca());
        // Placing the full house after the deal stands in for the draw's result, so the second
        // gioca scores it.
        place(won, FULL_HOUSE);
        assertEquals(won.FASE_VINCITA, won.gioca());
        assertEquals(10, won.leggeValoreVincitaOriginale());
        assertEquals(won.FASE_PRE_RADDOPPIO, won.gioca());
        assertEquals(won.FASE_RADDOPPIO, won.gioca());
        // FASE_RADDOPPIO repeats on further gioca calls, and the win of 10 stays out of the
        // credits.
        assertEquals(won.FASE_RADDOPPIO, won.gioca());
        assertEquals(99, won.leggeValoreCrediti());
    }

    @Test
    public void theDrawReplacesOnlyTheDiscardsWithCardsNotYetSeen() {
        Engine engine = newGame();
        // scambiaCarta is refused before a deal and for slot 5, outside 0 to 4; after the deal
        // each call turns a card down, reading 0, or back up, and after the draw it is refused
        // again.
        assertFalse(engine.scambiaCarta(0));
        place(engine, ONE_PAIR);
        engine.gioca();
        assertTrue(engine.scambiaCarta(1));
        assertEquals(0, engine.leggeValoreCarta(1));
        assertTrue(engine.scambiaCarta(1));
        assertEquals(ONE_PAIR[1], engine.leggeValoreCarta(1));
        assertFalse(engine.scambiaCarta(5));
        assertTrue(engine.scambiaCarta(0));
        assertTrue(engine.scambiaCarta(4));
        engine.gioca();
        assertFalse(engine.scambiaCarta(2));
        Set<Integer> seen = new HashSet<>();
        for (int card : ONE_PAIR) {
            seen.add(card);
        }
        for (int i : new int[] {0, 4}) {
            int card = engine.leggeValoreCarta(i);
            assertTrue(card >= 1 && card <= 52);
            assertTrue("a new card, not one already dealt", seen.add(card));
        }
        for (int i = 1; i <= 3; i++) {
            assertEquals(ONE_PAIR[i], engine.leggeValoreCarta(i));
        }
    }

    @Test
    public void theStakeIsAtLeastOneAndChangesOnlyBeforeAHand() {
        Engine engine = newGame();
        assertFalse(engine.scriveValorePosta(0));
        assertEquals(1, engine.leggeValorePosta());
        // A stake above the credits is accepted here, but gioca then refuses to deal, staying in
        // FASE_PRE_GIOCA with the credits untouched.
        assertTrue(engine.scriveValorePosta(101));
        assertEquals("no hand at a stake above the credits", engine.FASE_PRE_GIOCA, engine.gioca());
        assertEquals(100, engine.leggeValoreCrediti());
        assertTrue(engine.scriveValorePosta(3));
        // Each payout is its stake-1 value times the stake: 500 × 3 = 1500 down to 2 × 3 = 6.
        assertArrayEquals(new int[] {1500, 300, 120, 30, 21, 15, 9, 6}, new int[] {
                engine.leggeValoreScalaReale(), engine.leggeValoreScalaMinima(), engine.leggeValorePoker(),
                engine.leggeValoreFull(), engine.leggeValoreColore(), engine.leggeValoreScala(),
                engine.leggeValoreTris(), engine.leggeValoreDoppiaCoppia()});
        engine.gioca();
        assertEquals(97, engine.leggeValoreCrediti());
        assertFalse(engine.scriveValorePosta(1));
        assertEquals(3, engine.leggeValorePosta());
        // inizializza refuses zero credits or a zero stake and leaves the running game as it was,
        // 97 credits.
        assertFalse(engine.inizializza(0, 1));
        assertFalse(engine.inizializza(10, 0));
        assertEquals(97, engine.leggeValoreCrediti());
    }

    @Test
    public void altaWinsAboveSevenBassaBelowAndASevenLosesBoth() {
        Set<String> outcomes = new HashSet<>();
        // Alternates alta and bassa until all six outcomes have shown (right, wrong or seven for
        // each choice), capped at 3000 tries to stay finite; a seven makes both choices wrong.
        for (int i = 0; i < 3000 && outcomes.size() < 6; i++) {
            Engine engine = doubling();
            boolean alta = i % 2 == 0;
            boolean right = alta ? engine.cartaAlta() : engine.cartaBassa();
            int rank = rank(engine.leggeValoreCartaRaddoppio());
            boolean expected = alta ? rank > 7 : rank < 7;
            assertEquals("rank " + rank, expected, right);
            // A right guess doubles 10 to 20 and returns to FASE_PRE_RADDOPPIO; a wrong one leaves
            // 0 and FASE_FINE_RADDOPPIO, after which prendi has nothing and the next gioca starts
            // a hand with the 99 credits.
            assertEquals(expected ? 20 : 0, engine.leggeValoreVincitaAttuale());
            assertEquals(expected ? engine.FASE_PRE_RADDOPPIO : engine.FASE_FINE_RADDOPPIO, engine.m_fase);
            outcomes.add((alta ? "alta " : "bassa ") + (rank == 7 ? "seven" : right));
            if (!right) {
                assertFalse("nothing left to take", engine.prendi());
                assertEquals(engine.FASE_PRE_GIOCA, engine.gioca());
                assertEquals(99, engine.leggeValoreCrediti());
            }
        }
        assertEquals(6, outcomes.size());
    }

    @Test
    public void theWinMovesPointByPointBetweenWinAndCredits() {
        Engine engine = newGame();
        assertFalse(engine.piuVincita());
        engine = doubling();
        // menoVincita moves one point from win to credits and stops with 1 left, so the win never
        // reaches 0 this way; the sum stays 99 + 10 = 109 throughout.
        while (engine.menoVincita()) {
            assertEquals(109, engine.leggeValoreCrediti() + engine.leggeValoreVincitaAttuale());
        }
        assertEquals(1, engine.leggeValoreVincitaAttuale());
        assertEquals(108, engine.leggeValoreCrediti());
        // piuVincita moves points back until the credits reach 0, putting all 109 on the double.
        while (engine.piuVincita()) {
            assertEquals(109, engine.leggeValoreCrediti() + engine.leggeValoreVincitaAttuale());
        }
        assertEquals(0, engine.leggeValoreCrediti());
        assertEquals(109, engine.leggeValoreVincitaAttuale());
    }

    @Test
    public void prendiAddsTheWinOnceAndReadiesTheNextHand() {
        Engine engine = newGame();
        assertFalse(engine.prendi());
        engine = doubling();
        // prendi adds the 10 once, giving 109, empties the win and returns to FASE_PRE_GIOCA; a
        // second prendi finds nothing.
        assertTrue(engine.prendi());
        assertEquals(109, engine.leggeValoreCrediti());
        assertEquals(0, engine.leggeValoreVincitaAttuale());
        assertEquals(engine.FASE_PRE_GIOCA, engine.m_fase);
        assertFalse(engine.prendi());
        place(engine, ONE_PAIR);
        assertEquals(engine.FASE_POST_GIOCA, engine.gioca());
        assertNotEquals(0, engine.leggeValoreCarta(0));
    }

    @Test
    public void theGameEndsWhenAHandStartsWithNoCredits() {
        Engine engine = new Engine();
        assertTrue(engine.inizializza(1, 1));
        place(engine, ONE_PAIR);
        // With 1 credit at stake 1 the deal leaves 0, and a second gioca ends the hand.
        engine.gioca();
        engine.gioca();
        assertEquals(0, engine.leggeValoreCrediti());
        // Starting a hand with no credits gives FASE_FINE_GIOCO, and further calls stay there.
        assertEquals(engine.FASE_FINE_GIOCO, engine.gioca());
        assertEquals(engine.FASE_FINE_GIOCO, engine.gioca());
    }
}
