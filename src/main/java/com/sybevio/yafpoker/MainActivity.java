/*
 * Runs the screen of a five-card poker game with a high-or-low double step, keeping the game state
 * in an Engine and only drawing it here. Each tap reaches onClick, which calls one engine method
 * and, when that method reports success or returns a phase, plays a sound and refreshes the
 * labels, card images and button states the change touches. The gioca button drives each hand: the
 * phase returned by Engine.gioca decides which buttons open up. The restart and end-game dialogs
 * call back here to re-initialise the engine or close the activity, and every amount is an engine
 * integer followed by the default locale's currency symbol.
 */
package com.sybevio.yafpoker;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Currency;
import java.util.Locale;

/**
 * Registers itself as the listener of the three dialogs and of its own MediaPlayer, so dialog
 * answers and playback events come back to this one activity.
 */
public class MainActivity extends FragmentActivity implements RestartDialogFragment.RestartDialogListener, EndGameDialogFragment.EndGameDialogListener, InfoDialogFragment.InfoDialogListener, MediaPlayer.OnPreparedListener {

    /**
     * Holds the game state: credits, stake, payouts, cards and phase. The activity reads it
     * through leggeValore* calls and changes it only through the engine's own methods.
     */
    private Engine m_engine;

    /**
     * Currency symbol appended after a space to every amount, for example "250 €" for a payout of
     * 250.
     */
    private String m_currency;
    /**
     * The player of the most recent sound, or null. playSound releases the previous player before
     * creating a new one, so at most one is kept.
     */
    private MediaPlayer m_mediaPlayer;
    /**
     * Text colour the win label had when the activity was created. coloraVincita(true) uses it to
     * undo the highlight.
     */
    private int m_textOldColor;
    /**
     * The dialog fragments are kept so that the dialog callbacks can tell, by reference
     * comparison, which dialog answered.
     */
    private DialogFragment m_restartFragment;
    private DialogFragment m_endGameFragment;
    private DialogFragment m_infoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The engine is created before the layout, because azzeraTutto reads it and then writes
        // every label.
        super.onCreate(savedInstanceState);
        m_engine = new Engine();
        // The layout must be set before azzeraTutto, since every update method looks its views up
        // with findViewById.
        setContentView(R.layout.activity_main);

        // Recupero currency di defaul
        Currency localCurrency = null;
        try {
            localCurrency = Currency.getInstance(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            // Currency.getInstance throws for locales that have no country.
        }
        // The symbol of the default locale's currency is appended to every amount. A locale with
        // no country or no currency gets no symbol.
        m_currency = localCurrency != null ? localCurrency.getSymbol() : "";

        // Azzero!
        azzeraTutto();

        // Mi salvo il colore originale
        TextView textView = (TextView) findViewById(R.id.vincita);
        // This is read after azzeraTutto, which does not change text colours, so the saved value
        // is the layout's own colour for the label.
        m_textOldColor = textView.getCurrentTextColor();

        // No sound has played yet. onDestroy and playSound both test this field for null before
        // releasing it.
        m_mediaPlayer = null;
    }


    @Override
    protected void onDestroy() {
        // The last player still holds its sound: it goes with the activity.
        if (m_mediaPlayer != null) {
            // Releasing frees the player's native resources. Nulling the field afterwards stops a
            // second release on the same object.
            m_mediaPlayer.release();
            m_mediaPlayer = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }


    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {

        // The restart and end-game confirmations both lead to a fresh game. Any other dialog, such
        // as the info one, matches neither branch and is ignored. Colours are cleared before
        // azzeraTutto, so the highlighted payout is found from the values of the game that is
        // ending.
        if (dialog == m_restartFragment) {
            // Riporto a zero i colori
            coloraVincita(true);

            // Azzero i valori
            azzeraTutto();
        } else if (dialog == m_endGameFragment) {
            // Riporto a zero i colori
            coloraVincita(true);

            // Azzero i valori
            azzeraTutto();
        }
    }


    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

        // Only a negative answer to the end-game dialog closes the activity. A negative answer to
        // the restart dialog leaves the game as it was.
        if (dialog == m_endGameFragment) {
            // Esco
            finish();
        }
    }


