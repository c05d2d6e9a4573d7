package com.fenratec.salestrendz.model;

/**
 * One product image: the small (thumbnail) and the big (original) URL.
 */
public class ProductInfoImageM {

    String smallImage;
    String bigImage;

    public ProductInfoImageM(String smallImage, String bigImage) {
        this.smallImage = smallImage;
        this.bigImage = bigImage;
    }

    public String getBigImage() {
        return bigImage;
    }
}
