/*
 * Immutable number backed by a double; -0.0 compares equal to 0 in Java, so it is falsy too.
 */
package script;

public class NumberValue extends Value {
    private final double number;

    public NumberValue(double number) {
        this.number = number;
    }

    /** 0 and NaN are falsy, every other number is truthy. */
    @Override
    public Boolean toBoolean() {
        return number != 0 && !Double.isNaN(number);
    }
}
