package com.sybevio.yafpoker;

/** Classe che implementa una specie di motore di gioco che si occupa di tutte le funzioni principali
 * necessarie all'applicazione. Questo motore è stato chiamato con il nome di Engine, per cui il riferimento
 * in tutta l'applicazione sarà con questo nome.
 *
 */
public class Engine
{
    // Definizione delle fasi della partita
    /** Fase prima di iniziare a giocare, valore == 0. */
    public final int FASE_PRE_GIOCA		= 0;
    /** Fase dopo aver giocato, valore == 1. */
    public final int FASE_POST_GIOCA	= 1;
    /** Fase di inizio verifica se c'è vincita, valore == 2. */
    public final int FASE_PRE_VINCITA	= 2;
    /** Fase di assegnazione della vincita, valore == 3. */
    public final int FASE_VINCITA		= 3;
    /** Inizio del raddoppio, valore == 4. */
    public final int FASE_PRE_RADDOPPIO	= 4;
    /** Fase di raddoppio con assegnazione del denaro, valore == 5. */
    public final int FASE_RADDOPPIO		= 5;
    /** Fase di raddoppio finita e rimozione delle carte dallo schermo, valore == 6. */
    public final int FASE_FINE_RADDOPPIO= 6;
    /** Fase di chiusura partita per crediti esauriti, valore == 7. */
    public final int FASE_FINE_GIOCO	= 7;
    /** Fase di partenza del gioco poker all'ultima fase di gioco del raddoppio.
     * La variabile utilizzata durante il gioco è m_fase, questa variabile è public.
     */
    public int m_fase;
    /** Possibilità di cambiare le carte o meno. */
    private boolean m_scambiaCarte;
    /** Crediti del giocatore. */
    private int m_crediti;
    /** Valore corrente della posta. */ 
    private int m_posta;
    /** Valore corrente dell'eventuale vincita. */
    private int m_vincitaAttuale;
    /** Valore dell'eventuale vincita eseguita per un controllo in presenza di un raddoppio. */
    private int m_vincitaOriginale;
    /** Valore della carta del raddoppio. */
    private int m_cartaRaddoppio;
    /** Array delle carte del maxiMazzo. */
    private boolean[] m_carte;
    /** Array delle carte generate e della carta su cui si è cliccato che è stata cambiata. */ 
    private int[] m_carteTavolo;
    /** Array delle carte pulite da possibili carte cambiate per essere memorizzate e ripristinate dopo un raddoppio. */
    private int[] m_carteAppoggio1;
    /** Array di appoggio temporaneo per scoprire le vincite e ripristinare gli altri array. */
    private int[] m_carteAppoggio2;
    /** Vincita scala reale. */
    private int m_scalaReale;
    /** Vincita scala minima. */
    private int m_scalaMinima;
    /** Vincita poker. */
    private int m_poker;
    /** Vincita full. */
    private int m_full;
    /** Vincita colore. */
    private int m_colore;
    /** Vincita scala. */
    private int m_scala;
    /** Vincita tris. */
    private int m_tris;
    /** Vincita doppia coppia. */
    private int m_doppiaCoppia;

    /** Costruttore standard iniziale della classe Engine in cui si instanziano gli oggetti della classe
     * e si definisce l'inizio di tutto, tutti i valori conterranno 0.
     */
    public Engine()
    {
        // Dimensionamento dei 52 valori delle carte per la memorizzazione
        m_carte = new boolean[52];
        // Dimensionamento di 5 valori per l'array delle carte da generare
        m_carteTavolo = new int[5];
        // Dimensionamento di 5 valori per l'array delle carte cambiate per memorizzarle
        m_carteAppoggio1 = new int[5];
        // Dimensionamento di 5 valori per l'array di appoggio
        m_carteAppoggio2 = new int[5];
    } // Engine()

    /**
     * Definisce i valori iniziali di tutte le variabili per il funzionamento del motore di gioco.
     * @param crediti Valore iniziale di crediti.
     * @param posta Valore iniziale della posta.
     * @return True se la posta e i crediti sono maggiori di 0.
     */
    public boolean inizializza(int crediti, int posta)
    {
        // Se il valore della posta e dei crediti sono maggiori di 0
        if (crediti > 0 && posta > 0)
        {
            // Inizializzazione dei valori
            m_scambiaCarte = false;
            // Crediti uguale a crediti
            m_crediti = crediti;
            // Posta uguale a posta
            m_posta = posta;
            // Valore di carta raddoppio uguale a 0
            m_cartaRaddoppio = 0;
            // Valore della fase iniziale uguale ad 0
            m_fase = FASE_PRE_GIOCA;
            // Valore di vincita iniziale uguale a 0
            m_vincitaAttuale = 0;
            // Valore di vincita iniziale uguale a 0
            m_vincitaOriginale = 0;
            // Cancella le carte dall'array e dallo schermo
            cancellaCarte();
            // Calcola la possibile massima vincita
            calcolaVincite();
            // Fields are set only when both values are positive. Otherwise the engine keeps its
            // previous state.
            return true;
        }
        // Se crediti o posta non sono maggiori di 0
        else
        {
            // Zero or negative credits or stake are rejected without changing anything.
            return false;
        } // if (crediti > 0 && posta > 0)
    } // inizializza(int crediti, int posta)

