package androidx.databinding;

/**
 * The component interface the data binding compiler generates; every binding adapter the app uses
 * is static, so it declares no getters.
 */
public interface DataBindingComponent {
}
