package com.sybevio.yafpoker;

/**
 * Costanti delle risorse dell'applicazione.
 */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int green=0x7f060000;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int border=0x7f020001;
        public static final int clubs00=0x7f020002;
        public static final int clubs01=0x7f020003;
        public static final int clubs02=0x7f020004;
        public static final int clubs03=0x7f020005;
        public static final int clubs04=0x7f020006;
        public static final int clubs05=0x7f020007;
        public static final int clubs06=0x7f020008;
        public static final int clubs07=0x7f020009;
        public static final int clubs08=0x7f02000a;
        public static final int clubs09=0x7f02000b;
        public static final int clubs10=0x7f02000c;
        public static final int clubs11=0x7f02000d;
        public static final int clubs12=0x7f02000e;
        public static final int clubs13=0x7f02000f;
        public static final int diamonds00=0x7f020010;
        public static final int diamonds01=0x7f020011;
        public static final int diamonds02=0x7f020012;
        public static final int diamonds03=0x7f020013;
        public static final int diamonds04=0x7f020014;
        public static final int diamonds05=0x7f020015;
        public static final int diamonds06=0x7f020016;
        public static final int diamonds07=0x7f020017;
        public static final int diamonds08=0x7f020018;
        public static final int diamonds09=0x7f020019;
        public static final int diamonds10=0x7f02001a;
        public static final int diamonds11=0x7f02001b;
        public static final int diamonds12=0x7f02001c;
        public static final int diamonds13=0x7f02001d;
        public static final int hearts00=0x7f02001e;
        public static final int hearts01=0x7f02001f;
        public static final int hearts02=0x7f020020;
        public static final int hearts03=0x7f020021;
        public static final int hearts04=0x7f020022;
        public static final int hearts05=0x7f020023;
        public static final int hearts06=0x7f020024;
        public static final int hearts07=0x7f020025;
        public static final int hearts08=0x7f020026;
        public static final int hearts09=0x7f020027;
        public static final int hearts10=0x7f020028;
        public static final int hearts11=0x7f020029;
        public static final int hearts12=0x7f02002a;
        public static final int hearts13=0x7f02002b;
        public static final int ic_launcher=0x7f02002c;
        public static final int spades00=0x7f02002d;
        public static final int spades01=0x7f02002e;
        public static final int spades02=0x7f02002f;
        public static final int spades03=0x7f020030;
        public static final int spades04=0x7f020031;
        public static final int spades05=0x7f020032;
        public static final int spades06=0x7f020033;
        public static final int spades07=0x7f020034;
        public static final int spades08=0x7f020035;
        public static final int spades09=0x7f020036;
        public static final int spades10=0x7f020037;
        public static final int spades11=0x7f020038;
        public static final int spades12=0x7f020039;
        public static final int spades13=0x7f02003a;
        public static final int transparent=0x7f02003b;
    }
    public static final class id {
        public static final int alta=0x7f090015;
        public static final int bassa=0x7f090016;
        public static final int carta_1=0x7f09001e;
        public static final int carta_2=0x7f09001f;
        public static final int carta_3=0x7f090020;
        public static final int carta_4=0x7f090021;
        public static final int carta_5=0x7f090022;
        public static final int carta_raddoppio=0x7f090014;
        public static final int colore=0x7f090008;
        public static final int colore_valore=0x7f090009;
        public static final int crediti_valore=0x7f090010;
        public static final int doppia_coppia=0x7f09000e;
        public static final int doppia_coppia_valore=0x7f09000f;
        public static final int full=0x7f090006;
        public static final int full_valore=0x7f090007;
        public static final int gioca=0x7f090011;
        public static final int info=0x7f090013;
        public static final int poker=0x7f090004;
        public static final int poker_valore=0x7f090005;
        public static final int posta_avanti=0x7f09001d;
        public static final int posta_indietro=0x7f09001b;
        public static final int posta_valore=0x7f09001c;
        public static final int prendi=0x7f090017;
        public static final int rinizia=0x7f090012;
        public static final int scala=0x7f09000a;
        public static final int scala_minima=0x7f090002;
        public static final int scala_minima_valore=0x7f090003;
        public static final int scala_reale=0x7f090000;
        public static final int scala_reale_valore=0x7f090001;
        public static final int scala_valore=0x7f09000b;
        public static final int textView1=0x7f090023;
        public static final int textView2=0x7f090024;
        public static final int textView3=0x7f090025;
        public static final int textView4=0x7f090026;
        public static final int tris=0x7f09000c;
        public static final int tris_valore=0x7f09000d;
        public static final int vincita=0x7f090019;
        public static final int vincita_avanti=0x7f09001a;
        public static final int vincita_indietro=0x7f090018;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int dialog_info=0x7f030001;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
    }
    public static final class raw {
        public static final int click=0x7f040000;
        public static final int coins=0x7f040001;
        public static final int fanfare=0x7f040002;
    }
    public static final class string {
        public static final int alta=0x7f05000b;
        public static final int app_name=0x7f050000;
        public static final int app_name_complete=0x7f050016;
        public static final int author=0x7f050018;
        public static final int bassa=0x7f05000c;
        public static final int colore=0x7f050007;
        public static final int continua=0x7f05000f;
        public static final int crediti=0x7f050013;
        public static final int developed=0x7f050017;
        public static final int doppia_coppia=0x7f05000a;
        public static final int email=0x7f050019;
        public static final int end_game=0x7f050014;
        public static final int full=0x7f050006;
        public static final int gioca=0x7f05000e;
        public static final int info=0x7f050011;
        public static final int left_arrow=0x7f050001;
        public static final int no=0x7f05001b;
        public static final int ok=0x7f05001c;
        public static final int poker=0x7f050005;
        public static final int posta=0x7f050012;
        public static final int prendi=0x7f05000d;
        public static final int restart_game=0x7f050015;
        public static final int right_arrow=0x7f050002;
        public static final int rinizia=0x7f050010;
        public static final int scala=0x7f050008;
        public static final int scala_minima=0x7f050004;
        public static final int scala_reale=0x7f050003;
        public static final int tris=0x7f050009;
        public static final int yes=0x7f05001a;
    }
    public static final class style {
        /** Base application theme. */
        public static final int AppBaseTheme=0x7f070000;
        /** Application theme. */
        public static final int AppTheme=0x7f070001;
    }
}