    /**
     * Legge il massimo valore vincibile con scala reale m_scalaReale.
     * @return Il massimo valore dato possibile con scala reale.
     */
    public int leggeValoreScalaReale() { return m_scalaReale; }

    /**
     * Legge il massimo valore vincibile con scala minima m_scalaMinima.
     * @return Il massimo valore dato possibile con scala minima.
     */
    public int leggeValoreScalaMinima() { return m_scalaMinima; } 

    /**
     * Legge il massimo valore vincibile con poker m_poker.
     * @return Il massimo valore dato possibile con poker.
     */
    public int leggeValorePoker() { return m_poker; }

    /**
     * Legge il massimo valore vincibile con full m_full.
     * @return Il massimo valore dato possibile con full.
     */
    public int leggeValoreFull() { return m_full; }

    /**
     * Legge il massimo valore vincibile con colore m_colore.
     * @return Il massimo valore dato possibile con colore.
     */
    public int leggeValoreColore() { return m_colore; }

    /**
     * Legge il massimo valore vincibile con scala m_scala.
     * @return Il massimo valore dato possibile con scala.
     */
    public int leggeValoreScala() { return m_scala; }

    /**
     * Legge il massimo valore vincibile con tris m_tris.
     * @return Il massimo valore dato possibile con tris.
     */
    public int leggeValoreTris() { return m_tris; }

    /**
     * Legge il massimo valore vincibile con doppia coppia m_doppiaCoppia.
     * @return Il massimo valore dato possibile con doppia coppia.
     */
    public int leggeValoreDoppiaCoppia() { return m_doppiaCoppia; }

    /**
     * Legge il valore di m_crediti del giocatore.
     * @return Il valore di m_crediti.
     */
    public int leggeValoreCrediti() { return m_crediti; }

    /**
     * Legge il valore di m_vincitaAttuale che è la vincita attualmente in corso.
     * @return Il valore di m_vincitaAttuale.
     */
    public int leggeValoreVincitaAttuale() { return m_vincitaAttuale; }

    /**
     * Legge il valore di m_vincitaOriginale che è la vincita originale ottenuta al termine di una partita.
     * @return Il valore di m_vincitaOriginale.
     */
    public int leggeValoreVincitaOriginale() { return m_vincitaOriginale; }

    /**
     * Legge il valore di m_cartaRaddoppio che è la carta ottenuta con un raddoppio.
     * @return Il valore di m_cartaRaddoppio.
     */
    public int leggeValoreCartaRaddoppio() { return m_cartaRaddoppio; }

    /**
     * Legge il valore della carta numero numeroCarta dell'array m_carteTavolo.
     * @param numeroCarta Il numero di carta da leggere del mazzo di carta.
     * @return Il valore di m_carteTavolo[numeroCarta] se numeroCarta è maggiore o uguale a 0 e minore della lunghezza dell'array.
     */
    public int leggeValoreCarta(int numeroCarta)
    {
        // Se la carta è maggiore o uguale a 0 e minore della lunghezza dell'array delle carte
        if (numeroCarta >= 0 && numeroCarta < m_carteTavolo.length)
        {
            // Only indexes 0..4 read the table.
            return m_carteTavolo[numeroCarta];
        }
        // Se la carta è minore di 0 o non minore della lunghezza dell'array delle carte
        else
        {
            // An index outside the range returns 0, the same value as an empty slot.
            return 0;
        } // if (numeroCarta >= 0 && numeroCarta < m_carteTavolo.length)
    } // leggeValoreCarta(int numeroCarta)

    /**
     * Legge il valore di m_posta.
     * @return Il valore della variabile m_posta.
     */
    public int leggeValorePosta() { return m_posta; }

    /**
     * Scrive il nuovo valore della posta e ricalcola le possibili vincite.
     * @param nuovoValore Valore della futura posta ammessa da 1 in su.
     * @return True se la fase del gioco è quella iniziale e il nuovoValore della posta è maggiore di 0.
     */
    public boolean scriveValorePosta(int nuovoValore)
    {
        // Se la fase è quella iniziale e il nuovoValore è maggiore di 0
        if (m_fase == FASE_PRE_GIOCA && nuovoValore > 0)
        {
            // Posta uguale a nuovoValore
            m_posta = nuovoValore;
            // Calcola la possibile vincita in relazione al nuovo valore della posta
            calcolaVincite();
            // The stake can change only before a hand starts, and every payout value is recomputed
            // from it.
            return true;
        }
        // Se la fase è diversa da quella iniziale oppure il nuovoValore non è maggiore di 0
        else
        {
            // The stake stays the same during a hand, or when the new value is zero or negative.
            return false;
        } // if (fase == FASE_PRE_GIOCA && nuovoValore > 0) 
    } // scriveValorePosta(int nuovoValore)