    /**
     * Dispatches every tap by view id. Each branch returns, so only one runs, and an id that
     * matches no branch does nothing.
     */
    public void onClick(View view) {

        // Quale pulsante?
        int btnId = view.getId();

        // Info
        if (btnId == R.id.info) {
            // The info button only plays a sound and shows a dialog. It does not touch the engine.
            playSound(R.raw.click);

            //creo il dialog con le info
            m_infoFragment = new InfoDialogFragment();
            // The fragment is kept in a field so that onDialogPositiveClick can tell it apart from
            // the other dialogs.
            m_infoFragment.show(getSupportFragmentManager(), "info");

            return;
        }

        // Freccia sali vincita
        if (btnId == R.id.vincita_avanti) {
            // The engine decides whether the move is allowed. On false the tap is silent and
            // nothing is redrawn.
            if (m_engine.piuVincita()) {
                // Suono
                playSound(R.raw.click);

                // Aggiorno i crediti ed i valori massimi delle vincite
                aggiornaCrediti();
                // Credits and the current win are both redrawn because the move can change either
                // one, and the arrows then follow from the new values.
                aggiornaVincita();
                // With a current win of 1 the back arrow turns off, and with 0 credits the forward
                // arrow turns off.
                aggiornaFrecceRaddoppio();
            }
            return;
        }

        // Freccia scendi vincita
        if (btnId == R.id.vincita_indietro) {
            // Mirror of the forward arrow: silent when the engine refuses the move, otherwise a
            // full refresh of credits, win and arrows.
            if (m_engine.menoVincita()) {
                // Suono
                playSound(R.raw.click);

                // Aggiorno i crediti ed i valori massimi delle vincite
                aggiornaCrediti();
                aggiornaVincita();
                aggiornaFrecceRaddoppio();
            }
            return;
        }

        // Freccia sali posta
        if (btnId == R.id.posta_avanti) {
            // The stake is changed by writing current plus one. The engine's boolean reply says
            // whether the new value was accepted.
            int newPosta = m_engine.leggeValorePosta() + 1;
            // Only an accepted stake refreshes the display. The payout table is redrawn as well
            // because it is read from the engine again for the new stake.
            if (m_engine.scriveValorePosta(newPosta)) {
                // Suono
                playSound(R.raw.click);

                // Aggiorno il valore delle vincite e quella della posta
                aggiornaVincite();
                // The stake label and its arrows are refreshed from the engine's stored value, not
                // from newPosta.
                aggiornaPosta();
                // For example, a stake of 5 with 100 credits enables both arrows, while a stake of
                // 100 with 100 credits disables the forward one.
                aggiornaFreccePosta();
            }
            // The arrows are already disabled at the limits, so a refused write mostly happens
            // only when the arrows are out of date.
            return;
        }

        // Freccia scendi posta
        if (btnId == R.id.posta_indietro) {
            // Writes current minus one. From a stake of 1 this asks for 0, and nothing changes on
            // screen if the engine refuses it.
            int newPosta = m_engine.leggeValorePosta() - 1;
            if (m_engine.scriveValorePosta(newPosta)) {
                // Suono
                playSound(R.raw.click);

                // Aggiorno il valore delle vincite e quella della posta
                aggiornaVincite();
                aggiornaPosta();
                aggiornaFreccePosta();
            }
            // Same refresh order as the forward arrow: payout table, stake label, then stake
            // arrows.
            return;
        }

        // Riparti
        if (btnId == R.id.rinizia) {
            // Suono
            playSound(R.raw.click);

            // Faccio visualizzare il dialogo per confermare l'avvio della partita
            m_restartFragment = new RestartDialogFragment();
            // The game is not reset here. Reset happens only if the player confirms, through
            // onDialogPositiveClick.
            m_restartFragment.show(getSupportFragmentManager(), "restart");

            return;
        }

        // Carta scambio 1
        if (btnId == R.id.carta_1) {
            // Card buttons use zero-based engine indices, so carta_1 is index 0. They are enabled
            // only while attivaCarte(true) is in force.
            if (m_engine.scambiaCarta(0)) {
                // Suono
                playSound(R.raw.click);

                // The tapped view is the card button itself, so it is redrawn directly without a
                // lookup.
                ImageButton cardButton = (ImageButton) view;
                // The engine's new card value is mapped to its image by getCardResource.
                cardButton.setImageResource(getCardResource(m_engine.leggeValoreCarta(0)));
            }
            return;
        }

        // Carta scambio 2
        if (btnId == R.id.carta_2) {
            // Same swap logic as the first card, using engine index 1.
            if (m_engine.scambiaCarta(1)) {
                // Suono
                playSound(R.raw.click);

                ImageButton cardButton = (ImageButton) view;
                // If the engine refuses the swap, the image keeps the card already shown.
                cardButton.setImageResource(getCardResource(m_engine.leggeValoreCarta(1)));
            }
            return;
        }

        // Carta scambio 3
        if (btnId == R.id.carta_3) {
            // Same swap logic, using engine index 2.
            if (m_engine.scambiaCarta(2)) {
                // Suono
                playSound(R.raw.click);

                ImageButton cardButton = (ImageButton) view;
                // The image is read back from the engine after the swap, not worked out here.
                cardButton.setImageResource(getCardResource(m_engine.leggeValoreCarta(2)));
            }
            return;
        }

        // Carta scambio 4
        if (btnId == R.id.carta_4) {
            // Same swap logic, using engine index 3.
            if (m_engine.scambiaCarta(3)) {
                // Suono
                playSound(R.raw.click);

                ImageButton cardButton = (ImageButton) view;
                // Redraws only the fourth card. The other four images are left as they are.
                cardButton.setImageResource(getCardResource(m_engine.leggeValoreCarta(3)));
            }
            return;
        }

        // Carta scambio 5
        if (btnId == R.id.carta_5) {
            // Same swap logic, using the last engine index, 4.
            if (m_engine.scambiaCarta(4)) {
                // Suono
                playSound(R.raw.click);

                ImageButton cardButton = (ImageButton) view;
                // The redraw happens only after a successful swap, so a silent tap means the
                // engine refused it.
                cardButton.setImageResource(getCardResource(m_engine.leggeValoreCarta(4)));
            }
            return;
        }

        // Raddoppio alta
        if (btnId == R.id.alta) {
            // Suono
            playSound(R.raw.click);

            // One guess per double: both guess buttons and the win arrows are disabled at once,
            // and gioca is re-enabled so the hand can go on.
            Button altaButton = (Button) findViewById(R.id.alta);
            altaButton.setEnabled(false);
            Button bassaButton = (Button) findViewById(R.id.bassa);
            bassaButton.setEnabled(false);
            // The win arrows are locked once a guess is made, so the amount at stake cannot change
            // after the draw.
            disattivaFrecceRaddoppio();
            // Re-enabling gioca is the only way forward from here besides collecting the win.
            Button giocaButton = (Button) findViewById(R.id.gioca);
            giocaButton.setEnabled(true);
            // A false result disables prendi, so a lost double cannot be collected.
            if (! m_engine.cartaAlta()) {
                // Faccio perdere il raddoppio
                Button prendiButton = (Button) findViewById(R.id.prendi);
                // On a loss only gioca is left enabled to continue.
                prendiButton.setEnabled(false);
            } else {
                // Suono
                playSound(R.raw.fanfare);
            }

            // Aggiorno la vincita mostrata
            aggiornaVincita();

            // Cambio la carta coperta con la carta estratta
            ImageButton cardButton = (ImageButton) findViewById(R.id.carta_raddoppio);
            // Shows the drawn card in place of the face-down image that was set when the double
            // phase began.
            cardButton.setImageResource(getCardResource(m_engine.leggeValoreCartaRaddoppio()));

            return;
        }

        // Raddoppio bassa
        if (btnId == R.id.bassa) {
            // Suono
            playSound(R.raw.click);

            // Same flow as the high guess, asking the engine whether the drawn card is low.
            Button altaButton = (Button) findViewById(R.id.alta);
            altaButton.setEnabled(false);
            Button bassaButton = (Button) findViewById(R.id.bassa);
            bassaButton.setEnabled(false);
            // As with the high guess, the win arrows stop responding once a guess is made.
            disattivaFrecceRaddoppio();
            Button giocaButton = (Button) findViewById(R.id.gioca);
            // Gioca is enabled whatever the result, so the player can continue after a win or a
            // loss.
            giocaButton.setEnabled(true);

            // The fanfare replaces the click sound, because playSound releases the previous player
            // before creating the next one.
            if (! m_engine.cartaBassa()) {
                // Faccio perdere il raddoppio
                Button prendiButton = (Button) findViewById(R.id.prendi);
                // Without prendi, the player's only choice is gioca.
                prendiButton.setEnabled(false);
            } else {
                // Suono
                playSound(R.raw.fanfare);
            }

            // Aggiorno la vincita mostrata
            aggiornaVincita();

            // Cambio la carta coperta con la carta estratta
            ImageButton cardButton = (ImageButton) findViewById(R.id.carta_raddoppio);
            // The win label is refreshed before the card is revealed, and both read the engine
            // after cartaBassa has run.
            cardButton.setImageResource(getCardResource(m_engine.leggeValoreCartaRaddoppio()));

            return;
        }

        // Prendi
        if (btnId == R.id.prendi) {
            // Collecting goes through the engine. Only on success is the highlight cleared,
            // credits redrawn and the board reset for the next hand.
            if (m_engine.prendi()) {
                // Suono
                playSound(R.raw.coins);

                // Ripristino i colori della vincita
                coloraVincita(true);

                // Aggiorno il valore dei crediti
                aggiornaCrediti();

                // Also resets the double card, the buttons, the win label and the gioca text.
                fasePreGioca();
            }
            return;
        }


        // Daje
        if (btnId == R.id.gioca) {
            // Suono
            playSound(R.raw.click);

            // Routine principale di gioco
            int phase = m_engine.gioca();

            // The engine returns a phase and each branch sets up the buttons for that phase: the
            // end of the game, a lost hand, the first deal with discards, the second deal with no
            // win, a win, the double, and the double again without refreshing the cards or the win
            // display.
            if (phase == m_engine.FASE_FINE_GIOCO) {
                // Fine gioco: creo il dialog
                m_endGameFragment = new EndGameDialogFragment();
                // The dialog's answer comes back through onDialogPositiveClick, which starts a new
                // game, or onDialogNegativeClick, which closes the activity.
                m_endGameFragment.show(getSupportFragmentManager(), "endGame");
            } else if (phase == m_engine.FASE_PRE_GIOCA) {
                // Perso!
                // Ripristino i colori
                coloraVincita(true);

                // Correggo la posta se superiore ai crediti
                int credits = m_engine.leggeValoreCrediti();
                // A lost hand can leave fewer credits than the stake. For example, a stake of 5
                // with 3 credits left is written back as 3, and the table and stake label are
                // redrawn.
                if (m_engine.leggeValorePosta() > credits) {
                    // This clamp runs before fasePreGioca, so the stake arrows are worked out from
                    // the lowered stake.
                    m_engine.scriveValorePosta(credits);
                    aggiornaVincite();
                    // The labels are redrawn after the write, and they show whatever stake the
                    // engine now stores.
                    aggiornaPosta();
                }

                // Cambio varie cose
                fasePreGioca();
            } else if (phase == m_engine.FASE_POST_GIOCA) {
                // Aggiorno visualizzazione crediti
                aggiornaCrediti();

                // Faccio perdere i pulsanti di cambio posta
                Button postaIndietroButton = (Button) findViewById(R.id.posta_indietro);
                // The stake is frozen for the rest of the hand. fasePreGioca turns these arrows on
                // again through aggiornaFreccePosta.
                postaIndietroButton.setEnabled(false);
                Button postaAvantiButton = (Button) findViewById(R.id.posta_avanti);
                // Both stake arrows stay off until the hand ends.
                postaAvantiButton.setEnabled(false);

                // Aggiorno i valori delle carte (che potrebbero essere cambiati)
                aggiornaCarte();

                // Abilito la possibilità di scartare carte
                attivaCarte(true);

            } else if (phase == m_engine.FASE_PRE_VINCITA) {
                // Modifico da "Daje" a "Continua"
                modificaGioca();

                // Aggiorno i valori delle carte (che potrebbero essere cambiati)
                aggiornaCarte();

                // Disabilito le carte
                attivaCarte(false);

            } else if (phase == m_engine.FASE_VINCITA) {
                // Vinto!
                // Suono
                playSound(R.raw.fanfare);

                // Aggiorno visualizzazione crediti
                aggiornaCrediti();

                // Faccio perdere i pulsanti di cambio posta
                Button postaIndietroButton = (Button) findViewById(R.id.posta_indietro);
                // As after the first deal, the stake cannot change while a win is pending.
                postaIndietroButton.setEnabled(false);
                Button postaAvantiButton = (Button) findViewById(R.id.posta_avanti);
                // The stake arrows come back only through fasePreGioca.
                postaAvantiButton.setEnabled(false);

                // Evidenzio la vincita
                coloraVincita(false);

                // Modifico da "Daje" a "Continua"
                modificaGioca();

                // Aggiorno i valori delle carte (che potrebbero essere cambiati)
                aggiornaCarte();

                // Disabilito le carte
                attivaCarte(false);

            } else if (phase == m_engine.FASE_PRE_RADDOPPIO) {
                // Card value 0 falls to the default branch of getCardResource, giving the
                // face-down image for the double card.
                ImageButton cardButton = (ImageButton) findViewById(R.id.carta_raddoppio);
                // Collect and both guesses open up. Gioca stays disabled until a guess is made.
                cardButton.setImageResource(getCardResource(0));
                Button prendiButton = (Button) findViewById(R.id.prendi);
                prendiButton.setEnabled(true);
                Button altaButton = (Button) findViewById(R.id.alta);
                altaButton.setEnabled(true);
                Button bassaButton = (Button) findViewById(R.id.bassa);
                // These three buttons stay enabled until a guess or a collect disables them.
                bassaButton.setEnabled(true);

                // Attivo le freccie laterali
                aggiornaVincita();
                // The win label is refreshed before the arrows, which read the same engine values.
                aggiornaFrecceRaddoppio();

                // Disabilito il pulsante di gioco
                Button giocaButton = (Button) findViewById(R.id.gioca);
                // Without gioca, the player must guess high or low or collect before the hand can
                // move on.
                giocaButton.setEnabled(false);

                // Aggiorno i valori delle carte (che potrebbero essere cambiati)
                aggiornaCarte();
            } else if (phase == m_engine.FASE_RADDOPPIO) {
                ImageButton cardButton = (ImageButton) findViewById(R.id.carta_raddoppio);
                // The double card is turned face down again for another guess.
                cardButton.setImageResource(getCardResource(0));
                Button prendiButton = (Button) findViewById(R.id.prendi);
                prendiButton.setEnabled(true);
                Button altaButton = (Button) findViewById(R.id.alta);
                altaButton.setEnabled(true);
                Button bassaButton = (Button) findViewById(R.id.bassa);
                // The buttons are reopened exactly as on the first double.
                bassaButton.setEnabled(true);

                // Attivo le freccie laterali
                aggiornaFrecceRaddoppio();
                Button giocaButton = (Button) findViewById(R.id.gioca);
                // Only a guess re-enables gioca, as in the first double.
                giocaButton.setEnabled(false);
            }

            // Any other phase value matches no branch and leaves the screen unchanged.
            return;
        }
    }


