/*
 * Holds the shared text-art data: font asset paths, a fallback colour int, one static preset map
 * per style class, and an ordered list of those maps. Style constructors read the font paths and
 * defaultColor through static imports while this class's static initializer is still running, so
 * declaration order matters: paths and defaultColor first, then the style maps, then the list
 * built from them. The first access to any member runs the whole initializer and builds every
 * preset listed here.
 */
package com.taldetor.android.photo.textart;

import java.util.ArrayList;
import java.util.HashMap;

public class TextArtConstants {

    /**
     * These paths are not final, so they are assigned in declaration order during class
     * initialization rather than inlined; they must stay above the style fields whose constructors
     * read them.
     */
    static String fontAclonica = "fonts/1_aclonica.ttf";
    static String fontBlackOpsOne = "fonts/2_black_opsone.ttf";
    static String fontCedarvilleCursive = "fonts/3_cedarville_cursive.ttf";
    static String fontDamionRegular = "fonts/4_damion_regular.ttf";
    static String fontIndieFlower = "fonts/5_indie_flower.ttf";
    static String fontKranky = "fonts/6_kranky.ttf";
    static String fontLimelight = "fonts/7_limelight.ttf";
    static String fontLuckiestGuy = "fonts/8_luckiest_guy.ttf";
    static String fontMawns = "fonts/9_mawns.ttf";
    static String fontMonotonRegular = "fonts/10_monoton_regular.ttf";
    static String fontSnigletRegular = "fonts/11_sniglet_regular.ttf";
    static String fontUnifrakturCook = "fonts/12_unifraktur_cook_bold.ttf";
    static String fontNothingYouCouldDo = "fonts/13_nothing_you_could_do.ttf";
    static String fontOrbitronBlack = "fonts/14_orbitron_black.ttf";
    static String fontPasseroOne = "fonts/15_passero_one_regular.ttf";
    static String fontReenieBeanie = "fonts/16_reenie_beanie.ttf";
    static String fontShortStack = "fonts/17_shortStack_regular.ttf";
    static String fontSigmarOne = "fonts/18_sigmar_one.ttf";
    static String fontSixCaps = "fonts/19_six_caps.ttf";
    static String fontSmokum = "fonts/20_smokum_regular.ttf";
    static String fontSpecialElite = "fonts/21_special_elite.ttf";
    static String fontUltra = "fonts/22_ultra.ttf";
    static String fontWaitingForTheSunrise = "fonts/23_waiting_for_the_sunrise.ttf";

    /**
     * A boxed Integer is not a compile-time constant, so style constructors see it only after this
     * line has run; moving it below the style fields would leave their colour entries null.
     */
    public static final Integer defaultColor = 0xFFFFFF00;

    /**
     * textStyleDefault is the one map here that TextStyleCatalog does not add to textStyleList.
     */
    public static final HashMap textStyleDefault = new DefaultTextStyle();
    /**
     * Each map is built once at class initialization; final fixes only the reference, so a put on
     * any of these maps changes it for every reader, including textStyleList.
     */
    public static final HashMap textStyleCloud = new CloudTextStyle();

    /**
     * TextStyleCatalog refers to these field names, so renaming a field means editing
     * TextStyleCatalog as well.
     */
    public static final HashMap textStyleBold = new MonotonTextStyle();
    public static final HashMap textStyleSoft = new SoftTextStyle();
    public static final HashMap textStyleRound = new RoundTextStyle();
    public static final HashMap textStyleSquare = new SquareTextStyle();
    public static final HashMap textStyleSlant = new SlantTextStyle();
    public static final HashMap textStyleWide = new WideTextStyle();
    public static final HashMap textStyleNarrow = new NarrowTextStyle();
    public static final HashMap textStyleStencil = new TextStylePresetF();

    public static final HashMap textStyleShadow = new TextStylePresetC();
    public static final HashMap textStyleNeon = new TextStylePresetB();
    public static final HashMap textStyleChrome = new TextStylePresetE();
    public static final HashMap textStylePaper = new TextStylePresetD();
    public static final HashMap textStyleRibbon = new TextStylePresetI();
    public static final HashMap textStyleStripe = new TextStylePresetH();
    public static final HashMap textStyleMarker = new TextStylePresetK();
    public static final HashMap textStyleHollow = new TextStylePresetJ();
    public static final HashMap textStyleBrush = new TextStylePresetG();

    public static final HashMap textStyleCandy = new ScriptDamionTextStyle();
    public static final HashMap textStyleFrost = new YellowOutlineTextStyle();
    public static final HashMap textStyleEmber = new LuckiestGuyTextStyle();
    public static final HashMap textStyleOcean = new FillDefaultTextStyle();
    public static final HashMap textStyleGold = new BlackOnWhiteTextStyle();
    public static final HashMap textStyleVintage = new GoldGradientTextStyle();
    public static final HashMap textStyleComic = new LimelightTextStyle();
    public static final HashMap textStyleInk = new WhiteOutlineTextStyle();
    public static final HashMap textStyleCoral = new SigmarRedTextStyle();
    public static final HashMap textStyleMint = new HeavyOpsOneTextStyle();
    public static final HashMap textStyleLavender = new PasseroTextStyle();
    public static final HashMap textStyleSunset = new UnifrakturTextStyle();
    public static final HashMap textStyleForest = new RedGradientTextStyle();
    public static final HashMap textStyleSteel = new BlackUnifrakturTextStyle();
    public static final HashMap textStyleIvory = new CedarvilleTextStyle();
    public static final HashMap textStyleRose = new SixCapsTextStyle();
    public static final HashMap textStyleAmber = new WaitingSunriseTextStyle();
    public static final HashMap textStyleCobalt = new IndieFlowerTextStyle();
    public static final HashMap textStyleJade = new SpecialEliteGoldTextStyle();
    public static final HashMap textStyleOnyx = new SpecialEliteTextStyle();
    public static final HashMap textStyleOnyxOutline = new SigmarOutlineTextStyle();

    /**
     * Must stay the last field, because TextStyleCatalog reads the style fields above and any
     * field declared after this line would still be null when added. It is public and not final,
     * so it can be replaced.
     */
    public static ArrayList textStyleList = new TextStyleCatalog();
}
