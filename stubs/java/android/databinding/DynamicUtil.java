/*
 * Replacement for data binding's android.databinding.DynamicUtil, which the served
 * com.android.databinding:library 1.3.1 lacks: the unboxing helper the generated binding classes
 * call. A null unboxes to 0.
 */
package android.databinding;

public class DynamicUtil {

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }
}