    public void onPrepared(MediaPlayer m) {
        // Starts whichever player finished preparing, which is the one passed in and not
        // necessarily the field.
        m.start();
    }


    /**
     * Starts a game through inizializza. Only if it returns true are the payout table, credits and
     * stake redrawn and the board set for the first hand, and otherwise the screen is left as it
     * was. The labels come before fasePreGioca because that method reads credits and stake to set
     * the stake arrows.
     */
    private void azzeraTutto() {
        // Setto i valori iniziali della partita
        if (m_engine.inizializza(100, 1)) {
            // Aggiorno il value della vincita massima
            aggiornaVincite();

            // Aggiorno il value dei crediti iniziali
            aggiornaCrediti();

            // Aggiorno la posta
            aggiornaPosta();

            // Preparo tutto per la partita
            fasePreGioca();
        }
    }


    private void aggiornaVincite() {
        // Each payout label is the engine value, a space and the currency symbol. Every call
        // rewrites all eight labels.
        TextView scalaRealeTextView = (TextView) findViewById(R.id.scala_reale_valore);
        scalaRealeTextView.setText(m_engine.leggeValoreScalaReale() + " " + m_currency);

        TextView scalaMinimaTextView = (TextView) findViewById(R.id.scala_minima_valore);
        scalaMinimaTextView.setText(m_engine.leggeValoreScalaMinima() + " " + m_currency);

        TextView pokerTextView = (TextView) findViewById(R.id.poker_valore);
        pokerTextView.setText(m_engine.leggeValorePoker() + " " + m_currency);

        TextView fullTextView = (TextView) findViewById(R.id.full_valore);
        fullTextView.setText(m_engine.leggeValoreFull() + " " + m_currency);

        TextView coloreTextView = (TextView) findViewById(R.id.colore_valore);
        coloreTextView.setText(m_engine.leggeValoreColore() + " " + m_currency);

        TextView scalaTextView = (TextView) findViewById(R.id.scala_valore);
        scalaTextView.setText(m_engine.leggeValoreScala() + " " + m_currency);

        TextView trisTextView = (TextView) findViewById(R.id.tris_valore);
        trisTextView.setText(m_engine.leggeValoreTris() + " " + m_currency);

        TextView doppiaTextView = (TextView) findViewById(R.id.doppia_coppia_valore);
        doppiaTextView.setText(m_engine.leggeValoreDoppiaCoppia() + " " + m_currency);
    }


