package model;

/** The states of a picked media item. */
public enum States {
    DEFAULT(0), PICKING(1);

    public final int value;

    States(int value) {
        this.value = value;
    }
}
