package ch.weltarel.swissjass_beta;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int primaryTextColor=0x7f010001;
        public static final int secondaryTextColor=0x7f010002;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
    }
    public static final class color {
        public static final int black=0x7f050000;
        public static final int white=0x7f050001;
        public static final int dark_grey=0x7f050002;
        public static final int yellow=0x7f050003;
        public static final int orange=0x7f050004;
        public static final int red=0x7f050005;
    }
    public static final class drawable {
        public static final int a06_f=0x7f020000;
        public static final int a06_g=0x7f020001;
        public static final int a07_f=0x7f020002;
        public static final int a07_g=0x7f020003;
        public static final int a08_f=0x7f020004;
        public static final int a08_g=0x7f020005;
        public static final int a09_f=0x7f020006;
        public static final int a09_g=0x7f020007;
        public static final int a10_f=0x7f020008;
        public static final int a10_g=0x7f020009;
        public static final int a20_f=0x7f02000a;
        public static final int a20_g=0x7f02000b;
        public static final int a30_f=0x7f02000c;
        public static final int a30_g=0x7f02000d;
        public static final int a40_f=0x7f02000e;
        public static final int a40_g=0x7f02000f;
        public static final int a50_f=0x7f020010;
        public static final int a50_g=0x7f020011;
        public static final int about_logo=0x7f020012;
        public static final int b06_f=0x7f020013;
        public static final int b06_g=0x7f020014;
        public static final int b07_f=0x7f020015;
        public static final int b07_g=0x7f020016;
        public static final int b08_f=0x7f020017;
        public static final int b08_g=0x7f020018;
        public static final int b09_f=0x7f020019;
        public static final int b09_g=0x7f02001a;
        public static final int b10_f=0x7f02001b;
        public static final int b10_g=0x7f02001c;
        public static final int b20_f=0x7f02001d;
        public static final int b20_g=0x7f02001e;
        public static final int b30_f=0x7f02001f;
        public static final int b30_g=0x7f020020;
        public static final int b40_f=0x7f020021;
        public static final int b40_g=0x7f020022;
        public static final int b50_f=0x7f020023;
        public static final int b50_g=0x7f020024;
        public static final int background=0x7f020025;
        public static final int background_prod=0x7f020026;
        public static final int bgwood=0x7f020027;
        public static final int c06_f=0x7f020028;
        public static final int c06_g=0x7f020029;
        public static final int c07_f=0x7f02002a;
        public static final int c07_g=0x7f02002b;
        public static final int c08_f=0x7f02002c;
        public static final int c08_g=0x7f02002d;
        public static final int c09_f=0x7f02002e;
        public static final int c09_g=0x7f02002f;
        public static final int c10_f=0x7f020030;
        public static final int c10_g=0x7f020031;
        public static final int c20_f=0x7f020032;
        public static final int c20_g=0x7f020033;
        public static final int c30_f=0x7f020034;
        public static final int c30_g=0x7f020035;
        public static final int c40_d=0x7f020036;
        public static final int c40_f=0x7f020037;
        public static final int c40_g=0x7f020038;
        public static final int c50_f=0x7f020039;
        public static final int c50_g=0x7f02003a;
        public static final int cup_64=0x7f02003b;
        public static final int d06_f=0x7f02003c;
        public static final int d06_g=0x7f02003d;
        public static final int d07_f=0x7f02003e;
        public static final int d07_g=0x7f02003f;
        public static final int d08_f=0x7f020040;
        public static final int d08_g=0x7f020041;
        public static final int d09_f=0x7f020042;
        public static final int d09_g=0x7f020043;
        public static final int d10_f=0x7f020044;
        public static final int d10_g=0x7f020045;
        public static final int d20_f=0x7f020046;
        public static final int d20_g=0x7f020047;
        public static final int d30_f=0x7f020048;
        public static final int d30_g=0x7f020049;
        public static final int d40_f=0x7f02004a;
        public static final int d40_g=0x7f02004b;
        public static final int d50_f=0x7f02004c;
        public static final int d50_g=0x7f02004d;
        public static final int ecken=0x7f02004e;
        public static final int eicheln=0x7f02004f;
        public static final int herz=0x7f020050;
        public static final int icon=0x7f020051;
        public static final int kreuz=0x7f020052;
        public static final int logo=0x7f020053;
        public static final int obenabe=0x7f020054;
        public static final int rosen=0x7f020055;
        public static final int schaufel=0x7f020056;
        public static final int schellen=0x7f020057;
        public static final int schilten=0x7f020058;
        public static final int sponge=0x7f020059;
        public static final int tafel=0x7f02005a;
        public static final int teppich=0x7f02005b;
        public static final int undenufe=0x7f02005c;
        public static final int undeufe=0x7f02005d;
    }
    public static final class id {
        public static final int app_name=0x7f090000;
        public static final int image=0x7f090001;
        public static final int about_text1=0x7f090002;
        public static final int about_text2=0x7f090003;
        public static final int about_text3=0x7f090004;
        public static final int weisDialog=0x7f090005;
        public static final int ScrollView01=0x7f090006;
        public static final int helpText=0x7f090007;
        public static final int launchLayout=0x7f090008;
        public static final int game=0x7f090009;
        public static final int trumpfPanel=0x7f09000a;
        public static final int row1=0x7f09000b;
        public static final int trumpf1Button=0x7f09000c;
        public static final int trumpf2Button=0x7f09000d;
        public static final int row2=0x7f09000e;
        public static final int trumpf3Button=0x7f09000f;
        public static final int trumpf4Button=0x7f090010;
        public static final int row3=0x7f090011;
        public static final int trumpf5Button=0x7f090012;
        public static final int trumpf6Button=0x7f090013;
        public static final int schiebenButton=0x7f090014;
        public static final int okButton=0x7f090015;
        public static final int ad=0x7f090016;
        public static final int gameTypButton=0x7f090017;
        public static final int pointsButton=0x7f090018;
        public static final int cardTypButton=0x7f090019;
        public static final int weisButton=0x7f09001a;
        public static final int startGameButton=0x7f09001b;
        public static final int restartGameButton=0x7f09001c;
        public static final int weisImage=0x7f09001d;
        public static final int windDialog=0x7f09001e;
        public static final int winImage=0x7f09001f;
        public static final int winText=0x7f090020;
        public static final int settings=0x7f090021;
        public static final int help=0x7f090022;
        public static final int about=0x7f090023;
        public static final int sendFeedback=0x7f090024;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int help_dialog=0x7f030001;
        public static final int launch=0x7f030002;
        public static final int schieber=0x7f030003;
        public static final int settings=0x7f030004;
        public static final int weis_dialog=0x7f030005;
        public static final int win_dialog=0x7f030006;
    }
    public static final class menu {
        public static final int settings_menu=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int check_license=0x7f060001;
        public static final int checking_license=0x7f060002;
        public static final int dont_allow=0x7f060003;
        public static final int allow=0x7f060004;
        public static final int application_error=0x7f060005;
        public static final int unlicensed_dialog_title=0x7f060006;
        public static final int unlicensed_dialog_body=0x7f060007;
        public static final int buy_button=0x7f060008;
        public static final int quit_button=0x7f060009;
        public static final int about_text1=0x7f06000a;
        public static final int about_text2=0x7f06000b;
        public static final int about_text3=0x7f06000c;
        public static final int helpText=0x7f06000d;
    }
    public static final class style {
        public static final int StyleStandardButton=0x7f070000;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link ch.weltarel.swissjass_beta.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name ch.weltarel.swissjass_beta:backgroundColor
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link ch.weltarel.swissjass_beta.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name ch.weltarel.swissjass_beta:keywords
        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /**
          <p>This symbol is the offset where the {@link ch.weltarel.swissjass_beta.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name ch.weltarel.swissjass_beta:primaryTextColor
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link ch.weltarel.swissjass_beta.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name ch.weltarel.swissjass_beta:refreshInterval
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        /**
          <p>This symbol is the offset where the {@link ch.weltarel.swissjass_beta.R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name ch.weltarel.swissjass_beta:secondaryTextColor
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    };
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