    /**
     * Redraws only the credits label. The callers decide when credits may have changed.
     */
    private void aggiornaCrediti() {
        // Prelevo il valore dei crediti e lo aggiorno
        TextView creditiTextView = (TextView) findViewById(R.id.crediti_valore);
        creditiTextView.setText(m_engine.leggeValoreCrediti() + " " + m_currency);
    }


    /**
     * Shows the stake the engine stores, which after a clamp can differ from the value that was
     * last requested.
     */
    private void aggiornaPosta() {
        // Prelevo il valore della posta
        TextView postaTextView = (TextView) findViewById(R.id.posta_valore);
        postaTextView.setText(m_engine.leggeValorePosta() + " " + m_currency);
    }


    private void aggiornaFreccePosta() {

        // Freccia posta indietro
        Button postaIndietroButton = (Button) findViewById(R.id.posta_indietro);
        // The back arrow needs a stake above 1. For example, a stake of 1 disables it, and 2
        // enables it.
        int posta = m_engine.leggeValorePosta();
        if (posta > 1) {
            postaIndietroButton.setEnabled(true);
        } else {
            postaIndietroButton.setEnabled(false);
        }

        // Freccia posta avanti
        Button postaAvantiButton = (Button) findViewById(R.id.posta_avanti);
        // The forward arrow needs the stake to be below the credits. A stake equal to the credits
        // disables it.
        int crediti = m_engine.leggeValoreCrediti();
        if (posta < crediti) {
            postaAvantiButton.setEnabled(true);
        } else {
            postaAvantiButton.setEnabled(false);
        }
    }


