/*
 * Plain bean holding one color int, set only through its constructor.
 */
package com.belnerel.sport.bean;

public class Cardviewbean {
    private int color;

    public Cardviewbean(int color) {
        this.color = color;
    }
}
