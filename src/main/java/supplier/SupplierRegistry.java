package supplier;

import java.util.ArrayList;
import java.util.List;

public final class SupplierRegistry {
    public static final List entries = new ArrayList();

    private SupplierRegistry() {
    }
}