    private void disattivaFrecceRaddoppio() {
        // Turns off both arrows that move money between the credits and the current win, outside
        // the double phase or after a guess.
        Button indietroButton = (Button) findViewById(R.id.vincita_indietro);
        indietroButton.setEnabled(false);
        Button avantiButton = (Button) findViewById(R.id.vincita_avanti);
        avantiButton.setEnabled(false);

    }


    /**
     * Redraws all five cards from engine indices 0 to 4, in the same order as carta_1 to carta_5.
     */
    private void aggiornaCarte() {
        ImageButton card1_Button = (ImageButton) findViewById(R.id.carta_1);
        card1_Button.setImageResource(getCardResource(m_engine.leggeValoreCarta(0)));
        ImageButton card2_Button = (ImageButton) findViewById(R.id.carta_2);
        card2_Button.setImageResource(getCardResource(m_engine.leggeValoreCarta(1)));
        ImageButton card3_Button = (ImageButton) findViewById(R.id.carta_3);
        card3_Button.setImageResource(getCardResource(m_engine.leggeValoreCarta(2)));
        ImageButton card4_Button = (ImageButton) findViewById(R.id.carta_4);
        card4_Button.setImageResource(getCardResource(m_engine.leggeValoreCarta(3)));
        ImageButton card5_Button = (ImageButton) findViewById(R.id.carta_5);
        card5_Button.setImageResource(getCardResource(m_engine.leggeValoreCarta(4)));
    }


