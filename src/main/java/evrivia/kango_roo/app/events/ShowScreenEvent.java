/*
 * Carries a request to show a fragment: the fragment, its tag, whether to add it to the back
 * stack, an optional target class and whether to replace or add it. Receivers read the final
 * fields, and the two shorter constructors default to REPLACE.
 */
package evrivia.kango_roo.app.events;

import androidx.fragment.app.Fragment;

public class ShowScreenEvent {
    public final Class<?> targetClazz;
    public final Fragment fragment;
    public final String tag;
    public final boolean isAddToBackStack;
    public final TypeTransaction typeTransaction;

    public ShowScreenEvent(final Fragment fragment, final String tag, boolean isAddToBackStack) {
        // Leaves targetClazz null.
        this(null, fragment, tag, isAddToBackStack, TypeTransaction.REPLACE);
    }

    public ShowScreenEvent(final Class<?> targetClazz, final Fragment fragment, final String tag, boolean isAddToBackStack) {
        this(targetClazz, fragment, tag, isAddToBackStack, TypeTransaction.REPLACE);
    }

    public ShowScreenEvent(final Class<?> targetClazz, final Fragment fragment, final String tag, boolean isAddToBackStack, final TypeTransaction typeTransaction) {
        this.targetClazz = targetClazz;
        this.fragment = fragment;
        this.tag = tag;
        this.isAddToBackStack = isAddToBackStack;
        this.typeTransaction = typeTransaction;
    }

    public enum TypeTransaction {
        REPLACE,
        ADD
    }
}
