/*
 * Maps subject codes and labels to constants, with NOOP as the fallback for anything unrecognised;
 * toString returns the label.
 */
package com.taldelor.zuoye.homework.model;

public enum Subject {
    LANGUAGE(0, "language"),
    MATHS(1, "maths"),
    ENGLISH(2, "english"),
    NOOP(-1, "noop");

    private final int code;
    /**
     * Package-private so Homework.getTypeName can read it.
     */
    final String label;

    Subject(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return this.label;
    }

    /**
     * Unknown labels return NOOP, but a null name throws NullPointerException, as any switch on a
     * null String does.
     */
    public static Subject fromLabel(String name) {
        switch (name) {
            case "language":
                return LANGUAGE;

            case "maths":
                return MATHS;

            case "english":
                return ENGLISH;

            default:
            case "noop":
                return NOOP;
        }
    }

    /**
     * Example: 2 gives ENGLISH; 7 and -1 both give NOOP.
     */
    public static Subject fromCode(int code) {
        switch (code) {
            case 0:
                return LANGUAGE;

            case 1:
                return MATHS;

            case 2:
                return ENGLISH;

            default:
            case -1:
                return NOOP;
        }
    }
}