    /**
     * Cambia la carta presente nell'array della carta scelta da numeroCarta.
     * @param numeroCarta Numero della carta da cambiare selezionata con il click dalla GUI.
     * @return True se il permesso di scambiare le carte è possibile e la carta è maggiore o uguale a 0
     * e minore della lunghezza dell'array a 5 carte.
     */
    public boolean scambiaCarta(int numeroCarta)
    {
        // Se è possibile cambiare le carte e la carta da cambiare è compresa tra 0 e 4
        if (m_scambiaCarte && numeroCarta >= 0 && numeroCarta < m_carteTavolo.length)
        {
            // Se la carta nell'array non è 0
            if (m_carteTavolo[numeroCarta] != 0)
            {
                // Cancella la carta
                m_carteTavolo[numeroCarta] = 0;
            }
            // Se la carta nell'array è 0
            else
            {
                // Ripristina la carta iniziale prima della sua cancellazione
                m_carteTavolo[numeroCarta] = m_carteAppoggio1[numeroCarta];
            } // if (m_carteTavolo[numeroCarta] != 0)
            // Each call toggles the slot: a card is discarded to 0, and a 0 gets its card back
            // from m_carteAppoggio1.
            return true;
        }
        // Se non è possibile cambiare le altre carte o la carta è maggiore di 4 o minore a 0
        else
        {
            // Discarding is allowed only between the deal and the draw, while m_scambiaCarte is
            // true.
            return false;
        } // if (m_scambiaCarte && numeroCarta >= 0 && numeroCarta < m_carteTavolo.length)
    } // scambiaCarta(int numeroCarta)

    /**
     * Genera le carte mancanti (a 0) nell'array delle carte del tavolo e fa avanzare la fase del gioco.
     * Una mano non inizia se la posta supera i crediti: la fase resta quella iniziale.
     * @return Il numero della nuova fase del gioco.
     */
    public int gioca()
    {
        // Se è la fase iniziale con crediti sufficienti per la posta o la fase di dopo il gioco
        if ((m_fase == FASE_PRE_GIOCA && m_posta <= m_crediti) || m_fase == FASE_POST_GIOCA)
        {
            // Se è la fase inziale
            if (m_fase == FASE_PRE_GIOCA)
            {
                // Sottrae la posta dai crediti del giocatore
                m_crediti -= m_posta;
                // Permette di cambiare le carte
                m_scambiaCarte = true;
            }
            // Se non è la fase iniziale
            else
            {
                // Non permette di cambiare le carte
                m_scambiaCarte = false;
            } // if (m_fase == FASE_PRE_GIOCA)
            // Ciclo di generazione delle carte a 0 perché cambiate o non ancora date
            for (int vedi = 0; vedi < m_carteTavolo.length; vedi++)
            {
                // Se la carta è 0
                if (m_carteTavolo[vedi] == 0)
                {
                    // A drawn index 0..51 is stored as 1..52, so 0 in m_carteTavolo always means
                    // an empty or discarded slot. The do/while draws again until it hits an index
                    // not yet flagged in m_carte, so no card repeats within a hand.
                    int rigenera;
                    // Ciclo del controllo per la rigenerazione della carta se risulta già generata
                    do
                    {
                        // Genera un numero
                        rigenera = generaCarta();
                        // Finché la carta generata è già uscita dal mazzo
                    } while (m_carte[rigenera] == true);
                    // Indica come vero il valore come carta uscita
                    m_carte[rigenera] = true;
                    // Assegna la carta generata in carteTavolo
                    m_carteTavolo[vedi] = rigenera + 1;
                    // Assegna la stessa carta nell'array di appoggio 1 come backup
                    m_carteAppoggio1[vedi] = rigenera + 1;
                } // if (m_carteTavolo[vedi] == 0)
            } // for (int vedi = 0; vedi < m_carteTavolo.length; vedi++)
            // Incremento della fase
            m_fase++;
            // Se è la fase vera di gioco o dopo il gioco
            if (m_fase == FASE_POST_GIOCA || m_fase == FASE_PRE_VINCITA)
            {
                // Se esiste vincita
                if (controllaVincita() && m_fase == FASE_VINCITA)
                {
                    // Copia nell'array di appoggio 1 le carte del tavolo diverse da 0
                    for (int vedi = 0; vedi < m_carteTavolo.length; vedi++)
                    {
                        // Se la carta non è a 0
                        if (m_carteTavolo[vedi] != 0)
                        {
                            // controllaVincita has sorted the backup array and, on a win, moved
                            // m_fase to FASE_VINCITA: the table cards are copied back so that the
                            // backup again matches the cards on the table.
                            m_carteAppoggio1[vedi] = m_carteTavolo[vedi];
                        } // if (m_carteTavolo[vedi] != 0)
                    } // for (int vedi = 0; vedi < m_carteTavolo.length; vedi++)
                    // Non permette di cambiare le altre carte
                    m_scambiaCarte = false;
                }
                // Se non esiste vincita
                else
                {
                    // Se è ancora la fase di gioco
                    if (m_fase == FASE_POST_GIOCA)
                    {
                        // Copia nell'array di appoggio 1 le carte del tavolo diverse da 0
                        for (int vedi = 0; vedi < m_carteTavolo.length; vedi++)
                        {
                            if (m_carteTavolo[vedi] != 0)
                            {
                                // The same copy happens when there is no win, so the backup always
                                // matches the cards on the table after the deal.
                                m_carteAppoggio1[vedi] = m_carteTavolo[vedi];
                            } // if (m_carteTavolo[vedi] != 0)
                        } // for (int vedi = 0; vedi < m_carteTavolo.length; vedi++)
                    } // if (m_fase == FASE_POST_GIOCA)
                } // if (controllaVincita() && m_fase == FASE_VINCITA)
            } // if (m_fase == FASE_POST_GIOCA || m_fase == FASE_PRE_VINCITA)
            // Se è la fase di pre vincita o di fine raddoppio
        } else
        if (m_fase == FASE_PRE_VINCITA || m_fase == FASE_FINE_RADDOPPIO)
        {
            // Clearing the m_carte flags makes all 52 cards available again before the next hand
            // is dealt.
            cancellaCarte();
            m_fase = FASE_PRE_GIOCA;
            // Se è la fase di vincita
        } else
        if (m_fase == FASE_VINCITA)
        {
            // Leaving the win phase clears the table before the double-up starts. The winnings
            // stay in m_vincitaAttuale.
            cancellaCarte();
            m_fase = FASE_PRE_RADDOPPIO;
            // Se è la fase di inzio di raddppio
        } else
        if (m_fase == FASE_PRE_RADDOPPIO)
        {
            // The first action in the double-up phase moves it from the start of the double-up to
            // the active double-up.
            m_fase = FASE_RADDOPPIO;
        } // if ((m_fase == FASE_PRE_GIOCA && m_posta <= m_crediti) || m_fase == FASE_POST_GIOCA)
        // Se i crediti del giocatore sono finiti
        if (m_fase == FASE_PRE_GIOCA && m_crediti == 0)
        {
            // The game ends only when the credits are exactly 0 at the start of a hand.
            m_fase = FASE_FINE_GIOCO;
        } // if (m_fase == FASE_PRE_GIOCA && m_crediti == 0)
        // Callers receive the phase as it stands after the whole transition, including the switch
        // to the end-of-game phase.
        return m_fase;
    } // gioca()

