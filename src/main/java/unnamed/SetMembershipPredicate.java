/*
 * Predicates over a feature name, built from a set passed to DynamicFeatureManager.containsFeature
 * and a FeatureRequest held in source. Both kinds return a Boolean and reject a null name with
 * NullPointerException.
 */
package unnamed;

import app.dynamic.feature.FeatureRequest;

import dynamic.install.DynamicFeatureManager;

import java.util.Set;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class SetMembershipPredicate extends Lambda implements Function1 {
    public final int kind;
    public final Object allowedSet;
    public final Object source;

    public SetMembershipPredicate(int i, Object obj, Object obj2) {
        super(1);
        this.kind = i;
        this.allowedSet = obj;
        this.source = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                String str = (String) obj;
                if (str != null) {
                    // Kind 1 returns true for a name that containsFeature rejects when the request
                    // mode is 1 or 2. In every other case it returns whether the name equals the
                    // requested feature name. So a rejected name with mode 0 that differs from the
                    // requested name gives false.
                    if (!DynamicFeatureManager.containsFeature(str, (Set) this.allowedSet)) {
                        int mode = ((FeatureRequest) this.source).getMode();
                        if (1 == mode || 2 == mode) {
                            return Boolean.TRUE;
                        }
                    }
                    return Boolean.valueOf(Intrinsics.areEqual(((FeatureRequest) this.source).getFeatureName(), str));
                }
                Intrinsics.checkNotNullParameter(null, "it");
                throw null;
            }
            throw null;
        }
        String str2 = (String) obj;
        if (str2 != null) {
            // Kind 0 returns true when containsFeature rejects the name or the name equals the
            // requested feature name. A name the set accepts that is not the requested one gives
            // false.
            return Boolean.valueOf(!DynamicFeatureManager.containsFeature(str2, (Set) this.allowedSet) || Intrinsics.areEqual(((FeatureRequest) this.source).getFeatureName(), str2));
        } else {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
    }
}
