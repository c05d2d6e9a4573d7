// Stand-in for android.viewbinding.ViewBinding (view binding runtime, not served here):
// the one-method interface that data binding 9.5.0's ViewDataBinding implements.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