    /**
     * Permette di prendere il denaro vinto finito il raddoppio e di ritornare in fase di pre gioco.
     * @return True se la fase è quella di pre raddoppio o raddoppio e l'eventuale m_vincitaAttuale
     * è maggiore di 0.
     */
    public boolean prendi()
    {
        // Winnings can be collected only during the double-up and only if something is left to
        // collect.
        if ((m_fase == FASE_PRE_RADDOPPIO || m_fase == FASE_RADDOPPIO) && m_vincitaAttuale > 0)
        {
            // The whole current winning goes to the credits and is then zeroed, so it cannot be
            // collected twice.
            m_crediti += m_vincitaAttuale;
            m_vincitaAttuale = 0;
            // Collecting ends the double-up and returns straight to the phase before a hand.
            m_fase = FASE_PRE_GIOCA;
            return true;
        }
        return false;
    } // prendi()

    /**
     * Toglie un punto dalla vincita di raddoppio e lo restituisce ai crediti.
     * @return True se m_vincitaAttuale è maggiore di 1.
     */
    public boolean menoVincita()
    {
        /* I controlli che m_vincitaAttuale sia maggiore di 1 (una) serve a non permettere di andare ad
         * un ulteriore valore che sarebbe uguale a 0 e il controllo di poter scommettere solo in
         * fase di raddoppio.
         */
        if ((m_fase == FASE_PRE_RADDOPPIO || m_fase == FASE_RADDOPPIO) && m_vincitaAttuale > 1)
        {
            // The stake on the double-up never drops below 1, because only values above 1 are
            // reduced. One point moves back to the credits each time.
            m_vincitaAttuale--;
            m_crediti++;
            return true;
        } else
        {
            return false;
        } // if ((m_fase == FASE_PRE_RADDOPPIO || m_fase == FASE_RADDOPPIO) && m_vincitaAttuale > 1)
    } // menoVincita()

    /**
     * Toglie un punto dai crediti e lo aggiunge alla vincita di raddoppio.
     * @return True se m_crediti è maggiore di 0.
     */
    public boolean piuVincita()
    {
        /* Se m_crediti è maggiore di 0 e la fase di gioco è quella di raddoppio non permette di
         * scommettere meno di 0 prima di eseguire e alla fine del raddoppio.
         */
        if ((m_fase == FASE_PRE_RADDOPPIO || m_fase == FASE_RADDOPPIO) && m_crediti > 0)
        {
            // The point comes out of the credits, so credits plus stake stay constant. For
            // example, 5 credits and a stake of 10 become 4 and 11.
            m_vincitaAttuale++;
            m_crediti--;
            return true;
        } else
        {
            return false;
        } // if ((m_fase == FASE_PRE_RADDOPPIO || m_fase == FASE_RADDOPPIO) && m_crediti > 0)
    } // piuVincita()

