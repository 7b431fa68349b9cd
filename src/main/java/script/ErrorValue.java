package script;

/** The value a failed evaluation or call yields. */
public class ErrorValue extends Value {
}
