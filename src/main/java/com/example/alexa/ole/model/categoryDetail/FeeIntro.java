package com.example.alexa.ole.model.categoryDetail;

/**
 * One fixed intro row of the product screen, all resource ids: title and content strings and an
 * image.
 */
public class FeeIntro {

    private final int titleId;
    private final int contentId;
    private final int drawableId;

    public FeeIntro(int titleId, int contentId, int drawableId) {
        this.titleId = titleId;
        this.contentId = contentId;
        this.drawableId = drawableId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getContentId() {
        return contentId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
