package androidx.databinding;

/**
 * Empty because every binding adapter of the app is static, so no adapter instance is needed.
 */
public interface DataBindingComponent {
}
