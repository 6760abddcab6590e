package android.databinding;

/**
 * The app's data binding component. Every binding adapter of the app is static, so the component
 * has no getters.
 */
public interface DataBindingComponent {
}