    /**
     * Sets up the board between hands: stake arrows recomputed, double card face down, collect,
     * guess and win controls off, win shown as zero, gioca relabelled and enabled, and cards
     * redrawn but locked. The zero label is written directly and not read from the engine.
     */
    private void fasePreGioca() {
        // Faccio modifiche grafiche
        aggiornaFreccePosta();
        ImageButton cardButton = (ImageButton) findViewById(R.id.carta_raddoppio);
        // Same image that getCardResource gives for value 0.
        cardButton.setImageResource(R.drawable.clubs00);
        Button prendiButton = (Button) findViewById(R.id.prendi);
        prendiButton.setEnabled(false);
        Button altaButton = (Button) findViewById(R.id.alta);
        altaButton.setEnabled(false);
        Button bassaButton = (Button) findViewById(R.id.bassa);
        bassaButton.setEnabled(false);
        disattivaFrecceRaddoppio();
        TextView vincitaTextView = (TextView) findViewById(R.id.vincita);
        // The win label is set to a literal zero rather than read from the engine.
        vincitaTextView.setText("0 " + m_currency);
        Button giocaButton = (Button) findViewById(R.id.gioca);
        giocaButton.setText(R.string.gioca);
        giocaButton.setEnabled(true);

        // Aggiorno i valori delle carte (che potrebbero essere cambiati)
        aggiornaCarte();

        // Disabilito le carte
        attivaCarte(false);
    }