    /**
     * Genera la carta di raddoppio: se il suo valore è minore di 7 il raddoppio prosegue e la vincita
     * è raddoppiata, altrimenti la vincita è persa e il raddoppio finisce.
     * @return True se il valore della carta ricevuta è minore di 7 e la vincita è maggiore di 0.
     */
    public boolean cartaBassa()
    {
        // Se la fase è quella di raddoppio e il valore della vincita è maggiore di 0
        if ((m_fase == FASE_PRE_RADDOPPIO || m_fase == FASE_RADDOPPIO) && m_vincitaAttuale > 0)
        {
            // Se la carta di raddoppio è minore di 7
            if (generaCartaRaddoppio() < 7)
            {
                // A value from 1 to 6 doubles the stake, for example 10 becomes 20. A 7 loses in
                // both cartaBassa and cartaAlta.
                m_vincitaAttuale *= 2;
                return true;
                // Se la carta di raddoppio è maggiore o uguale a 7
            } else
            {
                // Losing zeroes the stake and ends the double-up. The method then returns false,
                // the same result as when the phase does not allow the call.
                m_vincitaAttuale = 0;
                m_fase = FASE_FINE_RADDOPPIO;
            } // if (generaCartaRaddoppio() < 7)
        } // if ((m_fase == FASE_PRE_RADDOPPIO || m_fase == FASE_RADDOPPIO) && m_vincitaAttuale > 0)
        return false;
    } // cartaBassa()

    /**
     * Genera la carta di raddoppio: se il suo valore è maggiore di 7 il raddoppio prosegue e la vincita
     * è raddoppiata, altrimenti la vincita è persa e il raddoppio finisce.
     * @return True se il valore della carta ricevuta è maggiore di 7 e la vincita è maggiore di 0.
     */
    public boolean cartaAlta()
    {
        // Se la fase è quella di raddoppio e il valore della vincita è maggiore di 0
        if ((m_fase == FASE_PRE_RADDOPPIO || m_fase == FASE_RADDOPPIO) && m_vincitaAttuale > 0)
        {
            // Se la carta di raddoppio è maggiore di 7
            if (generaCartaRaddoppio() > 7)
            {
                // A value from 8 to 13 doubles the stake. The value 7 falls in the losing branch.
                m_vincitaAttuale *= 2;
                return true;
                // Se la carta di raddoppio è minore o uguale a 7
            } else
            {
                // The lost stake is not added back to the credits.
                m_vincitaAttuale = 0;
                m_fase = FASE_FINE_RADDOPPIO;
            } // if (generaCartaRaddoppio() > 7)
        } // if ((m_fase == FASE_PRE_RADDOPPIO || m_fase == FASE_RADDOPPIO) && m_vincitaAttuale > 0)
        return false;
    } // cartaAlta()

    /**
     * Rimette a false tutte le carte nell'array del maxiMazzo e azzera i 5 valori delle carte del tavolo
     * e degli array di appoggio.
     */
    private void cancellaCarte()
    {
        // Ciclo di cancellazione degli array delle carte
        for (int vedi = 0; vedi < m_carte.length; vedi++) m_carte[vedi] = false;
        // Ciclo di settaggio a 0 delle possibili m_carte nell'array delle 5 carte
        for (int vedi = 0; vedi < m_carteTavolo.length; vedi++)
        {
            // The table and both helper arrays are zeroed together, because 0 is the marker for an
            // empty slot in each of them.
            m_carteTavolo[vedi] = 0;
            m_carteAppoggio1[vedi] = 0;
            m_carteAppoggio2[vedi] = 0;
        } // for (int vedi = 0; vedi < m_carteTavolo.length; vedi++)
    } // cancellaCarte()

    /** Calcola le possibili vincite a partire dalla posta impostata nella variabile m_posta. */
    private void calcolaVincite() 
    {
        // Calcola possibile vincita della scala reale
        m_scalaReale = (m_posta * 500);
        // Calcola possibile vincita della scala minima
        m_scalaMinima = (m_posta * 100);
        // Calcola possibile vincita del poker
        m_poker= (m_posta * 40);
        // Calcola possibile vincita del full
        m_full = (m_posta * 10);
        // Calcola possibile vincita del colore
        m_colore = (m_posta * 7);
        // Calcola possibile vincita della scala
        m_scala = (m_posta * 5);
        // Calcola possibile vincita del tris
        m_tris = (m_posta * 3);
        // Calcola possibile vincita della doppia coppia
        m_doppiaCoppia = (m_posta * 2);    
    } // calcolaVincite()

    /**
     * Ritorna un completo numero da 0 a 51 per così descrivere una carta del mazzo da 52 carte.
     * @return Un numero rappresentante una carta. Il numero è la variabile carta.
     */
    private int generaCarta()
    {
        // Math.random returns a number from 0 up to but not including 1. Multiplying by 52 and
        // truncating gives an index from 0 to 51.
        int carta;
        // Generazione di un numero da 0 a 51
        carta = (int)(Math.random() * m_carte.length);
        // Ritorno del numero generato
        return carta;
    } // generaCarta()

