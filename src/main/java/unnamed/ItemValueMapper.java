/*
 * Maps a DependencyNode to its name as a one-argument Kotlin function. The shared identityMapper
 * (kind 0) and valueMapper (kind 1) return the same getName result.
 */
package unnamed;

import install.graph.DependencyNode;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class ItemValueMapper extends Lambda implements Function1 {
    public static final ItemValueMapper identityMapper = new ItemValueMapper(0);
    public static final ItemValueMapper valueMapper = new ItemValueMapper(1);
    public final int kind;

    public ItemValueMapper(int i) {
        super(1);
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                DependencyNode dependencyNode = (DependencyNode) obj;
                // A null node is rejected with a NullPointerException that names the parameter it.
                // An argument of another type fails the cast with ClassCastException.
                if (dependencyNode != null) {
                    return dependencyNode.getName();
                }
                Intrinsics.checkNotNullParameter(null, "it");
                throw null;
            }
            // Kinds other than 0 and 1 throw a NullPointerException without looking at the
            // argument.
            throw null;
        } else {
            DependencyNode dependencyNode2 = (DependencyNode) obj;
            if (dependencyNode2 != null) {
                return dependencyNode2.getName();
            }
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
    }
}
