package android.databinding;

/**
 * Stand-in for the build-generated DataBindingComponent: the layouts use no binding adapters, so it
 * declares none.
 */
public interface DataBindingComponent {
}
