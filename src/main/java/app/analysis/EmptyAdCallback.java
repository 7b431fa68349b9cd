package app.analysis;

/**
 * Overrides a() with an empty body, so that notification is ignored.
 */
public final class EmptyAdCallback extends x2.q_2.a_2 {
    @Override
    public final void a() {
    }
}
