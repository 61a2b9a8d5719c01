/*
 * Builds the run history's card list: one Cardviewbean per entry of COLORS, in array order, each
 * given that colour.
 */
package com.belnerel.sport.util;

import com.belnerel.sport.bean.Cardviewbean;

import java.util.ArrayList;
import java.util.List;

/**
 * The colours of the run history cards, one Cardviewbean each.
 */
public class CardDataProvider {
    private static final int[] COLORS = {0xFF2E7D32, 0xFFE65100, 0xFF1565C0, 0xFF6A1B9A, 0xFF00838F};

    /**
     * Makes a new list on every call, so a caller may change it without affecting later calls.
     */
    public static List<Cardviewbean> loadCards() {
        List<Cardviewbean> cards = new ArrayList<>();
        for (int color : COLORS) {
            cards.add(new Cardviewbean(color));
        }
        return cards;
    }
}
