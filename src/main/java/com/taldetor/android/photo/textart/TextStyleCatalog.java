/*
 * Collects the preset style maps from TextArtConstants into one raw ArrayList whose index order is
 * the order of the add calls below; TextArtConstants builds it once as textStyleList.
 */
package com.taldetor.android.photo.textart;

import java.util.ArrayList;

import static com.taldetor.android.photo.textart.TextArtConstants.*;

class TextStyleCatalog extends ArrayList {
    TextStyleCatalog(){
        // Adds references, not copies, so each entry is the same map object as its field; nothing
        // here checks for null or duplicates, so every field read must already be initialized.
        add(textStyleStencil);
        add(textStyleNarrow);
        add(textStyleSlant);
        add(textStyleSquare);
        add(textStyleWide);
        add(textStyleRound);
        add(textStyleSoft);
        add(textStyleJade);
        add(textStyleBold);
        add(textStyleShadow);
        add(textStyleOnyx);
        add(textStyleChrome);
        add(textStyleIvory);
        add(textStyleCobalt);
        add(textStylePaper);
        add(textStyleRibbon);
        add(textStyleMarker);
        add(textStyleHollow);
        add(textStyleBrush);
        add(textStyleCoral);
        add(textStyleStripe);
        add(textStyleCandy);
        add(textStyleSunset);
        add(textStyleInk);
        add(textStyleFrost);
        add(textStyleForest);
        add(textStyleMint);
        add(textStyleGold);
        add(textStyleCloud);
        add(textStyleNeon);
        add(textStyleVintage);
        add(textStyleSteel);
        add(textStyleEmber);
        add(textStyleOnyxOutline);
        add(textStyleComic);
        add(textStyleLavender);
        add(textStyleOcean);
        add(textStyleRose);
        add(textStyleAmber);
    }
}
