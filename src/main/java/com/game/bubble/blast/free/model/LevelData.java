/*
 * Holds one level's id, number, locked flag, score and high score in mutable fields, each read and
 * written through its own getter and setter.
 */
package com.game.bubble.blast.free.model;

public class LevelData {
    private int id;
    private int number;
    /**
     * Defaults to false, so a new instance reads as unlocked until set.
     */
    private boolean locked;
    private long score;
    private long highScore;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public long getHighScore() {
        return highScore;
    }

    public void setHighScore(long highScore) {
        // Stored as given; nothing here compares it with the score field.
        this.highScore = highScore;
    }
}
