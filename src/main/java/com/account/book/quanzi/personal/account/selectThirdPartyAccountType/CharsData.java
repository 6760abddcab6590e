package com.account.book.quanzi.personal.account.selectThirdPartyAccountType;

/**
 * One entry of the side index: the letter shown and the list position it jumps to.
 */
public class CharsData {
    private char letter;
    private int position;

    public CharsData(char letter, int position) {
        this.letter = letter;
        this.position = position;
    }

    public char getLetter() {
        return letter;
    }

    public int getPosition() {
        return position;
    }
}