    /**
     * Maps an engine card value to its image in blocks of thirteen: 1–13 hearts, 14–26 diamonds,
     * 27–39 spades, 40–52 clubs. For example, 23 is the tenth card of the second block (23 − 13 =
     * 10), giving diamonds10. Any value outside 1–52, including 0, gives the face-down clubs00
     * image.
     */
    private int getCardResource(int cardValue) {

        int resourceValue;

        switch (cardValue) {
            case 1 : resourceValue = R.drawable.hearts01; break;
            case 2 : resourceValue = R.drawable.hearts02; break;
            case 3 : resourceValue = R.drawable.hearts03; break;
            case 4 : resourceValue = R.drawable.hearts04; break;
            case 5 : resourceValue = R.drawable.hearts05; break;
            case 6 : resourceValue = R.drawable.hearts06; break;
            case 7 : resourceValue = R.drawable.hearts07; break;
            case 8 : resourceValue = R.drawable.hearts08; break;
            case 9 : resourceValue = R.drawable.hearts09; break;
            case 10 : resourceValue = R.drawable.hearts10; break;
            case 11 : resourceValue = R.drawable.hearts11; break;
            case 12 : resourceValue = R.drawable.hearts12; break;
            case 13 : resourceValue = R.drawable.hearts13; break;
            case 14 : resourceValue = R.drawable.diamonds01; break;
            case 15 : resourceValue = R.drawable.diamonds02; break;
            case 16 : resourceValue = R.drawable.diamonds03; break;
            case 17 : resourceValue = R.drawable.diamonds04; break;
            case 18 : resourceValue = R.drawable.diamonds05; break;
            case 19 : resourceValue = R.drawable.diamonds06; break;
            case 20 : resourceValue = R.drawable.diamonds07; break;
            case 21 : resourceValue = R.drawable.diamonds08; break;
            case 22 : resourceValue = R.drawable.diamonds09; break;
            case 23 : resourceValue = R.drawable.diamonds10; break;
            case 24 : resourceValue = R.drawable.diamonds11; break;
            case 25 : resourceValue = R.drawable.diamonds12; break;
            case 26 : resourceValue = R.drawable.diamonds13; break;
            case 27 : resourceValue = R.drawable.spades01; break;
            case 28 : resourceValue = R.drawable.spades02; break;
            case 29 : resourceValue = R.drawable.spades03; break;
            case 30 : resourceValue = R.drawable.spades04; break;
            case 31 : resourceValue = R.drawable.spades05; break;
            case 32 : resourceValue = R.drawable.spades06; break;
            case 33 : resourceValue = R.drawable.spades07; break;
            case 34 : resourceValue = R.drawable.spades08; break;
            case 35 : resourceValue = R.drawable.spades09; break;
            case 36 : resourceValue = R.drawable.spades10; break;
            case 37 : resourceValue = R.drawable.spades11; break;
            case 38 : resourceValue = R.drawable.spades12; break;
            case 39 : resourceValue = R.drawable.spades13; break;
            case 40 : resourceValue = R.drawable.clubs01; break;
            case 41 : resourceValue = R.drawable.clubs02; break;
            case 42 : resourceValue = R.drawable.clubs03; break;
            case 43 : resourceValue = R.drawable.clubs04; break;
            case 44 : resourceValue = R.drawable.clubs05; break;
            case 45 : resourceValue = R.drawable.clubs06; break;
            case 46 : resourceValue = R.drawable.clubs07; break;
            case 47 : resourceValue = R.drawable.clubs08; break;
            case 48 : resourceValue = R.drawable.clubs09; break;
            case 49 : resourceValue = R.drawable.clubs10; break;
            case 50 : resourceValue = R.drawable.clubs11; break;
            case 51 : resourceValue = R.drawable.clubs12; break;
            case 52 : resourceValue = R.drawable.clubs13; break;
            default: resourceValue = R.drawable.clubs00; break;
        }

        // Every branch, the default included, assigns resourceValue, so a valid drawable id is
        // always returned.
        return resourceValue;
    }


    private void aggiornaVincita() {
        // Prelevo il valore della vincita
        TextView vincitaTextView = (TextView) findViewById(R.id.vincita);
        // Shows the engine's current win. During the double this changes with the arrows and the
        // guesses.
        vincitaTextView.setText(m_engine.leggeValoreVincitaAttuale() + " " + m_currency);
    }


    private void aggiornaFrecceRaddoppio() {
        // Freccia vincita indietro
        Button indButton = (Button) findViewById(R.id.vincita_indietro);
        int vincita = m_engine.leggeValoreVincitaAttuale();
        // The back arrow needs a win above 1, so at least 1 stays in play.
        if (vincita > 1) {
            indButton.setEnabled(true);
        } else {
            indButton.setEnabled(false);
        }

        // Freccia vincita avanti
        Button avaButton = (Button) findViewById(R.id.vincita_avanti);
        int crediti = m_engine.leggeValoreCrediti();
        // The forward arrow depends only on credits being above zero, not on the size of the win.
        if (crediti > 0) {
            avaButton.setEnabled(true);
        } else {
            avaButton.setEnabled(false);
        }
    }