    /**
     * Ricava il valore della carta, da 1 (asso) a 13 (re), dal suo numero nel mazzo.
     * @param numeroCarta Il numero di carta da cui si ricercherà il valore.
     * @return Il valore della carta.
     */
    private int estraeValoreCarta(int numeroCarta)
    {
        // Card numbers 1..52 hold four blocks of 13, so repeatedly taking 13 away gives the value
        // from 1 (ace) to 13 (king). For example 40 becomes 27, then 14, then 1, so it is an ace;
        // 26 becomes 13, a king. Values 1..13 come back unchanged.
        do
        {
            // The loop only subtracts while the number is above 13 and stops once it is below 14,
            // so every input from 1 to 52 ends in the range 1..13.
            if (numeroCarta > 13) numeroCarta -= 13;
        } while (numeroCarta >= 14);
        // The result is always in the range 1..13 for card numbers from 1 to 52.
        return numeroCarta;
    } // estraeValoreCarta(int numeroCarta)

    /** Ordina in senso crescente, in modo indipendente l'uno dall'altro, l'array dei numeri delle carte
     * m_carteAppoggio1 e l'array dei valori delle carte m_carteAppoggio2.
     */
    private void ordinaCarte()
    {
        // Ciclo esterno di verifica degli elementi della lista di carte dalla prima sino alla penultima carta
        for (int eleUno = 0; eleUno < m_carteAppoggio1.length - 1; eleUno++)
        {
            // Ciclo interno di verifica degli elementi della lista di carte scorrendo da 1 ad 1 elemento in avanti rispetto alla carta da paragonare
            for (int eleDue = eleUno + 1; eleDue < m_carteAppoggio1.length; eleDue++)
            {
                // Se il valore della carta nell'array è maggiore dell'altro scambia i valori di posto
                if (m_carteAppoggio1[eleUno] > m_carteAppoggio1[eleDue])
                {
                    // Card numbers and card values are sorted independently. After this loop,
                    // index i of m_carteAppoggio1 and index i of m_carteAppoggio2 need not refer
                    // to the same card. Suit tests use only the numbers and pair tests use only
                    // the values.
                    int temp = m_carteAppoggio1[eleDue];
                    m_carteAppoggio1[eleDue] = m_carteAppoggio1[eleUno];
                    m_carteAppoggio1[eleUno] = temp;
                } // if (m_carteAppoggio1[eleUno] > m_carteAppoggio1[eleDue])
                // Se il valore della carta nell'array è maggiore dell'altro scambia i valori di posto
                if (m_carteAppoggio2[eleUno] > m_carteAppoggio2[eleDue])
                {
                    int temp = m_carteAppoggio2[eleDue];
                    m_carteAppoggio2[eleDue] = m_carteAppoggio2[eleUno];
                    m_carteAppoggio2[eleUno] = temp;
                } // if (m_carteAppoggio2[eleUno] > m_carteAppoggio2[eleDue])
            } // for (int eleDue = eleUno + 1; eleDue < m_carteAppoggio1.length; eleDue++)
        } // for (int eleUno = 0; eleUno < m_carteAppoggio1.length - 1; eleUno++)
    } // ordinaCarte()

    // Controlla se tutte le carte sono dello stesso seme
    /**
     * Ogni seme occupa un intervallo di 13 numeri consecutivi, dall'asso al re: le 5 carte sono
     * dello stesso seme se cadono tutte nello stesso intervallo.
     * @return True se tutte le carte sono dello stesso seme.
     */
    private boolean controllaSemeCarte()
    {
        // Il criterio di tutte le carte dello stesso seme a priori è vero
        boolean semi = true;
        // Contatore delle carte appartenenti al seme in verifica
        int vedi = 0;
        // Ciclo di verifica dei semi quadri
        for (int quadri = 0; quadri < m_carteAppoggio1.length; quadri++)
        {
            // Each suit covers 13 consecutive numbers: 1..13, 14..26, 27..39 and 40..52. A flush
            // means all five numbers fall in one of these ranges.
            if (m_carteAppoggio1[quadri] >= 1 && m_carteAppoggio1[quadri] <= 13) vedi++;
        } // for (int quadri = 0; quadri < m_carteAppoggio1.length; quadri++)
        // Ciclo di verifica dei semi fiori
        if (vedi != m_carteAppoggio1.length)
        {
            vedi = 0;
            for (int fiori = 0; fiori < m_carteAppoggio1.length; fiori++)
            {
                if (m_carteAppoggio1[fiori] >= 14 && m_carteAppoggio1[fiori] <= 26) vedi++;
            } // for (int fiori = 0; fiori < m_carteAppoggio1.length; fiori++)
        } else
        {
            // All five cards fell in the range just counted, so the later ranges are not checked.
            return semi;
        } // if (vedi != m_carteAppoggio1.length)
        // Ciclo di verifica dei semi picche
        if (vedi != m_carteAppoggio1.length)
        {
            vedi = 0;
            for (int picche = 0; picche < m_carteAppoggio1.length; picche++)
            {
                if (m_carteAppoggio1[picche] >= 27 && m_carteAppoggio1[picche] <= 39) vedi++;
            } // for (int picche = 0; picche < m_carteAppoggio1.length; picche++)
        } else
        {
            return semi;
        } // if (vedi != m_carteAppoggio1.length)
        // Ciclo di verifica dei semi cuori
        if (vedi != m_carteAppoggio1.length)
        {
            vedi = 0;
            for (int cuori = 0; cuori < m_carteAppoggio1.length; cuori++)
            {
                if (m_carteAppoggio1[cuori] >= 40 && m_carteAppoggio1[cuori] <= 52) vedi++;
            } // for (int cuori = 0; cuori < m_carteAppoggio1.length; cuori++)
        } else
        {
            return semi;
        } // if (vedi != m_carteAppoggio1.length)
        // Se nessun seme contiene tutte le carte il controllo dei semi è falso
        if (vedi != m_carteAppoggio1.length) semi = false;
        // This is reached only after the last range is counted, so the result depends solely on
        // whether all five cards are in 40..52.
        return semi;
    } // controllaSemeCarte()

