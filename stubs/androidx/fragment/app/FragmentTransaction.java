// Stand-in for androidx.fragment's FragmentTransaction: only named as a type (tab listeners get null).
package androidx.fragment.app;

/**
 * Empty, without androidx's add, replace or commit.
 */
public class FragmentTransaction {
}