    /**
     * Finds the payout row whose value equals the engine's original win and either restores it or
     * highlights it. The checks run from the top payout down, so if two payouts are equal the
     * first one in that order is chosen. A zero or negative original win, or one that matches no
     * payout, changes nothing.
     */
    private void coloraVincita(boolean reset) {
        // Ripristino/evidenzio la vincita per la quale ho vinto
        TextView bonusTextView = null;
        TextView valTextView = null;

        int origVal = m_engine.leggeValoreVincitaOriginale();

        if (origVal > 0) {
            // Values are compared, not hand types, so this relies on the engine returning the
            // exact payout value.
            if (origVal == m_engine.leggeValoreScalaReale()) {
                bonusTextView = (TextView) findViewById(R.id.scala_reale);
                valTextView = (TextView) findViewById(R.id.scala_reale_valore);
            } else if (origVal == m_engine.leggeValoreScalaMinima()) {
                bonusTextView = (TextView) findViewById(R.id.scala_minima);
                valTextView = (TextView) findViewById(R.id.scala_minima_valore);
            } else if (origVal == m_engine.leggeValorePoker()) {
                bonusTextView = (TextView) findViewById(R.id.poker);
                valTextView = (TextView) findViewById(R.id.poker_valore);
            } else if (origVal == m_engine.leggeValoreFull()) {
                bonusTextView = (TextView) findViewById(R.id.full);
                valTextView = (TextView) findViewById(R.id.full_valore);
            } else if (origVal == m_engine.leggeValoreColore()) {
                bonusTextView = (TextView) findViewById(R.id.colore);
                valTextView = (TextView) findViewById(R.id.colore_valore);
            } else if (origVal == m_engine.leggeValoreScala()) {
                bonusTextView = (TextView) findViewById(R.id.scala);
                valTextView = (TextView) findViewById(R.id.scala_valore);
            } else if (origVal == m_engine.leggeValoreTris()) {
                bonusTextView = (TextView) findViewById(R.id.tris);
                valTextView = (TextView) findViewById(R.id.tris_valore);
            } else if (origVal == m_engine.leggeValoreDoppiaCoppia()) {
                bonusTextView = (TextView) findViewById(R.id.doppia_coppia);
                valTextView = (TextView) findViewById(R.id.doppia_coppia_valore);
            }

            // Both views are set together, so there is never a half-coloured row.
            if (bonusTextView != null && valTextView != null) {
                if (reset) {
                    // Restoring uses the colour saved in onCreate, so any colour applied here is
                    // undone.
                    bonusTextView.setBackgroundColor(Color.TRANSPARENT);
                    bonusTextView.setTextColor(m_textOldColor);
                    valTextView.setBackgroundColor(Color.TRANSPARENT);
                    valTextView.setTextColor(m_textOldColor);
                } else {
                    // The highlight is a semi-transparent red background, given as an ARGB
                    // integer, with yellow text on both the name and the value.
                    bonusTextView.setBackgroundColor(0x66FF0000);
                    bonusTextView.setTextColor(Color.YELLOW);
                    valTextView.setBackgroundColor(0x66FF0000);
                    valTextView.setTextColor(Color.YELLOW);
                }
            }
        }
    }


    private void modificaGioca() {
        // Modifico il pulsante per la continuazione
        Button giocaButton = (Button) findViewById(R.id.gioca);
        // Changes only the label. What gioca does next is decided by the phase the engine returns,
        // not by this text.
        giocaButton.setText(R.string.continua);
    }


    /**
     * Turns card taps on or off. Discards should be possible only during FASE_POST_GIOCA.
     */
    private void attivaCarte(boolean attiva) {
        // Si possono scartare delle carte
        ImageButton card1_Button = (ImageButton) findViewById(R.id.carta_1);
        // Disabled buttons do not deliver clicks, so while the cards are off the scambiaCarta
        // branches in onClick cannot run.
        card1_Button.setEnabled(attiva);
        ImageButton card2_Button = (ImageButton) findViewById(R.id.carta_2);
        card2_Button.setEnabled(attiva);
        ImageButton card3_Button = (ImageButton) findViewById(R.id.carta_3);
        card3_Button.setEnabled(attiva);
        ImageButton card4_Button = (ImageButton) findViewById(R.id.carta_4);
        card4_Button.setEnabled(attiva);
        ImageButton card5_Button = (ImageButton) findViewById(R.id.carta_5);
        card5_Button.setEnabled(attiva);
    }


    private void playSound(int resId) {
        // Plays one sound at a time: the previous player is released first, so a new sound cuts
        // off the one before it.
        try {
            if (m_mediaPlayer != null) {
                // Releasing first means at most one player is kept between calls.
                m_mediaPlayer.release();
            }

            // Carico il suono (create lo restituisce gia' preparato)
            m_mediaPlayer = MediaPlayer.create(getBaseContext(), resId);
            // MediaPlayer.create returns null when it fails. The calls after it then throw, the
            // catch ends the attempt, and the field stays null, which onDestroy and the next call
            // already handle.
            m_mediaPlayer.setVolume(1f, 1f);
            // The prepared listener is set on a player that create has already prepared.
            m_mediaPlayer.setOnPreparedListener(this);

            // Lo lancio
            m_mediaPlayer.start();

        } catch (Exception e) {

        }
    }
}