    /**
     * Controlla tutti i tipi di vincite teoricamente possibili mentre si scambiano
     * le carte per vedere cosa avviene.
     * @return True se alla fine c'è un valore di vincita diverso da 0.
     */
    private boolean controllaVincita()
    {
        // The check reads the five card numbers in m_carteAppoggio1 and sorts them in place. Every
        // combination test below relies on that ascending order.
        boolean vincita = true;
        // Copia dei valori delle carte per verificare i doppioni
        for (int vedi = 0; vedi < m_carteAppoggio2.length; vedi++) m_carteAppoggio2[vedi] = estraeValoreCarta(m_carteAppoggio1[vedi]);
        // Richiesta di ordinamento
        ordinaCarte();
        // Assegna alla variabile della vincita originale e corrente il valore 0 per il calcolo della vincita
        m_vincitaAttuale = 0;
        // Both wins are reset before the tests, so a hand with no combination leaves them at 0
        // rather than keeping the previous result.
        m_vincitaOriginale = 0;
        // DOPPIA COPPIA DI VALORE UNO
        if (m_carteAppoggio2[0] == m_carteAppoggio2[1] && m_carteAppoggio2[2] != m_carteAppoggio2[1] &&
                    m_carteAppoggio2[2] == m_carteAppoggio2[3] && m_carteAppoggio2[4] != m_carteAppoggio2[2] &&
                    m_carteAppoggio2[4] != m_carteAppoggio2[0]) m_vincitaAttuale = m_doppiaCoppia;
        // DOPPIA COPPIA DI VALORE DUE
        else if (m_carteAppoggio2[0] == m_carteAppoggio2[1] && m_carteAppoggio2[2] != m_carteAppoggio2[1] &&
                            m_carteAppoggio2[2] != m_carteAppoggio2[3] && m_carteAppoggio2[3] == m_carteAppoggio2[4] &&
                            m_carteAppoggio2[3] != m_carteAppoggio2[1]) m_vincitaAttuale = m_doppiaCoppia;
        // DOPPIA COPPIA DI VALORE TRE
        else if (m_carteAppoggio2[0] != m_carteAppoggio2[1] && m_carteAppoggio2[0] != m_carteAppoggio2[4] &&
                            m_carteAppoggio2[1] == m_carteAppoggio2[2] && m_carteAppoggio2[3] == m_carteAppoggio2[4] &&
                            m_carteAppoggio2[2] != m_carteAppoggio2[3]) m_vincitaAttuale = m_doppiaCoppia;
        // TRIS DI VALORE UNO
        else if (m_carteAppoggio2[0] == m_carteAppoggio2[1] && m_carteAppoggio2[1] == m_carteAppoggio2[2] &&
                            m_carteAppoggio2[2] != m_carteAppoggio2[3] && m_carteAppoggio2[3] != m_carteAppoggio2[4] &&
                            m_carteAppoggio2[4] != m_carteAppoggio2[2]) m_vincitaAttuale = m_tris;
        // TRIS DI VALORE DUE
        else if (m_carteAppoggio2[1] == m_carteAppoggio2[2] && m_carteAppoggio2[2] == m_carteAppoggio2[3] &&
                            m_carteAppoggio2[0] != m_carteAppoggio2[1] && m_carteAppoggio2[0] != m_carteAppoggio2[4] &&
                            m_carteAppoggio2[4] != m_carteAppoggio2[3]) m_vincitaAttuale = m_tris;
        // TRIS DI VALORE TRE
        else if (m_carteAppoggio2[2] == m_carteAppoggio2[3] && m_carteAppoggio2[3] == m_carteAppoggio2[4] &&
                            m_carteAppoggio2[2] != m_carteAppoggio2[1] && m_carteAppoggio2[1] != m_carteAppoggio2[0] &&
                            m_carteAppoggio2[2] != m_carteAppoggio2[0]) m_vincitaAttuale = m_tris;
        // FULL CON IL TRIS NELLE PRIME TRE CARTE
        else if (m_carteAppoggio2[1] == m_carteAppoggio2[0] && m_carteAppoggio2[2] == m_carteAppoggio2[0] && 
                            m_carteAppoggio2[2] != m_carteAppoggio2[3] && m_carteAppoggio2[3] == m_carteAppoggio2[4]) m_vincitaAttuale = m_full;
        // FULL CON IL TRIS NELLE ULTIME TRE CARTE
        else if (m_carteAppoggio2[2] == m_carteAppoggio2[3] && m_carteAppoggio2[3] == m_carteAppoggio2[4] &&
                             m_carteAppoggio2[2] != m_carteAppoggio2[1] &&
                             m_carteAppoggio2[1] == m_carteAppoggio2[0]) m_vincitaAttuale = m_full;
        // POKER DI VALORI UGUALI ESCLUSO L'ULTIMO
        else if (m_carteAppoggio2[0] == m_carteAppoggio2[1] && m_carteAppoggio2[1] == m_carteAppoggio2[2] &&
                            m_carteAppoggio2[2] == m_carteAppoggio2[3] && m_carteAppoggio2[3] != m_carteAppoggio2[4]) m_vincitaAttuale = m_poker;        
        // POKER DI VALORI UGUALI ESCLUSO IL PRIMO
        else if (m_carteAppoggio2[0] != m_carteAppoggio2[1] && m_carteAppoggio2[1] == m_carteAppoggio2[2] &&
                            m_carteAppoggio2[2] == m_carteAppoggio2[3] &&
                            m_carteAppoggio2[3] == m_carteAppoggio2[4]) m_vincitaAttuale = m_poker;
        // SCALA REALE DEL PRIMO SEME
        else if (m_carteAppoggio1[0] == 1 && m_carteAppoggio1[1] == 10 && m_carteAppoggio1[2] == 11 &&
                            m_carteAppoggio1[3] == 12 && m_carteAppoggio1[4] == 13) m_vincitaAttuale = m_scalaReale;
        // SCALA REALE DEL SECONDO SEME
        else if (m_carteAppoggio1[0] == 14 && m_carteAppoggio1[1] == 23 && m_carteAppoggio1[2] == 24 &&
                            m_carteAppoggio1[3] == 25 && m_carteAppoggio1[4] == 26) m_vincitaAttuale = m_scalaReale;
        // SCALA REALE DEL TERZO SEME
        else if (m_carteAppoggio1[0] == 27 && m_carteAppoggio1[1] == 36 && m_carteAppoggio1[2] == 37 &&
                            m_carteAppoggio1[3] == 38 && m_carteAppoggio1[4] == 39) m_vincitaAttuale = m_scalaReale;
        // SCALA REALE DEL QUARTO SEME
        else if (m_carteAppoggio1[0] == 40 && m_carteAppoggio1[1] == 49 && m_carteAppoggio1[2] == 50 &&
                            m_carteAppoggio1[3] == 51 && m_carteAppoggio1[4] == 52) m_vincitaAttuale = m_scalaReale;
        else
        {
            // Contatore delle carte consecutive
            int combo = 0;
            // Se le 5 carte sono dello stesso seme
            if (controllaSemeCarte())
            {
                // Conta le carte dello stesso seme consecutive alla precedente
                for (int vedi = m_carteAppoggio1.length - 1; vedi >= 1; vedi--) if (m_carteAppoggio1[vedi] - 1 == m_carteAppoggio1[vedi - 1]) combo++;
                // Scala minima della stesso seme
                if (combo == m_carteAppoggio1.length - 1)
                    m_vincitaAttuale = m_scalaMinima;
                    // Colore stesso seme
                else
                    m_vincitaAttuale = m_colore;
            } else
            {
                // SCALA
                for (int vedi = 1; vedi < m_carteAppoggio2.length; vedi++)
                    if (m_carteAppoggio2[vedi] == m_carteAppoggio2[vedi - 1] + 1) combo++;
                // Se tutte le 5 carte sono consecutive
                if (combo == m_carteAppoggio2.length - 1)
                    m_vincitaAttuale = m_scala;
                    // Scala dal dieci all'asso
                else
                if (m_carteAppoggio2[0] == 1 && m_carteAppoggio2[1] == 10 && m_carteAppoggio2[2] == 11 &&
                                    m_carteAppoggio2[3] == 12 && m_carteAppoggio2[4] == 13)
                    m_vincitaAttuale = m_scala;
            } // if (controllaSemeCarte())
        } // if (m_carteAppoggio2[0] == m_carteAppoggio2[1] && m_carteAppoggio2[2] != m_carteAppoggio2[1] &&
        // Se la vincita attuale è maggiore di 0
        if (m_vincitaAttuale > 0)
        {
            // Assegna questo valore alla vincita originale
            m_vincitaOriginale = m_vincitaAttuale;
            // Assegna la fase di vincita a m_fase
            m_fase = FASE_VINCITA;
            // Se non c'è vincita le carte non sono conformi a nessuna combinazione vincente
        } else
        {
            // When a win is found, controllaVincita sets m_fase to FASE_VINCITA. Otherwise it
            // leaves the phase untouched and returns false.
            vincita = false;
        } // if (m_vincitaAttuale > 0)
        return vincita;
    } // controllaVincita()

    /**
     * Genera la carta di raddoppio, la memorizza in m_cartaRaddoppio e ne ricava il valore.
     * @return Il valore della carta di raddoppio, da 1 a 13.
     */
    private int generaCartaRaddoppio()
    {
        // Assegna la variabile nella classe
        m_cartaRaddoppio = generaCarta() + 1;
        // Ritorna il valore della carta
        return estraeValoreCarta(m_cartaRaddoppio);
    } // generaCartaRaddoppio()

}
