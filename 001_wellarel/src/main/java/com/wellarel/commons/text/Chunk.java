package com.wellarel.commons.text;

/**
 * A laid out piece of text (a word, a space or a whole row) with its position, size and the
 * span of the source HTML it covers.
 */
public interface Chunk {

    float getX();

    float getY();

    float getWidth();

    float getHeight();

    /** @return the source position where this chunk starts */
    int getIndex();

    /** @return the source position just after this chunk */
    int getEndIndex();

    /** @return the inline style of this chunk */
    TextAttributes getAttributes();

    void adjustX(float adj);

    void setY(float y);

    /**
     * @param index a source position
     * @return the next caret position after index within this chunk, or -1 if there is none
     */
    int nextIndex(int index);

    /**
     * @param index a source position
     * @return the previous caret position before index within this chunk, or -1 if there is none
     */
    int prevIndex(int index);
}
