// Generated-style glue that the data-binding compiler writes for an app. The app's binding
// adapters (lead/adapter/BindingAdapters.kt) are all static, so the component has no getters.
package android.databinding;

public interface DataBindingComponent {
}
